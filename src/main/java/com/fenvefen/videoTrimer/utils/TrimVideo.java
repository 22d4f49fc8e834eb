package com.fenvefen.videoTrimer.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenvefen.videoTrimer.VideoTrimmerActivity;

/**
 * Opens the trimmer on a video for a result: TrimVideo.activity(path), the builder's settings,
 * then start(activity). The caller's onActivityResult gets REQUEST_CODE and, when a part was
 * kept, getTrimmedVideoPath(data) names the new file.
 */
public class TrimVideo {

    public static final int REQUEST_CODE = 324;

    public static final String EXTRA_PATH = "trim_video_path";
    public static final String EXTRA_HIDE_SEEK_BAR = "trim_hide_seek_bar";
    public static final String EXTRA_TRIM_TYPE = "trim_type";
    public static final String EXTRA_MIN_SECONDS = "trim_min_seconds";
    public static final String EXTRA_MAX_SECONDS = "trim_max_seconds";
    public static final String EXTRA_TRIMMED_PATH = "trimmed_video_path";

    public static ActivityBuilder activity(String path) {
        return new ActivityBuilder(path);
    }

    public static String getTrimmedVideoPath(Intent data) {
        return data.getStringExtra(EXTRA_TRIMMED_PATH);
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(String path) {
            intent.putExtra(EXTRA_PATH, path);
        }

        /** Hides the player's seek bar, leaving only the range to keep. */
        public ActivityBuilder setHideSeekBar(boolean hide) {
            intent.putExtra(EXTRA_HIDE_SEEK_BAR, hide);
            return this;
        }

        public ActivityBuilder setTrimType(TrimMode mode) {
            intent.putExtra(EXTRA_TRIM_TYPE, mode);
            return this;
        }

        /** The kept part must last from min to max seconds (with TrimMode.MIN_MAX_DURATION). */
        public ActivityBuilder setMinToMax(long min, long max) {
            intent.putExtra(EXTRA_MIN_SECONDS, min);
            intent.putExtra(EXTRA_MAX_SECONDS, max);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, VideoTrimmerActivity.class), REQUEST_CODE);
        }
    }
}
