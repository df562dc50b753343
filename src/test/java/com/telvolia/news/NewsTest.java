/*
 * Tests the news page, which MainActivity opens on. It has a tab bar over child fragments: index 0
 * lists the subscribed areas and index 1 lists everything. open builds the activity and keeps the
 * NewsFragment. page and list reach a child page by its index in the child fragment manager, and
 * tap scrolls to a row, clicks it and returns the started intent. setUp subscribes to the health
 * area, and one test changes the subscription before a pull.
 */
package com.telvolia.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.detail.DetailActivity;
import com.telvolia.main.MainActivity;
import com.telvolia.webview.WebViewActivity;
import com.telvolia.webview.WebViewForVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsTest {

    private MainActivity activity;
    private NewsFragment news;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.subscribe("area-health");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        news = (NewsFragment) TestServer.fragment(activity, NewsFragment.class);
    }

    /**
     * Index 0 is the subscription page and index 1 the all page, as the tests use them.
     */
    private View page(int position) {
        return news.getChildFragmentManager().getFragments().get(position).getView();
    }

    private RecyclerView list(int position) {
        return (RecyclerView) page(position).findViewById(R.id.recycler_view);
    }

    private Intent tap(int position, int row) {
        RecyclerView list = list(position);
        list.scrollToPosition(row);
        // Idling the main looper lays out the scrolled-to row so findViewByPosition can find it.
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void selectAllTab() throws Exception {
        ((TabLayout) news.getView().findViewById(R.id.pager_tabs)).getTabAt(1).select();
        // Settled so that whatever the tab selection starts finishes before the all page's list is
        // read.
        TestServer.settle();
    }

    @Test
    public void subscriptionTabShowsSelectedAreasWithNewestOfTheCategoryOnTop() throws Exception {
        open();
        // The subscription page shows three of the seven titles the all page shows.
        assertEquals("[Market insight spring, Hospitals go digital, Retail and health alliance]", TestServer.titles(list(0)).toString());
        TextView length = (TextView) list(0).getLayoutManager().findViewByPosition(0).findViewById(R.id.year_tv);
        assertEquals(View.VISIBLE, length.getVisibility());
        // On the first row, year_tv holds a clock-style length, 12:30, rather than a year.
        assertEquals("12:30", length.getText().toString());
        selectAllTab();
        assertEquals("[Market insight spring, Retail video tour, Hospitals go digital, Factory floor report, "
                + "Energy brochure, Partner story, Retail and health alliance]", TestServer.titles(list(1)).toString());
    }

    @Test
    public void tapsRouteByKind() throws Exception {
        open();
        selectAllTab();
        // Row 1 is a video, row 4 a download and row 5 an outside link opened with ACTION_VIEW;
        // row 2 opens DetailActivity with its id and source.
        Intent video = tap(1, 1);
        assertEquals(WebViewForVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.vendor.example/video/n1", video.getStringExtra("url"));
        Intent download = tap(1, 4);
        assertEquals(WebViewActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("http://www.vendor.example/files/n4.pdf", download.getStringExtra("url"));
        Intent link = tap(1, 5);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://partner.example/story", link.getDataString());
        Intent detail = tap(1, 2);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n2", detail.getStringExtra("cms_id"));
        assertEquals("Health Weekly", detail.getStringExtra("source"));
    }

    @Test
    public void pullToRefreshReloadsForTheNewSubscription() throws Exception {
        open();
        // The subscription changes before the pull, so the reload returns the industry set of two
        // titles.
        TestServer.subscribe("area-industry");
        TestServer.pull((SwipeRefreshLayout) page(0).findViewById(R.id.refresh_layout));
        assertEquals("[Market insight spring, Factory floor report]", TestServer.titles(list(0)).toString());

        // A load that ends while the page is hidden still takes the overlay down.
        page(0).setVisibility(View.GONE);
        TestServer.pull((SwipeRefreshLayout) page(0).findViewById(R.id.refresh_layout));
        page(0).setVisibility(View.VISIBLE);
        assertEquals(View.GONE, page(0).findViewById(R.id.progress_bar_content).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        TestServer.unreachable();
        open();
        View retry = page(0).findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.recycler_view).getVisibility());
        TestServer.reachable();
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(View.GONE, retry.getVisibility());
        // After retry, the subscription page lists its three titles.
        assertEquals(3, TestServer.titles(list(0)).size());
    }
}
