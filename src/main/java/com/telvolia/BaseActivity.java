/*
 * Base screen that other activities extend to start screens with a slide or fade, show a simple
 * message dialog, and slide back when leaving. Each start helper builds an Intent, copies any
 * extras, starts the target and then overrides the pending transition, which must follow the start
 * call to apply to it.
 */
package com.telvolia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

public class BaseActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 啟動帶滑動效果的Activity
     */
    public void startActivityForResultWithSlide(Context currentContext, Class<?> targetClass, int requestCode, Bundle extraBundle) {
        // currentContext must be an Activity because it is cast to one for startActivityForResult;
        // the transition, however, is applied on this activity.
        Intent intent = new Intent(currentContext, targetClass);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        ((Activity) currentContext).startActivityForResult(intent, requestCode);
        applySlideTransition();
    }

    public void startActivityWithSlide(Context currentContext, Class<?> targetClass, Bundle extraBundle) {
        Intent intent = new Intent(currentContext, targetClass);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        // Starts from this activity; currentContext is only used to build the Intent.
        startActivity(intent);
        applySlideTransition();
    }

    /**
     * Shows an alert dialog with a message and an OK button, and dismisses the dialog when the button is clicked.
     */
    public void showMessageDialog(String title, String message) {
        // The dialog can be dismissed with back or a touch outside; an empty or null title leaves
        // it untitled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // An empty listener is enough, since the positive button closes the dialog after the
        // click.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * 帶淡入淡出效果啟動Activity
     */
    public void startActivityWithFade(Context currentContext, Class<?> targetClass, Bundle extraBundle) {
        Intent intent = new Intent(currentContext, targetClass);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        startActivity(intent);
        applyFadeTransition();
    }

    public void applySlideTransition() {
        // The new screen enters from the right while this one leaves to the left.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void applyFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    /**
     * 返回上一頁時帶動畫效果
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the forward slide so the closing screen moves out to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
