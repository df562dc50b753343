/*
 * Tests two custom widgets. The first is NoScrollViewPager, which swallows no touches until
 * scrolling is switched on. The second is NumberPickerDialog, which remembers the last value
 * change and hands it to its listener only on the positive button. The dialog test also carries
 * the saved state into a second dialog built with other bounds.
 */
package com.telvolia.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.telvolia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

    @Test
    public void viewPagerIgnoresTouchesUntilScrollable() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        // A two-page adapter is needed because ViewPager ignores touches when it has no adapter or
        // no pages, which would hide the switch's effect.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While scrolling is off, the pager neither handles nor intercepts the down event, so it
        // passes to children and parents.
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setScrollble(true);
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void numberPickerHandsOnTheLastChangeOnlyOnConfirmAndKeepsItsState() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> values = new ArrayList<>();
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                values.add(newVal);
            }
        };
        // The 12 and the 2 reappear below as the restored maximum and as the first value
        // confirmed.
        NumberPickerDialog dialog = new NumberPickerDialog(context, R.string.month, listener, 12, 0, 2);
        dialog.show();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // Confirming before any change hands on the initial value, 2.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[2]", values.toString());
        values.clear();
        // This change is only remembered; the negative button discards the change without calling
        // the listener, and the next positive click hands on 5.
        dialog.onValueChange(picker, 2, 5);
        dialog.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(values.isEmpty());
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[5]", values.toString());

        // setValue changes the picker directly, without going through the dialog's onValueChange.
        picker.setValue(7);
        Bundle state = dialog.onSaveInstanceState();
        // Built with bounds 3, 1 and 1 so that the asserts can show that the restored state, not
        // the constructor, sets the maximum of 12 and the value of 7.
        NumberPickerDialog restored = new NumberPickerDialog(context, R.string.month, listener, 3, 1, 1);
        restored.show();
        restored.onRestoreInstanceState(state);
        NumberPicker restoredPicker = (NumberPicker) restored.findViewById(R.id.numberPicker);
        assertEquals(12, restoredPicker.getMaxValue());
        assertEquals(7, restoredPicker.getValue());
        restored.onClick(restored, DialogInterface.BUTTON_POSITIVE);
        // The same list collects both dialogs' calls, hence 5 from the first dialog followed by 7
        // from the restored one.
        assertEquals("[5, 7]", values.toString());
    }
}
