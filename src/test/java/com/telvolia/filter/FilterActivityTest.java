/*
 * Drives FilterActivity under Robolectric. open builds the activity and lets its form load, pick
 * and choose work its number-picker and list dialogs, and Done writes the chosen keys into the
 * shared FilterState and finishes. Two tests make the form's loads fail, one through the
 * unreachable switch and one by sending only the member host's request past the proxy, and check
 * that retry brings the form back.
 */
package com.telvolia.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.custom.NumberPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private FilterActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        TestServer.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the picker's value from code does not fire its change listener, so the dialog's
     * onValueChange is called by hand with the old and new values before the positive button
     * confirms.
     */
    private void pick(int container, int value) throws Exception {
        TestServer.click(activity.findViewById(container));
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        int old = picker.getValue();
        picker.setValue(value);
        dialog.onValueChange(picker, old, value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * performItemClick selects list row which; idling the main looper then lets any work posted by
     * the positive button run before the labels are read.
     */
    private void choose(int container, int which) throws Exception {
        TestServer.click(activity.findViewById(container));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesSetTheLabelsAndDoneStoresThem() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        // Picker value 0 shows as All and month value 3 as March; list index 2 is Healthcare for
        // sector and Japan for country.
        pick(R.id.year_container, 0);
        pick(R.id.month_container, 3);
        choose(R.id.sector_container, 2);
        choose(R.id.contries_container, 2);
        assertEquals("All", text(R.id.year_tv));
        assertEquals("March", text(R.id.month_tv));
        assertEquals("Healthcare", text(R.id.sector_tv));
        assertEquals("Japan", text(R.id.contries_tv));

        activity.findViewById(R.id.done_btn).performClick();
        FilterState state = FilterState.getInstance();
        // The all year stores an empty key and is not counted, so month, sector and country give
        // the count of 3.
        assertEquals("", state.getYearKey());
        assertEquals("3", state.getMonthKey());
        assertEquals("area-health", state.getSectorKey());
        assertEquals("Japan", state.getCountryKey());
        assertEquals(3, state.getFilterCount());
        assertTrue(state.isDirty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsTheForm() throws Exception {
        TestServer.unreachable();
        open();
        View retry = activity.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        TestServer.reachable();
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void aFailedCountryListAloneShowsRetryAndRetryLoadsIt() throws Exception {
        // The member service's host is taken off the proxy, so only the country request fails.
        System.setProperty("http.nonProxyHosts", "member.vendor.example");
        try {
            open();
        } finally {
            // Cleared in finally so this JVM-wide property cannot leak into later tests, even if
            // open throws.
            System.clearProperty("http.nonProxyHosts");
        }
        View retry = activity.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // No reachable call is needed here: with the property cleared, the retried country request
        // goes through the proxy again.
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
    }
}
