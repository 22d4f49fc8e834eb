/*
 * Binds user search results, each row with a name, an ID line, a profile picture and a follow
 * button whose look follows the isfollowing flag. Tapping the button sends a follow request for
 * that row's user together with the signed-in user's id. A returned status of "1" is reported to
 * the listener. Tapping the row reports the pick and, unless the row is the signed-in user, opens
 * that user's visitor profile. A follow request does not restyle the button; the button changes
 * only when the row is rebound with new data.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.SearchPayModel;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results with a follow toggle. A Context that implements SearchActionListener hears the
 * picks and follow changes; another one (the Explore tab's HomeActivity) is told nothing.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.UserViewHolder> {
    private List<SearchPayModel> searchResults = new ArrayList<>();
    private Context context;
    private SearchActionListener listener;

    /**
     * The result list is kept by reference. listener stays null when the Context does not
     * implement the interface, and every use checks for that.
     */
    public SearchResultAdapter(List<SearchPayModel> searchResults, Context context) {
        this.searchResults = searchResults;
        this.context = context;
        if (context instanceof SearchActionListener) {
            listener = (SearchActionListener) context;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, userIdText, followButton;
        public ImageView profileImage;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            userIdText = itemView.findViewById(R.id.tv_user_id);
            profileImage = itemView.findViewById(R.id.imgProfile);
            followButton = itemView.findViewById(R.id.tvFollow);
        }
    }

    /**
     * The arguments go to the service in this order: the target user's id, the signed-in user's
     * id, then postStatus. With no network the request is skipped and nothing is shown.
     */
    private void sendFollowRequest(final int postStatus, final int userId) {
        if (AppUtils.isNetworkAvailable(context)) {

            ApiClient.getService().addfollower(userId,
                    AppPreferences.getInstance().getUserId(), postStatus)
                    .enqueue(new ApiCallback<FollowUnfollowResponse>() {
                @Override
                public void onError(Error aError) {
                    // The error's message is shown as a short toast on the adapter's Context.
                    Toast.makeText(context, aError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(FollowUnfollowResponse aResult) {
                    // Only the status string "1" counts as success. true is passed whichever way
                    // the request went, so the listener learns that something changed but not the
                    // new follow state.
                    if (aResult.getStatus().equalsIgnoreCase("1") && listener != null) {
                        listener.onFollowStatusChanged(true);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final SearchPayModel item = searchResults.get(position);

        holder.nameText.setText(item.getName());
        // Only a null username falls back to the id. An empty username prints an empty ID.
        if (item.getUsername() != null) {
            holder.userIdText.setText("Fenvefen ID : "+ item.getUsername());
        } else {
            holder.userIdText.setText("Fenvefen ID : "+ item.getId());
        }

        // 0 means not following. Any other value shows the "Following" style.
        if (item.getIsfollowing()==0) {
            holder.followButton.setBackgroundResource(R.drawable.bg_round_corner);
            holder.followButton.setText("Follow");
        } else {
            holder.followButton.setText("Following");
            holder.followButton.setBackgroundResource(R.drawable.follow_round_remove);
        }

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent equals the current flag: 0 from a "Follow" button, 1 from a
                // "Following" one. For example, an isfollowing of 2 sends 1.
                sendFollowRequest((item.getIsfollowing()==0)?0:1,item.getId());
            }
        });

        // When the image is null, no load starts and the view shows the default picture.
        if (item.getProfileImage() != null) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.profile2).error(R.drawable.profile2);
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(item.getProfileImage()).centerCrop().into(holder.profileImage);
        } else {
            // Clearing cancels any earlier load for this recycled view, so a late result cannot
            // overwrite the default picture set next.
            Glide.with(context).clear(holder.profileImage);
            holder.profileImage.setImageResource(R.drawable.profile2);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the pick first, before any navigation.
                if (listener != null) {
                    listener.onUserSelected(item);
                }
                // The signed-in user's own row only notifies the listener and never opens the
                // visitor profile.
                if (item.getId() != AppPreferences.getInstance()
                        .getUserId()) {
                    Intent intent = new Intent(context,
                            VisitorProfileActivity.class);
                    intent.putExtra("ID", item.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public interface SearchActionListener {
        void onUserSelected(SearchPayModel resultModel);

        void onFollowStatusChanged(boolean status);
    }
}
