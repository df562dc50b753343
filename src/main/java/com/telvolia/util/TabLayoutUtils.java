/*
 * Sets margins on each tab of a TabLayout by reading its private tab strip through reflection and
 * replacing each tab's layout params. Margins are given in dp and converted to pixels with the
 * system display metrics.
 */
package com.telvolia.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/*自定義tabLayout分頁的間距*/
public class TabLayoutUtils {
    public static void setTabMargins(TabLayout tabLayout, int leftDimenInDp, int rightDimenInDp, int bottomDimenInDp) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip;

        try {
            // getDeclaredField searches only the runtime class itself; if that class does not
            // declare the field, the error is printed and nothing changes.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout layout;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // applyDimension multiplies by density and the cast truncates, e.g. 5 dp at density 1.5
        // gives 7.5, stored as 7.
        final int leftMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,leftDimenInDp, Resources.getSystem().getDisplayMetrics());
        final int rightMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,rightDimenInDp, Resources.getSystem().getDisplayMetrics());
        final int bottomMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,bottomDimenInDp, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Existing tab padding is cleared so the margins alone set the spacing.
            child.setPadding(0, 0, 0, 0);

            // New params replace the old ones entirely: width wraps the tab content and height
            // fills the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(leftMargin, 0, rightMargin, bottomMargin);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
