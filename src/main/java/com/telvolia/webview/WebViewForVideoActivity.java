package com.telvolia.webview;

import android.os.Bundle;
import android.webkit.WebChromeClient;

/**
 * Shows the video page at the "url" extra; its player may start without a tap.
 */
public class WebViewForVideoActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
