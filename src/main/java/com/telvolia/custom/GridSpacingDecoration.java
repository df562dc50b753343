/*
 * Spaces RecyclerView items for either a linear list or a grid, chosen by layoutType. For grids,
 * the span count is read from the GridLayoutManager or StaggeredGridLayoutManager on every offset
 * request. Grid gaps are split between neighbouring columns so that all columns keep equal width,
 * with optional full gaps at the outer edges. A given number of leading header positions get no
 * offsets.
 */
package com.telvolia.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;
    /**
     * spanCount is filled in by getItemOffsets just before each grid calculation.
     */
    private int spanCount, headerCount, layoutType;

    public GridSpacingDecoration(int spacing, boolean includeEdge, int layoutType) {
        this(spacing, 0, includeEdge, layoutType);
    }

    public GridSpacingDecoration(int spacing, int headerCount, boolean includeEdge, int layoutType) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }

    private void applyLinearOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Only the first item gets a top gap; below it, each item's bottom gap separates it from
        // the next.
        outRect.top = itemPosition == 0 ? spacing : 0;
    }

    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions are shifted by headerCount. With headers set, the header views get no
        // offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (headerCount != 0 && position < 0) {
            return;
        }

        // Example with includeEdge, spacing 12 and spanCount 3: columns 0, 1, 2 get left 12, 8, 4
        // and right 4, 8, 12, so each inner gap is 4 + 8 = 12. Without edges they get left 0, 4, 8
        // and right 8, 4, 0. Multiplying before dividing limits integer rounding.
        int column = position % spanCount;
        if (includeEdge) {
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            // column * ((1f / spanCount) * spacing)
            outRect.left = column * spacing / spanCount;
            // spacing - (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Without edges, only rows after the first get a top gap, and no bottom is set.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 0: linear, 1: grid, 2: staggered grid
        switch (layoutType) {
            case 0:
                applyLinearOffsets(outRect, view, parent, state);
                break;

            case 1:
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, view, parent, state);
                break;

            case 2:
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, view, parent, state);
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
