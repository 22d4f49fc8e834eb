/*
 * Opens VideoTrimmerActivity through the TrimVideo builder, as the camera does, on files whose
 * durations are registered with ShadowMediaMetadataRetriever. It checks the range slider's
 * starting values, its minimum separation, the range label and the result sent back. clip writes a
 * small file and records its duration in milliseconds. open starts the builder from a bare
 * activity and builds the trimmer from the captured for-result intent. In min-max mode the first
 * selection is capped at 60 s, and the separation is 15 s or the whole clip when it is shorter; an
 * unreadable file cancels the trimmer.
 */
package com.fenvefen.videoTrimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.fenvefen.R;
import com.fenvefen.videoTrimer.utils.TrimMode;
import com.fenvefen.videoTrimer.utils.TrimVideo;
import com.google.android.material.slider.RangeSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import testsupport.TestApp;

/** The trimmer keeps a 15 to 60 s part of the clip and returns it to the camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {

    /** A recorded clip of this length, as the camera writes it, known to the media framework. */
    private static String clip(long seconds) throws Exception {
        // The length is part of the name, so each duration gets its own path and metadata entry.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + seconds + ".mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        String path = file.getAbsolutePath();
        // Duration in milliseconds: clip(40) registers "40000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(seconds * 1000));
        return path;
    }

    /** The trimmer as Camera starts it after a recording. */
    private static VideoTrimmerActivity open(String path) {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // The same builder settings the camera uses: slider hidden, trim limited to between 15 and
        // 60 seconds.
        TrimVideo.activity(path).setHideSeekBar(true).setTrimType(TrimMode.MIN_MAX_DURATION)
                .setMinToMax(15, 60).start(camera);
        // The builder starts the trimmer for a result, so the trimmer's result code and intent go
        // back to this activity.
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();
    }

    @Test
    public void trimmedPartIsWrittenAndReturned() throws Exception {
        String path = clip(40);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // One video track is registered for the path, so the trim can read the source when Done is
        // pressed.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[]{1, 2, 3, 4});
        VideoTrimmerActivity trimmer = open(path);
        RangeSlider slider = trimmer.findViewById(R.id.rangeSlider);
        // A 40 s clip is within the 60 s maximum, so the whole clip is selected.
        assertEquals(List.of(0f, 40f), slider.getValues());
        assertEquals(15f, slider.getMinSeparation(), 0f);
        // The label shows start and end as mm:ss and then the length in seconds.
        assertEquals("00:00 - 00:40 (40 s)", ((TextView) trimmer.findViewById(R.id.txtRange)).getText().toString());

        trimmer.findViewById(R.id.btnDone).performClick();
        // Waits at most about 5 s for the trim to finish and close the screen.
        for (int i = 0; i < 50 && !trimmer.isFinishing(); i++) {
            TestApp.idle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        // TrimVideo reads the output path back from the result intent.
        String trimmed = TrimVideo.getTrimmedVideoPath(shadowOf(trimmer).getResultIntent());
        assertTrue(new File(trimmed).exists());
        assertTrue(trimmed.endsWith(".mp4"));
    }

    @Test
    public void longClipIsCutToSixtySecondsAndShortOneKeptWhole() throws Exception {
        RangeSlider slider = open(clip(90)).findViewById(R.id.rangeSlider);
        // For a 90 s clip the selection starts at 0–60, while the slider still spans 90 so the
        // window can be moved.
        assertEquals(List.of(0f, 60f), slider.getValues());
        assertEquals(90f, slider.getValueTo(), 0f);

        RangeSlider shortSlider = open(clip(10)).findViewById(R.id.rangeSlider);
        assertEquals(List.of(0f, 10f), shortSlider.getValues());
        // A 10 s clip is shorter than the 15 s minimum, so the separation drops to 10 and the
        // whole clip stays selected.
        assertEquals(10f, shortSlider.getMinSeparation(), 0f);
    }

    @Test
    public void unreadableVideoClosesTheTrimmer() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");
        // An empty file with no duration registered.
        Files.write(broken.toPath(), new byte[0]);
        VideoTrimmerActivity trimmer = open(broken.getAbsolutePath());
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trimmer).getResultCode());
    }
}
