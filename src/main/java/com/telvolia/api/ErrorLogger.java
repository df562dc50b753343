/*
 * Writes a failure to the debug log under the caller's tag, with extra fields when it is a
 * NetworkError.
 */
package com.telvolia.api;

import android.util.Log;

import com.rallanor.error.NetworkError;

public class ErrorLogger {

    public static void logError(String tag, Throwable e) {
        if(e instanceof NetworkError) {
            NetworkError err = (NetworkError)e;
            // Only a non-zero error code also logs the error body; with code zero, just the code
            // and detail are written.
            if(err.getErrorCode() != 0) {
                Log.d(tag, "onError errorCode : " + err.getErrorCode());
                Log.d(tag, "onError errorBody : " + err.getErrorBody());
                Log.d(tag, "onError errorDetail : " + err.getErrorDetail());
            } else {
                Log.d(tag, "onError errorCode : " + err.getErrorCode());
                Log.d(tag, "onError errorDetail : " + err.getErrorDetail());
            }
        } else {
            Log.d(tag, "onError errorMessage : " + e.getMessage());
        }
    }
}
