/*
 * Declares the calls between the detail screen and its presenter: the presenter pushes header,
 * body, spinner and error state into the view and reads isActive, while the view asks the
 * presenter to reload, build a share intent or give the video link.
 */
package com.telvolia.detail;

import android.content.Intent;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;
import com.telvolia.bean.Detail;

/**
 * The view receives its presenter through onValue. The presenter starts work through invoke.
 */
public class DetailContract {

    interface View extends ValueCallback<Presenter> {
        void showDetail(Detail detail, String source);

        void showHeader(String pic, String title, String date, String type);

        void showProgress(boolean show);

        void showError();

        boolean isActive();
    }

    interface Presenter extends VoidCallback {

        void loadDetail();

        Intent createShareIntent();

        String getVideoUrl();
    }
}
