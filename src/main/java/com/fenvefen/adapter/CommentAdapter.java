/*
 * Binds a feed's comments to rows showing author, avatar, text, relative time and a like heart
 * with its count. Tapping the author opens their profile, the options icon hands the comment to
 * the caller's listener, and the heart sends a like or unlike request. After a successful like
 * request the adapter fetches the feed details again and swaps the new comment list into the same
 * list object it was given. Like state and counts on screen therefore come from that reload, not
 * from local edits to a comment. The feed id passed at construction picks which feed is reloaded.
 */
package com.fenvefen.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.activity.profile.UpdateProfileActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.addCommentResponse.AddCommentResponse;
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse;
import com.fenvefen.model.feedDetailsResponse.LastComment;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import xyz.hanks.library.bang.SmallBangView;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * The constructor replaces this with the caller's list, and the reload clears and refills that
     * list in place, so the caller sees the same contents.
     */
    private List<LastComment> comments = new ArrayList<>();
    private Context context;
    /**
     * Used only to reload this feed's details after a like request succeeds.
     */
    private int feedId;

    /**
     * Receives the options tap; the adapter itself does not edit or delete comments.
     */
    CommentActionListener listener;

    public CommentAdapter(List<LastComment> comments, int feedId, Context context, CommentActionListener listener) {
        this.comments = comments;
        this.context = context;
        this.feedId = feedId;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CommentAdapter.CommentViewHolder holder, int position) {

        LastComment comment = comments.get(position);

        holder.nameView.setText(comment.getName());
        holder.commentView.setText(comment.getComment());
        // The raw comment date is turned into relative text by AppUtils.timeAgo.
        holder.dateView.setText(AppUtils.timeAgo(comment.getCommentDate()));

        // Forced visible on every bind so a recycled row always shows the options icon.
        holder.optionsView.setVisibility(View.VISIBLE);

        // The same profile drawable is shown while the avatar loads and if loading fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.drawable.profile2);
        options.error(R.drawable.profile2);

        Glide
                .with(context)
                .applyDefaultRequestOptions(options)
                .load(comment.getProfileImage())
                .into(holder.avatarView);

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only another user's name opens a profile; tapping your own name does nothing.
                if (comment.getUserId() != AppPreferences.getInstance().getUserId()) {
                    Intent intent = new Intent(context, VisitorProfileActivity.class);
                    intent.putExtra("ID", comment.getUserId());
                    context.startActivity(intent);
                }
            }
        });

        holder.optionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentAction(AppUtils.typeCommentOptions, comment);
            }
        });


        // The server marks a liked comment with 1; any other value shows the heart unselected.
        if (comment.getIslike() == 1) {
            holder.likeView.setSelected(true);
        } else {
            holder.likeView.setSelected(false);
        }

        holder.likeCountView.setText(comment.getLikeCount() + "");

        holder.likeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Liking needs a completed profile (flag 1); otherwise the user is sent to the
                // profile update screen and no request is made.
                if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                    // The heart flips at once, before the server replies. Mode 1 asks to unlike a
                    // liked comment, mode 0 asks to like an unliked one, and only liking plays the
                    // burst animation.
                    if (comment.getIslike() == 1) {
                        holder.likeView.setSelected(false);
                        toggleCommentLike(comment.getId(), AppPreferences.getInstance().getUserId(), 1, position, holder.likeCountView);
                    } else {
                        holder.likeView.setSelected(true);
                        holder.likeView.likeAnimation(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        toggleCommentLike(comment.getId(), AppPreferences.getInstance().getUserId(), 0, position, holder.likeCountView);

                    }
                } else {
                    context.startActivity(new Intent(context, UpdateProfileActivity.class));
                }
            }
        });
    }

    /**
     * Sends the like or unlike and, on success, reloads the whole feed so the heart and count come
     * from fresh data. The position and count view are passed in but not used here. With no
     * network the call is skipped silently and the heart keeps its flipped state until the row is
     * bound again.
     */
    private void toggleCommentLike(int commentId, int userId, int likeMode, int position, TextView likeCountView) {

        if (AppUtils.isNetworkAvailable(context)) {
            // The user id sent is read again from preferences rather than taken from the argument.
            ApiClient.getService()
                    .testComment(commentId, AppPreferences.getInstance().getUserId(), likeMode)
                    .enqueue(new ApiCallback<AddCommentResponse>() {
                @Override
                public void onError(Error error) {

                    // A failed request only shows the error text; no reload follows.
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AddCommentResponse postCommentResponse) {

                    loadComments(feedId);
                }
            });
        }
    }

    /**
     * Replaces the list in place with a successful response, and tells the list view. A failed
     * fetch leaves the comments shown as they are.
     */
    private void loadComments(int feedId) {

        ApiClient.getService()
                .getfeedDetails(feedId, AppPreferences.getInstance().getUserId())
                .enqueue(new ApiCallback<FeedDetailResponse>() {
            @Override
            public void onError(Error error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FeedDetailResponse postCommentResponse) {
                String str = "";
                // Clearing and then adding keeps the list object the caller passed in, rather than
                // replacing it.
                if (comments == null || comments.size() > 0) {
                    comments.clear();
                }
                // The log records whether at least one comment came back: YES or NO.
                if (postCommentResponse.getPayload().getLastComment().size() > 0) {
                    comments.addAll(postCommentResponse.getPayload().getLastComment());
                    str = "YES";
                } else {
                    str = "NO";
                }
                // Called in both branches, so an empty reply also clears the rows on screen.
                notifyDataSetChanged();
                Log.e("DATA", str);
            }
        });
    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Holds the views of one comment row, looked up once when the row is created.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, commentView, nameView, likeCountView;
        CircleImageView avatarView;
        SmallBangView likeView;
        AppCompatImageView optionsView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.tv_date);
            commentView = itemView.findViewById(R.id.tv_comments);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_user);
            optionsView = itemView.findViewById(R.id.imgOptions);
            likeView = itemView.findViewById(R.id.like_heart);
            likeCountView = itemView.findViewById(R.id.txtCommentCount);
        }
    }

    /**
     * Implemented by the screen that owns the list. It is called with a type string from AppUtils
     * and the tapped comment.
     */
    public interface CommentActionListener {
        void onCommentAction(String type, LastComment lastComment);
    }
}
