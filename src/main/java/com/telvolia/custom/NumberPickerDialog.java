/*
 * Shows a NumberPicker in an alert dialog with confirm and cancel buttons, and reports the chosen
 * value to the caller's listener only on confirm. The dialog registers itself as the picker's
 * change listener to remember the latest old/new pair, then forwards that pair when confirm is
 * pressed; cancel just closes the dialog. The range and current value survive recreation through
 * the saved-state bundle.
 */
package com.telvolia.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.telvolia.R;

public class NumberPickerDialog extends AlertDialog
        implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

    private final NumberPicker picker;
    private final NumberPicker.OnValueChangeListener listener;
    /**
     * Bundle keys for the saved range and value; they only need to match between save and restore.
     */
    private final String maxKey = "最大值";
    private final String minKey = "最小值";
    private final String currentKey = "當前值";
    private int oldValue, newValue;

    public NumberPickerDialog(Context context, int titleId, NumberPicker.OnValueChangeListener listener,
                              int max, int min, int current) {
        super(context, 0);
        this.listener = listener;
        setIcon(0);
        setTitle(titleId);

        Context ctx = getContext();
        Resources res = ctx.getResources();

        setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.confirm), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.cancel), this);

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_number_picker, null);
        setView(view);

        picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(current);
        // Until the user moves the wheel, both fields hold the starting value, so confirming
        // without a change reports current as both old and new.
        oldValue = newValue = current;
        picker.setOnValueChangedListener(this);
    }

    public NumberPickerDialog(Context context, int titleId, NumberPicker.OnValueChangeListener listener,
                              int max, int min, int current, final String[] displayedValues) {
        this(context, titleId, listener, max, min, current);

        // The formatter uses the picker value directly as an array index, so min through max must
        // lie within displayedValues' bounds; for example, min 0 and max 2 need at least three
        // strings.
        picker.setDisplayedValues(displayedValues);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return displayedValues[value];
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // oldValue and newValue hold the last pair reported to onValueChange, or the shown value
        // when the picker has not moved since it was set.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onValueChange(picker, oldValue, newValue);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        int max = savedInstanceState.getInt(maxKey);
        int min = savedInstanceState.getInt(minKey);
        int current = savedInstanceState.getInt(currentKey);

        // Restores max before min, in the same order as the constructor.
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(current);
        oldValue = newValue = current;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();

        state.putInt(maxKey, picker.getMaxValue());
        state.putInt(minKey, picker.getMinValue());
        state.putInt(currentKey, picker.getValue());

        return state;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        oldValue = oldVal;
        newValue = newVal;
    }
}
