/*
 * Plays a video full screen from the URL passed under the "videoUrl" extra. It uses a VideoView
 * with an attached MediaController for the playback controls, and playback starts as soon as the
 * URI is set. The window is marked secure. An exception during setup, including a missing extra,
 * which makes Uri.parse throw, shows an "Error connecting" toast.
 */
package com.fenvefen.activity.chatting;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.fenvefen.R;

public class VideoViewActivity extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        try
        {
            setContentView(R.layout.activity_video_view);
            String url = getIntent().getStringExtra("videoUrl");
            VideoView videoView=findViewById(R.id.VideoView);
            MediaController mediaController=new MediaController(this);
            // Anchoring the controller to the video view positions the playback controls over it.
            mediaController.setAnchorView(videoView);
            Uri uri=Uri.parse(url);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            // start can be called before the video is prepared; VideoView begins playback once the
            // stream is ready.
            videoView.start();
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Error connecting", Toast.LENGTH_SHORT).show();
        }
    }
}
