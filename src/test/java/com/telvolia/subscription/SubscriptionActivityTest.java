/*
 * Robolectric tests of the area subscription screen at a fixed 360x640dp configuration. Each test
 * opens SubscriptionActivity through open, then clicks list rows by adapter position and the
 * confirm button. It then checks the stored settings, the next screen or result, or a list's item
 * count. The menu test also pauses and resumes a MainActivity around the subscription screen.
 */
package com.telvolia.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.main.MainActivity;
import com.telvolia.news.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SubscriptionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    /**
     * setup() runs the activity to its resumed, visible state before TestServer.settle() is
     * called. With fromMenu false the from_menu extra is absent, not set to false.
     */
    private SubscriptionActivity open(boolean fromMenu) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class);
        if (fromMenu) {
            intent.putExtra("from_menu", true);
        }
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        TestServer.settle();
        return activity;
    }

    /**
     * findViewByPosition returns null for rows that are not laid out, so every row a test clicks
     * must fit on the configured screen.
     */
    private static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private static String setting(String key) {
        return new PreferenceHelper().getSetting(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void picksAreStoredAndTheMainScreenOpens() throws Exception {
        SubscriptionActivity activity = open(false);
        assertEquals("Healthcare", ((TextView) row(activity, 1).findViewById(R.id.title_tv)).getText().toString());
        // Row 0 is clicked twice and ends unselected, while rows 2 and 1 stay selected. They are
        // stored in row order, health before industry, even though industry was picked first.
        row(activity, 0).performClick();
        row(activity, 2).performClick();
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        TestServer.settle();
        activity.findViewById(R.id.confirm_btn).performClick();

        assertEquals("area-health,area-industry", setting("subscription_item_selected"));
        assertEquals("area-retail,area-health,area-industry,area-energy", setting("subscription_item_all"));
        // From the plain entry, confirming starts MainActivity; getNextStartedActivity reads it
        // from the shadow's record of started intents.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * In Robolectric a method-level qualifier string replaces the class one unless it starts with
     * +, so the screen size is repeated here beside zh-rTW.
     */
    @Test
    @Config(qualifiers = "zh-rTW-w360dp-h640dp")
    public void areasLoadInTheDeviceLanguage() throws Exception {
        SubscriptionActivity activity = open(false);
        assertEquals("零售", ((TextView) row(activity, 0).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void fromTheMenuItReturnsOkAndTheNewsReloadsOnResume() throws Exception {
        // The result below is area-industry only if health starts selected: row 1 then clears
        // health and row 2 adds industry.
        TestServer.subscribe("area-health");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle();
        // Pausing now lets main.resume() later run onResume, which is where the news must reload.
        main.pause();

        SubscriptionActivity activity = open(true);
        row(activity, 1).performClick();
        row(activity, 2).performClick();
        TestServer.settle();
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("area-industry", setting("subscription_item_selected"));

        main.resume();
        TestServer.settle();
        Fragment news = TestServer.fragment(main.get(), NewsFragment.class);
        // This relies on the news list being in the first child fragment that NewsFragment holds.
        RecyclerView list = (RecyclerView) news.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoads() throws Exception {
        TestServer.unreachable();
        SubscriptionActivity activity = open(false);
        View retry = activity.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        TestServer.reachable();
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
