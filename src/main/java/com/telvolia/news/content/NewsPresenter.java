/*
 * Loads news for one category in two chained requests, feeds the view, and turns taps on list
 * positions into activity launches. loadNews starts loadMaterialsByType, and its result is held
 * while loadSubscribedMaterials runs. The first item of the earlier result is then moved to the
 * top of the later one before the merged list is stored in news and shown. The open methods index
 * into that stored list, so positions match what showItems last displayed. Loading stays on from
 * the first request until the second finishes or either one fails.
 */
package com.telvolia.news.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;
import com.telvolia.R;
import com.telvolia.api.SiteUrls;
import com.telvolia.bean.Normal;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.DataSource;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.detail.DetailActivity;
import com.telvolia.util.AccountIdProvider;
import com.telvolia.util.DateUtils;
import com.telvolia.webview.WebViewActivity;
import com.telvolia.webview.WebViewForVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsPresenter implements NewsContract.Presenter {
    private RemoteDataSource repository;
    private PreferenceHelper preferenceHelper;
    private int category;
    private NewsContract.View view;
    /**
     * Last merged list; null until the second request succeeds, and while null the open methods do
     * nothing.
     */
    private Normal news;
    private Context context;
    /**
     * Set by mergeNewItems and passed to showItems along with the merged list.
     */
    private boolean hasNewItems;


    public NewsPresenter(RemoteDataSource repository, PreferenceHelper preferenceHelper,
                         int category, NewsContract.View view, Context context) {
        this.repository = repository;
        this.preferenceHelper = preferenceHelper;
        this.category = category;
        this.view = view;
        this.context = context;
        // Hands the presenter to the view only after every field is set, so any call the view
        // makes from onValue finds the fields ready.
        view.onValue(this);
    }

    /**
     * Puts newer's first item at the top of origin's list, changing that list in place, and drops
     * the first earlier entry with the same cms id so it isn't listed twice. Only newer's first
     * item is used. Example: newer [A, B] and origin [C, A, D] give [A, C, D] with hasNewItems
     * true. An empty newer leaves origin as it is and sets hasNewItems false.
     */
    private Normal mergeNewItems(Normal newer, Normal origin) {
        if (newer.getItems().size() == 0) {
            hasNewItems = false;
            return origin;
        } else {
            String cmsId = newer.getItems().get(0).getCmsId();
            int oldSize = origin.getItems().size();

            // Using oldSize as the bound is sound because the loop stops right after its one
            // removal.
            for (int i = 0; i < oldSize; i++) {
                if (TextUtils.equals(cmsId, origin.getItems().get(i).getCmsId())) {
                    origin.getItems().remove(i);
                    break;
                }
            }
            hasNewItems = true;
            origin.getItems().add(0, newer.getItems().get(0));
            return origin;
        }
    }

    /**
     * origin is the first request's normalized result; it is kept in the callback until the second
     * request answers.
     */
    private void fetchNewer(Normal origin) {
        repository.loadSubscribedMaterials(context, preferenceHelper, category, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // disposable.dispose() is called only if the view is already inactive when the request
                // subscribes.
                if (!view.isViewActive()) {
                    disposable.dispose();
                }
            }

            @Override
            public void showMaterials(Normal news) {
                // The field is overwritten before the null check, so a null or item-less reply
                // becomes an empty list that the merge can still fill.
                NewsPresenter.this.news = news;
                if (NewsPresenter.this.news == null || NewsPresenter.this.news.getItems() == null) {
                    NewsPresenter.this.news = new Normal();
                    ArrayList<NormalItem> list = new ArrayList<>();
                    NewsPresenter.this.news.setItems(list);
                }
                // The first request's result goes in as newer, so it contributes the top item, and
                // the subscribed result supplies the rest.
                NewsPresenter.this.news = mergeNewItems(origin, NewsPresenter.this.news);
                // Turns off, on success, the loading indicator that fetchItems switched on.
                view.setLoading(false);
                view.showItems(NewsPresenter.this.news.getItems(), hasNewItems);
            }

            @Override
            public void onError(String message) {
                view.setLoading(false);
                view.showError("", message);
            }
        });
    }

    /**
     * Sets loading before the request. Success does not clear it, because the second request in
     * fetchNewer still has to run.
     */
    private void fetchItems() {
        view.setLoading(true);
        repository.loadMaterialsByType(context, preferenceHelper, category, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (!view.isViewActive()) {
                    disposable.dispose();
                }
            }

            @Override
            public void showMaterials(Normal news) {
                // A null reply or null item list becomes an empty list, so fetchNewer and
                // mergeNewItems never see null items.
                if (news == null || news.getItems() == null) {
                    news = new Normal();
                    ArrayList<NormalItem> list = new ArrayList<>();
                    news.setItems(list);
                }
                fetchNewer(news);
            }

            @Override
            public void onError(String message) {
                // When the first request fails, loading ends here and the second request is never
                // made.
                view.setLoading(false);
                view.showError("", message);
            }
        });
    }

    /**
     * Triggered through VoidCallback and behaves the same as loadNews and reload.
     */
    @Override
    public void invoke() {
        loadNews();
    }

    @Override
    public void openVideo(Activity activity, int posi) {
        if (news != null && news.getItems() != null) {
            List<NormalItem> list = news.getItems();
            // Positions past the end are ignored; for example, posi 5 with 5 items returns without
            // opening anything.
            if (posi > list.size() - 1) return;
            // The item's detail URL is joined onto the site URL chosen by the account id.
            String detailPageUrl = SiteUrls.getSiteUrl(AccountIdProvider.getAccountId(context)) + list.get(posi).getDetailPageURL();

            Intent intent = new Intent(activity, WebViewForVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", detailPageUrl);
            intent.putExtras(bundle);
            view.openActivity(intent);
        }
    }

    @Override
    public void openDetail(Activity activity, RecyclerView recyclerView, int posi) {
        if (news != null && news.getItems() != null) {
            List<NormalItem> list = news.getItems();
            if (posi > list.size() - 1) return;
            NormalItem normalItem = list.get(posi);
            // typeId is compared against one fixed id below; any other id, including null, takes
            // the shared-element path.
            String typeId = normalItem.getType().getId();

            // items of this type only open their detail page URL
            if (TextUtils.equals(typeId, "3c2a1ac2-1baf-4eee-9fad-aa064fc8df36")) {
                // An empty detail URL makes the tap do nothing, and no transition is built for
                // these items.
                String detailPageUrl = normalItem.getDetailPageURL();
                if (!TextUtils.isEmpty(detailPageUrl)) {
                    view.openExternalUrl(detailPageUrl);
                }
                return;
            }
            String cmsId = normalItem.getCmsId();
            String picUrl = normalItem.getPreviewImage();
            String title = normalItem.getTitle();
            // Release date is reformatted from the server's date-time pattern into a short month,
            // day and year string for the detail screen.
            String date = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", normalItem.getReleaseDate(), "MMM d, yyyy");
            String type = normalItem.getType().getName();
            String detailPageUrl = normalItem.getDetailPageURL();
            String videoUrl = normalItem.getVideo().getUrl();
            String source;
            // An empty or null source is normalized to an empty string before it goes into the
            // bundle.
            if (TextUtils.isEmpty(normalItem.getSource())) {
                source = "";
            } else {
                source = normalItem.getSource();
            }

            // Looks up the on-screen row for posi so its title, date and type views can serve as
            // shared elements.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(posi);
            SemiboldTextView titleTv = itemView.findViewById(R.id.title_tv);
            SemiboldTextView dateTv = itemView.findViewById(R.id.date_tv);
            SemiboldTextView typeTv = itemView.findViewById(R.id.type_tv);

            Intent intent = new Intent(activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cms_id", cmsId);
            bundle.putString("pic_url", picUrl);
            bundle.putString("title", title);
            bundle.putString("date", date);
            bundle.putString("type", type);
            bundle.putString("detail_page_url", detailPageUrl);
            bundle.putString("video_url", videoUrl);
            bundle.putString("source", source);

            intent.putExtras(bundle);

            ActivityOptionsCompat options;
            // The image joins the transition only when the item has a preview image; otherwise
            // just the three text views are paired.
            if (TextUtils.isEmpty(picUrl)) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        Pair.create(titleTv, "title"),
                        Pair.create(dateTv, "date"),
                        Pair.create(typeTv, "type"));
            } else {
                ImageView imageView = itemView.findViewById(R.id.image_view);
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        Pair.create(imageView, "picture"),
                        Pair.create(titleTv, "title"),
                        Pair.create(dateTv, "date"),
                        Pair.create(typeTv, "type"));
            }
            view.startActivityWithOptions(intent, options);
        }
    }

    /**
     * Also reached through invoke and reload; each call starts both requests again from the first
     * one.
     */
    @Override
    public void loadNews() {
        fetchItems();
    }

    @Override
    public void openWebPage(Activity activity, int posi) {
        if (news != null && news.getItems() != null) {
            List<NormalItem> list = news.getItems();
            if (posi > list.size() - 1) return;
            // Unlike openVideo, the URL is passed as stored, with no site prefix.
            String detailPageUrl = list.get(posi).getDetailPageURL();

            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", detailPageUrl);
            intent.putExtras(bundle);
            view.openActivity(intent);
        }
    }

    @Override
    public void reload() {
        loadNews();
    }
}
