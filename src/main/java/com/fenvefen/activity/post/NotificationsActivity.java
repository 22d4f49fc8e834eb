/*
 * Shows the current user's notifications in a swipe-refresh list, or a no-data view when the
 * request returns nothing. onCreate starts three independent requests: two feed loads that fill
 * firstFeedRows and secondFeedRows, which differ only in their last argument (0 or 1), and the
 * notifications load. Only the notifications callback builds the adapter, handing it the
 * notification list together with both feed row lists. The adapter can call onRefresh, which
 * reruns only the notifications load.
 */
package com.fenvefen.activity.post;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvefen.R;
import com.fenvefen.adapter.NotificationsAdapter;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.fenvefen.model.notificationsResponse.NotificationsResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class NotificationsActivity extends AppCompatActivity implements NotificationsAdapter.OnNotificationRefreshListener
{

    /**
     * Set to this activity in onCreate and passed to the adapter.
     */
    Context context;
    AppCompatTextView titleText;
    AppCompatImageView backButton;
    RecyclerView recyclerView;
    LinearLayout noDataView;

    NotificationsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Replaced with a fresh list on each successful load, so setupRecyclerView must run afterwards
     * to give the adapter the new instance.
     */
    ArrayList<NotificationsDataList> notifications = new ArrayList<>();
    /**
     * Filled asynchronously by loadFirstFeed and passed by reference to the adapter, so its rows
     * may still be arriving when the adapter is built.
     */
    private ArrayList<Object> firstFeedRows = new ArrayList<>();
    private ArrayList<Object> secondFeedRows = new ArrayList<>();


    /**
     * Each call creates a new adapter from the current notification list and both feed row lists.
     */
    private void setupRecyclerView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationsAdapter(notifications, firstFeedRows, secondFeedRows, context);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadFirstFeed(int feedId)
    {
        if (firstFeedRows != null || firstFeedRows.size() > 0)
        {
            // Clearing before the request keeps a repeated load from appending a second copy of
            // the rows.
            firstFeedRows.clear();
        }
        ApiClient.getService().getUserFeeds(feedId, AppPreferences.getInstance().getUserId(), 0).enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onError(Error error)
            {
                Toast.makeText(NotificationsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FeedListResponse response)
            {
                // A null payload leaves the list empty instead of failing.
                if (response.getPayload() != null)
                {
                    firstFeedRows.addAll(response.getPayload().getRowsFeeds());

                }
            }
        });
    }

    private void loadSecondFeed(int feedId)
    {
        if (secondFeedRows != null || secondFeedRows.size() > 0)
        {
            secondFeedRows.clear();
        }
        // Uses the same endpoint as loadFirstFeed, differing only in the final argument (1 here, 0
        // there).
        ApiClient.getService().getUserFeeds(feedId, AppPreferences.getInstance().getUserId(), 1).enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onError(Error error)
            {
                Toast.makeText(NotificationsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FeedListResponse response)
            {
                if (response.getPayload() != null)
                {
                    secondFeedRows.addAll(response.getPayload().getRowsFeeds());

                }
            }
        });
    }

    private void loadNotifications()
    {
        // Without a network connection nothing is requested, and the screen keeps its current
        // state.
        if (AppUtils.isNetworkAvailable(NotificationsActivity.this))
        {
            ApiClient.getService().getNotifications(AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<NotificationsResponse>() {
                @Override
                public void onError(Error error)
                {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(NotificationsResponse response)
                {

                    // Both conditions must hold: status "1" (compared ignoring case) and a
                    // non-empty payload. Anything else, such as status "0" or an empty list, shows
                    // the no-data view.
                    if (response.getStatus().equalsIgnoreCase("1") && !response.getPayload().isEmpty())
                    {
                        noDataView.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        notifications = new ArrayList<>();
                        notifications.addAll(response.getPayload());
                        setupRecyclerView();
                    }
                    else
                    {
                        noDataView.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                    }

                }
            });
        }


    }

    private void onBackClick(View view)
    {
        finish();
    }


    @Override
    public void onRefresh()
    {
        // Called by the adapter through OnNotificationRefreshListener, and it refetches the
        // notifications only, not the two feed lists.
        loadNotifications();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        context         = this;

        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText("Notifications");

        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(this::onBackClick);

        swipeRefresh = findViewById(R.id.srLayout);
        recyclerView     = findViewById(R.id.rcNotiList);
        noDataView       = findViewById(R.id.linNoData);


        // The user id is passed as the feed id argument for both feed loads. These run alongside
        // the notifications request, with no set order among their callbacks.
        loadFirstFeed(AppPreferences.getInstance().getUserId());
        loadSecondFeed(AppPreferences.getInstance().getUserId());
        loadNotifications();
    }
}
