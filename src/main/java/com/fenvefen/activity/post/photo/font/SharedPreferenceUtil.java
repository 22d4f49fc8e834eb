package com.fenvefen.activity.post.photo.font;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen facts the photo editor keeps between uses: the soft keyboard and navigation bar heights.
 */
public class SharedPreferenceUtil {

    private static final String PREFS = "photo_editor";
    private static final String KEYBOARD_HEIGHT = "keyboard_height";
    private static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A display cutout makes the status bar taller than the standard 24 dp, which is what this
     * reads (the context need not be an Activity, so window insets are not at hand).
     */
    public static boolean hasNotch(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 && context.getResources().getDimensionPixelSize(id) > DimensionUtils.dpToPx(context, 24);
    }

    public static void setKeyboardHeight(Context context, int height) {
        prefs(context).edit().putInt(KEYBOARD_HEIGHT, height).apply();
    }

    public static int getKeyboardHeight(Context context) {
        return prefs(context).getInt(KEYBOARD_HEIGHT, 0);
    }

    public static void setNavigationBarHeight(Context context, int height) {
        prefs(context).edit().putInt(NAVIGATION_BAR_HEIGHT, height).apply();
    }
}
