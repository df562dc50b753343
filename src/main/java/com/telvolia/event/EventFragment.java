/*
 * Shows the event list screen as the EventContract.View. onCreate builds an EventPresenter, which
 * hands itself back through onValue, so the presenter is set before onViewCreated asks it for the
 * adapter's locale. onViewCreated binds views, attaches listeners, sets up the list, then hides
 * the content until results arrive. fetchData starts the full load, and every onResume calls
 * reloadWithFilter, which fetches only after the filter state changes. The presenter calls the
 * show methods to switch between the list, progress overlay, retry panels and no-data panels. Row
 * clicks go to the presenter, which builds the detail intent and returns it through openDetail.
 * The main container opens a web view of the main event and the filter button opens
 * FilterActivity.
 */
package com.telvolia.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvolia.LazyFragment;
import com.telvolia.NormalItemClickListener;
import com.telvolia.R;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.BottomSpacingDecoration;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.filter.FilterActivity;
import com.telvolia.filter.FilterState;
import com.telvolia.main.MainActivity;
import com.telvolia.menu.MenuItemStore;
import com.telvolia.util.ClickGuard;
import com.telvolia.webview.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventFragment extends LazyFragment implements NormalItemClickListener, EventContract.View {

    /**
     * Set only through onValue from EventPresenter's constructor during onCreate. Every listener
     * and lifecycle method below depends on it.
     */
    private EventContract.Presenter presenter;

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout mainContainer;
    private RelativeLayout filterContainer;
    private SemiboldTextView yearText;
    private RelativeLayout filterView;
    private ImageView filterIcon;
    private SemiboldTextView filterText;
    private RecyclerView recyclerView;
    private EventAdapter adapter;
    private View progressBarContent;
    private View retryAllContent;
    private View retryGeneralContent;
    private View noDataAllContent;
    private View noDataGeneralContent;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner stops at once because the presenter's load shows the full progress
            // overlay instead.
            refreshLayout.setRefreshing(false);
            presenter.onRefresh();
        }
    };

    private View.OnClickListener mainClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MainActivity act = (MainActivity) getActivity();
            if (act == null) return;
            // Skips the click when ClickGuard reports a fast repeat, so one tap cannot open the
            // page twice.
            if (ClickGuard.isFastClick()) return;

            // Passes the presenter's url for the first main event as the "url" extra to
            // WebViewActivity.
            String detailUrl = presenter.getDetailUrl();
            Bundle params = new Bundle();
            params.putString("url", detailUrl);
            act.startActivityWithSlide(act, WebViewActivity.class, params);
        }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity act = (MainActivity) getActivity();
            if (act == null) return;
            if (ClickGuard.isFastClick()) return;
            // FilterActivity gets no extras. Any filter choice made there reaches this screen
            // through FilterState when onResume calls reloadWithFilter.
            act.startActivityWithSlide(act, FilterActivity.class, null);
        }
    };

    /**
     * A listener on the progress overlay makes it clickable, so taps during a load stop there and
     * do not reach the views underneath.
     */
    private View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Do nothing, just consume the click event.
        }
    };

    private View.OnClickListener retryAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The panel is hidden before loading because loadData restarts both requests and shows
            // the retry panel again only if one fails.
            retryAllContent.setVisibility(View.GONE);
            presenter.loadData();
        }
    };

    private View.OnClickListener retryGeneralListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // reloadWithFilter sends a request only while FilterState is dirty. A failed reload
            // never clears that flag, so this retry fetches again.
            retryGeneralContent.setVisibility(View.GONE);
            presenter.reloadWithFilter();
        }
    };

    public static EventFragment newInstance() {
        return new EventFragment();
    }

    private void bindViews() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        mainContainer = (RelativeLayout) getView().findViewById(R.id.main_container);
        filterContainer = (RelativeLayout) getView().findViewById(R.id.filter_container);
        yearText = (SemiboldTextView) getView().findViewById(R.id.year_tv);
        filterView = (RelativeLayout) getView().findViewById(R.id.filter_view);
        filterIcon = (ImageView) getView().findViewById(R.id.filter_iv);
        filterText = (SemiboldTextView) getView().findViewById(R.id.filter_tv);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        progressBarContent = getView().findViewById(R.id.progress_bar_content);
        retryAllContent = getView().findViewById(R.id.retry_all_content);
        retryGeneralContent = getView().findViewById(R.id.retry_general_content);
        noDataAllContent = getView().findViewById(R.id.no_data_all_content);
        noDataGeneralContent = getView().findViewById(R.id.no_data_general_content);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        mainContainer.setOnClickListener(mainClickListener);
        getView().findViewById(R.id.filter_view).setOnClickListener(filterClickListener);
        progressBarContent.setOnClickListener(progressClickListener);
        // Each retry panel has its own R.id.retry button, found inside that panel, so the two
        // buttons get different handlers.
        retryAllContent.findViewById(R.id.retry).setOnClickListener(retryAllListener);
        retryGeneralContent.findViewById(R.id.retry).setOnClickListener(retryGeneralListener);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BottomSpacingDecoration decoration = new BottomSpacingDecoration(-15);
        recyclerView.addItemDecoration(decoration);
        // The locale is read once here, so the adapter keeps its month format until the view is
        // created again.
        adapter = new EventAdapter(getContext(), presenter.getLocale(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides the main preview, filter bar and list until the presenter's first results show them.
     * The progress, retry and no-data panels keep their layout state.
     */
    private void hideAllContent() {
        mainContainer.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void fetchData() {
        presenter.loadData();
    }

    @Override
    public void openDetail(Intent intent, ActivityOptionsCompat option) {
        MainActivity act = (MainActivity) getActivity();
        if (act == null) return;
        // The options bundle carries the shared-element pairs, so the detail screen can animate
        // them in.
        startActivity(intent, option.toBundle());
    }

    /////////////////////////////////////////////////////////////////////////
    // Normal Item Click Listener
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClick(View itemView, int position, NormalItem item) {
        MainActivity act = (MainActivity) getActivity();
        if (act == null) return;
        if (ClickGuard.isFastClick()) return;
        presenter.onItemClick(act, recyclerView, position, item);
    }

    /////////////////////////////////////////////////////////////////////////
    // EventContract.View
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void showPreview(NormalItem item) {
        // The presenter passes null when there is no main event, and the main container then stays
        // hidden.
        if (item == null) {
            return;
        }
        mainContainer.setVisibility(View.VISIBLE);
        String previewImageUrl = item.getPreviewImage();
        String startDate = item.getEvent().getEventStartDate();
        String title = item.getTitle();
        ImageView imageView = (ImageView) getView().findViewById(R.id.image_view);

        if (!TextUtils.isEmpty(previewImageUrl)) {
            // Only spaces are encoded as %20 before Picasso loads the image. Other characters are
            // passed unchanged.
            previewImageUrl = previewImageUrl.replaceAll(" ", "%20");
            Picasso.get().load(previewImageUrl).into(imageView);
        }
    }

    @Override
    public void onValue(EventContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFilter(String year, int count) {
        // INVISIBLE keeps the year's space in the bar, so the filter button does not shift when no
        // year is set.
        if (TextUtils.isEmpty(year)) {
            yearText.setVisibility(View.INVISIBLE);
        } else {
            yearText.setVisibility(View.VISIBLE);
            yearText.setText(year);
        }
        // The filter_1 string is formatted with the count. A count of 0 gives the plain style, and
        // any other count, such as 2, gives btn_blue with a white icon and white text.
        String filterTxt = String.format(getResources().getString(R.string.filter_1), count);
        filterText.setText(filterTxt);
        if (count == 0) {
            filterView.setBackgroundResource(R.drawable.btn);
            filterIcon.setImageResource(R.drawable.filter);
            filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            filterView.setBackgroundResource(R.drawable.btn_blue);
            filterIcon.setImageResource(R.drawable.filter_white);
            filterText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void showEvents(List<NormalItem> items) {
        // Undoes any earlier no-data or retry state by showing the list and hiding both no-data
        // panels before handing over the new items.
        if (!recyclerView.isShown()) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (noDataAllContent.getVisibility() == View.VISIBLE) {
            noDataAllContent.setVisibility(View.GONE);
        }
        if (noDataGeneralContent.getVisibility() == View.VISIBLE) {
            noDataGeneralContent.setVisibility(View.GONE);
        }
        adapter.setItems(items);
    }

    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            // isShown also requires every parent to be visible. Repeated show or hide calls return
            // early without changing anything.
            if (progressBarContent.isShown()) {
                return;
            }
            progressBarContent.setVisibility(View.VISIBLE);
        } else {
            if (progressBarContent.getVisibility() == View.GONE) {
                return;
            }
            progressBarContent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canLoadData() {
        return false;
    }

    @Override
    public void showRetryAll() {
        retryAllContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryGeneral() {
        retryGeneralContent.setVisibility(View.VISIBLE);
        // The list stays hidden after a failed filter reload. It shows again only when a later
        // showEvents call succeeds.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataAll() {
        noDataAllContent.setVisibility(View.VISIBLE);
        noDataGeneralContent.setVisibility(View.GONE);
        // The two no-data panels are kept mutually exclusive: each shows one and hides the other.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataGeneral() {
        noDataAllContent.setVisibility(View.GONE);
        noDataGeneralContent.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showFilterBar() {
        filterContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this in each request's onSubscribe and disposes the request when
        // the fragment is no longer added.
        return isAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Init Presenter */
        RemoteDataSource repository = new RemoteDataSource();
        EventContract.View view = this;
        FilterState filterManager = FilterState.getInstance();
        MenuItemStore storeManager = MenuItemStore.getInstance();
        Activity act = getActivity();
        // The instance is not stored here. Its constructor calls onValue, and that reference in
        // the presenter field keeps it alive. getActivity is passed as the context for data
        // loading and account lookup.
        new EventPresenter(repository, view, filterManager, storeManager, act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the overlay when leaving, so a request that is still running does not leave it up
        // on return.
        showProgress(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after FilterActivity closes. The filter label is
        // refreshed each time, and events are fetched again only if FilterState is dirty.
        presenter.reloadWithFilter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setListeners();
        setupRecyclerView();
        // Runs after setup so the adapter and listeners exist when the presenter later shows the
        // content.
        hideAllContent();

        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }
}
