package com.telvolia.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Shows its text in the semibold face of the platform's sans-serif-medium family.
 */
public class SemiboldButton extends AppCompatButton {

    public SemiboldButton(Context context) {
        this(context, null);
    }

    public SemiboldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
