/*
 * Shows albums from the server as a three-column grid and lets the user open one to pick a track.
 * onCreateView inflates the layout, initViews looks up the views and sets up the grid, and
 * loadPlaylists fetches the albums asynchronously, switching between the list and the empty-state
 * layout. Tapping an album starts MusicListActivity for a result under request code 891.
 * onActivityResult then passes the chosen media url and name to the hosting activity when that
 * host is MusicLibraryDetails.
 */
package app.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;
import com.fenvefen.R;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.fenvefen.activity.post.music.MusicListActivity;
import com.fenvefen.adapter.music.ThumbnailMusicAdapter;
import com.fenvefen.model.MusicListResponse;
import com.fenvefen.model.music.MusicData;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends Fragment
{

   /**
    * Built anew on each successful non-empty load, and null until the first one.
    */
   private List<MusicData> playlists;
    private ThumbnailMusicAdapter playlistAdapter;
    private RecyclerView recyclerView;
    /**
     * Argument keys read in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar progressBar;
    private RelativeLayout noDataLayout;


    private String mParam1;
    private String mParam2;

    /**
     * Shows the spinner, then requests the album list; both callbacks hide it again. Status "1"
     * with items fills the grid, and status "1" with zero items shows the no-data layout instead.
     * Status "0" toasts the server message, but only while the fragment still has a context. Any
     * other status only hides the spinner.
     */
    private void loadPlaylists() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getService()
                .getAlbums()
                .enqueue(new ApiCallback<MusicListResponse>() {
                    @Override
                    public void onSuccess(final MusicListResponse t) {
                        progressBar.setVisibility(View.GONE);
                        if (t.getStatus().equals("1")) {
                            if (t.getPayload().size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // A new list and a new adapter are made on every load rather than
                                // updating the previous ones.
                                playlists = new ArrayList<>();
                                playlists.addAll(t.getPayload());


                                // The adapter is given the "playlist" mode string, and its
                                // listener hands back the album id of the tapped item.
                                playlistAdapter = new ThumbnailMusicAdapter(getContext(), "playlist", playlists, new ThumbnailMusicAdapter.ThumbnailListener() {
                                    @Override
                                    public void onItemClick(int id) {
                                        final Intent intent = new Intent(new Intent(getActivity(), MusicListActivity.class));
                                        intent.putExtra("albumId", id);
                                        // The chosen track comes back through onActivityResult
                                        // under this same request code.
                                        startActivityForResult(intent, 891);
                                    }
                                });
                                recyclerView.setAdapter(playlistAdapter);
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
                        // Errors are only logged, so the list and the no-data layout keep the
                        // state they had before.
                        Log.i("ApiMusicResponse", error.toString());
                    }
                });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        noDataLayout = view.findViewById(R.id.relative_nodata);
        recyclerView.setHasFixedSize(true);
        // Three items per row.
        final GridLayoutManager gridLayoutManager
                = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 891 is the request code used when opening an album's track list
        if (requestCode == 891 && resultCode == Activity.RESULT_OK && data != null) {
            // Only a MusicLibraryDetails host receives the selection; under any other activity the
            // result is dropped.
            if (getActivity() instanceof MusicLibraryDetails) {
                ((MusicLibraryDetails) getActivity()).returnMediaResult(data.getStringExtra("mediaUrl"), data.getStringExtra("mediaName"));
            }
        }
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

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        initViews(view);
        // initViews must run first, because loadPlaylists and its callback use the views it looks
        // up.
        loadPlaylists();
        return view;
    }


}
