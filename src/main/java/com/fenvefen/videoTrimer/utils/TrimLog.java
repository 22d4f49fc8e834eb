/*
 * Writes verbose-level messages to Logcat under one fixed trimmer tag.
 */
package com.fenvefen.videoTrimer.utils;

import android.util.Log;

public class TrimLog {
    public static void log(String message) {
        Log.v("VIDEO_TRIMMER ::", message);
    }
}
