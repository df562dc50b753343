/*
 * Checks that the plain and video web view screens each load the url extra they are started with,
 * unchanged.
 */
package com.telvolia.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telvolia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds either screen with the url extra and runs it through setup(). It returns the last URL
     * that the shadow of its web_view recorded.
     */
    private static String loaded(Class<? extends WebViewActivity> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void pageAndVideoPageLoadTheirUrl() {
        // A .pdf link must also reach the web view as given.
        assertEquals("http://www.vendor.example/files/n4.pdf", loaded(WebViewActivity.class, "http://www.vendor.example/files/n4.pdf"));
        assertEquals("http://www.vendor.example/video/n1", loaded(WebViewForVideoActivity.class, "http://www.vendor.example/video/n1"));
    }
}
