/*
 * Hosts the popular-items list as a lazily loaded page: it creates its presenter in onCreate,
 * builds the list and overlays once the view exists, and starts loading when fetchData is called.
 * Item clicks from the adapter are forwarded to the presenter together with the current activity.
 * The presenter calls back to show items, errors or the loading overlay, or to start activities. A
 * loading overlay and a retry panel sit over the list; retry and pull-to-refresh both reload
 * through the presenter.
 */
package com.telvolia.popular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.ItemEventListener;
import com.telvolia.LazyFragment;
import com.telvolia.R;
import com.telvolia.SpeedyLinearLayoutManager;
import com.telvolia.bean.NormalItem;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.main.MainActivity;

import java.util.List;

public class PopularFragment extends LazyFragment
        implements ItemEventListener, PopularContract.PopularView {

    private PopularContract.PopularPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PopularAdapter adapter;
    private View progressContent;
    private View retryContent;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is stopped at once; progress is shown instead by the separate
            // overlay that loadItems turns on.
            refreshLayout.setRefreshing(false);
            presenter.refresh();
        }
    };

    /**
     * Giving the overlay a click listener makes it consume taps, so list items underneath cannot
     * be clicked while loading.
     */
    private View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Do nothing
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the retry panel before reloading; showItems or showError will set it again.
            retryContent.setVisibility(View.GONE);
            presenter.loadItems();
        }
    };

    public static PopularFragment newInstance() {
        return new PopularFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the presenter
        RemoteDataSource remoteDataSource = new RemoteDataSource();
        PreferenceHelper preferenceHelper = new PreferenceHelper();
        // The presenter's constructor calls onValue(this), and that call is what assigns the
        // presenter field. getActivity() serves as the presenter's context.
        new PopularPresenterImpl(remoteDataSource, preferenceHelper, this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popular, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews must run before setListeners, which dereferences the views it assigns.
        findViews();
        setListeners();
        setupRecyclerView();

        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the loading overlay whenever the fragment pauses, regardless of any load still
        // running.
        setLoading(false);
    }

    private void findViews() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        progressContent = getView().findViewById(R.id.progress_bar_content);
        retryContent = getView().findViewById(R.id.retry_all_content);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        progressContent.setOnClickListener(progressClickListener);
        retryContent.findViewById(R.id.retry).setOnClickListener(retryClickListener);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        SpeedyLinearLayoutManager layoutManager =
                new SpeedyLinearLayoutManager(getContext(), SpeedyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopularAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean canLoadData() {
        // The cast relies on the layout manager set in setupRecyclerView. Returns false when the
        // first item is already at the top; otherwise it scrolls smoothly to the top and returns
        // true.
        SpeedyLinearLayoutManager layoutManager = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            return false;
        } else {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
    }

    @Override
    public void fetchData() {
        presenter.invoke();
    }

    @Override
    public void launchIntent(Intent intent) {
        MainActivity activity = (MainActivity) getActivity();
        // A detached fragment has no activity, and starting an activity from it would fail, so the
        // request is dropped.
        if (activity == null) {
            return;
        }

        startActivity(intent);
    }

    @Override
    public void launchIntentWithOptions(Intent intent, ActivityOptionsCompat options) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        startActivity(intent, options.toBundle());
    }

    @Override
    public void onItemClick(View view, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        presenter.openVideo(activity, position);
    }

    @Override
    public void onValue(PopularContract.PopularPresenter value) {
        presenter = value;
    }

    @Override
    public void showError(String title, String message) {
        // Swaps the list for the retry panel, whose retry button calls loadItems again.
        retryContent.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showItems(List<NormalItem> items) {
        adapter.setItems(items);
        retryContent.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        presenter.openDetail(activity, recyclerView, position);
    }

    @Override
    public boolean isViewActive() {
        // The presenter checks this on subscribe, to drop a request made while the fragment is not
        // added.
        return isAdded();
    }

    @Override
    public void setLoading(boolean active) {
        if (active) {
            // Both branches skip the call when the overlay is already in the wanted state; isShown
            // also requires every ancestor to be visible, unlike the plain visibility check used
            // when hiding.
            if (progressContent.isShown()) {
                return;
            }

            progressContent.setVisibility(View.VISIBLE);
        } else {
            if (progressContent.getVisibility() == View.GONE) {
                return;
            }

            progressContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        presenter.openWebPage(activity, position);
    }
}
