/*
 * A ViewPager that ignores touch input, so pages change only when code sets the current item, for
 * example from tab selection. It also uses reflection to replace the pager's private scroller with
 * FixedSpeedScroller, so every page scroll takes 350 ms with deceleration.
 */
package com.fenvefen.imagefilter.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.disableSwipe();
    }

    private void disableSwipe() {
        // Swap the pager's internal scroller for one with a fixed scroll duration
        try {
            // "mScroller" is a private ViewPager field. If it cannot be found or set, the
            // exception is printed and the default scroller stays in place.
            Field e = ViewPager.class.getDeclaredField("mScroller");
            e.setAccessible(true);
            e.set(this, new NonSwipeableViewPager.FixedSpeedScroller(this.getContext()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting touches means drags are not taken from child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager consumes no touch events, so swipes never move pages.
        return false;
    }

    public class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the pager asks for is ignored, and every scroll takes 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
