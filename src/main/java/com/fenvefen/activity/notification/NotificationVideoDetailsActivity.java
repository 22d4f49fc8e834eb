/*
 * Loads a user's video posts and hands the whole list to a ReelsTabsFragment that the activity
 * places in its container; the activity itself only handles the back button. onCreate starts the
 * fetch with the USER_ID extra. On success the posts and the POSITION extra are put into the
 * fragment's arguments. Nothing is shown in the container until the request succeeds, and an error
 * only shows a toast.
 */
package com.fenvefen.activity.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvefen.R;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.fragments.ReelsTabsFragment;

import java.util.ArrayList;

public class NotificationVideoDetailsActivity extends ProgressActivity {
    private RelativeLayout backButton;
    /**
     * Declared as ArrayList so it can be passed to putSerializable.
     */
    private ArrayList<RowsFeedsItem> feedItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_video_details);
        backButton = findViewById(R.id.relBack);

        // A missing USER_ID falls back to 0.
        loadVideoFeed( getIntent().getIntExtra("USER_ID",0));

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view){
        finish();
    }

    private void loadVideoFeed(int userId){
        // Empties posts from an earlier load before new ones are added.
        if (feedItems!=null ||feedItems.size()>0){
            feedItems.clear();
        }
        // The third argument is 1 here, while the photo screen passes 0 to the same call.
        ApiClient.getService().getUserFeeds(userId,AppPreferences.getInstance().getUserId(),1).enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onSuccess(FeedListResponse response) {
                if (response.getPayload() != null){
                    feedItems.addAll(response.getPayload().getRowsFeeds());
                    Bundle args = new Bundle();
                    // The list goes in under "video_payload" and the start index under "POSITION";
                    // a missing POSITION extra gives 0.
                    args.putSerializable("video_payload",feedItems);
                    args.putInt("POSITION",
                            getIntent().getIntExtra("POSITION",0));
                    Fragment fragment = new ReelsTabsFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // replace swaps out any fragment already in the container, so a repeated load
                    // does not stack fragments.
                    fragmentTransaction.replace(R.id.container, fragment);
                    // The answer may come after the screen was left or saved its state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(NotificationVideoDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
