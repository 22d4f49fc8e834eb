/*
 * Reads the source path and trim limits from the launching intent, builds a RangeSlider measured
 * in seconds over the whole clip, and starts a looping preview in the VideoView. The slider's two
 * values are the shared state: onRangeChanged keeps them within maxSeconds and seeks the player,
 * showRange prints them, and trim reads them as milliseconds for Mp4Trimmer. The trim then runs on
 * its own thread and reports back on the UI thread.
 */
package com.fenvefen.videoTrimer;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.RangeSlider;
import com.fenvefen.R;
import com.fenvefen.videoTrimer.utils.Mp4Trimmer;
import com.fenvefen.videoTrimer.utils.TrimLog;
import com.fenvefen.videoTrimer.utils.TrimMode;
import com.fenvefen.videoTrimer.utils.TrimVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The trimmer that TrimVideo opens: plays the video and lets the user pick the part to keep on a
 * range slider, within the minimum and maximum length the trim type asks for (a clip shorter than
 * the minimum is kept whole). Done copies that part into a new MP4 and returns its path; Cancel
 * returns no data.
 */
public class VideoTrimmerActivity extends AppCompatActivity {

    private VideoView videoView;
    private RangeSlider rangeSlider;
    private TextView rangeText;
    private View doneButton;
    private ProgressBar progress;
    private String path;
    /**
     * The longest span allowed, in seconds. onCreate sets it to the clip duration, or for
     * MIN_MAX_DURATION to the requested maximum capped at the duration, and onRangeChanged
     * enforces it.
     */
    private float maxSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        videoView = findViewById(R.id.videoView);
        rangeSlider = findViewById(R.id.rangeSlider);
        rangeText = findViewById(R.id.txtRange);
        doneButton = findViewById(R.id.btnDone);
        progress = findViewById(R.id.progressTrim);

        Intent intent = getIntent();
        path = intent.getStringExtra(TrimVideo.EXTRA_PATH);
        // A duration of zero or less means the metadata could not be read. The activity ends
        // before any setup and sets no result, so the caller gets RESULT_CANCELED.
        float duration = durationSeconds(path);
        if (duration <= 0) {
            Toast.makeText(this, "Could not read the video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TrimMode mode = (TrimMode) intent.getSerializableExtra(TrimVideo.EXTRA_TRIM_TYPE);
        float minSeconds = 0;
        maxSeconds = duration;
        if (mode == TrimMode.MIN_DURATION || mode == TrimMode.MIN_MAX_DURATION) {
            // The minimum is capped at the clip length: a 30 s minimum on a 12.5 s clip becomes
            // 12.5, so only the full clip can be chosen.
            minSeconds = Math.min(duration, intent.getLongExtra(TrimVideo.EXTRA_MIN_SECONDS, 0));
        }
        if (mode == TrimMode.MIN_MAX_DURATION) {
            // Without the extra, the default is the duration truncated to whole seconds. The cap
            // keeps the value inside the slider's range, so a 60 s maximum on a 12.5 s clip
            // becomes 12.5.
            maxSeconds = Math.min(duration, intent.getLongExtra(TrimVideo.EXTRA_MAX_SECONDS, (long) duration));
        }

        rangeSlider.setValueFrom(0);
        rangeSlider.setValueTo(duration);
        // The minimum separation makes the slider enforce the minimum length itself;
        // onRangeChanged enforces the maximum.
        rangeSlider.setMinSeparationValue(minSeconds);
        // The first selection starts at 0 and spans exactly maxSeconds, so it already keeps the
        // maximum.
        rangeSlider.setValues(0f, maxSeconds);
        // The moved thumb's value is passed on so that onRangeChanged can tell which end the user
        // dragged.
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> onRangeChanged(value, fromUser));
        showRange();

        // With the extra absent the default is false and the MediaController is shown;
        // setHideSeekBar(true) leaves only the range slider.
        if (!intent.getBooleanExtra(TrimVideo.EXTRA_HIDE_SEEK_BAR, false)) {
            videoView.setMediaController(new MediaController(this));
        }
        // Playback begins only once the player is prepared, and it loops so the preview keeps
        // running while the range is adjusted.
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
        });
        videoView.setVideoPath(path);

        doneButton.setOnClickListener(v -> trim());
        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());
    }

    /**
     * Reads the container's duration in milliseconds and converts it to seconds, so "12500" gives
     * 12.5. A missing key, or any failure to open or parse the file, gives 0. The retriever is
     * released on every path, and an error from release is swallowed so it cannot replace the
     * result.
     */
    private static float durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) / 1000f;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Keeps the range no longer than the maximum by moving the other end, and shows its start. */
    private void onRangeChanged(float value, boolean fromUser) {
        // Changes made in code, including the setValues call below, arrive with fromUser false and
        // return here.
        if (!fromUser) {
            return;
        }
        List<Float> values = rangeSlider.getValues();
        float start = values.get(0);
        float end = values.get(1);
        // An over-long span is fixed by moving the end the user did not drag. With maxSeconds 10
        // and values 2 and 15: if the start (2) was dragged, the end becomes 12; if the end (15)
        // was dragged, the start becomes 5.
        if (end - start > maxSeconds) {
            if (value == start) {
                end = start + maxSeconds;
            } else {
                start = end - maxSeconds;
            }
            rangeSlider.setValues(start, end);
        }
        videoView.seekTo((int) (start * 1000));
        showRange();
    }

    private void showRange() {
        List<Float> values = rangeSlider.getValues();
        // For example, 65.4 and 130 print "01:05 - 02:10 (65 s)"; the length is rounded from the
        // unrounded difference, 64.6.
        rangeText.setText(String.format(Locale.US, "%s - %s (%d s)", clock(values.get(0)), clock(values.get(1)),
                Math.round(values.get(1) - values.get(0))));
    }

    /**
     * Rounds to whole seconds, then splits into minutes and seconds. Minutes are not carried into
     * hours, so 3725 s shows "62:05".
     */
    private static String clock(float seconds) {
        int s = Math.round(seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void trim() {
        List<Float> values = rangeSlider.getValues();
        // Seconds are truncated to whole milliseconds before they go to Mp4Trimmer.
        long startMs = (long) (values.get(0) * 1000);
        long endMs = (long) (values.get(1) * 1000);
        // The output goes under the app's private files, in a folder named after the app name with
        // its spaces removed, then "Trimmed". Each file is named by the current time to the
        // second.
        File dir = new File(getFilesDir(), getString(R.string.app_name).replace(" ", "") + File.separator + "Trimmed");
        dir.mkdirs();
        File output = new File(dir, "trimmed_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        // Pausing, disabling Done and showing the spinner stop a second trim from starting while
        // this one runs.
        videoView.pause();
        doneButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // Both outcomes go back through runOnUiThread, because setResult, finish and view changes
        // must run on the UI thread.
        new Thread(() -> {
            try {
                Mp4Trimmer.trim(path, output.getAbsolutePath(), startMs, endMs);
                runOnUiThread(() -> {
                    setResult(RESULT_OK, new Intent().putExtra(TrimVideo.EXTRA_TRIMMED_PATH, output.getAbsolutePath()));
                    finish();
                });
            } catch (Exception e) {
                TrimLog.log("Trim failed: " + e.getMessage());
                // The partial file is deleted and the controls are restored, so the user can try
                // again.
                output.delete();
                runOnUiThread(() -> {
                    progress.setVisibility(View.GONE);
                    doneButton.setEnabled(true);
                    Toast.makeText(this, "Could not trim the video", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
}
