package com.fenvefen.activity.chatting;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fenvefen.R;

/**
 * Plays a chat voice note, whose link ChatAdapter passes under "AudioLink". Playback starts at
 * once; the button plays it again from the start.
 */
public class AudioPlayerActivity extends AppCompatActivity
{
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private TextView statusText;
    private String audioLink;

    private void play()
    {
        statusText.setText(getString(R.string.playing_voice_note));
        audioPlayer.play(this, audioLink, () -> statusText.setText(getString(R.string.voice_note_finished)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Like the photo and video viewers, the voice note stays out of screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_audio_player);
        statusText = findViewById(R.id.tvAudioStatus);
        AppCompatButton playButton = findViewById(R.id.btnPlayAudio);
        playButton.setOnClickListener(v -> play());
        audioLink = getIntent().getStringExtra("AudioLink");
        play();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        audioPlayer.release();
        statusText.setText(getString(R.string.voice_note_finished));
    }
}
