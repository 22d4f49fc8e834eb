/*
 * Compresses the video whose path arrives as "MY_FILE_VIDEO_PATH" into a timestamped mp4 in
 * app-private storage, then opens EditVideoActivity with the result and finishes. VideoCompressor
 * reports through a CompressionListener. On success the output path and the unchanged IS_STORY
 * flag are passed on; on failure outputFile is pointed back at the source and the same success
 * path runs. Progress values are only logged.
 */
package com.fenvefen.activity.post;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvefen.R;
import com.fenvefen.util.compression.CompressionListener;
import com.fenvefen.util.compression.VideoCompressor;
import com.fenvefen.util.compression.CompressionQuality;
import com.fenvefen.videoFilter.EditVideoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CompressVideo2Activity extends AppCompatActivity {
    private File outputFile;
    private String sourcePath = "";


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_compress_video);
        sourcePath = getIntent().getStringExtra("MY_FILE_VIDEO_PATH");

        Log.e("Compression Source", sourcePath);
        // The name is built from the current time to the second in the US locale, so the digits in
        // the file name do not change with the device's locale.
        outputFile = new File(getFilesDir().getAbsoluteFile(), "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        // The source is given both as a Uri parsed from the path and as the raw path string, with
        // HIGH quality chosen.
        VideoCompressor.start(this, Uri.parse(sourcePath), this.sourcePath, outputFile.getPath(), new CompressionListener() {

            public void onStart() {
            }

            public void onSuccess() {
                Intent intent = new Intent(CompressVideo2Activity.this, EditVideoActivity.class);
                intent.putExtra("video_path", outputFile.getAbsolutePath());
                // IS_STORY is forwarded as received, and is false when the extra is missing.
                intent.putExtra("IS_STORY", (boolean) getIntent().getBooleanExtra("IS_STORY", false));
                startActivity(intent);
                finish();

            }

            // Failure is logged, and the video goes on to the filter screen uncompressed.
            public void onFailure(String message) {
                Log.e("Compression Fail", message);
                // Pointing outputFile at the source makes onSuccess forward the original file's
                // path.
                outputFile = new File(sourcePath);
                onSuccess();
            }

            public void onCancelled() {
            }

            // Each progress value is posted to the UI thread and only logged; nothing on screen
            // changes.
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("Compression progress", progress + "");
                    }
                });
            }
        }, CompressionQuality.HIGH, false, false);
    }
}
