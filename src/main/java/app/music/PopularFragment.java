/*
 * Lists the user's music from the server and lets the user preview tracks with a single
 * MediaPlayer, mark favourites, and hand a chosen track to the host. loadPopularMusic fills the
 * list and passes this fragment to the adapter as its MusicListener, so row taps come back through
 * onUse, onFavouriteClick and onPlayClick. playMusic and stopMusic share mediaPlayer, playingIndex
 * and isPlaying, and they push the playing position into the adapter so rows can show their state.
 * Playback stops on pause, on detach and whenever an "eventPageChange" local broadcast arrives.
 */
package app.music;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;
import com.fenvefen.R;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.fenvefen.adapter.music.MusicAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.MusicListResponse;
import com.fenvefen.model.music.MusicData;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PopularFragment extends Fragment implements MusicAdapter.MusicListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private List<MusicData> popularList;
    private MusicAdapter popularAdapter;
    private ProgressBar progressBar;
    private RelativeLayout noDataLayout;
    /**
     * Set from getActivity() in onCreateView.
     */
    Activity activity;
    private LinearLayout noInternetLayout;
    /**
     * Fragment arguments; a non-null "type" string picks the vertical list layout.
     */
    private Bundle arguments;
    private String mType;

    /**
     * True only from the moment onPrepared starts the player until the next stopMusic call.
     */
    public boolean isPlaying = false;
    /**
     * Adapter position of the track that is playing, or -1 when nothing plays.
     */
    private int playingIndex = -1;
    /**
     * Null when idle. playMusic calls stopMusic before creating a new player, so at most one
     * player is held at a time.
     */
    private MediaPlayer mediaPlayer;


    /**
     * The request carries the stored user id, and both callbacks hide the spinner. Status "1" with
     * items replaces the list and the adapter. Status "1" with zero items hides the list and shows
     * the no-data layout. Status "0" toasts the server message while a context exists.
     */
    private void loadPopularMusic() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getService()
                .getMusics(AppPreferences.getInstance().getUserId())
                .enqueue(new ApiCallback<MusicListResponse>() {
                    @Override
                    public void onSuccess(MusicListResponse t) {
                        progressBar.setVisibility(View.GONE);
                        if (t.getStatus().equals("1")) {
                            if (t.getPayload().size() > 0) {
                                popularList = new ArrayList<>();
                                popularList.addAll(t.getPayload());
                                // This fragment is the listener, so play, favourite and use taps
                                // from this adapter land in the methods below.
                                popularAdapter = new MusicAdapter(getContext(), "popular", popularList, PopularFragment.this);
                                recyclerView.setAdapter(popularAdapter);

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);

                            }

                        } else if (t.getStatus().equals("0")) {
                            if (getContext() != null)
                                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        progressBar.setVisibility(View.GONE);
                        Log.i("ApiMusicResponse", error.toString());
                    }
                });
    }

    /**
     * On success the whole list is fetched again, so the favourite state shown comes from the
     * server; the response body is not read.
     */
    private void addToFavourite(int musicId) {
        ApiClient.getService()
                .addFavourite(AppPreferences.getInstance().getUserId(), musicId)
                .enqueue(new ApiCallback<AddFavouriteRes>() {
                    @Override
                    public void onSuccess(AddFavouriteRes t) {
                        loadPopularMusic();
                    }

                    @Override
                    public void onError(Error error) {
                        Log.i("ApiMusicResponse", error.toString());
                    }
                });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        noDataLayout = view.findViewById(R.id.relative_nodata);
        noInternetLayout = view.findViewById(R.id.linNoInterent);
        arguments = getArguments();
        if (arguments != null)
            mType = arguments.getString("type");
        recyclerView.setHasFixedSize(true);
        // A "type" argument switches the grid to a vertical list
        RecyclerView.LayoutManager gridLayoutManager = null;
        // A LinearLayoutManager gives a single vertical column; otherwise the grid shows three
        // items per row.
        if (mType != null)
            gridLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        else
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    /**
     * Passes the chosen track to a MusicLibraryDetails host; any other host ignores it.
     */
    @Override
    public void onUse(String mediaUrl, String mediaName) {
        if (getActivity() instanceof MusicLibraryDetails) {
            ((MusicLibraryDetails) getActivity()).returnMediaResult(mediaUrl, mediaName);

        }
    }

    @Override
    public void onFavouriteClick(int id) {
        addToFavourite(id);
    }

    @Override
    public void onPlayClick(String url, boolean isPlaying, int position, int playingPosition) {
        if (isPlaying) {
            playMusic(url, position);
        } else
            stopMusic();
    }

    /**
     * Calling stopMusic first releases the old player and clears the adapter before the new player
     * is built. Example: tapping row 4 while row 2 plays releases row 2's player and sets
     * playingIndex to -1. It becomes 4 only after preparation finishes. Exceptions from
     * setDataSource are printed and not rethrown.
     */
    public void playMusic(String url, final int position) {
        try {
            stopMusic();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // prepareAsync() returns at once and onPrepared starts playback when the source is
            // ready. A bad url or a network failure means nothing plays.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // State is updated only once the source is ready, so the adapter marks the row
                    // as playing when sound actually starts.
                    playingIndex = position;
                    isPlaying = true;
                    mp.start();
                    if (popularAdapter != null)
                        popularAdapter.setPlayingPosition(position, isPlaying);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared once the player is released, so a later call does not reach it again.
     */
    public void stopMusic() {
        // pause sits in its own try, so an exception from the player's state does not skip
        // release().
        if (mediaPlayer != null) {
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
        // These are reset even when no player existed, so every call sends position -1 to the
        // adapter.
        playingIndex = -1;
        isPlaying = false;

        if (popularAdapter != null)
            popularAdapter.setPlayingPosition(-1, isPlaying);
    }

    // Stops playback whenever an "eventPageChange" broadcast arrives
    private BroadcastReceiver pageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The try keeps an exception from stopMusic out of broadcast delivery.
            try {
                stopMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(final Context context) {
        // The same receiver is unregistered in onDetach.
        super.onAttach(context);
        // The same receiver is unregistered in onDetach(), where playback is also stopped.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pageChangeReceiver, new IntentFilter("eventPageChange"));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        initViews(view);
        // Without a connection nothing is requested and only the no-internet layout shows. Nothing
        // in this class tries the request again later.
        boolean isConnected = AppUtils.isNetworkAvailable(getContext());
        if (isConnected) {
            noInternetLayout.setVisibility(View.GONE);
            loadPopularMusic();
        } else
            noInternetLayout.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("test", "test");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("test", "test");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Preview audio stops as soon as the fragment leaves the foreground.
        stopMusic();
        Log.i("test", "test");
    }

    @Override
    public void onDetach() {
        // This undoes the registration made in onAttach. stopMusic then releases any player that
        // is left.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pageChangeReceiver);
        super.onDetach();
        stopMusic();
    }
}
