/*
 * Pair of interfaces linking the news list screen and its presenter. The presenter loads items and
 * handles taps by list position; the view displays results, starts activities and reports whether
 * it is still active.
 */
package com.telvolia.news.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;
import com.telvolia.bean.NormalItem;

import java.util.List;

public class NewsContract {
    /**
     * As a VoidCallback the presenter can be triggered with a bare invoke, which NewsPresenter
     * maps to loadNews.
     */
    interface Presenter extends VoidCallback {
        void openVideo(Activity activity, int posi);

        void openDetail(Activity activity, RecyclerView recyclerView, int posi);

        void loadNews();

        void openWebPage(Activity activity, int posi);

        void reload();
    }

    /**
     * As a ValueCallback the view receives its presenter through onValue, which NewsPresenter
     * calls in its constructor.
     */
    interface View extends ValueCallback<Presenter> {
        void openActivity(Intent intent);

        void startActivityWithOptions(Intent intent, ActivityOptionsCompat options);

        void openExternalUrl(String url);

        void showError(String title, String message);

        void showItems(List<NormalItem> list, boolean hasNewItems);

        void setLoading(boolean loading);

        boolean isViewActive();
    }
}
