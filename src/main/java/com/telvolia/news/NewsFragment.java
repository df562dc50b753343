/*
 * Shows two pages of news in a tab bar over a ViewPager, each page a NewsContentFragment created
 * with a different category value. Views are looked up in onViewCreated. The pager, adapter and
 * tabs are built on the first fetchData call, and later calls jump back to the first page and ask
 * it to fetch. currentFragment tracks the page under the selected tab and is what canLoadData
 * asks. Selecting a tab also swaps custom tab text colours between primary and gray.
 */
package com.telvolia.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.LazyFragment;
import com.telvolia.R;
import com.telvolia.custom.TabFragmentAdapter;
import com.telvolia.news.content.NewsContentFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends LazyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter adapter;
    private List<TextView> tabTextViews;
    /**
     * currentFragment stays null until the first fetchData; that null is what tells fetchData the
     * pager has not been built yet.
     */
    private LazyFragment subscriptionFragment, allFragment, currentFragment;

    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.pager_tabs);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    /**
     * Page order fixes tab positions: index 0 is the page created with 2000 and index 1 the one
     * with 1000. setupTabs and the selection listener depend on that order.
     */
    private void setupViewPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new TabFragmentAdapter(fragmentManager);
        subscriptionFragment = NewsContentFragment.newInstance(2000);
        allFragment = NewsContentFragment.newInstance(1000);
        adapter.addFragment(subscriptionFragment, getString(R.string.subscription_2));
        adapter.addFragment(allFragment, getString(R.string.all));
        currentFragment = subscriptionFragment;

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs doesn't
        // destroy and recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Tabs are created from the adapter here. setupTabs must run afterwards because it needs
        // getTabAt(0) and getTabAt(1) to exist.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupTabs() {
        // Each tab gets a custom view whose text is coloured by hand. The first starts in the
        // primary colour because currentFragment starts as the first page.
        View tabView1 = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        TextView tabTextView1 = tabView1.findViewById(R.id.tab_text);
        tabTextView1.setText(getString(R.string.subscription_2));
        tabTextView1.setTextSize(15);
        tabTextView1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.getTabAt(0).setCustomView(tabView1);

        View tabView2 = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        TextView tabTextView2 = tabView2.findViewById(R.id.tab_text);
        tabTextView2.setText(getString(R.string.all));
        tabTextView2.setTextSize(15);
        tabTextView2.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_1));
        tabLayout.getTabAt(1).setCustomView(tabView2);

        // List index equals tab position, which lets the listener recolour a tab by
        // tab.getPosition() alone.
        tabTextViews = new ArrayList<>();
        tabTextViews.add(tabTextView1);
        tabTextViews.add(tabTextView2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Selecting a tab colours its text primary and points currentFragment at the adapter
            // page at that position; for example, position 1 gives the second page.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int posi = tab.getPosition();
                tabTextViews.get(posi).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                currentFragment = adapter.getFragment(posi);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int posi = tab.getPosition();
                tabTextViews.get(posi).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_1));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The first branch needs initViews to have already run, or viewPager and tabLayout are null.
     * The second branch always returns to the first tab before fetching, whichever tab was
     * selected.
     */
    @Override
    public void fetchData() {
        if (currentFragment == null) {
            setupViewPager();
            setupTabs();

        } else {
            currentFragment = subscriptionFragment;
            viewPager.setCurrentItem(0);
            currentFragment.fetchData();
        }
    }

    /**
     * Answers for the page under the selected tab. It needs currentFragment set, so it depends on
     * fetchData having run once.
     */
    @Override
    public boolean canLoadData() {
        return currentFragment.canLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    /**
     * Only looks up the views; building pages is left to fetchData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
