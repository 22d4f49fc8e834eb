/*
 * Shows a list of followers in a RecyclerView, one item_follower row per FollowersData entry, with
 * name, an id label, a round profile picture and a remove button. Rows are read by position from
 * the list object the caller passed in, so changes the caller makes to that list appear only after
 * a notify call on this adapter. Tapping a row opens VisitorProfileActivity for that user unless
 * the user is the logged-in one. Tapping remove only reports the entry to
 * OnFollowerActionListener; the adapter itself neither removes the row nor changes its own list.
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
import com.fenvefen.model.followersResponse.FollowersData;
import com.fenvefen.util.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowersViewHolder> {

    /**
     * The empty list is replaced in the constructor, so every row comes from the caller's list
     * object.
     */
    private List<FollowersData> followers = new ArrayList<>();
    private Context context;

    /**
     * Called on every remove tap with no null check, so a caller must pass a listener.
     */
    private OnFollowerActionListener listener;

    public FollowersAdapter(List<FollowersData> followers, Context context, OnFollowerActionListener listener) {
        this.followers = followers;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
        return new FollowersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersViewHolder holder, int position) {
        final FollowersData followersData = followers.get(position);

        holder.nameText.setText(followersData.getFollowingName());

        // Falls back to the numeric user id when no username is set, so the label never reads
        // "Fenvefen ID : null".
        if (followersData.getUsername() != null)
            holder.userIdText.setText("Fenvefen ID : " + followersData.getUsername());
        else
            holder.userIdText.setText("Fenvefen ID : " + followersData.getUserId());

        // ic_no_user is shown while the picture loads and again if the load fails, so a row is
        // never left without an image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_no_user);
        options.error(R.drawable.ic_no_user);

        // Glide ties the load to the context's lifecycle and cancels any earlier load into this
        // recycled ImageView, so a reused row does not end up with the previous follower's
        // picture.
        Glide
                .with(context)
                .applyDefaultRequestOptions(options)
                .load(followersData.getFollowingProfileImage())
                .into(holder.profileImage);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the own profile is not opened as a visitor
                if (followersData.getUserId() != AppPreferences.getInstance().getUserId()) {
                    Intent intent = new Intent(context, VisitorProfileActivity.class);
                    // The followed user's id is passed under the key "ID".
                    intent.putExtra("ID", followersData.getUserId());
                    context.startActivity(intent);
                }

            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the data object itself, so it can locate the entry in the
                // shared list and then notify this adapter.
                listener.onRemove(followersData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    public class FollowersViewHolder extends RecyclerView.ViewHolder {

        TextView userIdText;
        TextView nameText;
        CircleImageView profileImage;
        Button removeButton;

        /**
         * Looks up the four child views once per holder, so binding does not search the row layout
         * again.
         */
        public FollowersViewHolder(@NonNull View itemView) {
            super(itemView);
            userIdText = itemView.findViewById(R.id.txt_user_id);
            nameText = itemView.findViewById(R.id.txt_name);
            profileImage = itemView.findViewById(R.id.iv_user_profile);
            removeButton = itemView.findViewById(R.id.bt_remove_follower);
        }
    }

    /**
     * Implemented by the owner of the list; onRemove is the only callback.
     */
    public interface OnFollowerActionListener {
        void onRemove(FollowersData followersData);
    }
}
