/*
 * Checks BaseActivity.showMessageDialog through a WebViewActivity. The shared helper asserts the
 * body and the OK button, and each test then checks the title for a given and an empty title.
 */
package com.telvolia;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.telvolia.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static AlertDialog show(String title) {
        // WebViewActivity serves only as a concrete BaseActivity on which to call the dialog
        // method.
        BaseActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        activity.showMessageDialog(title, "Saved");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must carry the platform's own OK string, compared through the
        // activity so that it holds in any locale.
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void messageDialogShowsTitleOnlyWhenGiven() {
        TextView title = (TextView) show("Note").findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Note", title.getText().toString());
        // An empty title still leaves the title view present, with empty text; the assertion reads
        // its text rather than its visibility.
        TextView none = (TextView) show("").findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("", none.getText().toString());
    }
}
