/*
 * Shows one image full screen in a zoomable view, loaded by Glide from the "URL" intent extra,
 * with a close button that finishes the activity. When a URL is present, it also requests that
 * feed's details using the "Feed_id" extra and the stored user id.
 */
package com.fenvefen.activity.post;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.ZoomageView;

import app.api.ApiCallback;
import app.api.ApiClient;

public class ImageActivity extends AppCompatActivity
{

    ImageView closeButton;
    ZoomageView feedImage;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        closeButton     = findViewById(R.id.iv_close);
        feedImage       = findViewById(R.id.iv_feed);

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Glide.with(this)
                .load(getIntent().getStringExtra("URL"))
                .into(feedImage);

        // Details are requested only when a URL was passed, and a missing "Feed_id" extra falls
        // back to 0.
        if(getIntent().getStringExtra("URL") != null)
        {
            loadFeedDetails(getIntent().getIntExtra("Feed_id", 0));
        }
    }

    private void loadFeedDetails(int feedId)
    {
        // The request runs asynchronously through the app's ApiCallback, keyed by the feed id and
        // the current user's id.
        ApiClient.getService().getfeedDetails(feedId, AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<FeedDetailResponse>() {
            @Override
            public void onError(Error error)
            {

            }

            @Override
            public void onSuccess(FeedDetailResponse response)
            {

            }
        });
    }
}
