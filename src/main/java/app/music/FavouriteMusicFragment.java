/*
 * Shows the user's favourite tracks from the server, previews one track at a time, and removes a
 * favourite on request. loadFavourites fetches the list and builds a new MusicAdapter;
 * removeFavourite sends the track id and, on success, reloads the list. The player,
 * playingPosition and isPlaying are reflected in the adapter through setPlayingPosition. stopMusic
 * runs on the "eventPageChange" local broadcast and in onPause, onStop and onDestroyView, so
 * playback ends when the fragment leaves the foreground. A track chosen for use is passed to the
 * host activity only when that activity is a MusicLibraryDetails.
 */
package app.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.fenvefen.adapter.music.MusicAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.MusicListResponse;
import com.fenvefen.model.music.MusicData;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class FavouriteMusicFragment extends Fragment implements MusicAdapter.MusicListener {

    private RecyclerView recyclerView;
    private MusicAdapter musicAdapter;
    private RelativeLayout noDataLayout;

    /**
     * Rebuilt on every successful load that has entries.
     */
    private List<MusicData> musicList;
    private ProgressBar progressBar;

    /**
     * At most one player exists; stopMusic releases it and sets the field to null before a new one
     * is created.
     */
    private MediaPlayer mediaPlayer;
    /**
     * -1 means no row is playing; the adapter receives this value to highlight the playing row.
     */
    private int playingPosition = -1;
    private boolean isPlaying = false;

    /**
     * Stops any preview when another component sends the "eventPageChange" local broadcast.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                stopMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onUse(String musicUrl, String name) {
        // If the host activity is not a MusicLibraryDetails, the choice is ignored.
        if (requireContext() instanceof MusicLibraryDetails) {
            ((MusicLibraryDetails) requireContext()).returnMediaResult(musicUrl, name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        initViews(view);
        // Runs on every view creation, so returning to this fragment fetches the list again.
        loadFavourites();
        return view;
    }

    private void loadFavourites() {
        // Show loading indicator
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getService().getfavourite(AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<MusicListResponse>() {
            @Override
            public void onError(Error error) {
                progressBar.setVisibility(View.GONE);
                Log.i("ApiMusicResponse", error.toString());
            }

            @Override
            public void onSuccess(MusicListResponse musicListResponse) {
                // Hide loading indicator
                progressBar.setVisibility(View.GONE);
                // Status "1" with entries shows the list, status "1" with no entries shows the
                // no-data view, and status "0" shows the server's message; any other status only
                // hides the spinner.
                if (musicListResponse.getStatus().equals("1")) {
                    if (musicListResponse.getPayload().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        musicList = new ArrayList<>();
                        musicList.addAll(musicListResponse.getPayload());

                        // A new adapter is created on each load, so after a removal the list is
                        // redrawn from the fresh response.
                        musicAdapter = new MusicAdapter(getContext(), "favourite", musicList, FavouriteMusicFragment.this);
                        recyclerView.setAdapter(musicAdapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else if (musicListResponse.getStatus().equals("0")) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), musicListResponse.getMessage(), Toast.LENGTH_LONG)
                                .show();
                }

            }
        });
    }

    private void removeFavourite(int favouriteId) {
        // Sends the favourite id to the addFavourite endpoint, and any success response reloads
        // the whole list rather than removing the single row locally.
        ApiClient.getService().addFavourite(AppPreferences.getInstance().getUserId(), favouriteId).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onError(Error error) {
                Log.i("ApiMusicResponse", error.toString());
            }

            @Override
            public void onSuccess(AddFavouriteRes musicListResponse) {
                loadFavourites();
            }
        });
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar = v.findViewById(R.id.progress_bar); // Initialize loading indicator
        noDataLayout = v.findViewById(R.id.relative_nodata);

        recyclerView.setHasFixedSize(true);
        // The third argument turns on reverse layout, so the first payload entry is drawn at the
        // bottom and the last one at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);

        recyclerView.setLayoutManager(layoutManager);
    }

    public void playMusic(String audioUrl, int position) {
        try {
            // Releases any earlier player first, so only one track plays at a time.
            stopMusic(); // Stop any currently playing music
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            // The listener is registered before prepareAsync, so playback starts, and the row is
            // highlighted, only once the stream is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Start playing when prepared
                    playingPosition = position;
                    isPlaying = true;
                    mediaPlayer.start();
                    musicAdapter.setPlayingPosition(position, isPlaying);
                }
            });
            // Prepares in the background so the UI thread is not blocked while the audio is
            // fetched.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: with no player it only resets the position and flag and clears the
     * adapter's highlight.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            try {
                // isPlaying() can throw if the player is in an error state, so the check is
                // wrapped and release() still runs.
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
        // The adapter is null until the first successful load with entries.
        if (musicAdapter != null) {
            musicAdapter.setPlayingPosition(-1, isPlaying);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver((refreshReceiver),
                new IntentFilter("eventPageChange"));
    }

    @Override
    public void onPlayClick(String url, boolean play, int position, int favouriteId) {
        // A play request replaces any current preview, and a stop request releases the player.
        if (play) {
            playMusic(url, position);
        } else {
            stopMusic();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopMusic();

    }

    /**
     * Unregisters the receiver registered in onAttach before the fragment detaches.
     */
    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Stops playback whenever the fragment pauses, before onStop and onDestroyView also run.
        super.onPause();
        stopMusic();

    }

    @Override
    public void onStop() {
        super.onStop();
        stopMusic();
    }


    @Override
    public void onFavouriteClick(int favouriteId) {
        removeFavourite(favouriteId);
    }
}
