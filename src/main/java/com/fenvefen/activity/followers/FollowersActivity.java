/*
 * Shows the signed-in user's followers in a list that shimmers while loading, with pull-to-refresh
 * and a bottom sheet for removing a follower. onCreate binds the views and calls loadFollowers
 * with the stored user id. A successful response replaces the followers list, and setupAdapter
 * builds a fresh adapter around it. The adapter reports a remove request through onRemove, which
 * opens showRemoveSheet. The sheet's button runs confirmRemove and then removeFollower, and a
 * successful removal reloads the list through loadFollowers, so the followers field is the state
 * these paths share.
 */
package com.fenvefen.activity.followers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvefen.R;
import com.fenvefen.adapter.FollowersAdapter;
import com.fenvefen.model.followersResponse.FollowersData;
import com.fenvefen.model.followersResponse.FollowersResponse;
import com.fenvefen.model.remove_followers.RemoveFollowersResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class FollowersActivity extends AppCompatActivity implements FollowersAdapter.OnFollowerActionListener {

    ShimmerRecyclerView recyclerView;
    FollowersAdapter adapter;
    LinearLayoutManager layoutManager;
    AppCompatImageView backButton;
    RelativeLayout noDataLayout;
    AppCompatTextView titleText;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Assigned in onCreate and used by removeFollower for its network check and toasts, so
     * removeFollower needs onCreate to have run first.
     */
    Context context;
    /**
     * Starts empty so a load can run before any response arrives. Each successful load assigns a
     * new list, and setupAdapter then builds an adapter around that list.
     */
    ArrayList<FollowersData> followers = new ArrayList<>();

    /**
     * Requests the followers of u_id, always with 1 as the second argument. Without a network it
     * only shows a toast, leaving the shimmer and the refresh indicator as they were.
     */
    private void loadFollowers(int u_id) {
        if (AppUtils.isNetworkAvailable(FollowersActivity.this)){
            // Emptying the list and notifying the adapter before the request removes the old rows
            // from the screen while the new request is in flight.
            if (followers != null && followers.size() > 0) {
                followers.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ApiClient.getService().getfollowersList(u_id, 1).enqueue(new ApiCallback<FollowersResponse>() {
                @Override
                public void onError(Error e) {
                    // Hiding the shimmer and stopping the refresh indicator on failure keeps the
                    // screen from staying in its loading state.
                    recyclerView.hideShimmerAdapter();
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(FollowersActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(FollowersResponse response) {
                    recyclerView.hideShimmerAdapter();
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Only status "1" with at least one entry fills the list. Status "1" with an
                    // empty payload, or any other status, shows noDataLayout over the list that
                    // was already cleared.
                    if (response.getStatus().equalsIgnoreCase("1") && response.getPayload().size() > 0) {
                        // A new list, then a new adapter from setupAdapter, is built on every
                        // successful load rather than reusing the existing ones.
                        followers = new ArrayList<>();
                        followers.addAll(response.getPayload());
                        setupAdapter();
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the sheet before sending the request, so the sheet closes whether the removal
     * succeeds or fails.
     */
    private void confirmRemove(BottomSheetDialog dialog, FollowersData data, View view) {
        dialog.dismiss();
        removeFollower(data.getUserId());
    }

    /**
     * Sends the follower's id together with the logged-in user's id. On status "1" it shows a
     * toast and rebuilds the list from a fresh load. Any other status changes nothing on screen,
     * and an error shows its message.
     */
    private void removeFollower(int follower_user_id) {
        if (AppUtils.isNetworkAvailable(context)) {
            ApiClient.getService().removeFollow(follower_user_id, AppPreferences.getInstance().getUserId())
                                .enqueue(new ApiCallback<RemoveFollowersResponse>() {
                        @Override
                        public void onError(Error e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(RemoveFollowersResponse response) {
                            if (response.getStatus().equals("1")) {
                                Toast.makeText(FollowersActivity.this, "Successful", Toast.LENGTH_LONG).show();
                                // The list is emptied here and loadFollowers then refills it from
                                // the server's response.
                                followers.clear();
                                loadFollowers(AppPreferences.getInstance().getUserId());
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new bottom sheet each call, shows its remove section, and captures data so the
     * button acts on this row's follower.
     */
    private void showRemoveSheet(final FollowersData data) {
        final View v = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (dialog.isShowing()) {
            return;
        }

        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout rmView = v.findViewById(R.id.divRemoveFolloer);
        rmView.setVisibility(View.VISIBLE);

        AppCompatTextView titleView = v.findViewById(R.id.txtRemoveTitle);
        // Falls back to the numeric user id in the message when the follower has no username.
        if (data.getUsername() != null) {
            titleView.setText("Fenvefen won't tell Fenvefen ID : " + data.getUsername() + "  they were removed from your followers.");
        } else {
            titleView.setText("Fenvefen won't tell Fenvefen ID : " + data.getUserId() + "  they were removed from your followers.");
        }

        AppCompatButton btnCancel = v.findViewById(R.id.btnRFCancel);
        // Clicking this button dismisses the sheet and sends the removal for data through
        // confirmRemove.
        btnCancel.setOnClickListener(view -> confirmRemove(dialog, data, view));

        dialog.show();
    }


    /**
     * Creates a new adapter, passing this activity as both context and listener, and attaches it
     * with a vertical, non-reversed layout manager.
     */
    private void setupAdapter() {
        adapter = new FollowersAdapter(followers, this, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRemove(FollowersData data) {
        showRemoveSheet(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        context=this;
        recyclerView = findViewById(R.id.rv_followers);
        recyclerView.showShimmerAdapter();
        backButton = findViewById(R.id.iv_toolbar_back);
        noDataLayout = findViewById(R.id.rl_no_data);
        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText(R.string.followers);
        swipeRefresh = findViewById(R.id.srefresh_layout);

        // A pull-to-refresh reloads the list for the stored user id. Both callbacks in
        // loadFollowers stop the indicator.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowers(AppPreferences.getInstance().getUserId());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFollowers(AppPreferences.getInstance().getUserId());
    }
}
