/*
 * Declares the two sides of the popular-items screen. The view shows items, loading and errors,
 * and launches intents. The presenter loads items and opens a chosen position as a video page, a
 * detail screen or a web page. The view receives its presenter through onValue, and the presenter
 * starts loading through invoke.
 */
package com.telvolia.popular;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;
import com.telvolia.bean.NormalItem;

import java.util.List;

public class PopularContract {

    interface PopularView extends ValueCallback<PopularPresenter> {

        void launchIntent(Intent intent);

        void launchIntentWithOptions(Intent intent, ActivityOptionsCompat options);

        void showItems(List<NormalItem> items);

        void showError(String title, String message);

        boolean isViewActive();

        void setLoading(boolean active);
    }

    interface PopularPresenter extends VoidCallback {

        void openVideo(Activity activity, int position);

        void openDetail(Activity activity, RecyclerView recyclerView, int position);

        void loadItems();

        void openWebPage(Activity activity, int position);

        void refresh();
    }
}
