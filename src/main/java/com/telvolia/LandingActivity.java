/*
 * Shows a landing layout for one second, then replaces itself with the subscription screen using a
 * fade, ignoring back presses in the meantime.
 */
package com.telvolia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvolia.subscription.SubscriptionActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LandingActivity extends AppCompatActivity {

    /**
     * Timer runs its task on its own background thread, which is why navigation switches to the UI
     * thread.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                navigateToSubscription();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed before the second is up, e.g. on rotation, does not move on.
        timer.cancel();
    }

    /**
     * Left empty so that back cannot leave during the delay.
     */
    @Override
    public void onBackPressed() {

    }

    private void navigateToSubscription() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(LandingActivity.this, SubscriptionActivity.class);
                startActivity(i);
                // finish removes the landing screen, so going back from the subscription screen
                // does not return here.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
