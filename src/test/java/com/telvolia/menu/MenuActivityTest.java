/*
 * Tests MenuActivity: its two menu rows, the search box with its results list, the clear, cancel
 * and close buttons, and the reset of the MenuItemStore singleton. setUp subscribes to the health
 * area and builds the activity for every test, keeping the controller. tap clicks a laid-out row
 * and returns the intent that click started. type sets the search text and settles the request it
 * triggers.
 */
package com.telvolia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.detail.DetailActivity;
import com.telvolia.subscription.SubscriptionActivity;
import com.telvolia.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MenuActivityTest {

    private ActivityController<MenuActivity> controller;
    private MenuActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.subscribe("area-health");
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        activity = controller.get();
        TestServer.settle();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Returns the next intent the activity started, or null if the click started none.
     */
    private Intent tap(int listId, int row) throws Exception {
        TestServer.click(list(listId).getLayoutManager().findViewByPosition(row));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads only the rows that currently have views, in child order, not the adapter's full item
     * list.
     */
    private List<String> results() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(R.id.search_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }

    private void type(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        TestServer.settle();
    }

    @Test
    public void menuRowsOpenSubscriptionAndTheFirstEventPage() throws Exception {
        assertEquals(2, list(R.id.menu_recycler_view).getAdapter().getItemCount());
        Intent subscription = tap(R.id.menu_recycler_view, 0);
        assertEquals(SubscriptionActivity.class.getName(), subscription.getComponent().getClassName());
        assertTrue(subscription.getBooleanExtra("from_menu", false));
        Intent event = tap(R.id.menu_recycler_view, 1);
        assertEquals(WebViewActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("http://www.vendor.example/events/expo", event.getStringExtra("url"));

        // An OK result from the subscription screen makes the menu finish.
        shadowOf(activity).receiveResult(subscription, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsResultsAndOpensThem() throws Exception {
        activity.findViewById(R.id.search_et).requestFocus();
        // Focusing the field alone shows the results list, before any text is typed.
        assertEquals(View.VISIBLE, list(R.id.search_recycler_view).getVisibility());
        type("brochure");
        Intent pdf = tap(R.id.search_recycler_view, 0);
        assertEquals(WebViewActivity.class.getName(), pdf.getComponent().getClassName());

        // Empty text leaves the adapter with no items.
        type("");
        assertEquals(0, list(R.id.search_recycler_view).getAdapter().getItemCount());

        // "r" is typed first, then replaced by "RETAIL"; the upper-case query returns the two
        // titles containing Retail.
        type("r");
        type("RETAIL");
        assertEquals("[Retail video tour, Retail and health alliance]", results().toString());
        Intent detail = tap(R.id.search_recycler_view, 0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("cms_id"));
        // The date extra is formatted as month abbreviation, day and year.
        assertEquals("Mar 10, 2025", detail.getStringExtra("date"));
    }

    @Test
    public void aFailedSearchClearsTheEarlierResults() throws Exception {
        activity.findViewById(R.id.search_et).requestFocus();
        type("retail");
        assertEquals(2, list(R.id.search_recycler_view).getAdapter().getItemCount());
        TestServer.unreachable();
        // A failed request for a new query empties the list instead of keeping the retail results.
        type("retail and");
        assertEquals(0, list(R.id.search_recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void resettingTheStoreKeepsOnlyTheDefaultItem() {
        MenuItemStore store = MenuItemStore.getInstance();
        for (int i = 0; i < 3; i++) {
            // MenuItem is an inner class, so each item is created through the store instance.
            store.addItem(store.new MenuItem(R.drawable.event, "Event " + i, "http://www.vendor.example/events/" + i));
        }
        // After three additions, reset leaves one item, and its URL is empty.
        store.resetToDefault();
        assertEquals(1, store.getItems().size());
        assertEquals("", store.getItems().get(0).getUrl());
    }

    @Test
    public void clearCancelAndCloseDoWhatTheySay() throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.search_et);
        field.requestFocus();
        type("retail");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_ib).getVisibility());
        // Clearing empties the field and hides the clear button again.
        activity.findViewById(R.id.clear_ib).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.clear_ib).getVisibility());

        // Cancel brings back the menu list, hides the results and shows the close button.
        activity.findViewById(R.id.cancel_search_ib).performClick();
        assertEquals(View.VISIBLE, list(R.id.menu_recycler_view).getVisibility());
        assertEquals(View.GONE, list(R.id.search_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_ib).getVisibility());

        activity.findViewById(R.id.close_ib).performClick();
        assertTrue(activity.isFinishing());
    }
}
