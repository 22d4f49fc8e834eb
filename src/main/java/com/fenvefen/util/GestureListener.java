package com.fenvefen.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Click listener that tells a double tap from a single tap: a second click within
 * DOUBLE_TAP_MS goes to onDoubleTap; a click left alone goes to onLongPress once that time has
 * passed (the video page uses it for a single tap, to pause or resume).
 */
public abstract class GestureListener implements View.OnClickListener {

    private static final long DOUBLE_TAP_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingTap;

    @Override
    public void onClick(final View view) {
        if (pendingTap != null) {
            handler.removeCallbacks(pendingTap);
            pendingTap = null;
            onDoubleTap(view);
        } else {
            pendingTap = () -> {
                pendingTap = null;
                onLongPress(view);
            };
            handler.postDelayed(pendingTap, DOUBLE_TAP_MS);
        }
    }

    public void onDoubleTap(View view) {
    }

    public void onLongPress(View view) {
    }
}
