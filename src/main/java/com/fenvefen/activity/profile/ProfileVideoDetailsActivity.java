/*
 * Shows a list of feed items handed in through the launching intent inside a ReelsTabsFragment,
 * opening at a given index. onCreate first wires the back control. It then either passes the
 * "DATA" list and the "POSITION" index to the fragment as arguments or, when no list came in,
 * finishes at once. The back control also only finishes.
 */
package com.fenvefen.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvefen.R;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import app.fragments.ReelsTabsFragment;

import java.util.ArrayList;

public class ProfileVideoDetailsActivity extends ProgressActivity {


    /*Data*/
    private ArrayList<RowsFeedsItem> videoItems = new ArrayList<>();


    /*UI*/
    private RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_video_details);
        initUIF();
        // Both checks matter, because hasExtra alone would accept an extra stored as null. Without
        // a list the activity closes rather than leaving the container empty.
        if (getIntent().hasExtra("DATA") && getIntent().getSerializableExtra("DATA") != null){
            videoItems = (ArrayList<RowsFeedsItem>) getIntent().getSerializableExtra("DATA");
            Bundle bundle=new Bundle();
            // The list is handed on under "video_payload", a different key from the incoming
            // "DATA".
            bundle.putSerializable("video_payload",videoItems);
            // A missing POSITION falls back to 0, the first item.
            bundle.putInt("POSITION",getIntent().getIntExtra("POSITION",0));
            Fragment fragment =new ReelsTabsFragment();
            fragment.setArguments(bundle);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so running onCreate again after re-creation swaps out
            // whatever fragment is already in the container instead of stacking a second one.
            beginTransaction.replace(R.id.container, fragment);
            beginTransaction.commit();
        }else {
            finish();
        }

    }

    private void initUIF() {

        backButton = findViewById(R.id.relBack);
        backButton.setOnClickListener(this::closeActivity);

    }

    private void closeActivity(View view) {

        finish();
    }


}
