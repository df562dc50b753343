/*
 * Checks two paths of the networking core through the running application: that its requests share
 * the app client's dispatcher, so cancelling all stops them with a connection error, and that a
 * measured response reports a quality change to the app's listener, which logs it.
 */
package com.rallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rallanor.common.ConnectionQuality;
import com.rallanor.error.NetworkError;
import com.telvolia.MyApplication;
import com.telvolia.TestServer;
import com.telvolia.api.CmsApi;
import com.telvolia.bean.Normal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    @Test
    public void requestsGoThroughTheAppClientAndCancelAllStopsThem() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field field = MyApplication.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        OkHttpClient appClient = (OkHttpClient) field.get(app);
        // Networking.start builds its client with newBuilder, which keeps the dispatcher, so both
        // clients must share it.
        assertSame(appClient.dispatcher(), Networking.getOkHttpClient().dispatcher());

        // The socket is bound to a free port and never answers; with the proxy port pointed at it,
        // the request is meant to stay in flight until cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            TestObserver<Normal> observer = CmsApi.fetchMaterials(app).subscribeOn(Schedulers.io()).test();
            // Polls every 20 ms, for at most about 2 seconds, until the call is running.
            for (int i = 0; i < 100 && appClient.dispatcher().runningCallsCount() == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(1, appClient.dispatcher().runningCallsCount());
            app.cancelAllRequests();
            observer.await();
            NetworkError error = (NetworkError) observer.errors().get(0);
            assertEquals("connectionError", error.getErrorDetail());
        }
    }

    @Test
    public void aChangeOfQualityReachesTheAppListener() throws Exception {
        Field quality = Networking.class.getDeclaredField("quality");
        quality.setAccessible(true);
        // Resetting to UNKNOWN guarantees a change, since onSample only maps bandwidth to the four
        // measured classes.
        quality.set(null, ConnectionQuality.UNKNOWN);
        CmsApi.fetchMaterials(RuntimeEnvironment.getApplication()).test().await();
        TestServer.settle();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyApplication")) {
            // The log must name the class the field now holds.
            reported |= item.msg.startsWith("onChange: currentConnectionQuality : " + quality.get(null) + " currentBandwidth : ");
        }
        assertTrue(reported);
        assertTrue(quality.get(null) != ConnectionQuality.UNKNOWN);
    }
}
