/*
 * Shows suggested users from a list the caller owns, one item_row_known_people row each, with
 * name, an id label, an avatar and a follow button. A follow tap sends the row's current follow
 * state to the addfollower API through ApiClient. On status "1" it notifies the constructor's
 * context through OnFollowChangedListener, so that context must implement the interface. The
 * adapter never changes isfollowing itself, so a button changes only after the list data is
 * updated and the row is bound again.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.SuggestedUserData;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SuggestedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> recentNames = new ArrayList<>();

    private Context context;
    private String userKey = null;
    private int pendingPosition = -1;
    private int lastPosition = -1;
    /**
     * Read by position on every bind and every click; the caller's list object is used directly.
     */
    private List<SuggestedUserData> suggestedUsers;

    private OnFollowChangedListener listener;

    public SuggestedUsersAdapter(Context context, String userKey, List<SuggestedUserData> suggestedUsers) {
        this.context = context;
        this.userKey = userKey;
        this.suggestedUsers = suggestedUsers;

        // Cast in the constructor, so a context without OnFollowChangedListener fails with
        // ClassCastException when the adapter is created.
        this.listener = (OnFollowChangedListener) context;
    }


    public class SuggestedUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView idText;
        private Button followButton;
        private ImageView avatarImage;


        public SuggestedUserViewHolder(View itemView) {
            super(itemView);
            this.avatarImage = itemView.findViewById(R.id.img);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.idText = itemView.findViewById(R.id.tvUserId);
            this.followButton = itemView.findViewById(R.id.btn_follow);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SuggestedUserViewHolder) holder).nameText.setText(suggestedUsers.get(position).getName());

        // With no username the label falls back to the numeric id, e.g. id 17 shows "Fenvefen ID :
        // 17".
        if (suggestedUsers
                .get(position)
                .getUsername() != null)
            ((SuggestedUserViewHolder) holder).idText.setText("Fenvefen ID : " + suggestedUsers.get(position).getUsername());
        else
            ((SuggestedUserViewHolder) holder).idText.setText("Fenvefen ID : " + suggestedUsers.get(position).getId());

        // profile2 shows while the avatar loads, and Glide cancels any earlier load into this
        // recycled ImageView.
        Glide.with(context).load(suggestedUsers.get(position).getProfile_image())
                .placeholder(R.drawable.profile2)
                .into(((SuggestedUserViewHolder) holder).avatarImage);

        // Both branches set text and background, since a recycled button may still show the other
        // state: isfollowing 0 gives "Follow" on follow_round, and any other value gives
        // "Following" on follow_round_remove.
        if (suggestedUsers.get(position).getIsfollowing() == 0) {
            ((SuggestedUserViewHolder) holder).followButton.setText("Follow");
            ((SuggestedUserViewHolder) holder).followButton.setBackgroundResource(R.drawable.follow_round);
        } else {
            ((SuggestedUserViewHolder) holder).followButton.setText("Following");
            ((SuggestedUserViewHolder) holder).followButton.setBackgroundResource(R.drawable.follow_round_remove);
        }

        ((SuggestedUserViewHolder) holder).followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isfollowing is read from the list at click time, not from the button label, and
                // passed as the flag: 0 when not following and 1 otherwise.
                if (suggestedUsers.get(position).getIsfollowing() == 0) {
                    followUser(0, suggestedUsers.get(position).getId());
                } else {
                    followUser(1, suggestedUsers.get(position).getId());
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View viewHolder = layoutInflater.inflate(R.layout.item_row_known_people, parent, false);
        return new SuggestedUsersAdapter.SuggestedUserViewHolder(viewHolder);
    }

    @Override
    public int getItemCount() {
        return suggestedUsers.size();
    }

    /**
     * Without network nothing is sent and no message appears.
     */
    private void followUser(int isFollow, int followingId) {
        if (AppUtils.isNetworkAvailable(context)) {
            // The call is enqueued and answered asynchronously; followingId is the suggested user,
            // and the second argument is the logged-in user's id from AppPreferences.
            ApiClient.getService().addfollower(followingId,
                    AppPreferences.getInstance().getUserId(), isFollow).enqueue(new ApiCallback<FollowUnfollowResponse>() {
                @Override
                public void onError(Error error) {
                    // A failure is shown as a short Toast with the error's message.
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(FollowUnfollowResponse response) {
                    if (response.getStatus().equalsIgnoreCase("1")) {
                        // Passes true for a successful follow and a successful unfollow alike.
                        listener.onFollowChanged(true);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the context handed to the constructor.
     */
    public interface OnFollowChangedListener {
        void onFollowChanged(boolean isFollowingFromAdapter);
    }
}
