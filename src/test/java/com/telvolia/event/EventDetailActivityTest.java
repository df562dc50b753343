/*
 * Tests EventDetailActivity's display of a NormalEvent and its email and website buttons. event()
 * builds the NormalEvent through its own Parcelable CREATOR, and open() passes it in with a title
 * and a URL. The test then reads the views and the intents that the buttons start.
 */
package com.telvolia.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.telvolia.R;
import com.telvolia.bean.NormalEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    /**
     * The twelve strings must be written in the order NormalEvent.CREATOR reads them; a change to
     * that read order breaks every assertion here.
     */
    private static NormalEvent event(String email) {
        Parcel parcel = Parcel.obtain();
        for (String value : new String[]{"2030-05-04T09:00:00", "2030-05-06T09:00:00", "Japan", "", "Tokyo",
                "Hall A", "Booth 12", "Event Desk", "+1 555 0100", email, "May", "04"}) {
            parcel.writeString(value);
        }
        // Rewinds the parcel so that createFromParcel starts reading at the first string written.
        parcel.setDataPosition(0);
        return NormalEvent.CREATOR.createFromParcel(parcel);
    }

    private static EventDetailActivity open(String email, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class);
        intent.putExtra("title", "Tokyo Summit");
        intent.putExtra("url", url);
        // An email of null is written to the parcel as a null string, which the second test uses
        // to check the button that depends on it.
        intent.putExtra("event", event(email));
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    private static String text(EventDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEventAndItsContactButtons() {
        EventDetailActivity activity = open("events@vendor.example", "http://www.vendor.example/events/tokyo");
        assertEquals("May", text(activity, R.id.month_tv));
        assertEquals("04", text(activity, R.id.day_tv));
        assertEquals("Tokyo Summit", text(activity, R.id.title_tv));
        // The first two strings give the date line: each timestamp loses its time part, its dashes
        // become slashes, and the two are joined by a dash.
        assertEquals("2030/05/04-2030/05/06", text(activity, R.id.date_tv));
        assertEquals("Booth 12", text(activity, R.id.booth_tv));
        assertEquals("Hall A", text(activity, R.id.location_tv));
        assertEquals("Event Desk", text(activity, R.id.contact_name_tv));
        assertEquals("+1 555 0100", text(activity, R.id.phone_tv));

        activity.findViewById(R.id.email_ib).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        // Email opens as an ACTION_SENDTO with a mailto address made from the event's email
        // string.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("events@vendor.example", email.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.event_website_btn).performClick();
        // The website button opens the url extra unchanged.
        assertEquals("http://www.vendor.example/events/tokyo", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.findViewById(R.id.email_ib).isEnabled());
    }

    @Test
    public void withoutEmailOrUrlTheirButtonsAreOff() {
        EventDetailActivity activity = open(null, null);
        // With no email the button stays on screen but disabled.
        assertFalse(activity.findViewById(R.id.email_ib).isEnabled());
        // Unlike the email button, the website button is hidden entirely when no URL is given.
        assertEquals(View.GONE, activity.findViewById(R.id.event_website_btn).getVisibility());
    }
}
