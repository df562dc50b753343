/*
 * Tests the popular page, item 2 of MainActivity's pager: row order, routing of taps by kind, and
 * the retry and refresh paths. open builds the activity, moves the pager to item 2, settles and
 * keeps the PopularFragment's view. tap scrolls to a row, idles the main looper so the row is laid
 * out, clicks it and returns the started intent.
 */
package com.telvolia.popular;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class PopularTest {

    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.subscribe("area-health");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestServer.settle();
        page = TestServer.fragment(activity, PopularFragment.class).getView();
    }

    private RecyclerView list() {
        return (RecyclerView) page.findViewById(R.id.recycler_view);
    }

    private Intent tap(int row) {
        list().scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list().getLayoutManager().findViewByPosition(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsMostPopularFirstAndRoutesTaps() throws Exception {
        open();
        // Six titles in the order the page lists them, with Factory floor report as row 0.
        assertEquals("[Factory floor report, Retail video tour, Partner story, Hospitals go digital, "
                + "Energy brochure, Retail and health alliance]", TestServer.titles(list()).toString());
        Intent video = tap(1);
        assertEquals(WebViewForVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.vendor.example/video/n1", video.getStringExtra("url"));
        Intent download = tap(4);
        assertEquals(WebViewActivity.class.getName(), download.getComponent().getClassName());
        // Row 0 opens DetailActivity with cms_id n3.
        Intent detail = tap(0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n3", detail.getStringExtra("cms_id"));
    }

    @Test
    public void failedLoadShowsRetryAndRefreshAndRetryLoadAgain() throws Exception {
        TestServer.unreachable();
        open();
        View retry = page.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        TestServer.reachable();
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(6, TestServer.titles(list()).size());

        TestServer.unreachable();
        // A failing pull after a successful load brings the same whole-page retry panel back.
        TestServer.pull((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout));
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void aLoadEndingWhileThePageIsHiddenStillHidesTheOverlay() throws Exception {
        open();
        // Hiding the page before the pull checks that the progress overlay is still taken down
        // when the load ends while the page is hidden.
        page.setVisibility(View.GONE);
        TestServer.pull((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout));
        page.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar_content).getVisibility());
    }
}
