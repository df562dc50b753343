package com.rallanor.listener;

/**
 * Told of a transfer's progress in bytes.
 */
public interface ProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes, long timeRemaining, boolean isIndeterminate);
}
