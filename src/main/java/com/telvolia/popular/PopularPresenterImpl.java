/*
 * Drives the popular-items screen. loadItems asks the remote source for popular materials, keeps
 * the result in normalData and hands its item list to the view, toggling the loading overlay and
 * showing the error panel on failure. The open methods take an adapter position, look it up in
 * that same stored list, and build an intent for a video web page, a detail screen with
 * shared-element transitions, or a plain web page. The constructor hands itself to the view, so
 * the view must be ready to accept it during construction.
 */
package com.telvolia.popular;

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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PopularPresenterImpl implements PopularContract.PopularPresenter {

    private RemoteDataSource loader;
    private PreferenceHelper preferenceHelper;
    private PopularContract.PopularView view;
    private Context context;
    private Normal normalData;

    public PopularPresenterImpl(RemoteDataSource loader, PreferenceHelper preferenceHelper, PopularContract.PopularView view,
                                Context context) {
        this.loader = loader;
        this.preferenceHelper = preferenceHelper;
        this.view = view;
        this.context = context;

        view.onValue(this);
    }

    @Override
    public void invoke() {
        loadItems();
    }

    @Override
    public void openVideo(Activity activity, int position) {
        // Clicks can arrive before the first load has finished, so missing data means there is
        // nothing to open; positions past the end are ignored the same way.
        if (normalData == null || normalData.getItems() == null) {
            return;
        }

        List<NormalItem> items = normalData.getItems();

        if (position > items.size() - 1) {
            return;
        }

        // The full address is the site base for the current account id, followed by the item's
        // detail page path.
        String url = SiteUrls.getSiteUrl(AccountIdProvider.getAccountId(context))
                + items.get(position).getDetailPageURL();

        Intent intent = new Intent(activity, WebViewForVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        view.launchIntent(intent);
    }

    @Override
    public void openDetail(Activity activity, RecyclerView recyclerView, int position) {
        if (normalData == null || normalData.getItems() == null) {
            return;
        }

        List<NormalItem> normalItems = normalData.getItems();

        if (position > normalItems.size() - 1) {
            return;
        }

        NormalItem item = normalItems.get(position);

        String cms_id = item.getCmsId();
        String picUrl = item.getPreviewImage();
        String title = item.getTitle();
        String date = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", item.getReleaseDate(), "MMM d, yyyy");
        String type = item.getType().getName();
        String detailPageURL = item.getDetailPageURL();
        String videoUrl = item.getVideo().getUrl();
        String source = item.getSource();

        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        // The clicked row's on-screen view supplies the shared elements; its title, date and type
        // views exist in both card layouts.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);

        SemiboldTextView titleView = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
        SemiboldTextView dateView = (SemiboldTextView) itemView.findViewById(R.id.date_tv);
        SemiboldTextView typeView = (SemiboldTextView) itemView.findViewById(R.id.type_tv);

        Intent intent = new Intent(activity, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cms_id", cms_id);
        bundle.putString("pic_url", picUrl);
        bundle.putString("title", title);
        bundle.putString("date", date);
        bundle.putString("type", type);
        bundle.putString("detail_page_url", detailPageURL);
        bundle.putString("video_url", videoUrl);
        bundle.putString("source", source);
        intent.putExtras(bundle);

        ActivityOptionsCompat options;
        // Matches the adapter: a non-video item without a preview image uses the text card, which
        // has no image view, so only the three text views are shared. A video without a preview
        // uses the image card, and its image view is left out of the transition.
        if (TextUtils.isEmpty(picUrl)) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(titleView, "title"),
                    Pair.create(dateView, "date"),
                    Pair.create(typeView, "type")
            );
        } else {
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_view);
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(imageView, "picture"),
                    Pair.create(titleView, "title"),
                    Pair.create(dateView, "date"),
                    Pair.create(typeView, "type")
            );
        }

        view.launchIntentWithOptions(intent, options);
    }

    @Override
    public void loadItems() {
        view.setLoading(true);
        loader.loadPopularMaterials(context, preferenceHelper, new DataSource.NormalCallback() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // Disposes the subscription when the fragment is not added at the moment the
                // request starts.
                if (!view.isViewActive()) {
                    disposable.dispose();
                }
            }

            @Override
            public void showMaterials(Normal normal) {
                normalData = normal;

                // A null response or item list is replaced by an empty one, so the view always
                // gets a non-null list and the open methods see zero items.
                if (normalData == null || normalData.getItems() == null) {
                    normalData = new Normal();
                    List<NormalItem> normalItems = new ArrayList<>();
                    normalData.setItems(normalItems);
                    view.setLoading(false);
                }

                view.setLoading(false);
                view.showItems(normalData.getItems());
            }

            @Override
            public void onError(String message) {
                view.setLoading(false);
                // The error panel replaces the list; the title is passed as empty.
                view.showError("", message);
            }
        });
    }

    @Override
    public void openWebPage(Activity activity, int position) {
        if (normalData == null || normalData.getItems() == null) {
            return;
        }

        List<NormalItem> normalItems = normalData.getItems();

        if (position > normalItems.size() - 1) {
            return;
        }

        // Unlike openVideo, this uses the detail page URL as it is, without the account's site
        // prefix.
        String url = normalItems.get(position).getDetailPageURL();

        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        view.launchIntent(intent);
    }

    @Override
    public void refresh() {
        // Refreshing is a full reload; the previous normalData stays until a new result arrives.
        loadItems();
    }
}
