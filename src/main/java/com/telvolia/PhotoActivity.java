/*
 * Full-screen photo viewer that reads a photoUrl extra, loads it with Picasso into a zoomable
 * PhotoView and hides the spinner when loading ends. It closes through the close button or up
 * navigation, and finishes at once when there are no extras.
 */
package com.telvolia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class PhotoActivity extends BaseActivity {

    private PhotoView photoView;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String photoUrl = bundle.getString("photoUrl", "");
            // Encodes spaces as %20 so the URL can be requested; other characters are left as they
            // are.
            photoUrl = photoUrl.replaceAll(" ", "%20");
            findViews();
            setupCloseButton();
            // An empty URL leaves the layout and close button working but loads nothing, so the
            // spinner keeps showing.
            if (TextUtils.isEmpty(photoUrl)) {
                return;
            }

            // fit scales to the view's measured size, and centerInside keeps the whole photo
            // visible.
            Picasso.get().load(photoUrl).fit().centerInside().
                    into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        // Both success and failure hide the spinner; on failure the view stays
                        // blank.
                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            finish();
        }
    }
    
    private void findViews() {
        progressBar = findViewById(R.id.progress_bar_content);
        photoView = (PhotoView) findViewById(R.id.photo_view);
    }

    private void setupCloseButton() {
        findViewById(R.id.close_ib).setOnClickListener(closeClickListener);
    }
    
    /**
     * Created along with the object, so it exists before onCreate attaches it.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through onBackPressed so closing gets the slide-back animation from BaseActivity.
        onBackPressed();
        return true;
    }

}
