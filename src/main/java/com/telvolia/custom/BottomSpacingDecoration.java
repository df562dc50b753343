/*
 * Adds the same fixed gap below every item of a RecyclerView by setting only the bottom offset,
 * leaving the other three sides as they were passed in.
 */
package com.telvolia.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;

    public BottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
