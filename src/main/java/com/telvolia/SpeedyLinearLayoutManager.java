/*
 * LinearLayoutManager whose smoothScrollToPosition uses a faster scroller; layout otherwise
 * matches the base class.
 */
package com.telvolia;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument constructor is the one RecyclerView uses when the manager is named in a
     * layout XML.
     */
    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recycler, RecyclerView.State state, int position) {
        LinearSmoothScroller topSmoothScroller = new LinearSmoothScroller(recycler.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, set to 10 per inch of screen instead of the library's
                // 25, so scrolls run about 2.5 times faster; at 480 dpi a 1000-pixel scroll takes
                // about 21 ms.
                return 10f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        };
        // The scroller targets an adapter position, and startSmoothScroll hands it to the
        // RecyclerView to run.
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }
    
}
