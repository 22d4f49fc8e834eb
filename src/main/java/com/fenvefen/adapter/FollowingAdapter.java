/*
 * Shows the users being followed in a RecyclerView, one item_following row per FollowingsData
 * entry, with name, an id label, a round picture and a follow/unfollow button. Entries are read by
 * position from the caller's list on each bind. A row tap opens VisitorProfileActivity for
 * getFollowingId unless that id equals the logged-in user's id from AppPreferences. A button tap
 * hands the entry to OnFollowingActionListener.onUnfollow; the adapter itself neither removes the
 * row nor relabels the button.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.followingsResponse.FollowingsData;
import com.fenvefen.util.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.FollowingViewHolder> {

    /**
     * The constructor overwrites this empty list with the caller's list, which the adapter then
     * reads directly.
     */
    private List<FollowingsData> followings = new ArrayList<>();
    private Context context;

    /**
     * Package-private and used with no null check on every button tap, so the constructor must
     * receive a listener.
     */
    OnFollowingActionListener listener;

    public FollowingAdapter(List<FollowingsData> followings, Context context, OnFollowingActionListener listener) {
        this.followings = followings;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FollowingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, because RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following, parent, false);
        return new FollowingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowingViewHolder holder, int position) {
        final FollowingsData followersData = followings.get(position);

        holder.nameText.setText(followersData.getFollowerName());

        // With no username the label falls back to the numeric following id, e.g. id 17 gives
        // "Fenvefen ID : 17".
        if (followersData.getUsername() != null)
            holder.userIdText.setText("Fenvefen ID : " + followersData.getUsername());
        else
            holder.userIdText.setText("Fenvefen ID : " + followersData.getFollowingId());

        // ic_no_user serves as both placeholder and error image for the avatar.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_no_user);
        options.error(R.drawable.ic_no_user);

        // Glide cancels any pending load into this recycled ImageView before starting the new one.
        Glide
                .with(context)
                .applyDefaultRequestOptions(options)
                .load(followersData.getFollowerProfileImage())
                .into(holder.profileImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the own profile is not opened as a visitor
                if (followersData.getFollowingId() != AppPreferences.getInstance().getUserId()) {
                    Intent intent = new Intent(context, VisitorProfileActivity.class);
                    // The id goes to the profile screen under the key "ID", the same id that the
                    // own-profile check above compared.
                    intent.putExtra("ID", followersData.getFollowingId());
                    context.startActivity(intent);
                }

            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the callback runs here; the owner decides whether to drop the entry and
                // notify the adapter.
                listener.onUnfollow(followersData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followings.size();
    }

    public class FollowingViewHolder extends RecyclerView.ViewHolder {

        TextView userIdText;
        TextView nameText;
        CircleImageView profileImage;
        Button followButton;

        /**
         * Child views are found once per holder and reused on every bind.
         */
        public FollowingViewHolder(@NonNull View itemView) {
            super(itemView);
            userIdText = itemView.findViewById(R.id.tv_id);
            nameText = itemView.findViewById(R.id.tv_name);
            profileImage = itemView.findViewById(R.id.iv_user);
            followButton = itemView.findViewById(R.id.bt_follow_unfollow);
        }
    }

    /**
     * Implemented by the screen that owns the list.
     */
    public interface OnFollowingActionListener {
        void onUnfollow(FollowingsData followersData);
    }
}
