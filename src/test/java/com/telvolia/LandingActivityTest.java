/*
 * Tests the launch screen's timed hand-off and its logo drawing. NATIVE graphics mode is needed so
 * the logo bitmap holds real pixels that can be compared with the theme colour.
 */
package com.telvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.telvolia.subscription.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandingActivityTest {

    @Test
    public void opensSubscriptionAfterOneSecondAndIgnoresBack() throws Exception {
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        LandingActivity activity = controller.get();
        // Back pressed during the wait must not finish the activity; the hand-off below depends on
        // it still running.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());

        // Sleeps past the one-second wait in real time, then idles the main looper so whatever
        // became due runs before the started intent is read.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        // The landing screen finishes itself after starting SubscriptionActivity, so Back cannot
        // return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoStandsApartFromTheBackground() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ImageView logo = activity.findViewById(R.id.logo_iv);
        Bitmap bitmap = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Samples the centre pixel of the logo; if it equalled colorPrimary, the logo would blend
        // into a background of that colour.
        assertNotEquals(activity.getResources().getColor(R.color.colorPrimary),
                bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
