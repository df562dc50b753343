package com.telvolia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallanor.Networking;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.filter.FilterState;
import com.telvolia.menu.MenuItemStore;
import com.telvolia.subscription.SubscriptionManager;
import com.telvolia.util.ClickGuard;

import com.squareup.picasso.PicassoProvider;
import com.telvolia.data.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cms.CmsServer;

/**
 * Starts the CMS stand-in once for the test run, and gives each test a fresh settings store and
 * Picasso's provider, as the installed app would have; with the steps the screen tests share.
 */
public class TestServer {

    private static CmsServer server;
    private static int port;

    public static void setUp() throws Exception {
        if (server == null) {
            server = new CmsServer();
            port = server.start();
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FilterState.getInstance().resetInstance();
        MenuItemStore.getInstance().release();
        SubscriptionManager.getInstance().release();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telvolia.com.squareup.picasso");
    }

    /** Stores a subscription: the picked areas and all four. */
    public static void subscribe(String selected) {
        PreferenceHelper helper = new PreferenceHelper();
        helper.putSetting(RuntimeEnvironment.getApplication(), "subscription_item_selected", selected);
        helper.putSetting(RuntimeEnvironment.getApplication(), "subscription_item_all", "area-retail,area-health,area-industry,area-energy");
    }

    /** Makes the stand-in unreachable until the next setUp. */
    public static void unreachable() {
        System.setProperty("http.proxyPort", "1");
        Networking.getOkHttpClient().connectionPool().evictAll();
    }

    public static void reachable() {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Clicks past ClickGuard, which drops a second click within half a second. */
    public static void click(View view) throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        view.performClick();
    }

    /** The main screen's fragment of the given type. */
    public static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /** The titles of all rows, each scrolled into view to be bound. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.title_tv)).getText().toString());
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    /** Pulls to refresh, as the user's swipe does. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle();
    }

    /** Lets background requests finish and their results reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
    }
}
