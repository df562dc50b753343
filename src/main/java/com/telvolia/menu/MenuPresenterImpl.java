/*
 * Presenter for the menu screen, which registers itself with the view in its constructor. invoke
 * shows progress, trims the store to its default entry and loads materials. It then appends the
 * first result as an event entry and pushes the store list to the view. search cancels pending
 * requests, clears the last results, loads by keyword, and keeps and shows the response. openItem
 * uses those kept results: URLs ending in .pdf open in a web view, and other items open the detail
 * screen with a shared-element transition. Both load callbacks dispose of their subscription when
 * the view is not active.
 */
package com.telvolia.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.telvolia.MyApplication;
import com.telvolia.R;
import com.telvolia.bean.Normal;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.DataSource;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.detail.DetailActivity;
import com.telvolia.util.DateUtils;
import com.telvolia.webview.WebViewActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MenuPresenterImpl implements MenuContract.MenuPresenter {

    private final MenuContract.MenuView view;
    private final MenuItemStore menuItemStore;
    private Context context;
    /**
     * Holds the most recent search response. It is null while a search is in flight, so openItem
     * ignores taps during that time.
     */
    private Normal normal;
    private RemoteDataSource normalRepository;
    private PreferenceHelper preferenceHelper;

    /**
     * constructor.
     *
     * @param normalRepository normal data source.
     * @param preferenceHelper settings that the search reads.
     * @param menuItemStore menu item store.
     * @param view view.
     * @param context context
     */
    public MenuPresenterImpl(RemoteDataSource normalRepository,
                             PreferenceHelper preferenceHelper,
                             MenuItemStore menuItemStore,
                             MenuContract.MenuView view,
                             Context context) {
        this.normalRepository = normalRepository;
        this.preferenceHelper = preferenceHelper;
        this.menuItemStore = menuItemStore;
        this.view = view;
        this.context = context;
        view.onValue(this);
    }

    /**
     * open item detail.
     *
     * @param recyclerView RecyclerView
     * @param position item position
     * @param item Normal item
     */
    private void openDetail(Activity activity, RecyclerView recyclerView, int position, NormalItem item) {
        String cmsId = item.getCmsId();
        String previewImage = item.getPreviewImage();
        String title = item.getTitle();
        String date = item.getReleaseDate();
        String type = item.getType().getName();
        String detailPageUrl = item.getDetailPageURL();
        String videoUrl = item.getVideo().getUrl();
        String source = TextUtils.isEmpty(item.getSource()) ? "" : item.getSource();

        // try to change to requested date format
        date = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", date, "MMM d, yyyy");

        // The tapped row is on screen, so the layout manager can return its view for the
        // shared-element pairs.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);

        SemiboldTextView titleTv = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
        SemiboldTextView dateTv = (SemiboldTextView) itemView.findViewById(R.id.date_tv);

        Intent intent = new Intent(activity, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cms_id", cmsId);
        bundle.putString("pic_url", previewImage);
        bundle.putString("title", title);
        bundle.putString("date", date);
        bundle.putString("type", type);
        bundle.putString("detail_page_url", detailPageUrl);
        bundle.putString("video_url", videoUrl);
        bundle.putString("source", source);
        intent.putExtras(bundle);

        // Pairs the row's title and date views under the transition names "title" and "date".
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair.create((View) titleTv, "title"), Pair.create((View) dateTv, "date"));

        view.openIntentWithOptions(intent, options);
    }

    /**
     * open url in web view.
     */
    private void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        view.openIntent(intent);
    }

    private void loadNormalItems() {
        view.setProgressVisible(true);
        // Trimming before each load keeps repeated invokes from piling up extra entries.
        menuItemStore.resetToDefault();
        normalRepository.loadMaterials(context, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable subscription) {
                // A load that starts after the screen has paused is disposed of at subscription
                // time.
                if (!view.isActive()) {
                    subscription.dispose();
                }
            }

            @Override
            public void showMaterials(Normal data) {
                // A null or empty response becomes an empty list, so only the default entry is
                // shown.
                if (data == null || data.getItems() == null || data.getItems().size() == 0) {
                    data = new Normal();
                    data.setItems(new ArrayList<NormalItem>());
                }

                // Only the first result is used. For example, five results leave the store as the
                // default entry plus one event entry with that result's title and detail page URL.
                if (data.getItems().size() != 0) {
                    String title = data.getItems().get(0).getTitle();
                    String url = data.getItems().get(0).getDetailPageURL();
                    menuItemStore.addItem(menuItemStore.new MenuItem(R.drawable.event, title, url));
                }

                view.showMenuItems(menuItemStore.getItems());
                view.setProgressVisible(false);
            }

            @Override
            public void onError(String errorMessage) {
                // On error, only the progress is hidden, and showMenuItems is not called.
                view.setProgressVisible(false);
            }
        });
    }

    @Override
    public String getUrl(int position) {
        // The position indexes the store list directly. Position 0 is handled by the activity
        // before this is reached.
        return menuItemStore.getItems().get(position).getUrl();
    }

    @Override
    public void invoke() {
        loadNormalItems();
    }

    @Override
    public void openItem(Activity activity, RecyclerView recyclerView, int position) {
        if (normal == null || normal.getItems() == null) {
            return;
        }
        List<NormalItem> items = normal.getItems();
        int itemsSize = items.size();
        // A position past the end is ignored. For example, with 3 results, position 3 returns.
        if (position > itemsSize - 1) {
            return;
        }

        NormalItem item = items.get(position);
        String url = item.getDetailPageURL();
        // Compares the last four characters case-insensitively, so "a.PDF" opens in the web view.
        // Requiring a length over 4 excludes a URL that is just ".pdf".
        if (url != null && url.length() > 4 && url.substring(url.length() - 4).equalsIgnoreCase(".pdf")) {
            openWebPage(activity, url);
        } else {
            openDetail(activity, recyclerView, position, item);
        }
    }

    @Override
    public void search(String keyword) {
        // Cancels outstanding requests and drops the old results, so taps made before the new
        // response arrives are ignored.
        MyApplication.getInstance().cancelAllRequests();
        normal = null;
        normalRepository.loadMaterialsBySearch(context, preferenceHelper, keyword, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable subscription) {
                if (!view.isActive()) {
                    subscription.dispose();
                }
            }

            @Override
            public void showMaterials(Normal data) {
                normal = data;

                // A null response or null item list becomes an empty list, so the view clears and
                // openItem has a list to check.
                if (normal == null || normal.getItems() == null) {
                    normal = new Normal();
                    List<NormalItem> items = new ArrayList<>();
                    normal.setItems(items);
                }

                view.showSearchResults(normal.getItems());
            }

            @Override
            public void onError(String errorMessage) {
                // A failed search shows an empty results list, not the previous query's results.
                view.showSearchResults(new ArrayList<NormalItem>());
            }
        });

    }

    @Override
    public List<MenuItemStore.MenuItem> getMenuItems() {
        return menuItemStore.getItems();
    }
}
