/*
 * Renders notification rows: avatar and post thumbnail through Glide, the sender's name, a
 * relative time, and a message chosen from the notification_for code. Tapping the thumbnail
 * searches the photo or video feed list the caller passed in for the notification's post, stores
 * the found index in matchedPosition and opens the matching detail activity with that index.
 * Tapping the name area or the avatar opens the sender's visitor profile. The follow button sends
 * a follow request through ApiClient; on status "1" it asks the hosting context to refresh through
 * OnNotificationRefreshListener, so that context must implement the interface.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.activity.notification.NotificationPhotoDetailsActivity;
import com.fenvefen.activity.notification.NotificationVideoDetailsActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.notificationsResponse.NotificationsDataList;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {
    /**
     * The caller's lists are kept by reference; photoFeeds and videoFeeds entries are cast to
     * RowsFeedsItem when searched, so both lists must hold only that type.
     */
    private ArrayList<NotificationsDataList> notifications;
    private ArrayList<Object> photoFeeds = new ArrayList<>();
    private ArrayList<Object> videoFeeds = new ArrayList<>();
    private Context context;

    private NotificationsAdapter.OnNotificationRefreshListener refreshListener;

    public NotificationsAdapter(ArrayList<NotificationsDataList> notifications, ArrayList<Object> photoFeeds, ArrayList<Object> videoFeeds, Context context) {
        this.notifications = notifications;
        this.photoFeeds = photoFeeds;
        this.videoFeeds = videoFeeds;
        this.context = context;

        // The cast runs at construction, so a context that does not implement
        // OnNotificationRefreshListener fails with ClassCastException here instead of at the first
        // follow tap.
        this.refreshListener = (NotificationsAdapter.OnNotificationRefreshListener) context;
    }

    @NonNull
    @Override
    public NotificationsAdapter.NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifications, parent, false);
        return new NotificationsAdapter.NotificationViewHolder(view);
    }

    /**
     * Shared by all rows. A find method writes it and the thumbnail click reads it right after, so
     * it holds the index from the latest successful lookup; it is -1 before any lookup.
     */
    int matchedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull final NotificationsAdapter.NotificationViewHolder holder, final int position) {
        final NotificationsDataList notification = notifications.get(position);

        // profile2 is used as both placeholder and error image for the avatar and the thumbnail
        // alike.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile2);
        options.error(R.drawable.profile2);

        Glide.with(context).applyDefaultRequestOptions(options).load(notification.getProfile_image()).into(holder.avatarImage);
        Glide.with(context).applyDefaultRequestOptions(options).load(notification.getMedia_url()).into(holder.postImage);
        holder.titleText.setText(notification.getName());

        // The date is parsed and formatted back with one pattern, so AppUtils.timeAgo receives
        // text in the same form it arrived in, e.g. "T10:00:00.0000" comes out as
        // "T15:30:00.0000".
        try {
            String dtStart = notification.getDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS");
            Date date = format.parse(dtStart);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // shift the parsed time by 5 hours 30 minutes
            cal.add(Calendar.HOUR_OF_DAY, 0);
            cal.add(Calendar.HOUR, 5);
            cal.add(Calendar.MINUTE, 30);
            String newTime = format.format(cal.getTime());

            holder.timeText.setText(AppUtils.timeAgo(newTime));

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Each known code sets thumbnail and follow button visibility together, because a
            // recycled row may still carry the other layout from an earlier notification. Code "4"
            // is the only one that shows the follow button instead of the thumbnail.
            if (notification.getNotification_for() != null) {

                if (notification.getNotification_for().equals("0")) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    holder.messageText.setText(" Liked your post.");
                }
                if (notification.getNotification_for().equals("1")) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    holder.messageText.setText(" Liked your video.");

                }
                if (notification.getNotification_for().equals("2")) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    holder.messageText.setText(" Commented on your post.");

                }
                if (notification.getNotification_for().equals("3")) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    holder.messageText.setText(" Commented on your video.");

                }
                if (notification.getNotification_for().equals("4")) {
                    holder.postImage.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.messageText.setText("Starts following you.");

                }

                // Matched in any letter case and treated like the post codes for visibility, but
                // no message text is set.
                if (notification.getNotification_for().equalsIgnoreCase("undefined")) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                }


            } else {
                // With no code, only the follow button is hidden.
                holder.followButton.setVisibility(View.GONE);
            }
        } catch (NullPointerException nullpointer) {

        }

        // Text and background are set on every bind, whatever the code: isfollowing 0 shows
        // "Follow" on the yellow background, and any other value shows "Following".
        if (notification.getIsfollowing() == 0) {
            holder.followButton.setText("Follow");
            holder.followButton.setBackgroundResource(R.drawable.follow_round_yellow);
        } else {
            holder.followButton.setText("Following");
            holder.followButton.setBackgroundResource(R.drawable.follow_round_remove);
        }

        holder.postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 1 is searched among the video feeds and any other type among the photo
                // feeds; when no feed matches, the tap does nothing.
                if (notification.getType() == 1) {
                    if (findVideoPosition(position)) {
                        intent = new Intent(context, NotificationVideoDetailsActivity.class);
                    } else {
                        return;
                    }

                } else {
                    if (findPhotoPosition(position)) {
                        intent = new Intent(context, NotificationPhotoDetailsActivity.class);
                    } else {
                        return;
                    }
                }

                // The index refers to the list that was just searched, photo or video, and is sent
                // along with the logged-in user's id.
                intent.putExtra("POSITION", matchedPosition);
                intent.putExtra("USER_ID", AppPreferences.getInstance().getUserId());
                context.startActivity(intent);
            }
        });

        holder.userLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the sender's profile; the avatar below does the same, so both areas lead
                // to one screen.
                context.startActivity(new Intent(context, VisitorProfileActivity.class).putExtra("ID", notification.getOther_user_id()));
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, VisitorProfileActivity.class).putExtra("ID", notification.getOther_user_id()));
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current follow state is sent as the flag: 0 while not following and 1 while
                // following.
                if (notification.getIsfollowing() == 0) {
                    followUser(0, notification.getOther_user_id());
                } else {
                    followUser(1, notification.getOther_user_id());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    // looks up the photo feed of the notification and remembers its index in matchedPosition
    private boolean findPhotoPosition(int position) {

        // Linear scan in which the first feed whose first media item carries the notification's
        // feed id wins. Each feed needs at least one media item and post_feed_id must be numeric
        // text, or get(0) and parseInt throw. E.g. post_feed_id "42" matching the feed at index 3
        // sets matchedPosition to 3.
        for (int i = 0; i < photoFeeds.size(); i++) {
            RowsFeedsItem feed = (RowsFeedsItem) photoFeeds.get(i);
            Log.e("ITEM ID" + position, "" + feed.getMedia().get(0).getFeedId());
            Log.e("ITEM ID 2" + position, notifications.get(position).getPost_feed_id());
            if (feed.getMedia().get(0).getFeedId() == Integer.parseInt(notifications.get(position).getPost_feed_id())) {
                matchedPosition = i;
                return true;
            }
        }

        // No match leaves matchedPosition at its earlier value.
        return false;
    }

    // looks up the video feed of the notification and remembers its index in matchedPosition
    private boolean findVideoPosition(int position) {
        // Same search as findPhotoPosition, but over videoFeeds and without logging.
        for (int i = 0; i < videoFeeds.size(); i++) {
            RowsFeedsItem feed = (RowsFeedsItem) videoFeeds.get(i);
            if (feed.getMedia().get(0).getFeedId() == Integer.parseInt(notifications.get(position).getPost_feed_id())) {
                matchedPosition = i;
                return true;
            }
        }

        return false;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        AppCompatImageView postImage;
        AppCompatTextView titleText;
        AppCompatTextView messageText;
        AppCompatButton followButton;
        AppCompatTextView timeText;
        LinearLayout userLayout;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.ivUser);
            postImage = itemView.findViewById(R.id.ivPost);
            // A new holder starts with the thumbnail visible; binding hides it for code "4".
            postImage.setVisibility(View.VISIBLE);
            titleText = itemView.findViewById(R.id.tvNotifiyTITLE);
            messageText = itemView.findViewById(R.id.tvNotifiyMSG);
            followButton = itemView.findViewById(R.id.btFollow);
            timeText = itemView.findViewById(R.id.tvTime);
            userLayout = itemView.findViewById(R.id.linMain);

        }
    }

    /**
     * Implemented by the context given to the constructor and called after a follow request
     * returns status "1".
     */
    public interface OnNotificationRefreshListener {
        void onRefresh();
    }

    /**
     * Does nothing, and shows nothing, when AppUtils reports no network. Otherwise the request is
     * queued and answered asynchronously, and an error appears as a short Toast.
     */
    private void followUser(int isFollow, int followingId) {
        if (AppUtils.isNetworkAvailable(context)) {
            ApiClient.getService().addfollower(followingId,
                    AppPreferences.getInstance().getUserId(), isFollow).enqueue(new ApiCallback<FollowUnfollowResponse>() {
                @Override
                public void onError(Error error) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(FollowUnfollowResponse response) {
                    // This adapter changes no row state itself, so the button label only changes
                    // once a row is bound again with a new isfollowing value.
                    if ((response.getStatus().equalsIgnoreCase("1"))) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }
}
