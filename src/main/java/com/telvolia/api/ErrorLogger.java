package com.telvolia.api;

import android.util.Log;

public class ErrorLogger {

    public static void logError(String tag, Throwable e) {
        if(e instanceof com.a.d.a_2) {
            com.a.d.a_2 err = (com.a.d.a_2)e;
            if(err.c() != 0) {
                Log.d(tag, "onError errorCode : " + err.c());
                Log.d(tag, "onError errorBody : " + err.e());
                Log.d(tag, "onError errorDetail : " + err.b());
            } else {
                Log.d(tag, "onError errorCode : " + err.c());
                Log.d(tag, "onError errorDetail : " + err.b());
            }
        } else {
            Log.d(tag, "onError errorMessage : " + e.getMessage());
        }
    }
}
