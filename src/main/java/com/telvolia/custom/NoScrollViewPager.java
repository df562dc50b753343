/*
 * Blocks swipe paging by refusing touch events until setScrollble(true) is called; it starts
 * non-scrollable. Changing pages from code is not affected, since only the touch handlers are
 * overridden.
 */
package com.telvolia.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets child pages receive the whole gesture instead of the pager claiming
        // it for a swipe.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setScrollble(boolean scroll) {
        this.scrollable = scroll;
    }
}
