/*
 * Decodes downloaded image bytes into bitmaps scaled to a requested size, tags NetworkError
 * objects with fixed codes and detail strings, and handles cache files, MIME lookups, progress
 * callbacks and saving a response body to disk. decodeResponse reads the whole body into memory,
 * asks calculateTargetSize for the wanted width and height, picks a power-of-two sample with
 * calculateInSampleSize, then scales to the exact size. A null bitmap becomes a failure tagged by
 * applyParseError. All members are static and keep no state.
 */
package com.rallanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rallanor.common.NetworkRequest;
import com.rallanor.common.NetworkResponse;
import com.rallanor.core.Scheduler;
import com.rallanor.error.NetworkError;
import com.rallanor.listener.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.Cache;
import okhttp3.Response;
import okio.Okio;

public class ImageUtils {

    /**
     * Functions for resize
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // The sample is the largest power of two not above the smaller of the two ratios of actual
        // to requested size. Example: 4000 by 3000 against 1000 by 1000 gives ratios 4.0 and 3.0,
        // so the minimum is 3.0; the loop doubles 1 to 2 and stops because 4 is above 3, so 2 is
        // returned.
        double maxHeightRatio = (double) width / reqWidth;
        double maxWidthRatio = (double) height / reqHeight;
        // A zero requested side makes its ratio infinite in double arithmetic, so Math.min falls
        // back to the other side's ratio.
        double maxRatio = Math.min(maxHeightRatio, maxWidthRatio);

        float inSampleSize = 1;
        while (2.0f * inSampleSize <= maxRatio) {
            inSampleSize *= 2.0f;
        }
        return (int) inSampleSize;
    }

    /**
     * Works out one side of the decoded bitmap; the caller passes the width pair first, then calls
     * again with the pairs swapped for the height. A requested size of zero means that side has no
     * limit.
     */
    private static int calculateTargetSize(int requestedSize, int anotherRequestedSize, int actualSize,
                                           int anotherActualSize, ImageView.ScaleType scaleType) {
        // With no size requested at all, the natural size is kept.
        if (requestedSize == 0 && anotherRequestedSize == 0) {
            return actualSize;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (requestedSize == 0) {
                return actualSize;
            } else {
                return requestedSize;
            }
        } else {
            if (requestedSize == 0) { // If this side is unknown, scale it by the other side's ratio
                // Example: actual 1200 on this side, with the other side requested at 400 out of
                // an actual 1600, gives 1200 * 0.25 = 300.
                return (int) (actualSize * ((double) anotherRequestedSize / anotherActualSize));
            } else {
                if (anotherRequestedSize == 0) { // If the other side is unknown, use the requested size
                    return requestedSize;
                } else { // If both width and height are known, base it on the size ratio of the image.
                    // aspectRatio is the other side over this side, so requestedSize times it is
                    // the length the other side would have at this size.
                    double aspectRatio = (double) anotherActualSize / actualSize;
                    // CENTER_CROP makes the image cover the box: for 1600 by 1200 in 400 by 400,
                    // the width call gets 400 * 0.75 = 300, below 400, so it returns 400 / 0.75 =
                    // 533; the height call gets 533, not below 400, so it returns 400; the result
                    // is 533 by 400.
                    if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                        return (requestedSize * aspectRatio < anotherRequestedSize) ?
                                (int) (anotherRequestedSize / aspectRatio) : requestedSize;
                    } else {
                        // Other scale types fit the image inside the box: the same case gives
                        // width 400, since 300 is not above 400, and height 400 / 1.333 = 300, so
                        // the result is 400 by 300.
                        return (requestedSize * aspectRatio > anotherRequestedSize) ?
                                (int) (anotherRequestedSize / aspectRatio) : requestedSize;
                    }
                }
            }
        }
    }

    /**
     * Turns Response into Bitmap
     */
    public static NetworkResponse<Bitmap> decodeResponse(
            Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
            BitmapFactory.Options decodeOptions, ImageView.ScaleType scaleType) {
        // Reads the whole body into memory; if reading fails the array stays empty, decoding then
        // yields null, and a parse failure is returned.
        byte[] responseData = new byte[0];
        try {
            responseData = Okio.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap;
        // Both limits at zero means decoding at full size.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(responseData, 0, responseData.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeByteArray(responseData, 0, responseData.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = calculateTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = calculateTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // Sampling first keeps memory low by decoding at a power-of-two reduction; the result
            // can still be larger than desired, which the next step handles.
            decodeOptions.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(responseData, 0, responseData.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                // Scales to the exact target with filtering, then recycles the sampled copy, which
                // is no longer used.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap means the bytes could not be decoded, which includes empty or non-image
        // bodies.
        if (bitmap == null) {
            return NetworkResponse.failure(applyParseError(new NetworkError(
                    response)));
        } else {
            return NetworkResponse.success(bitmap);
        }
    }

    // Turns Response into Bitmap using default options
    public static NetworkResponse<Bitmap> decodeResponseDefaultOptions(final Response response, final int reqWidth,
                                                                       final int reqHeight, final Bitmap.Config bitmapConfig,
                                                                       final ImageView.ScaleType scaleType) {
        // Uses fresh options on each call, so no decode settings carry over between calls.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        return decodeResponse(response, reqWidth, reqHeight, bitmapConfig, options, scaleType);
    }

    // Errors

    /* Adds ConnectionError error info to Error Object */
    public static NetworkError applyConnectionError(NetworkError error) {
        // Code 0 marks a failure that has no HTTP status.
        error.setErrorDetail("connectionError");
        error.setErrorCode(0);
        return error;
    }

    /* Adds ServerError error info to Error Object */
    public static NetworkError applyServerError(NetworkError error, final NetworkRequest request, final int code) {
        // The request's own parser runs first; the code and detail set afterwards replace whatever
        // it put there.
        NetworkError parsedError = request.parseNetworkError(error);
        parsedError.setErrorCode(code);
        parsedError.setErrorDetail("responseFromServerError");
        return parsedError;
    }

    // Read & Write

    /* Returns file in app's cache */
    public static File getCacheFile(final Context appInstance, final String fileName) {
        return new File(appInstance.getCacheDir(), fileName);
    }

    /* Returns file's MIME Type */
    public static String getMimeType(final String url) {
        // Looks the name up by its extension in the JDK file name map; unknown extensions fall
        // back to the generic binary type.
        String type = URLConnection.getFileNameMap().getContentTypeFor(url);
        if (null == type) {
            type = "application/octet-stream";
        }
        return type;
    }

    /* Returns a new HTTP Cache */
    public static Cache createHttpCache(final Context appInstance, final int cacheSize,
                                        final String cacheName) {
        // The cache directory lives under the app cache directory, and cacheSize is its size limit
        // in bytes.
        return new Cache(getCacheFile(appInstance, cacheName), cacheSize);
    }

    /* Notifies progress on the callback executor */
    public static void notifyProgress(final ProgressListener progressListener,
                                      final long bytesWritten,
                                      final long contentLength,
                                      final long timeRemaining,
                                      final boolean isIndeterminate) {
        // Posts the callback to the callback executor, so listeners run there rather than on the
        // thread reporting progress.
        Scheduler.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the task executes, so a null listener only makes the
                // post do nothing.
                if (progressListener != null) {
                    progressListener.onProgress(bytesWritten, contentLength, timeRemaining, isIndeterminate);
                }
            }
        });
    }

    /**
     * Saves a given response into a file.
     */
    public static void saveResponseToFile(Response response, String dirPath, String fileName) throws IOException {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            input = response.body().byteStream();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, opening
                // the stream throws FileNotFoundException.
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Any existing file with that name is truncated and overwritten.
            fos = new FileOutputStream(file);

            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[2048];
            int n;
            while ((n = input.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
        } finally {
            // Close errors are only printed, so they never replace an exception from the copy;
            // each stream is closed on its own.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds ParseError error info to Error Object
     */
    public static NetworkError applyParseError(NetworkError error) {
        // Code 0 with detail parseError marks a body that could not be turned into the result
        // type.
        error.setErrorCode(0);
        error.setErrorDetail("parseError");
        return error;
    }
}
