/*
 * Walks the app from LandingActivity through the area subscription screen to the screen its
 * confirm button opens, against the CmsServer that TestServer.setUp starts, and writes a PNG of
 * each screen it reaches. Each later screen is built by next() from the intent its predecessor
 * started, so the steps must run in this order. TestServer.settle follows each build so that
 * network results are drawn before show() captures them.
 */
package com.telvolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: runs it from its launcher against the CMS stand-in the way a user goes, prints
 * each screen it reaches and saves a PNG of each under target/screens/. Not part of the test run:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void run() throws Exception {
        TestServer.setUp();
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        show(landing);
        // Real time must pass the landing delay; idling the main looper afterwards runs what has
        // become due, so the successor has been started before next() looks for it.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();

        Activity subscription = next(landing);
        TestServer.settle();
        RecyclerView areas = (RecyclerView) subscription.findViewById(R.id.recycler_view);
        // The rows exist only once the settle above has bound the list; before that getChildAt
        // returns null.
        areas.getChildAt(0).performClick();
        areas.getChildAt(1).performClick();
        TestServer.settle();
        show(subscription);
        subscription.findViewById(R.id.confirm_btn).performClick();

        Activity main = next(subscription);
        TestServer.settle();
        show(main);
    }

    private static Activity next(Activity current) {
        // Returns the intent the current activity started, or null if it started none, in which
        // case classOf fails.
        Intent intent = shadowOf(current).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h640dp qualifier;
        // NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by the activity's simple name, so a second screen of the same class would
        // overwrite the first file.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ", saved " + file);
    }
}
