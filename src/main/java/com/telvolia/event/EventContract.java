/*
 * Pairs the view and presenter interfaces for the event list screen. The view gets its presenter
 * through ValueCallback.onValue. The presenter then drives the view's progress, retry, no-data,
 * filter-bar and list methods, and calls isActive to check whether the view can still take
 * results. The view forwards row clicks, retries and refreshes back through the presenter methods.
 */
package com.telvolia.event;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;
import com.telvolia.bean.NormalItem;

import java.util.List;
import java.util.Locale;

public class EventContract {

    interface View extends ValueCallback<Presenter> {
        void openDetail(Intent intent, ActivityOptionsCompat option);
        void showPreview(NormalItem item);
        void showFilter(String year, int filterCount);
        void showEvents(List<NormalItem> items);
        void showProgress(boolean isShow);
        void showRetryAll();
        void showRetryGeneral();
        void showNoDataAll();
        void showNoDataGeneral();
        void showFilterBar();
        boolean isActive();
    }

    interface Presenter extends VoidCallback {
        void onItemClick(Activity act, RecyclerView recyclerView, int position, NormalItem item);
        void loadData();
        void reloadWithFilter();
        Locale getLocale();
        String getDetailUrl();
        void onRefresh();
    }
}
