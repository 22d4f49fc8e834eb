/*
 * Lists the current user's own archived stories in a three-column grid. onCreate binds the toolbar
 * and views, then loadStories asks the server for the user's stories. On a successful, non-empty
 * reply it copies the own stories into ownStories and builds the adapter in setupRecycler;
 * otherwise it shows the no-data layout.
 */
package com.fenvefen.activity.story;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;

import com.fenvefen.R;
import com.fenvefen.adapter.story.StoryArchiveAdapter;
import com.fenvefen.model.StoryItem;
import com.fenvefen.model.StoryListingPOJO;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import java.util.ArrayList;

public class StoryArchiveActivity extends AppCompatActivity {

    AppCompatTextView titleText;
    AppCompatImageView backButton;
    RecyclerView storyList;
    Context context;
    StoryArchiveAdapter storyAdapter;
    LinearLayout noDataLayout;
    ArrayList<StoryItem> ownStories = new ArrayList<>();
    /**
     * Builds a new adapter over the current ownStories each time, so it must run after that list
     * is filled.
     */
    private void setupRecycler()
    {
        storyList.setLayoutManager(new LinearLayoutManager(this));
        storyAdapter = new StoryArchiveAdapter(ownStories,context);
        // This replaces the linear manager set just above, so the stories appear three per row.
        storyList.setLayoutManager(new GridLayoutManager(this, 3));
        storyList.setAdapter(storyAdapter);
    }

    private void loadStories(){
        // Without a network nothing is requested, and neither the list nor the no-data layout
        // changes visibility.
        if(AppUtils.isNetworkAvailable(this)){
            ApiClient.getService().getstory(AppPreferences.getInstance().getUserId(),2).enqueue(new ApiCallback<StoryListingPOJO>() {
                @Override
                public void onError(Error err) {
                    Toast.makeText(getApplicationContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(StoryListingPOJO myPojo) {
                    // Both conditions are needed: status "1" and a non-empty ownstory list. Status
                    // "1" with no stories shows the no-data layout, the same as any other status.
                    // Request errors only show a toast.
                    if(myPojo.getStatus().equalsIgnoreCase("1") && myPojo.getPayload().getOwnstory().size()>0){
                        noDataLayout.setVisibility(View.GONE);
                        storyList.setVisibility(View.VISIBLE);
                        // A fresh list replaces the old one, and setupRecycler hands it to a new
                        // adapter, so a repeated load does not add duplicates.
                        ownStories = new ArrayList<>();
                        ownStories.addAll(myPojo.getPayload().getOwnstory());
                        setupRecycler();
                    }
                    else{
                        noDataLayout.setVisibility(View.VISIBLE);
                        storyList.setVisibility(View.GONE);
                    }

                }
            });
        }
    }
    private void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_archive);
        context = this;
        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText(getString(R.string.story_archive));
        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(this::onBackClick);
        storyList= findViewById(R.id.rcStoryList);
        noDataLayout= findViewById(R.id.linNoData);
        loadStories();
    }
}
