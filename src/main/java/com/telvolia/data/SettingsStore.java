/*
 * Lazily creates one shared wrapper around a private SharedPreferences file and reads and writes
 * string values through it.
 */
package com.telvolia.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static final String TAG = "SettingsStore";

    private static SettingsStore instance = null;

    private SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * The first Context passed opens the file; later calls reuse that instance, whatever Context
     * they pass.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
