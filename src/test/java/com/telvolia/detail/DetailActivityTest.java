/*
 * Tests DetailActivity against the local CmsServer. open() starts the screen with the full set of
 * extras for one CMS id and waits for the body request. The tests then drive the WebView through
 * Robolectric's ShadowWebView: they read the last loadDataWithBaseURL call, fire onPageFinished on
 * the installed WebViewClient, and set a hit-test result before a touch. They cover articles,
 * videos, an empty body, sharing, and the retry after a failed load.
 */
package com.telvolia.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvolia.PhotoActivity;
import com.telvolia.R;
import com.telvolia.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    private DetailActivity open(String cmsId, String type, String source) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("cms_id", cmsId);
        intent.putExtra("pic_url", "http://www.vendor.example/images/retail video.png");
        intent.putExtra("title", "Title " + cmsId);
        intent.putExtra("date", "Mar 8, 2025");
        intent.putExtra("type", type);
        // The detail page path is relative; the share test shows it joined to the site's base
        // address.
        intent.putExtra("detail_page_url", "/news/" + cmsId);
        intent.putExtra("video_url", "http://www.vendor.example/videos/n1.mp4");
        intent.putExtra("source", source);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The title is checked before settle, so it must come from the intent extra and not from
        // the network.
        assertEquals("Title " + cmsId, ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        TestServer.settle();
        return activity;
    }

    private static ShadowWebView web(DetailActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.detail_wv));
    }

    @Test
    public void showsHeaderAndBodyThenSourceAndOpensPictures() throws Exception {
        DetailActivity activity = open("n2", "Article", "Health Weekly");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.play_container).getVisibility());
        // The body is handed to the WebView with loadDataWithBaseURL, and the image URL must
        // appear unchanged in the page.
        ShadowWebView.LoadDataWithBaseURL page = web(activity).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("<img src=\"http://www.vendor.example/images/body.png\">"));
        // Handed on as text, not as URL-encoded data that a '%' or '#' in the body would cut.
        assertEquals("utf-8", page.encoding);

        View sourceView = activity.findViewById(R.id.source_tv);
        // The source line stays hidden until the page has finished, so that it does not appear
        // under an empty page.
        assertEquals(View.GONE, sourceView.getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.detail_wv);
        web(activity).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(View.VISIBLE, sourceView.getVisibility());
        assertEquals("Source: Health Weekly", ((TextView) sourceView).getText().toString());

        // The hit-test result stands for what the finger lands on; the up event below is what
        // makes the activity read it.
        web(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://www.vendor.example/images/body.png"));
        long now = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // An image touch opens PhotoActivity with the touched image's URL in photoUrl.
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://www.vendor.example/images/body.png", photo.getStringExtra("photoUrl"));
    }

    @Test
    public void videoGetsPlayAndNoSourceLabel() throws Exception {
        DetailActivity activity = open("n1", "Video", "");
        // With an empty source the label stays hidden even after the page finishes.
        web(activity).getWebViewClient().onPageFinished((WebView) activity.findViewById(R.id.detail_wv), "about:blank");
        assertEquals(View.GONE, activity.findViewById(R.id.source_tv).getVisibility());
        // A video item's play container opens the video_url extra with an ACTION_VIEW intent.
        activity.findViewById(R.id.play_container).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://www.vendor.example/videos/n1.mp4", play.getDataString());
    }

    @Test
    public void emptyBodyLeavesThePageEmpty() throws Exception {
        DetailActivity activity = open("n3", "Article", "");
        // When n3's body is empty, loadDataWithBaseURL is never called, so the shadow has no
        // record of it.
        assertNull(web(activity).getLastLoadDataWithBaseURL());
    }

    @Test
    public void shareSendsTitleLinkSourceAndAppLine() throws Exception {
        DetailActivity activity = open("n2", "Article", "Health Weekly");
        activity.findViewById(R.id.share_ib).performClick();
        // The share button starts a chooser, and the actual send intent is nested in it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text has five lines in this order: the title, the site link built from the
        // detail path, the source line, a blank line, and the download_app string followed by the
        // install link.
        assertEquals("Title n2\nhttp://www.company.example/news/n2\nSource: Health Weekly\n\n"
                + activity.getString(R.string.download_app) + "\nhttps://www.company.example/install-app/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title n2", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoads() throws Exception {
        // An id that the server does not know also leads to the retry view.
        DetailActivity missing = open("unknown", "Article", "");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.retry_all_content).getVisibility());

        // unreachable() points the HTTP proxy at port 1 and evicts pooled connections, so that no
        // earlier live connection carries the next request. It stays in effect until reachable()
        // or the next setUp.
        TestServer.unreachable();
        DetailActivity activity = open("n2", "Article", "");
        View retry = activity.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // While the retry view shows, the WebView is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.detail_wv).getVisibility());
        TestServer.reachable();
        // The click reissues the request, and the settle lets it complete before the retry view
        // and the body are checked.
        retry.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("Hospitals move their records online."));
    }
}
