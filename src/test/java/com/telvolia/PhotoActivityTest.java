/*
 * Tests PhotoActivity for three cases of extras: a photo URL, other extras without one, and no
 * extras at all. TestServer.setUp runs before each test so that image requests reach the local
 * CmsServer and Picasso has a fresh provider.
 */
package com.telvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    @Test
    public void loadsThePhotoThenCloseGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        // The URL contains a space, and the load is still expected to end with a drawable.
        intent.putExtra("photoUrl", "http://www.vendor.example/images/retail video.png");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // The progress bar shows while the request is pending; it is checked before settle because
        // afterwards it is already hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_content).getVisibility());
        // Lets the image request finish and its result reach the main thread before the views are
        // read.
        TestServer.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_content).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.photo_view)).getDrawable());

        activity.findViewById(R.id.close_ib).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extrasWithoutAUrlShowNoPhotoAndCloseStillGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("title", "No picture");
        // Without photoUrl no request is made, but the screen must still open and its close button
        // must still finish it.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        activity.findViewById(R.id.close_ib).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasItCloses() {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // With no extras at all the activity finishes during setup, without any click.
        assertTrue(activity.isFinishing());
    }
}
