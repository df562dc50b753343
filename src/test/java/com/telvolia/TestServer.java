package com.telvolia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.telvolia.data.SettingsStore;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cms.CmsServer;

/**
 * Starts the CMS stand-in once for the test run, and gives each test a fresh settings store and
 * Picasso's provider, as the installed app would have.
 */
public class TestServer {

    private static CmsServer server;

    public static void setUp() throws Exception {
        if (server == null) {
            server = new CmsServer();
            server.start();
        }
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telvolia.com.squareup.picasso");
    }

    /** Lets background requests finish and their results reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
    }
}
