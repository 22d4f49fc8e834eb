/*
 * Binds a feed list that mixes posts (RowsFeedsItem) with Google native ads (NativeAd), picking
 * the row layout from the item's class in getItemViewType. Post rows show the author, caption,
 * counts and media, and wire taps for like, comment, share, download, menu and profile. A like tap
 * changes the heart at once; toggleLike then calls the server and, on success, updates the item in
 * the list and the like count text. Share, download and report are passed to the
 * OnFeedActionListener given by the host, while comments and profiles open activities directly
 * through the stored Context.
 */
package com.fenvefen.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenvefen.R;
import com.fenvefen.activity.post.CommentActivity;
import com.fenvefen.activity.profile.UpdateProfileActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.AddLikeDislikeModel;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.SharefeedModel;
import com.fenvefen.model.addCommentResponse.AddCommentResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.ActivityType;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;
import com.fenvefen.util.AspectRatioImageView;
import com.fenvefen.util.NativeAdViewHolder;
import com.fenvefen.util.socialview.Mention;
import com.fenvefen.util.socialview.SocialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import xyz.hanks.library.bang.SmallBangView;

public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnFeedActionListener listener;
    /**
     * Replaced by the caller's list in the constructor; positions in it are adapter positions, and
     * toggleLike reads it again by position when the server answers.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * These hold the last heart drawable started by a post image tap; they are shared by all rows,
     * so they only point at whichever row was tapped most recently.
     */
    AnimatedVectorDrawableCompat compatDrawable;
    AnimatedVectorDrawable vectorDrawable;

    public VideoFeedAdapter(List<Object> items, Context context, OnFeedActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }
    /**
     * Reports a share of post PID for the current user and, when the HTTP response is successful,
     * writes the server's share_count_photo into the given text view; a failed call is only
     * logged.
     */
    private void loadShareCount(int q, final TextView shareCountText, final int PID) {
        ApiClient.getService().shareFeed(PID, AppPreferences.getInstance().getUserId(), PID, 0).enqueue(new Callback<SharefeedModel>() {
            @Override
            public void onFailure(Call<SharefeedModel> call, Throwable error) {
                Log.i("ApiCallShareCount", String.valueOf(error.getMessage()));
            }

            @Override
            public void onResponse(Call<SharefeedModel> call, Response<SharefeedModel> response) {
                if (response.isSuccessful()) {
                    shareCountText.setText(String.valueOf(response.body().share_count_photo));
                }
            }
        });
    }
    /**
     * Tells the post owner about a like; success does nothing further, and a failure shows the
     * error message as a toast.
     */
    private void sendLikeNotification(int notifyUserId, int userId, int feedId, int mediaId) {
        ApiClient.getService().addNotification(notifyUserId, userId, feedId, mediaId, " Like your post.", ActivityType.LIKE, 0).enqueue(new ApiCallback<ApiCommonResponse>() {
            @Override
            public void onSuccess(ApiCommonResponse result) {

            }

            @Override
            public void onFailure(Error error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a like (actionType 0) or an unlike (any other value) for feedId by user auth, then on
     * success updates the cached item and the given count view.
     */
    private void toggleLike(final int feedId, final int mediaId, final int auth, final int actionType , final int position, final TextView likesCountText) {
        AddLikeDislikeModel addLikeDislikeModelLocal = new AddLikeDislikeModel();
        addLikeDislikeModelLocal.setUser_id(auth);
        addLikeDislikeModelLocal.setType(actionType);

        ApiClient.getService().addlike(feedId,auth,actionType).enqueue(new ApiCallback<AddCommentResponse>() {
            @Override
            public void onSuccess(AddCommentResponse response) {
                // The list may have changed while the call was in flight, so the item is fetched
                // again by position and used only if it is still a post with the same id;
                // otherwise nothing changes.
                Object item = position < items.size() ? items.get(position) : null;
                if (!(item instanceof RowsFeedsItem)) {
                    return;
                }
                RowsFeedsItem feedData = (RowsFeedsItem) item;
                if (feedData.getId() == feedId) {
                    feedData.setIsUserLike(1);
                    if (actionType == 0) {
                        feedData.setLike(feedData.getLike() + 1);
                        feedData.setIsUserLike(1);
                        // No notification is sent when users like their own post.
                        if (feedData.getUserId() != auth) {
                            sendLikeNotification(feedData.getUserId(), auth,  feedId,mediaId);
                        }
                    } else {
                        // The count never goes below zero: an unlike at 0 leaves it at 0, while an
                        // unlike at 5 makes it 4.
                        if (feedData.getLike() != 0) {
                            feedData.setLike(feedData.getLike() - 1);
                        }
                        feedData.setIsUserLike(0);
                    }


                    // Example: a like on a post with 5 likes stores 6, and the view shows
                    // formatCount(6L).
                    String count = AppUtils.formatCount(Long.parseLong(String.valueOf(feedData.getLike())));

                    likesCountText.setText(count);
                }
            }

            @Override
            public void onFailure(Error error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the host to report the post using the feed id of its first media entry; returning true
     * consumes the long press so the click listener does not fire for it.
     */
    private boolean onFeedLongPressed(RowsFeedsItem data, View view) {

        listener.reportFeed(data.getMedia().get(0).getFeedId());
        return true;
    }

    /**
     * The host receives the constant "DOWNLOAD" in its url parameter together with the position,
     * and must look up the post itself.
     */
    private void downloadVideo(final int position, View view) {
        Toast.makeText(context, "Downloading start", Toast.LENGTH_LONG).show();
        listener.onDownloadRequested("DOWNLOAD", position);
    }

    /**
     * Opens the comment screen with the post id, the first media id and the owner's user id as
     * extras; the post must have at least one media entry.
     */
    private void openComments(final RowsFeedsItem data, View view) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("ID", data.getId());
        intent.putExtra("MEDIA_ID", data.getMedia().get(0).getId());
        intent.putExtra("OTHER_USER_ID", data.getUserId());
        context.startActivity(intent);
    }

    /**
     * Builds the post's popup menu anchored on the menu icon: the owner sees only delete, while
     * everyone else sees spam and abuse.
     */
    private void showPostMenu(final MyView holder, final RowsFeedsItem feedData, View view) {

        // The wrapper applies the PopupMenu style to the popup built from it.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, holder.ivOpenMenu);
        Menu menu = popup.getMenu();
        popup.inflate(R.menu.feed_menu);
        int auth = AppPreferences.getInstance().getUserId();
        int userId = feedData.getUserId();
        if (userId != auth) {
            menu.findItem(R.id.delete).setVisible(false);
            menu.findItem(R.id.spam).setVisible(true);
            menu.findItem(R.id.abuse).setVisible(true);
        } else {
            menu.findItem(R.id.delete).setVisible(true);
            menu.findItem(R.id.abuse).setVisible(false);
            menu.findItem(R.id.spam).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The three known ids return true so the menu treats the click as handled; only
                // abuse shows feedback.
                switch (item.getItemId()) {
                    case R.id.spam:
                        return true;

                    case R.id.abuse:
                        Toast.makeText(context, "Abused Reported successfully", Toast.LENGTH_LONG).show();
                        return true;

                    case R.id.delete:
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Shows the whole caption followed by ".. Less" and makes the next tap collapse it.
     */
    private void showFullCaption(final MyView holder, final String caption, final int position, View view) {
        holder.captionText.setText(caption + ".. Less");
        holder.captionText.setOnClickListener(view1 -> collapseCaption(position,view1));
    }

    /**
     * Rebinding the row runs onBindViewHolder again, which restores the 73-character cut and its
     * ".. More" handler.
     */
    private void collapseCaption(final int position, View view) {
        notifyItemChanged(position);
    }

    /**
     * Headline, body and call to action are set in every case. Icon, price, store, star rating and
     * advertiser use INVISIBLE when missing, which keeps their space in the layout, unlike GONE.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the secondary views to be visible/invisible depending on nullability of data.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with this native ad.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any type other than 1 is a post row; the holder came from onCreateViewHolder with the
        // same type, so the cast to MyView matches.
        if (getItemViewType(position) != 1) {

            final MyView holder = (MyView) viewHolder;
            // Class.cast throws ClassCastException if the item is neither a NativeAd nor a
            // RowsFeedsItem.
            final RowsFeedsItem feedData = RowsFeedsItem.class.cast(items.get(position));

            holder.nameText.setText(feedData.getName());


            // This formatted like count is replaced further down by the raw like number.
            holder.likesViewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(feedData.getLike()))));
            String caption = feedData.getCaption();
            holder.captionText.setText(caption);

            AppUtils.encodeEmoji(feedData.getCaption());

            // Captions over 80 characters are cut to their first 73 plus ".. More" (7 characters),
            // so the short text is exactly 80; for example, a 120-character caption shows 73
            // characters and expands on tap. Shorter captions get a null listener, which clears
            // one left over from a recycled row.
            if (caption.length() > 80) {
                String readMore = caption.substring(0, 73) + ".. More";
                holder.captionText.setText(readMore);
                holder.captionText.setOnClickListener( e -> showFullCaption(holder, caption, position,e));
            } else {
                holder.captionText.setText(feedData.getCaption());
                holder.captionText.setOnClickListener(null);
            }

            // Tapping a mention opens the profile of each tagged user whose name equals the
            // mention text; for example, with "12=alpha,15=beta" a tap on "beta" starts
            // VisitorProfileActivity with ID 15. Entries without "=" or without a name are
            // skipped, and a non-numeric id part makes parseInt throw NumberFormatException.
            holder.captionText.setOnMentionClickListener(new Mention.OnMentionClickListener() {
                @Override
                public void onMentionClicked(Mention mention, CharSequence text) {
                    // Tagged users are stored as "id=name" pairs separated by commas.
                    if (feedData.getUserIdName() != null && !feedData.getUserIdName().equals("undefined") && feedData.getUserIdName().length() > 0) {
                        String[] stringsUser = feedData.getUserIdName().split(",");
                        for (String user : stringsUser) {
                            if (user.contains("=")) {
                                String[] strings = user.split("=");
                                if (strings.length > 1 && String.valueOf(text).equals(strings[1])) {
                                    Intent intent = new Intent(context, VisitorProfileActivity.class);
                                    intent.putExtra("ID", Integer.parseInt(strings[0]));
                                    context.startActivity(intent);
                                }

                            }

                        }

                    }

                }
            });



            holder.dateText.setText(AppUtils.timeAgo(feedData.getCreatedAt()));


            // The profile picture falls back to profile2 while loading and on error, whereas the
            // post image request below sets no placeholder or error drawable.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.profile2);
            requestOptions.error(R.drawable.profile2);
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(feedData.getProfileImage()).into(holder.userImage);

            RequestOptions requestOptions2 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(null).error(null);
            // Assumes at least one media entry; an empty media list throws
            // IndexOutOfBoundsException here.
            Glide.with(context).applyDefaultRequestOptions(requestOptions2).load(feedData.getMedia().get(0).getMediaUrl()).into(holder.postImage);

            // A count of 0 or 1 takes "  View", and 2 or more takes "  Views".
            if (feedData.getViews() > 1)
                holder.viewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(feedData.getViews()))) + "  Views");
            else holder.viewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(feedData.getViews()))) + "  View");


            // The flag is compared as a string: only "1" shows the comment area, whose tap opens
            // the comment screen, and any other value hides it with GONE.
            if (feedData.getIsAllowComments().equals("1")) {
                holder.commentLayout.setVisibility(View.VISIBLE);

                holder.commentLayout.setOnClickListener( e -> openComments(feedData,e));

            } else holder.commentLayout.setVisibility(View.GONE);


            // These set raw numbers, so the formatted like count set earlier is replaced;
            // likesCountText is looked up from tv_likes, the same id as likesText, and shows the
            // view count with " Views".
            holder.likesViewsText.setText(feedData.getLike() + "");
            holder.commentsViewsText.setText(feedData.getComment_count() + "");
            holder.likesCountText.setText(feedData.getViews() + " Views");

            // Tapping the author's name opens their profile only when the post belongs to someone
            // else.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(feedData.getUserId()!=AppPreferences.getInstance().getUserId())
                    {
                        Intent intent = new Intent(context, VisitorProfileActivity.class);
                        intent.putExtra("ID", (feedData.getUserId()));
                        context.startActivity(intent);
                    }

                }
            });

            // Restores the heart from the item, which toggleLike updates after a successful server
            // call.
            if (feedData.getIsUserLike() == 1) {
                holder.likeHeart.setSelected(true);
            } else {
                holder.likeHeart.setSelected(false);
            }


            holder.shareCountText.setText(String.valueOf(feedData.getShare_count_photo()));



            // The share icon starts as ic_share_black and switches to ic_whatsapp 6000 ms (6 s)
            // after this bind. The holder's Handler uses the looper of the thread that created the
            // holder, and each bind drops the task of the previous one.
            holder.shareIcon.setBackgroundResource(R.drawable.ic_share_black);

            final Handler handler = holder.shareIconHandler;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.shareIcon.setBackgroundResource(R.drawable.ic_whatsapp);
                }
            }, 6000);



            // A share tap both reports the share to the server through loadShareCount and hands
            // the post to the host's shareFeed with type "SHARE".
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadShareCount(position,holder.shareCountText, feedData.getId());
                    listener.shareFeed("SHARE",feedData,   position );
                }
            });


            // Liking needs profileUpdated == 1; otherwise the user is sent to
            // UpdateProfileActivity. The heart's selected state picks the action: selected sends an
            // unlike (1), anything else a like (0). That state changes at once, before the server
            // answers, so a second tap meanwhile does not send the same action again.
            holder.likeHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                        if (holder.likeHeart.isSelected()){
                            holder.likeHeart.setSelected(false);
                            toggleLike(feedData.getId(), feedData.getMedia().get(0).getId(), AppPreferences.getInstance().getUserId(), 1,position, holder.likesViewsText);
                        }
                        else {
                            holder.likeHeart.setSelected(true);
                            // The listener only calls super, so the end of the animation triggers
                            // nothing else.
                            holder.likeHeart.likeAnimation(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                }
                            });

                            toggleLike(feedData.getId(), feedData.getMedia().get(0).getId(), AppPreferences.getInstance().getUserId(), 0, position, holder.likesViewsText);

                        }
                    }
                    else {
                        Intent intent = new Intent(context, UpdateProfileActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            holder.downloadIcon.setOnClickListener(view -> downloadVideo(position,view));


            holder.ivOpenMenu.setOnClickListener(view -> showPostMenu(holder, feedData, view));


            holder.postImage.setOnLongClickListener(
                    view -> onFeedLongPressed(feedData, view)
            );
            // The overlay drawable is read once per bind and captured by the click listener below.
            Drawable drawable = holder.likeAnimIcon.getDrawable();

            // A tap on the post image plays the heart overlay at 70% opacity and, for a user with
            // an updated profile, likes the post if the heart is not already selected. It never
            // unlikes, and without an updated profile it only plays the animation.
            holder.postImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    holder.likeAnimIcon.setAlpha(0.7f);
                    // start the animation
                    if (drawable instanceof AnimatedVectorDrawableCompat) {

                        // Only the AndroidX and the platform animated vector types are started;
                        // other drawable types stay still.
                        compatDrawable = (AnimatedVectorDrawableCompat) drawable;
                        compatDrawable.start();

                    } else if (drawable instanceof AnimatedVectorDrawable) {

                        vectorDrawable = (AnimatedVectorDrawable) drawable;
                        vectorDrawable.start();

                    }


                    if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                        if (holder.likeHeart.isSelected()){
                        }
                        else {
                            holder.likeHeart.setSelected(true);
                            holder.likeHeart.likeAnimation(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                }
                            });

                            toggleLike(feedData.getId(), feedData.getMedia().get(0).getId(), AppPreferences.getInstance().getUserId(), 0, position, holder.likesViewsText);

                        }
                    }
                }
            });

        } else {
            // Type 1 rows pair a NativeAd item with a NativeAdViewHolder, matching the view type
            // chosen in getItemViewType.
            bindNativeAd(NativeAd.class.cast(items.get(position)), NativeAdViewHolder.class.cast(viewHolder).getAdView());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is used only for NativeAd items; every other item gets the post layout
        // item_feed_new.
        if (viewType == 1) {


            View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(unifiedNativeLayoutView);
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_new, parent, false);
        return new MyView(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the item's class: NativeAd gives 1 and anything else gives
        // 0.
        if (items.get(position) instanceof NativeAd) {
            return 1;
        }
        return 0;
    }

    /**
     * Callbacks the host handles for actions this adapter does not complete itself: reporting,
     * sharing and downloading.
     */
    public interface OnFeedActionListener {
        void reportFeed(int feedId);

        void shareFeed(String  type,RowsFeedsItem rowsFeedsItem, int clickedIndex);


        void onDownloadRequested(String url, int position);
    }

    /**
     * Holds the views of a post row; ivOpenMenu is filled by ButterKnife through the generated
     * binding class, and the rest by findViewById in the constructor.
     */
    public static class MyView extends RecyclerView.ViewHolder {


        private AppCompatImageView shareIcon;
        private LinearLayout feedLayout;
        private AspectRatioImageView postImage;
        private TextView viewsText;
        private SmallBangView likeHeart;
        private LinearLayout commentLayout;
        private TextView nameText;
        private TextView likesText;
        private SocialTextView captionText;
        private CircleImageView userImage;
        private AppCompatImageView downloadIcon;
        private TextView dateText;




        TextView likesViewsText;
        TextView commentsViewsText;
        TextView likesCountText;

        ImageView likeAnimIcon;

        @BindView(R.id.image_option_menu)
        ImageView ivOpenMenu;

        TextView shareCountText;
        LinearLayout shareLayout;
        /**
         * There is one Handler per holder, so clearing its callbacks in onBindViewHolder cancels
         * only this row's pending icon swap.
         */
        Handler shareIconHandler = new Handler();

        public MyView(View view) {
            super(view);
            // ButterKnife treats image_option_menu as required, so a layout without it makes this
            // call throw.
            ButterKnife.bind(this, view);
            shareIcon = view.findViewById(R.id.share_icon);
            feedLayout = view.findViewById(R.id.ll_feed);
            postImage = view.findViewById(R.id.ivImage);
            viewsText = view.findViewById(R.id.tv_views);
            likeHeart = view.findViewById(R.id.like_heart);
            commentLayout = view.findViewById(R.id.divComment);
            nameText = view.findViewById(R.id.tv_name);
            likesText = view.findViewById(R.id.tv_likes);
            captionText = view.findViewById(R.id.tv_caption);
            userImage = view.findViewById(R.id.iv_user);
            downloadIcon = view.findViewById(R.id.iv_download);
            dateText = view.findViewById(R.id.tv_date_posted);


            likesViewsText = view.findViewById(R.id.tv_likes_views);
            commentsViewsText = view.findViewById(R.id.tv_comments_views);
            // Same id as likesText, so both fields refer to one view.
            likesCountText = view.findViewById(R.id.tv_likes);

            likeAnimIcon = view.findViewById(R.id.image_like_avd);

            shareCountText = view.findViewById(R.id.tv_share_view);
            shareLayout = view.findViewById(R.id.linShare);



        }
    }
}
