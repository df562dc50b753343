/*
 * Loads the event screen's data in two chained requests. loadMainEvents fetches the main items,
 * whose first entry becomes the preview and the detail url. Then loadFilteredEvents fetches
 * upcoming events using the year, month, sector and country keys from FilterState. A null result
 * or item list is replaced by an empty list. mergeItems then removes the main event from the
 * filtered list so it is not shown twice. reloadWithFilter repeats only the second request, only
 * while FilterState is dirty, and clears that flag on success. A failure during the full load
 * shows the full retry panel, and a failure during a filter reload shows the general one.
 */
package com.telvolia.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.telvolia.R;
import com.telvolia.bean.Normal;
import com.telvolia.bean.NormalEvent;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.DataSource;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.filter.FilterState;
import com.telvolia.menu.MenuItemStore;
import com.telvolia.util.AccountIdProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter
 */
public class EventPresenter implements EventContract.Presenter {

    private RemoteDataSource repository;
    private EventContract.View view;
    private Context context;
    private FilterState filterManager;
    /**
     * Null while the main request is running or after it failed. Once it succeeds, it is always a
     * Normal with a non-null item list.
     */
    private Normal normalItems;
    private Normal filteredItems;

    public EventPresenter(RemoteDataSource repository,
                          EventContract.View view,
                          FilterState filterManager,
                          MenuItemStore storeManager,
                          Context context) {
        this.repository = repository;
        this.view = view;
        this.filterManager = filterManager;
        this.context = context;
        view.onValue(this);
    }

    /**
     * Removes from the filtered list the item that is already shown as the main event.
     */
    private Normal mergeItems(Normal normalItems, Normal filteredItems) {
        // Only the first main item's cmsId is compared, and at most one match is removed from the
        // filtered list in place. For example, main [A] and filtered [B, A, C] gives [B, C]. The
        // break is needed because size was cached and the removal shifts the later indexes.
        if (normalItems == null || normalItems.getItems().size() == 0) {
            return filteredItems;
        }
        List<NormalItem> normals = normalItems.getItems();
        String comparedId = normals.get(0).getCmsId();
        for (int i = 0, size = filteredItems.getItems().size(); i < size; i++) {
            NormalItem item = filteredItems.getItems().get(i);
            String cmsId = item.getCmsId();
            if (TextUtils.equals(comparedId, cmsId)) {
                filteredItems.getItems().remove(i);
                break;
            }
        }
        return filteredItems;
    }

    private void loadMainEvents() {
        // Cleared first so getDetailUrl returns an empty string while the main events reload.
        normalItems = null;
        view.showProgress(true);
        repository.loadMaterials(context, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // When the view is no longer added, the subscription handed over for this request
                // is disposed.
                if (!view.isActive()) {
                    disposable.dispose();
                    return;
                }
            }

            @Override
            public void showMaterials(Normal normalItems) {
                EventPresenter.this.normalItems = normalItems;
                if (EventPresenter.this.normalItems == null ||
                        EventPresenter.this.normalItems.getItems() == null) {
                    EventPresenter.this.normalItems = new Normal();
                    ArrayList<NormalItem> normalItemList = new ArrayList<>();
                    EventPresenter.this.normalItems.setItems(normalItemList);
                }
                // Chains into the second request, so the progress overlay stays up until
                // loadFilteredEvents finishes. Only that step hides it on success.
                loadFilteredEvents();
            }

            @Override
            public void onError(String body) {
                view.showProgress(false);
                // The full retry calls loadData, which runs both requests again from the start.
                view.showRetryAll();
            }
        });
    }

    private void loadFilteredEvents() {
        filteredItems = null;
        String year = filterManager.getYearKey();
        String month = filterManager.getMonthKey();
        String sector = filterManager.getSectorKey();
        String country = filterManager.getCountryKey();
        repository.loadUpcomingEvents(context, year, month, sector, country, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (!view.isActive()) {
                    disposable.dispose();
                    return;
                }
            }

            @Override
            public void showMaterials(Normal filteredItems) {
                EventPresenter.this.filteredItems = filteredItems;
                if (EventPresenter.this.filteredItems == null ||
                        EventPresenter.this.filteredItems.getItems() == null) {
                    EventPresenter.this.filteredItems = new Normal();
                    ArrayList<NormalItem> normalItemList = new ArrayList<>();
                    EventPresenter.this.filteredItems.setItems(normalItemList);
                }
                // normalItems is non-null here, because this request is started only from the main
                // request's success callback.
                EventPresenter.this.filteredItems = mergeItems(normalItems, EventPresenter.this.filteredItems);
                view.showProgress(false);
                view.showPreview(normalItems.getItems().size() == 0 ? null : normalItems.getItems().get(0));
                view.showFilter(filterManager.getYear(), filterManager.getFilterCount());
                view.showFilterBar();
                // Both lists empty shows the full no-data panel. Main events with no filtered ones
                // shows the general panel. Anything else, including no main event with some
                // filtered ones, shows the list.
                if (normalItems.getItems().size() == 0 && EventPresenter.this.filteredItems.getItems().size() == 0) {
                    view.showNoDataAll();
                } else if (normalItems.getItems().size() != 0 && EventPresenter.this.filteredItems.getItems().size() == 0) {
                    view.showNoDataGeneral();
                } else {
                    view.showEvents(EventPresenter.this.filteredItems.getItems());
                }
            }

            @Override
            public void onError(String body) {
                view.showProgress(false);
                // A failure at this second step also shows the full retry panel, so retrying
                // fetches the main events again as well.
                view.showRetryAll();
            }
        });
    }

    @Override
    public void invoke() {

    }

    /////////////////////////////////////////////////////////////////////////
    // Presenter API Interface
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClick(Activity act, RecyclerView recyclerView, int position, NormalItem item) {
        String title = item.getTitle();
        String url = item.getDetailPageURL();
        NormalEvent event = item.getEvent();
        // The row view is looked up by the clicked position, to find the title, month and day
        // views used as shared elements.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        SemiboldTextView titleTV = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
        SemiboldTextView monthTV = (SemiboldTextView) itemView.findViewById(R.id.month_tv);
        SemiboldTextView dayTV = (SemiboldTextView) itemView.findViewById(R.id.day_tv);
        Intent intent = new Intent(act, EventDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        // The event goes into the parcel with any month and day that EventAdapter stored while
        // binding the row.
        bundle.putParcelable("event", event);
        intent.putExtras(bundle);

        Pair<View, String> titlePair = Pair.create((View) titleTV, "title");
        Pair<View, String> monthPair = Pair.create((View) monthTV, "month");
        Pair<View, String> dayPair = Pair.create((View) dayTV, "day");
        ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
                titlePair, monthPair, dayPair);
        view.openDetail(intent, option);
    }

    @Override
    public void loadData() {
        loadMainEvents();
    }

    @Override
    public void reloadWithFilter() {
        String year = filterManager.getYear();
        // A year equal to the "all" label becomes empty, so showFilter hides the year text instead
        // of showing that label.
        if (TextUtils.equals(year, filterManager.getAllLabel())) {
            year = "";
        }
        view.showFilter(year, filterManager.getFilterCount());
        boolean canReload = filterManager.isDirty();
        // The filter bar is always refreshed, but no request is made unless FilterState has
        // changed since the last successful reload.
        if (!canReload) return;
        String y = filterManager.getYearKey();
        String m = filterManager.getMonthKey();
        String s = filterManager.getSectorKey();
        String c = filterManager.getCountryKey();
        view.showProgress(true);
        filteredItems = null;

        repository.loadUpcomingEvents(context, y, m, s, c, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (!view.isActive()) {
                    disposable.dispose();
                    return;
                }
            }

            @Override
            public void showMaterials(Normal filteredItems) {
                // Cleared only on success, so after a failure the next resume or general retry
                // still reloads.
                filterManager.clearDirty();
                EventPresenter.this.filteredItems = filteredItems;
                if (EventPresenter.this.filteredItems == null ||
                        EventPresenter.this.filteredItems.getItems() == null) {
                    EventPresenter.this.filteredItems = new Normal();
                    ArrayList<NormalItem> normalItemList = new ArrayList<>();
                    EventPresenter.this.filteredItems.setItems(normalItemList);
                }
                // Without loaded main events (null after a failed load), the list is not merged.
                EventPresenter.this.filteredItems = mergeItems(normalItems, EventPresenter.this.filteredItems);
                view.showProgress(false);
                // The main events are not reloaded here, so only the filtered list's emptiness
                // decides between the list and the general no-data panel.
                if (EventPresenter.this.filteredItems.getItems().size() == 0) {
                    view.showNoDataGeneral();
                } else {
                    view.showEvents(EventPresenter.this.filteredItems.getItems());
                }
            }

            @Override
            public void onError(String body) {
                view.showProgress(false);
                // The general retry panel calls reloadWithFilter again instead of restarting both
                // requests.
                view.showRetryGeneral();
            }
        });
    }

    @Override
    public Locale getLocale() {
        // Maps the account id to one of three Locale constants. For example, "zh-MO" maps to
        // CHINA, "zh-HK" to TAIWAN, and "ja-JP" or any unlisted id to ENGLISH. EventAdapter
        // compares against these exact instances.
        switch (AccountIdProvider.getAccountId(context)) {
            case "en-US":
            case "ja-JP":
            case "ko-KR":
                return Locale.ENGLISH;
            case "zh-CN":
            case "zh-MO":
            case "zh-SG":
                return Locale.CHINA;
            case "zh-HK":
            case "zh-TW":
                return Locale.TAIWAN;
            default:
                return Locale.ENGLISH;
        }
    }

    @Override
    public String getDetailUrl() {
        // Returns an empty string when there is no main event, or the main events did not load.
        if (normalItems == null || normalItems.getItems().size() == 0) {
            return "";
        } else {
            return normalItems.getItems().get(0).getDetailPageURL();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh runs both requests again through loadData, not just the filtered
        // reload.
        loadData();
    }
}
