package com.rallanor;

import android.content.Context;

import com.rallanor.common.ConnectionQuality;
import com.rallanor.core.Scheduler;
import com.rallanor.listener.ConnectionQualityListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The networking core: every request goes through the client given to initialize. Once started, it
 * measures the download bandwidth of each response and tells the listener when the quality class
 * changes.
 */
public class Networking {

    private static OkHttpClient client;
    private static ConnectionQualityListener listener;
    private static ConnectionQuality quality = ConnectionQuality.UNKNOWN;
    private static int bandwidth;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * The measuring client shares the given client's dispatcher, so cancelling through the given
     * client reaches its calls too.
     */
    public static void start() {
        client = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                long start = System.nanoTime();
                Response response = chain.proceed(chain.request());
                ResponseBody body = response.body();
                byte[] bytes = body.bytes();
                onSample(bytes.length, (System.nanoTime() - start) / 1000000L);
                return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
            }
        }).build();
    }

    public static void setConnectionQualityChangeListener(ConnectionQualityListener qualityListener) {
        listener = qualityListener;
    }

    /**
     * Averages the new sample into the bandwidth, in kbps, and reports a change of class.
     */
    private static synchronized void onSample(long bytes, long millis) {
        int kbps = (int) (bytes * 8 / Math.max(1L, millis));
        bandwidth = bandwidth == 0 ? kbps : (bandwidth + kbps) / 2;
        final ConnectionQuality current = bandwidth < 150 ? ConnectionQuality.POOR
                : bandwidth < 550 ? ConnectionQuality.MODERATE
                : bandwidth < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
        if (current == quality) {
            return;
        }
        quality = current;
        final int currentBandwidth = bandwidth;
        Scheduler.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChange(current, currentBandwidth);
                }
            }
        });
    }
}
