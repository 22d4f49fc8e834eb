/*
 * Shows the accounts the signed-in user follows, with shimmer loading, pull-to-refresh and an
 * unfollow action on each row. onCreate binds the views and calls loadFollowings. A successful
 * response appends the payload to followings, and setupAdapter builds a new adapter over it. When
 * the adapter reports onUnfollow, toggleFollow calls addfollower and, on status "1", turns on the
 * refresh indicator and reloads through loadFollowings.
 */
package com.fenvefen.activity.followers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.fenvefen.R;
import com.fenvefen.adapter.FollowingAdapter;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.followingsResponse.FollowingsData;
import com.fenvefen.model.followingsResponse.FollowingsResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class FollowingActivity extends AppCompatActivity implements FollowingAdapter.OnFollowingActionListener {

    ShimmerRecyclerView recyclerView;
    FollowingAdapter adapter;
    LinearLayoutManager layoutManager;
    ImageView backButton;
    RelativeLayout noDataLayout;
    AppCompatTextView titleText;
    SwipeRefreshLayout swipeRefresh;

    /**
     * The same list object is kept across loads: loadFollowings clears it and its success callback
     * refills it with addAll.
     */
    ArrayList<FollowingsData> followings = new ArrayList<>();

    /**
     * addfollower receives the following id first, then the logged-in user's id, then
     * follower_user_id. This is a different order from this method's own parameters.
     */
    private void toggleFollow(int follower_user_id, int following_user_id) {
        // Without a network it only shows a toast. An error shows its message, and any status
        // other than "1" is ignored.
        if (AppUtils.isNetworkAvailable(FollowingActivity.this)) {
            ApiClient.getService().addfollower(following_user_id, AppPreferences.getInstance().getUserId(), follower_user_id)
                    .enqueue(new ApiCallback<FollowUnfollowResponse>() {
                        @Override
                        public void onError(Error e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(FollowUnfollowResponse response) {
                            if (response.getStatus().equalsIgnoreCase("1")) {
                                // Turning the indicator on shows that a reload is running. The
                                // callbacks of loadFollowings turn it off again.
                                swipeRefresh.setRefreshing(true);
                                loadFollowings(AppPreferences.getInstance().getUserId());
                            }
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the followings of u_id, always with 0 as the second argument, after emptying the
     * current list so stale rows leave the screen.
     */
    private void loadFollowings(int u_id) {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (followings != null || followings.size() > 0) {
                followings.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ApiClient.getService().getfollowingsList(u_id, 0)
                    .enqueue(new ApiCallback<FollowingsResponse>() {
                        @Override
                        public void onError(Error e) {
                            recyclerView.hideShimmerAdapter();
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(FollowingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(FollowingsResponse response) {
                            recyclerView.hideShimmerAdapter();
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            if (response.getStatus().equalsIgnoreCase("1") && response.getPayload().size() > 0) {
                                // Fills the list that was cleared before the request. Any status
                                // other than "1", or an empty payload, leaves it empty and shows
                                // noDataLayout instead.
                                followings.addAll(response.getPayload());
                                setupAdapter();
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // Stopping the indicator when offline keeps a pull-to-refresh from spinning with no
            // request sent.
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after each successful load, replacing both the adapter and the layout manager, and then
     * notifies the new adapter of the full data set.
     */
    private void setupAdapter() {
        adapter = new FollowingAdapter(followings, this, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter callback for a row's unfollow action. The row's getFollowingId becomes
     * following_user_id, the first argument sent to addfollower.
     */
    @Override
    public void onUnfollow(FollowingsData data) {
        // The 1 becomes follower_user_id, which toggleFollow sends as the third argument of
        // addfollower.
        toggleFollow(1, data.getFollowingId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        recyclerView = findViewById(R.id.rv_following);
        recyclerView.showShimmerAdapter();
        backButton = findViewById(R.id.iv_toolbar_back);
        noDataLayout = findViewById(R.id.rl_no_data);
        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText(getString(R.string.following));
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowings(AppPreferences.getInstance().getUserId());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFollowings(AppPreferences.getInstance().getUserId());
    }
}
