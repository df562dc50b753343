/*
 * Checks MainActivity's shell: tab text colors as pages change, the screen name handed to
 * analytics, back-button handling and the menu button. setUp subscribes to the retail and health
 * areas and builds and settles the activity for every test, so each test starts on the news page.
 * tabText reads a tab's label from its custom view.
 */
package com.telvolia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.menu.MenuActivity;
import com.telvolia.news.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.subscribe("area-retail,area-health");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
    }

    /**
     * Each tab carries a custom view, so the label is read from its tab_text child rather than
     * from the tab itself.
     */
    private TextView tabText(int position) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.pager_tabs);
        return (TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
    }

    @Test
    public void opensOnNewsWithSelectedTabWhiteAndTracksTheScreen() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Events", tabText(0).getText().toString());
        // Only the selected tab's text is white; the others use the t_white color resource.
        assertEquals(Color.WHITE, tabText(1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.t_white), tabText(0).getCurrentTextColor());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, tabText(2).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.t_white), tabText(1).getCurrentTextColor());

        // Auto activity tracking, when the analytics instance belongs to this application, then
        // names the screen after the activity.
        assertTrue(Arrays.asList("GATracker", MainActivity.class.getName()).contains(MainActivity.tracker.get("&cd")));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press counts as a
        // first press again and only the third press, inside a fresh window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileTheNewsListIsScrolledScrollsToTop() throws Exception {
        // The news fragment holds its own pages as child fragments, and index 0 is the first of
        // them.
        Fragment news = TestServer.fragment(activity, NewsFragment.class);
        RecyclerView list = (RecyclerView) news.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recycler_view);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        activity.onBackPressed();
        // One second of idling lets the scroll finish; no toast shows that back scrolled the list
        // instead of counting toward exit.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuButtonShowsBlurredSnapshotAndOpensMenu() throws Exception {
        // The test runs in Robolectric's native graphics mode so the screen snapshot can be drawn
        // into a bitmap and set as the blur_pic background.
        TestServer.click(activity.findViewById(R.id.menu_ib));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.blur_pic).getBackground() instanceof BitmapDrawable);
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
