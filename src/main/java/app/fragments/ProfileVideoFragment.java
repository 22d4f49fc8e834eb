/*
 * Shows a profile's videos in a three-column grid. When the "userId" argument is positive,
 * onCreateView requests that user's items with type 1. The callback then either fills videos and
 * installs a VideoGridAdapter2 or shows the empty view. isOwnProfile, set by comparing with the
 * logged-in id in AppPreferences, only picks which empty message appears.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.fenvefen.R;
import com.fenvefen.adapter.VideoGridAdapter2;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class ProfileVideoFragment extends Fragment {
    private ShimmerRecyclerView feedRecycler;
    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView emptyText;


    /**
     * Shared between loadVideos' success callback and the adapter made in setupVideoGrid.
     */
    private ArrayList<Object> videos = new ArrayList<>();

    private boolean isOwnProfile = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.profile_video_layout, container, false);
        emptyLayout = view.findViewById(R.id.llNoData);
        emptyText = view.findViewById(R.id.txtNoData);
        feedRecycler = view.findViewById(R.id.rv_feeds);
        feedRecycler.showShimmerAdapter();

        // Loads only when getArguments() is non-null and "userId" is positive.
        if(getArguments() != null && getArguments().getInt("userId") > 0){
            loadVideos(getArguments().getInt("userId"));

            if(AppPreferences.getInstance().getUserId() == getArguments().getInt("userId")){
                isOwnProfile = true;
            } else {
                isOwnProfile = false;
            }
        }

        return view;
    }

    /**
     * Uses the same endpoint as ProfileFeedFragment but passes 1 as the last argument; the second
     * argument is the viewer's own id.
     */
    private void loadVideos(int myUserId) {

        // Emptied before each request so a reload starts from an empty list.
        if (videos != null || videos.size() > 0) {
            videos.clear();
        }

        ApiClient.getService().getUserFeeds(myUserId, AppPreferences.getInstance().getUserId(),1).enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onFailure(Error msg) {
                try {
                    Toast.makeText(getContext(), msg.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(final FeedListResponse feedListResponse) {

                // Unlike the feed tab, only the payload is checked here, not its row list.
                if (feedListResponse.getPayload() != null) {
                    emptyLayout.setVisibility(View.GONE);
                    feedRecycler.setVisibility(View.VISIBLE);

                    videos.addAll(feedListResponse.getPayload().getRowsFeeds());

                    setupVideoGrid();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);

                    if (isOwnProfile) {
                        emptyText.setText(R.string.you_have_no_post_yet);
                    } else {
                        emptyText.setText(R.string.this_user_have_no_post_yet);
                    }
                    feedRecycler.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setupVideoGrid() {
        // The true flag goes straight to VideoGridAdapter2, and this grid uses a plain
        // GridLayoutManager, which still scrolls vertically.
        VideoGridAdapter2 adapter = new VideoGridAdapter2(getContext(), videos, true);
        feedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        feedRecycler.setAdapter(adapter);
    }
}
