package com.fenvefen.videoFilter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes no part in touches, so a filter item's click listener gets them all.
 */
public class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
