/*
 * Robolectric tests of FileDownloader.download against the local test server. All tests share one
 * callback that logs progress values and the outcome into events. The callback releases a
 * one-count latch on success or failure, so await waits for the first outcome.
 */
package com.telvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvolia.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private final List<String> events = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);

    private final FileDownloader.DownloadCallback callback = new FileDownloader.DownloadCallback() {
        @Override
        public void onSuccess(String filePath) {
            events.add("success " + filePath);
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
            events.add(String.valueOf(progress));
        }

        @Override
        public void onFailure(String message) {
            events.add("failure");
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    @Test
    public void downloadsToThePathReportingProgress() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // The port comes from http.proxyPort, which CmsServer.start sets to its own port, so the
        // request reaches that server directly.
        FileDownloader.download("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/images/a.png", file.getPath(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Only the last two events are checked: a final progress of 100, then success with the
        // absolute path. Earlier progress values are not checked.
        assertEquals("100", events.get(events.size() - 2));
        assertEquals("success " + file.getAbsolutePath(), events.get(events.size() - 1));
        assertTrue(file.length() > 0);
    }

    @Test
    public void anUnreachableHostFails() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png");
        // The test expects this loopback port to refuse the connection. The exact log [failure]
        // also shows that no progress was reported first.
        FileDownloader.download("http://127.0.0.1:1/none.png", file.getPath(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[failure]", events.toString());
    }

    @Test
    public void anErrorStatusFailsAndLeavesTheFileAlone() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.txt");
        Files.write(file.toPath(), "kept".getBytes());
        // CmsServer answers 404 for a detail id that its data lacks, and the file written
        // beforehand must still hold kept afterwards.
        FileDownloader.download("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/api/cms/detail/none", file.getPath(), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[failure]", events.toString());
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }
}
