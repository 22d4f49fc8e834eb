package com.fenvefen.activity.post.photo.keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard of a full-screen activity, where the window itself is not resized: an
 * invisible, zero-width popup that does resize with the keyboard sits over the activity, and the
 * part of the screen below the popup's visible frame is the keyboard. The observer hears every
 * change: the keyboard height when it is up, zero or less (minus the navigation bar) when it is
 * down. The popup shows itself once the activity's window is attached, leaves on onPause and comes
 * back on onResume.
 */
public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height);
    }

    private final Activity activity;
    private final View parentView;
    private KeyboardHeightObserver observer;
    private int lastHeight = Integer.MIN_VALUE;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(new View(activity));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        parentView = activity.findViewById(android.R.id.content);
        start();
    }

    private void start() {
        parentView.post(() -> {
            if (!isShowing() && parentView.getWindowToken() != null && !activity.isFinishing()) {
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                getContentView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        });
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void onResume() {
        start();
    }

    public void onPause() {
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dismiss();
    }

    @Override
    public void onGlobalLayout() {
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        Rect visible = new Rect();
        getContentView().getWindowVisibleDisplayFrame(visible);
        int height = screen.y - visible.bottom;
        if (height != lastHeight && observer != null) {
            lastHeight = height;
            observer.onKeyboardHeightChanged(height);
        }
    }
}
