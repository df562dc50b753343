package com.telvolia.util;

import android.content.Context;

import java.util.Locale;

/**
 * The device's locale as "ll-CC", the key that the site, category and locale tables switch on.
 */
public class AccountIdProvider {

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getAccountId(Context context) {
        return getLocale(context);
    }
}
