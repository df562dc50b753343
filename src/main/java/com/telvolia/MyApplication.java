/*
 * Keeps static references to the application and its context and, at start-up, sets up logging and
 * a shared OkHttp client for the Networking library. The static getters return null until onCreate
 * has run.
 */
package com.telvolia;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.rallanor.Networking;
import com.rallanor.common.ConnectionQuality;
import com.rallanor.listener.ConnectionQualityListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application
{
    private static final String TAG = "MyApplication";
    private static MyApplication instance;
    private static Context appContext;
    private OkHttpClient httpClient;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        initLogger();
        initNetwork();
    }

    private void initLogger() {
        // The pretty format prints seven lines of method stack and no thread info.
        PrettyFormatStrategy settings = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(7)
                .tag("My custom tag")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(settings));
        // This second adapter reports nothing as loggable, so it never prints.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(final int level, final String tag) {
                return false;
            }
        });
    }
    
    private void initNetwork() {
        // Twenty-second limits for connecting, reading and writing apply to every call made
        // through this client.
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Networking is initialized with this client before start is called.
        Networking.initialize(getApplicationContext(), httpClient);
        Networking.start();

        Networking.setConnectionQualityChangeListener(new ConnectionQualityListener() {
            // Only logs quality changes at debug level.
            @Override
            public void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth) {
                Log.d(TAG, "onChange: currentConnectionQuality : " + currentConnectionQuality
                        + " currentBandwidth : " + currentBandwidth);
            }
        });
    }
    
    public void cancelAllRequests() {
        // Cancels queued and running calls on this client's dispatcher; httpClient is null before
        // onCreate, so an earlier call throws NullPointerException.
        httpClient.dispatcher().cancelAll();
    }
}
