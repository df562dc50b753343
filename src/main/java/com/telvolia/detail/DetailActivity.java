/*
 * Shows one item's detail screen: a header with an optional image, title, date and type, an HTML
 * body in a WebView, a retry panel, and share and play actions. onCreate builds the layout and
 * binds views and listeners. It then constructs DetailPresenter, which hands itself back through
 * onValue before invoke asks for the header and the body. The presenter drives the screen through
 * the DetailContract.View methods, toggling the spinner and swapping the WebView for the retry
 * panel on error. isResumed is flipped by onResume and onPause, and the presenter reads it through
 * isActive to decide whether a new request should run.
 */
package com.telvolia.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvolia.BaseActivity;
import com.telvolia.PhotoActivity;
import com.telvolia.R;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.bean.Detail;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.HtmlUtils;
import com.squareup.picasso.Picasso;

/**
 * Detail screen: header, HTML body in a WebView, a retry panel, and share and play buttons. The
 * presenter is created in onCreate and registers itself back through onValue.
 */
public class DetailActivity extends BaseActivity implements DetailContract.View {

    private static final String TAG = "DetailActivity";

    private WebView webView;
    private View progressBar;
    private View retryContent;

    private DetailContract.Presenter presenter;

    /**
     * Starts true because onCreate calls presenter.invoke before onResume, and the first request
     * must see the view as active.
     */
    private boolean isResumed = true;

    /**
     * Attached to the progress overlay so that it is clickable and swallows taps instead of
     * passing them to the views under it.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Swaps the retry panel back for the WebView, reversing showError, then asks the presenter to
     * load the body again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retryContent.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            presenter.loadDetail();
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(Intent.createChooser(presenter.createShareIntent(), "Share"));
        }
    };

    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 打开视频链接
            Uri uri = Uri.parse(presenter.getVideoUrl());
            // Opens the presenter's video link with whatever app handles ACTION_VIEW for that URI;
            // this listener is only attached when the header type is "Video".
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.previousarrow);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.detail_wv);
        progressBar = findViewById(R.id.progress_bar_content);
        retryContent = findViewById(R.id.retry_all_content);
    }

    /**
     * Needs bindViews to have run first, since it uses progressBar and retryContent.
     */
    private void bindListeners() {
        progressBar.setOnClickListener(emptyClickListener);
        retryContent.findViewById(R.id.retry).setOnClickListener(retryListener);
        findViewById(R.id.share_ib).setOnClickListener(shareListener);
    }

    // 显示明细内容
    @Override
    public void showDetail(Detail detail, final String source) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        String body = detail.getContent();

        // An empty body returns before any load, so the WebView keeps its previous content and the
        // source label stays hidden.
        if (TextUtils.isEmpty(body)) {
            return;
        }

        String html = HtmlUtils.wrapHtml(body);

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The source label is filled only after the page finishes loading, and stays
                // hidden when no source was given.
                if (TextUtils.isEmpty(source)) {
                    return;
                }

                SemiboldTextView v = (SemiboldTextView) findViewById(R.id.source_tv);
                v.setVisibility(View.VISIBLE);

                String sourceText = getResources().getString(R.string.source) + source;
                v.setText(sourceText);
            }
        });

        // 点击图片时打开大图
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    WebView mWebView = (WebView) v;
                    WebView.HitTestResult hitTestResult = mWebView.getHitTestResult(); //得到该页面的点击的超链接元素

                    // Only plain images count; a hit test on an image inside a link reports
                    // another type and is left to the WebView.
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) { //去除所有不是图片类型的超链接

                        String mImageUrl = hitTestResult.getExtra(); //获得图片的地址

                        // Both an empty extra and the literal text "null" are treated as no image.
                        if (!TextUtils.isEmpty(mImageUrl) && !TextUtils.equals(mImageUrl, "null")) {
                            Log.e("dev", "photo url => " + mImageUrl);

                            Intent i = new Intent(DetailActivity.this, PhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("photoUrl", mImageUrl);
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    }
                }
                // Not consuming the event keeps scrolling and link handling in the WebView working
                // while images still open on release.
                return false; //false , 继续执行下面的监听器
            }
        });
    }

    @Override
    public void onValue(DetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    // 显示表头文字
    @Override
    public void showHeader(String imageUrl, String title, String releaseDate, String type) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout);
        SemiboldTextView tv = (SemiboldTextView) findViewById(R.id.title_tv);
        SemiboldTextView tdate = (SemiboldTextView) findViewById(R.id.date_tv);
        SemiboldTextView tp = (SemiboldTextView) findViewById(R.id.type_tv);

        // With no image URL the whole image container is hidden rather than left empty.
        if(TextUtils.isEmpty(imageUrl)){
            rl.setVisibility(View.GONE);
        }
        else{
            rl.setVisibility(View.VISIBLE);
            // Only spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg"; other
            // characters pass through unchanged.
            String encodedUrl = imageUrl.replaceAll(" ", "%20"); //去除圖片網址空白
            ImageView imgView = (ImageView) findViewById(R.id.image_view);
            Picasso.get()
                    .load(encodedUrl)
                    .into(imgView);
        }

        // The play button is shown and wired only for the exact type "Video"; for other types it
        // keeps its layout visibility and has no listener.
        if (TextUtils.equals(type, "Video")){
            findViewById(R.id.play_container).setVisibility(View.VISIBLE);
            findViewById(R.id.play_container).setOnClickListener(playListener);
        }

        tv.setText(title);
        tdate.setText(releaseDate);
        tp.setText(type);
    }

    // 显示进度
    @Override
    public void showProgress(boolean show) {
        // isShown also reflects the visibility of ancestors, so the guard skips redundant
        // visibility changes in both directions.
        if (show) {
            if (progressBar.isShown())
                return;
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (!progressBar.isShown())
                return;
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routed through onBackPressed so the toolbar arrow and the back key both finish with the
        // shared-element return transition.
        onBackPressed();
        return true;
    }

    @Override
    public void showError() {
        retryContent.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        return isResumed;
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Set the shared element enter transition
        getWindow().setSharedElementEnterTransition(new ChangeBounds().setDuration(200L));

        setupToolbar();
        // bindViews must come before bindListeners, and both before the presenter runs, because
        // its first calls use progressBar.
        bindViews();
        bindListeners();

        // new presenter, it registers itself through onValue
        new DetailPresenter(new RemoteDataSource(), getIntent().getExtras(), this, this);
        // presenter is non-null here only because the DetailPresenter constructor has already
        // called onValue.
        presenter.invoke();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, requests that subscribe are disposed by the presenter's onSubscribe check
        // and the spinner is hidden.
        isResumed = false;
        showProgress(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }
}
