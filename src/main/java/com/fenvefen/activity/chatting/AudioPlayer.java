/*
 * Plays one audio stream from a URL at a time through a single MediaPlayer kept in a field. play
 * releases any earlier player, then sets up and prepares the new one. When playback ends, or when
 * setup fails, it releases the player and calls the listener's onComplete. getSessionId reads the
 * same field.
 */
package com.fenvefen.activity.chatting;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer
{
    public interface CompletionListener
    {
        public void onComplete();
    }

    private MediaPlayer mediaPlayer;

    public void play(Context context, String url, final CompletionListener listener)
    {
        // Releasing first stops any clip still playing, so two players never run at once.
        release();

        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepare();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            release();
            // On a failed setup the listener still gets onComplete, so a caller waiting for
            // playback to end is not left waiting.
            if (listener != null)
                listener.onComplete();
            return;
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // The player is released before the callback, so getSessionId already returns -1
                // inside onComplete.
                release();
                if (listener != null)
                    listener.onComplete();
            }
        });
    }

    public void release()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns -1 when no player is live: before any play call, after release, or after a clip has
     * finished or failed.
     */
    public int getSessionId()
    {
        if (mediaPlayer == null)
            return -1;
        return mediaPlayer.getAudioSessionId();
    }
}
