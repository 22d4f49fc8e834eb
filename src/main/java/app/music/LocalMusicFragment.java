/*
 * Lists the .mp3 files the device's MediaStore knows about and previews one at a time. initViews
 * queries external storage and then internal storage, each sorted newest first, while the view is
 * created, and hands the result to a LocalMusicAdapter. The adapter's onPlayClick and onUse
 * callbacks start or stop playback or pass a choice to the host activity. Playback is stopped on
 * the "eventPageChange" local broadcast and in onPause, onStop and onDestroyView, and the player,
 * playingPosition and isPlaying are reflected in the adapter through setPlayingPosition.
 */
package app.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.fenvefen.adapter.music.LocalMusicAdapter;
import com.fenvefen.model.music.LocalMusicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalMusicFragment extends Fragment implements LocalMusicAdapter.LocalMusicListener {

    private static final String TAG = "TAG";

    /**
     * Argument keys read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LocalMusicAdapter localAdapter;


    private MediaPlayer mediaPlayer;
    /**
     * -1 means no row is playing; the value is passed to the adapter to highlight the playing row.
     */
    private int playingPosition = -1;
    private boolean isPlaying = false;
    private List<HashMap<String, String>> localMusicList = new ArrayList<>();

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

    public LocalMusicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onUse(String name, String filePath) {
        // The call is forwarded only when the host activity is a MusicLibraryDetails; otherwise it
        // is ignored.
        if (requireContext() instanceof MusicLibraryDetails) {
            ((MusicLibraryDetails) requireContext()).returnMediaResult(name, filePath);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar = v.findViewById(R.id.progress_bar); // Initialize loading indicator
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The MediaStore query runs synchronously here, so the list is complete before the adapter
        // is attached.
        List<LocalMusicModel> list = loadLocalMusic();
        localAdapter = new LocalMusicAdapter(getContext(), "popular", list, LocalMusicFragment.this);
        recyclerView.setAdapter(localAdapter);

    }

    private List<LocalMusicModel> loadLocalMusic() {

        // The column order here sets the indexes 0 to 4 that the loops below read with getString.
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        List<LocalMusicModel> mediaList = new ArrayList<>();

        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Rows come newest first by DATE_ADDED within this volume.
            cursor = getContext().getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");

            if (cursor != null) {
                // On an empty cursor isAfterLast() is already true, so the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(0);
                    String artist = cursor.getString(1);
                    String data = cursor.getString(2);
                    String displayName = cursor.getString(3);
                    String duration = cursor.getString(4);
                    // The cursor moves on before the filter, so rows that are skipped still
                    // advance the loop.
                    cursor.moveToNext();
                    // Keeps rows whose path ends in lowercase ".mp3" only, so ".MP3" files and
                    // rows with no path are left out.
                    if (data != null && data.endsWith(".mp3")) {
                        mediaList.add(new LocalMusicModel(data, title, artist, duration));
                    }
                }
                // Closes the external cursor before the variable is reused; the internal one is
                // closed in the finally block.
                cursor.close();
            }

            // Internal-storage tracks are added after all external ones, so the list is not one
            // merged date order.
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            cursor = getContext().getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(0);
                    String artist = cursor.getString(1);
                    String data = cursor.getString(2);
                    String displayName = cursor.getString(3);
                    String duration = cursor.getString(4);
                    cursor.moveToNext();
                    if (data != null && data.endsWith(".mp3")) {
                        mediaList.add(new LocalMusicModel(data, title, artist, duration));
                    }
                }
            }
            for (LocalMusicModel m : mediaList) {
                Log.i(TAG, m.getaName());
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mediaList;
    }

    public void playMusic(String audioUrl, int position) {
        try {
            stopMusic(); // Stop any currently playing music
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks until the file is ready; if the path cannot be read, it throws and
            // control goes to the catch block.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Start playing when prepared
                    playingPosition = position;
                    isPlaying = true;
                    mediaPlayer.start();
                    localAdapter.setPlayingPosition(position, isPlaying);
                }
            });
        } catch (Exception e) {
            // On failure the half-built player is released through stopMusic and the user sees a
            // toast.
            e.printStackTrace();
            stopMusic();
            Toast.makeText(requireContext(), "Unable to play this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopMusic() {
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
        playingPosition = -1;
        isPlaying = false;
        if (localAdapter != null) {
            localAdapter.setPlayingPosition(-1, isPlaying);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onPlayClick(String url, boolean play, int position) {
        if (play) {
            playMusic(url, position);
        } else {
            // Stop the currently playing song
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
}
