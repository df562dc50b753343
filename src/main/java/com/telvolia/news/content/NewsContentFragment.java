/*
 * Shows one news page as a lazily loaded, pull-to-refresh list backed by a NewsContract presenter.
 * onCreate builds the presenter from the page id in the arguments, and onViewCreated finds the
 * views and attaches the NewsAdapter. Data requests go to the presenter, which reports back
 * through showItems, showError and setLoading. Row clicks come back from the adapter as
 * ItemEventListener calls and are passed to the presenter together with the host activity.
 */
package com.telvolia.news.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.telvolia.ItemEventListener;
import com.telvolia.LazyFragment;
import com.telvolia.R;
import com.telvolia.SpeedyLinearLayoutManager;
import com.telvolia.bean.NormalItem;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.main.MainActivity;

import java.util.List;

public class NewsContentFragment extends LazyFragment implements NewsContract.View, ItemEventListener {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    /**
     * This is assigned only through onValue; onCreate does not keep the instance it builds.
     */
    private NewsContract.Presenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private View progressContent;
    private View retryContent;

    /**
     * Pull-to-refresh clears its own spinner right away and asks the presenter to reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            presenter.reload();
        }
    };

    /**
     * Giving the progress overlay a listener makes it clickable, so taps on it are consumed
     * instead of reaching the list underneath.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Hides the retry panel before asking the presenter for news again.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            retryContent.setVisibility(View.GONE);
            presenter.loadNews();
        }
    };

    /**
     * The page id is stored under the "type" key, which onCreate reads back.
     */
    public static NewsContentFragment newInstance(int pageId) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page type falls back to 2000.
        int type = getArguments() != null ? getArguments().getInt("type") : 2000;
        // The presenter gets this fragment as its view and the current activity; the field is
        // filled through onValue.
        new NewsPresenter(
                new RemoteDataSource(),
                new PreferenceHelper(),
                type,
                this,
                getActivity()
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_content, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before listeners are attached and the list is set up, since both use
        // the found references.
        findViews();
        setListeners();
        setupRecyclerView();
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }

    private void findViews() {
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        progressContent = getView().findViewById(R.id.progress_bar_content);
        retryContent = getView().findViewById(R.id.retry_all_content);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        progressContent.setOnClickListener(emptyClickListener);
        retryContent.findViewById(R.id.retry).setOnClickListener(retryClickListener);
    }

    private void setupRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler_view);
        SpeedyLinearLayoutManager layoutManager =
                new SpeedyLinearLayoutManager(getContext(), SpeedyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        if (retryContent.isShown()) retryContent.setVisibility(View.GONE);
        presenter.invoke();
    }

    @Override
    public void openActivity(Intent intent) {
        MainActivity activity = (MainActivity) getActivity();
        // getActivity is null when the fragment is detached, so the intent is dropped in that
        // case.
        if (activity == null) return;
        startActivity(intent);
    }

    @Override
    public void startActivityWithOptions(Intent intent, ActivityOptionsCompat options) {
        MainActivity activity = (MainActivity)getActivity();
        if (activity == null) return;
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onItemClick(View v, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        presenter.openVideo(activity, position);
    }

    @Override
    public void onValue(NewsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openExternalUrl(String url) {
        // Malformed URLs are ignored without a message.
        if (!URLUtil.isValidUrl(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void showError(String title, String message) {
        retryContent.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showItems(List<NormalItem> data, boolean isFirstTopNews) {
        retryContent.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(data, isFirstTopNews);
    }

    @Override
    public void setLoading(boolean loading) {
        // Both branches return early when the overlay is already in the requested state, so
        // repeated calls do nothing; onPause uses the hiding branch.
        if (loading) {
            if (progressContent.isShown()) return;
            progressContent.setVisibility(View.VISIBLE);
        } else {
            if (progressContent.getVisibility() == View.GONE) return;
            progressContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        presenter.openDetail(activity, recyclerView, position);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void onItemChildClick(View v, int position) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        presenter.openWebPage(activity, position);
    }

    @Override
    public boolean canLoadData() {
        SpeedyLinearLayoutManager layoutManager = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            return false;
        } else {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
    }
}
