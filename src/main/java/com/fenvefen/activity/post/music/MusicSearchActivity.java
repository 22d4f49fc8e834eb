/*
 * Searches the music catalogue as the user types or speaks, previews results with one MediaPlayer
 * and returns a chosen track to the caller as mediaUrl and mediaName extras. Each text change
 * stores the trimmed text in searchKey and calls searchMusic. A successful reply refills musicList
 * and builds a new adapter, whose listener drives play, stop, favourite and use. Voice search runs
 * in steps: the mic asks for RECORD_AUDIO, the permission callback launches the speech recognizer,
 * and the first recognised phrase is written into the search field. playMusic, stopMusic and
 * onPause share the player state.
 */
package com.fenvefen.activity.post.music;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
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
import java.util.Locale;
import java.util.Objects;

public class MusicSearchActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EditText edtSearch;
    private AppCompatImageView ivBack;
    private ImageView microphone;
    private MediaPlayer mediaPlayer;
    private MusicAdapter adapter;

    private List<MusicData> musicList = new ArrayList<>();
    /**
     * Request code for the speech recognizer activity; onActivityResult checks it.
     */
    private int REQUEST_CODE = 100;
    /**
     * Request code for the RECORD_AUDIO permission; onRequestPermissionsResult matches it by its
     * literal value 101.
     */
    private int REQ_CODE_SPEECH_INPUT = 101;
    private int playingPosition = -1;
    private boolean isPlaying = false;
    /**
     * The last trimmed query from the search field, which addFavourite reruns to refresh the
     * results. It stays empty until text is typed or a voice result is written into the field.
     */
    private String searchKey = "";

    private void searchMusic(String strSearch) {
        ApiClient.getService().getSearchMusic(strSearch, AppPreferences.getInstance().getUserId())
                .enqueue(new ApiCallback<MusicListResponse>() {
            @Override
            public void onFailure(Error t) {
                Log.i("ApicallForSuggestion", t.toString());
            }

            @Override
            public void onSuccess(MusicListResponse payloadResponse) {
                // The list is cleared before the payload check, so a reply with a null payload
                // leaves musicList empty while the recycler view keeps its current adapter.
                if (musicList != null) {
                    musicList.clear();
                }
                if (payloadResponse.getPayload() != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    musicList.addAll(payloadResponse.getPayload());
                    // Each reply with a payload builds a new adapter, and playMusic and stopMusic
                    // report the playing row to whichever adapter is current.
                    adapter = new MusicAdapter(MusicSearchActivity.this, "search", musicList,
                            new MusicAdapter.MusicListener() {
                                @Override
                                public void onUse(String musicURL, String musicName) {
                                    // Choosing a result ends the search with that track as this
                                    // activity's result, which MusicLibraryDetails relays when it
                                    // started this screen with request code 913.
                                    final Intent intent = new Intent();
                                    intent.putExtra("mediaUrl", musicURL);
                                    intent.putExtra("mediaName", musicName);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onPlayClick(String musicUrl, boolean checked, int position, int id) {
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
                            });
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    private void addFavourite(int musicId) {
        ApiClient.getService().addFavourite(
                AppPreferences.getInstance().getUserId(), musicId).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onFailure(Error t) {
                    Log.i("ApiMusicResponse", t.toString());
            }

            @Override
            public void onSuccess(AddFavouriteRes payloadResponse) {
                // Refreshes the current results after a favourite by rerunning the stored query;
                // with an empty searchKey there is no result list to refresh.
                if (searchKey.length() > 0) {
                    searchMusic(searchKey);
                }
            }
        });
    }

    // Create an intent that can start the Speech Recognizer activity
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");
        try {
            // Uses REQUEST_CODE (100), not the permission code. If no activity can handle speech
            // recognition, the exception's message is shown in a toast.
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(MusicSearchActivity.this, " " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the value of REQ_CODE_SPEECH_INPUT, which onMicClick passes.
            case 101:
                // An empty grantResults, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceSearch();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Clears the current results before asking for RECORD_AUDIO. When the permission is already
     * granted, the system still calls onRequestPermissionsResult with a grant, so voice search
     * starts in either case.
     */
    private void onMicClick(View view) {
        if (musicList != null) {
            musicList.clear();
        }
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.RECORD_AUDIO"},
                REQ_CODE_SPEECH_INPUT);
    }

    /**
     * Follows the same flow as in the album list: the previous player is released first, and the
     * row is marked as playing only once preparation completes and audio starts.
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
            e.printStackTrace();
            stopMusic();
            Toast.makeText(MusicSearchActivity.this, "Unable to play this track",
                    Toast.LENGTH_SHORT).show();
        }
    }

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
            // adapter stays null until a search returns a payload, and onPause can call this
            // before then, so the null case is caught here.
            try {
                adapter.setPlayingPosition(-1, isPlaying);
            } catch (NullPointerException n) {
                n.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);

        // find view ids
        recyclerView = findViewById(R.id.recyclerView);
        edtSearch = findViewById(R.id.edt_search);
        ivBack = findViewById(R.id.iv_toolbar_back);
        microphone = findViewById(R.id.microphone);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        microphone.setOnClickListener(view -> onMicClick(view));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // The trimmed text is stored before searching so that addFavourite can rerun
                    // the same query. Every edit sends a request, including one that clears the
                    // field to an empty query.
                    searchKey = editable.toString().trim();
                    searchMusic(searchKey);
                }
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultMessage = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // EXTRA_RESULTS lists matches best first, so get(0) takes the most likely phrase, and
            // requireNonNull throws if the recognizer returned no list. setText also runs
            // afterTextChanged, which stores the phrase in searchKey and searches as well.
            edtSearch.setText(Objects.requireNonNull(resultMessage).get(0));
            searchMusic(resultMessage.get(0));
        }
    }


    @Override
    protected void onPause() {
        // Stops preview audio whenever this screen is paused, including while the speech
        // recognizer is in front.
        stopMusic();
        super.onPause();
    }


}
