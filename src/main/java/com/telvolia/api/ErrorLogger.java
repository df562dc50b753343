package com.telvolia.api;

import android.util.Log;

public class ErrorLogger {

    public static void logError(String tag, Throwable e) {
        if(e instanceof com.rallanor.error.NetworkError) {
            com.rallanor.error.NetworkError err = (com.rallanor.error.NetworkError)e;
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
