/*
 * Lists the tracks of one album, previews them with a single MediaPlayer and returns the track the
 * user chooses to the caller. onCreate sets up the list and starts loadMusic, whose successful
 * response builds a fresh MusicAdapter that then calls back through MusicListener for play,
 * favourite and use. playMusic and stopMusic share mediaPlayer, playingPosition and isPlaying and
 * report the playing row to the adapter. stopMusic also runs from onPause, so playback ends when
 * the screen leaves the foreground. A favourite causes the whole album to be fetched again.
 */
package com.fenvefen.activity.post.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.music.MusicAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.MusicListResponse;
import com.fenvefen.model.music.MusicData;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends AppCompatActivity implements MusicAdapter.MusicListener {
    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    private List<MusicData> musicList;
    private MediaPlayer mediaPlayer;
    private int playingPosition = -1;
    private boolean isPlaying = false;
    private ImageView navIcon;

    private void loadMusic() {
        // The album comes from the albumId extra, or 0 when the caller sent none; the request also
        // carries the current user id.
        ApiClient.getService().getMusicAlbum(getIntent().getIntExtra(
                "albumId", 0), AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<MusicListResponse>() {
            @Override
            public void onFailure(Error t) {
                try {
                    Log.i("ApiMusicResponse", t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(MusicListResponse payloadResponse) {
                // Status "1" replaces the list and builds a new adapter, "0" shows the server
                // message as a toast, and any other status changes nothing on screen.
                if (payloadResponse.getStatus().equals("1")) {
                    musicList = new ArrayList<>();
                    musicList.addAll(payloadResponse.getPayload());
                    adapter = new MusicAdapter(MusicListActivity.this, "popular", musicList,
                            MusicListActivity.this);
                    recyclerView.setAdapter(adapter);
                } else if (payloadResponse.getStatus().equals("0")) {
                    Toast.makeText(MusicListActivity.this, payloadResponse.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void addFavourite(int musicId) {
        ApiClient.getService().addFavourite(
                AppPreferences.getInstance().getUserId(), musicId).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onFailure(Error t) {
                try {
                    Log.i("ApiMusicResponse", t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(AddFavouriteRes payloadResponse) {
                // Any successful reply, whatever it contains, triggers a full reload of the album
                // instead of an update to a single row.
                loadMusic();
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        navIcon = findViewById(R.id.nav_icon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiclist);
        initViews();
        loadMusic();
    }

    /**
     * stopMusic runs first, so at most one player exists at a time. The track starts only when
     * asynchronous preparation finishes, and only then are playingPosition, isPlaying and the
     * adapter updated, so a row is shown as playing only once audio has begun.
     */
    public void playMusic(String mediaURL, final int position) {
        try {
            stopMusic();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaURL);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playingPosition = position;
                    isPlaying = true;
                    mp.start();
                    adapter.setPlayingPosition(position, isPlaying);
                }
            });
        } catch (Exception e) {
            // A bad URL or an invalid player state ends up here: stopMusic releases the half-built
            // player and resets the row marker, then the user sees a toast.
            e.printStackTrace();
            stopMusic();
            Toast.makeText(MusicListActivity.this, "Unable to play this track",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUse(String musicURL, String musicName) {
        final Intent intent = new Intent();
        intent.putExtra("mediaUrl", musicURL);
        intent.putExtra("mediaName", musicName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Releases the player, if there is one, and resets the state to position -1 with isPlaying
     * false. The outer catch also covers adapter being null, as it is until loadMusic first
     * succeeds, for example when onPause runs before the album has loaded.
     */
    public void stopMusic() {
        try {
            if (mediaPlayer != null) {
                // The inner catch lets release() still run if isPlaying() throws.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingPosition = -1;
            isPlaying = false;
            adapter.setPlayingPosition(-1, isPlaying);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause, so preview audio stops whenever the activity is paused,
        // including when onUse finishes it.
        stopMusic();
        super.onPause();
    }

    @Override
    public void onPlayClick(String musicUrl, boolean checked, int position, int id) {
        // checked is the row's new toggle state: true starts that row's track in place of any
        // other, and false stops whatever is playing.
        if (checked) {
            playMusic(musicUrl, position);
        } else {
            stopMusic();
        }
    }

    @Override
    public void onFavouriteClick(int id) {
        addFavourite(id);
    }
}
