/*
 * Shows three tab pages in a ViewPager and starts on the middle one, with the TabLayout tabs drawn
 * from custom text views. onCreate configures analytics and then calls initViews, setupMenuButton,
 * setupViewPager and setupTabs in that order. setupTabs depends on the tabs that setupViewPager
 * creates. The menu button draws a blurred snapshot of the screen into an overlay and opens the
 * menu activity, and onResume hides that overlay again. currentFragment follows the selected page,
 * so some fragments can absorb back presses and a pending subscription refresh can reload the
 * middle page. onDestroy releases shared singletons.
 */
package com.telvolia.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvolia.BaseActivity;
import com.telvolia.LazyFragment;
import com.telvolia.MyApplication;
import com.telvolia.R;
import com.telvolia.custom.TabFragmentAdapter;
import com.telvolia.event.EventFragment;
import com.telvolia.filter.FilterState;
import com.telvolia.menu.MenuActivity;
import com.telvolia.menu.MenuItemStore;
import com.telvolia.news.NewsFragment;
import com.telvolia.popular.PopularFragment;
import com.telvolia.subscription.SubscriptionManager;
import com.telvolia.util.BlurBuilder;
import com.telvolia.util.ClickGuard;
import com.telvolia.util.TabLayoutUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Assigned in onCreate and shared statically with any code that needs to send hits.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private ConstraintLayout containerLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabFragmentAdapter pagerAdapter;
    /**
     * currentFragment always points at one of the three page fragments and starts as newsFragment.
     * The tab listener and onResume update it.
     */
    private LazyFragment currentFragment, eventFragment, newsFragment, popularFragment;
    /**
     * Stays true for 2000 ms after a first back press, so a second press within that window exits.
     */
    private boolean exitPending;
    private RelativeLayout blurContainer;
    private View blurImage;
    /**
     * Each index matches the tab position, so the selection listener can recolour a tab's text by
     * position.
     */
    private List<TextView> tabTextViews;

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are ignored, so one burst of taps opens the menu only once.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Clears the previous snapshot so a stale blur is not shown while the new one is being
            // made.
            blurImage.setBackground(null);
            blurContainer.setVisibility(View.VISIBLE);
            // The capture is posted to run later on the UI thread, after this handler returns and
            // the menu activity start has been requested.
            containerLayout.post(new Runnable() {
                @Override
                public void run() {
                    containerLayout.setDrawingCacheEnabled(true);
                    Bitmap originBitmap = containerLayout.getDrawingCache();
                    // The target bitmap has blurImage's measured size, so it covers exactly the
                    // area behind the overlay image.
                    Bitmap bitmap = Bitmap.createBitmap(blurImage.getMeasuredWidth(), blurImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    // Shifts the drawing so the container region under blurImage lands at the
                    // bitmap origin. For example, with blurImage at left 0 and top 200, container
                    // row 200 becomes bitmap row 0.
                    canvas.translate(-blurImage.getLeft(), -blurImage.getTop());
                    canvas.drawBitmap(originBitmap, 0, 0, null);
                    // The pixels are already drawn into the separate bitmap, so the drawing cache
                    // can be turned off here.
                    containerLayout.setDrawingCacheEnabled(false);

                    // Blurs with radius 15 after downsampling by 4, and the result replaces the
                    // unblurred bitmap.
                    bitmap = BlurBuilder.with(MyApplication.getAppContext())
                            .load(bitmap)
                            .radius(15)
                            .sampling(4)
                            .blur();
                    blurImage.setBackground(new BitmapDrawable(MyApplication.getAppContext().getResources(), bitmap));
                }
            });

            startActivityWithFade(MainActivity.this, MenuActivity.class, null);
        }
    };

    private void initViews() {
        containerLayout = (ConstraintLayout) findViewById(R.id.container);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.pager_tabs);
        blurContainer = (RelativeLayout) findViewById(R.id.blur_container);
        blurImage = findViewById(R.id.blur_pic);
    }

    private void setupMenuButton() {
        View menuButton = findViewById(R.id.menu_ib);
        menuButton.setOnClickListener(menuClickListener);
    }

    /**
     * Adds the pages at positions 0, 1 and 2 in the order event, news, popular. Those positions
     * are what setupTabs and the tab listener index by.
     */
    private void setupViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new TabFragmentAdapter(fm);

        eventFragment = EventFragment.newInstance();
        newsFragment = NewsFragment.newInstance();
        popularFragment = PopularFragment.newInstance();
        pagerAdapter.addFragment(eventFragment, getString(R.string.event));
        pagerAdapter.addFragment(newsFragment, getString(R.string.news));
        pagerAdapter.addFragment(popularFragment, getString(R.string.popular));
        currentFragment = newsFragment;

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive, so their fragments are not destroyed when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // Position 1 is the news page, which matches the initial currentFragment.
        viewPager.setCurrentItem(1);

        // Builds the tabs from the adapter titles. setupTabs assumes this has produced exactly
        // three tabs.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Gives each tab a view inflated from custom_tab. Only the news text starts white because it
     * is the initially selected page. The listener then sets the selected tab's text to white and
     * the others to t_white, and switches currentFragment to the adapter fragment at the same
     * position.
     */
    private void setupTabs() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // event tab
        View eventTabView = layoutInflater.inflate(R.layout.custom_tab, null);
        TextView eventTab = (TextView) eventTabView.findViewById(R.id.tab_text);
        eventTab.setText(getString(R.string.event));
        tabLayout.getTabAt(0).setCustomView(eventTabView);
        // news tab
        View newsTabView = layoutInflater.inflate(R.layout.custom_tab, null);
        TextView newsTab = (TextView) newsTabView.findViewById(R.id.tab_text);
        newsTab.setTextColor(Color.WHITE);
        newsTab.setText(getString(R.string.news));
        tabLayout.getTabAt(1).setCustomView(newsTabView);
        // popular tab
        View popularTabView = layoutInflater.inflate(R.layout.custom_tab, null);
        TextView popularTab = (TextView) popularTabView.findViewById(R.id.tab_text);
        popularTab.setText(getString(R.string.popular));
        tabLayout.getTabAt(2).setCustomView(popularTabView);

        // store in the tab list
        tabTextViews = new ArrayList<>();
        tabTextViews.add(eventTab);
        tabTextViews.add(newsTab);
        tabTextViews.add(popularTab);

        // tab change listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabTextViews.get(position).setTextColor(Color.WHITE);
                currentFragment = pagerAdapter.getFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabTextViews.get(position).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.t_white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        TabLayoutUtils.setTabMargins(tabLayout, 18, 18, -17);
    }

    /**
     * When the popular or news fragment is current and its canLoadData is true, the press is
     * consumed and nothing else happens. Otherwise the first press shows a toast and arms
     * exitPending, and a second press within 2000 ms finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof PopularFragment && currentFragment.canLoadData()) {
            return;
        }
        if (currentFragment instanceof NewsFragment && currentFragment.canLoadData()) {
            return;
        }

        // back button
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.double_back_to_exit, Toast.LENGTH_LONG).show();
            // Clears the flag after 2000 ms, so a later single press shows the toast again instead
            // of exiting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // google analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and dispatched locally every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.setScreenName("GATracker");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        initViews();
        setupMenuButton();
        setupViewPager();
        setupTabs();
    }

    /**
     * Resets shared singletons. MenuItemStore.release drops its instance, so the next getInstance
     * builds a fresh default list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FilterState.getInstance().resetInstance();
        MenuItemStore.getInstance().release();
        SubscriptionManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the blur overlay that the menu button showed, once the user comes back from the
        // menu.
        if (blurContainer.isShown()) {
            blurContainer.setVisibility(View.GONE);
        }
        // The flag is cleared before fetching, so each request for a refresh triggers one reload
        // of the news page. currentFragment is assigned directly instead of waiting on the tab
        // listener.
        if (SubscriptionManager.getInstance().isRefreshNeeded()) {
            SubscriptionManager.getInstance().setRefreshNeeded(false);
            viewPager.setCurrentItem(1);
            currentFragment = newsFragment;
            currentFragment.fetchData();
        }
    }
}
