/*
 * Hides the soft keyboard by passing the focused view's window token to the input method service.
 */
package com.telvolia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    // 收起軟鍵盤
    public static void hideKeyboard(Activity activity, Context context) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no token, so nothing is hidden.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
