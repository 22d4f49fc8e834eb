/*
 * Shows a feed for the current user in a three-column photo grid. onCreateView inflates the
 * layout, and initViews binds the views, sets up the grid and requests the feed at once with a
 * third argument of 0 (the video fragment passes 1). The success callback refills photoItems and
 * attaches a new PhotoGridAdapter, or shows the no-data layout instead.
 */
package com.fenvefen.activity.favourite;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;

import com.fenvefen.R;
import com.fenvefen.adapter.PhotoGridAdapter;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.util.AppPreferences;

import java.util.ArrayList;

import retrofit2.Call;

public class PhotoFeedFragment extends Fragment {
    private String param1Value;
    private String param2Value;
    private RecyclerView photoRecycler;
    private RelativeLayout noDataLayout;
    private PhotoGridAdapter photoAdapter;
    /**
     * Typed as Object so the feed rows can be added as they arrive; it is cleared on each
     * successful response before refilling.
     */
    private ArrayList<Object> photoItems = new ArrayList<>();

    private void loadPhotoFeed() {
        ApiClient.getService().getFeedUrlData(AppPreferences.getInstance().getUserId(), "", 0)
                .enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable err) {
                super.onFailure(call, err);
            }

            @Override
            public void onError(Error err) {
                // Errors are only logged, and the views keep whatever visibility they already had.
                Log.i("ApiMusicResponse", err.toString());
            }

            @Override
            public void onSuccess(FeedListResponse responseModel) {
                // Clearing comes before the status check, so a failed or empty response leaves the
                // list empty and the grid hidden.
                if (photoItems != null) {
                    photoItems.clear();
                }
                // Rows are shown only when the status is the string "1", a payload exists and it
                // holds at least one row; any other combination shows the no-data layout.
                if (responseModel.getStatus().equals("1")&& responseModel.getPayload()!=null && responseModel.getPayload().getRowsFeeds().size()>0) {
                    noDataLayout.setVisibility(View.GONE);
                    photoRecycler.setVisibility(View.VISIBLE);
                    photoItems.addAll(responseModel.getPayload().getRowsFeeds());
                    // A new adapter is attached on every successful load instead of notifying an
                    // existing one.
                    photoAdapter = new PhotoGridAdapter(getContext(), photoItems);
                    photoRecycler.setAdapter(photoAdapter);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    photoRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews(View view) {
        photoRecycler = view.findViewById(R.id.recyclerView);
        noDataLayout = view.findViewById(R.id.relative_nodata);
        photoRecycler.hasFixedSize();
        // Places three cells in each row of the grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        photoRecycler.setLayoutManager(manager);
        // Loading is started from view creation, so the feed is fetched again each time the
        // fragment's view is recreated.
        loadPhotoFeed();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The optional param1 and param2 arguments are read only when arguments were supplied.
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_photo, container, false);
        initViews(view);
        return view;
    }
}
