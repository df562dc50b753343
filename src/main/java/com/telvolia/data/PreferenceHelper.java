/*
 * Instance wrapper over the shared SettingsStore; getSetting returns "" for any key with no saved
 * value.
 */
package com.telvolia.data;

import android.content.Context;

public class PreferenceHelper {

    public String getSetting(Context context, String key) {
        return SettingsStore.getInstance(context).getString(key, "");
    }

    public void putSetting(Context context, String key, String value) {
        SettingsStore.getInstance(context).putString(key, value);
    }
}
