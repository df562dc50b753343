/*
 * Exercises the image helpers with real bitmap encoding under native graphics: sample-size choice,
 * decoding with each scale type, parse, connection and server errors, cache files and MIME types,
 * saving a response to disk, and main-thread progress delivery. Responses are built in memory, so
 * no network is used.
 */
package com.rallanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView.ScaleType;

import com.rallanor.common.NetworkRequest;
import com.rallanor.common.NetworkResponse;
import com.rallanor.error.NetworkError;
import com.rallanor.listener.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    /**
     * Builds an HTTP/1.1 response to a fixed request with the given status and a PNG-typed body.
     */
    private static Response response(int code, byte[] body) {
        return new Response.Builder().request(new Request.Builder().url("http://www.vendor.example/a.png").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("status")
                .body(ResponseBody.create(MediaType.parse("image/png"), body)).build();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap of the given size, so decoding it back yields a known width and height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String decodedSize(int maxWidth, int maxHeight, ScaleType scaleType) {
        NetworkResponse<Bitmap> result = ImageUtils.decodeResponseDefaultOptions(response(200, png(400, 200)),
                maxWidth, maxHeight, Bitmap.Config.ARGB_8888, scaleType);
        return result.getResult().getWidth() + "x" + result.getResult().getHeight();
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesLargeEnough() {
        // Halving 4000x3000 twice would give 1000x750, below the 1000 height, so 2 is expected; an
        // image already smaller than the request keeps 1.
        assertEquals(2, ImageUtils.calculateInSampleSize(4000, 3000, 1000, 1000));
        assertEquals(1, ImageUtils.calculateInSampleSize(100, 100, 200, 200));
    }

    @Test
    public void decodesAtFullSizeOrResizedForEachScaleType() {
        // Zero bounds keep full size; FIT_XY takes the given width and keeps the source height
        // where the bound is zero; CENTER_CROP scales the 2:1 image to cover 100x100, giving
        // 200x100; CENTER_INSIDE fits it within the bounds, giving 100x50, also when the height
        // bound is zero.
        assertEquals("400x200", decodedSize(0, 0, ScaleType.CENTER_INSIDE));
        assertEquals("100x200", decodedSize(100, 0, ScaleType.FIT_XY));
        assertEquals("200x100", decodedSize(100, 100, ScaleType.CENTER_CROP));
        assertEquals("100x50", decodedSize(100, 100, ScaleType.CENTER_INSIDE));
        assertEquals("100x50", decodedSize(100, 0, ScaleType.CENTER_INSIDE));
    }

    @Test
    public void bytesThatAreNoImageGiveAParseFailure() {
        NetworkResponse<Bitmap> result = ImageUtils.decodeResponseDefaultOptions(response(200, "text".getBytes()),
                0, 0, Bitmap.Config.ARGB_8888, ScaleType.CENTER);
        // Bytes the decoder cannot read give a failure, not an exception.
        assertFalse(result.isSuccess());
        assertEquals("parseError", result.getError().getErrorDetail());
    }

    @Test
    public void errorsCarryTheirKindCodeAndBody() {
        NetworkError connection = ImageUtils.applyConnectionError(new NetworkError(new IOException("refused")));
        assertEquals("connectionError", connection.getErrorDetail());
        // A connection error carries no status, so the code stays 0.
        assertEquals(0, connection.getErrorCode());

        NetworkError server = ImageUtils.applyServerError(new NetworkError(response(503, "busy".getBytes())), new NetworkRequest(), 503);
        assertEquals("responseFromServerError", server.getErrorDetail());
        assertEquals(503, server.getErrorCode());
        // The server error keeps the given code and the body read from the response.
        assertEquals("busy", server.getErrorBody());
    }

    @Test
    public void cacheFilesMimeTypesAndSavedResponses() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Both the plain cache file and the HTTP cache sit directly under the context's cache
        // directory.
        assertEquals(new File(context.getCacheDir(), "images"), ImageUtils.getCacheFile(context, "images"));
        Cache cache = ImageUtils.createHttpCache(context, 1024, "http");
        assertEquals(new File(context.getCacheDir(), "http"), cache.directory());
        assertEquals(1024, cache.maxSize());
        assertEquals("image/png", ImageUtils.getMimeType("http://www.vendor.example/a.png"));
        // An extension with no known type falls back to the generic binary type.
        assertEquals("application/octet-stream", ImageUtils.getMimeType("http://www.vendor.example/a.unknownext"));

        File dir = new File(context.getCacheDir(), "downloads/new");
        // The test does not create the target directory, so saving must produce it.
        ImageUtils.saveResponseToFile(response(200, "file body".getBytes()), dir.getPath(), "a.txt");
        assertEquals("file body", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
    }

    @Test
    public void progressIsDeliveredOnTheMainThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        Thread worker = new Thread(() -> ImageUtils.notifyProgress(new ProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes, long timeRemaining, boolean isIndeterminate) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                calls.add(bytesDownloaded + "/" + totalBytes);
            }
        }, 5, 10, 1, false));
        worker.start();
        worker.join();
        // The worker has finished yet no call has happened, so delivery is posted to the main
        // looper rather than run on the calling thread.
        assertTrue(calls.isEmpty());
        // Running the queued main-thread work delivers the single call, where the listener also
        // checks it runs on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[5/10]", calls.toString());
    }
}
