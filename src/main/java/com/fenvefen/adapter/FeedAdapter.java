/*
 * Drives a RecyclerView list that mixes feed posts and native ads in one Object list, choosing
 * each row's type by the element's class and then inflating and binding the matching holder. For a
 * post, onBindViewHolder fills the texts, images and caption and attaches click handlers that
 * route to the private helpers for liking, comments, profile, download, the options menu, sharing
 * and long press. Like changes and deletions go to the server through ApiClient, and they change
 * the shared items list and the row only once the call succeeds. Download, share and long-press
 * actions are handed to the OnFeedActionListener supplied by the host.
 */
package com.fenvefen.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenvefen.R;
import com.fenvefen.activity.post.CommentActivity;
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
import com.fenvefen.util.socialview.SocialTextView;
import com.fenvefen.util.socialview.SocialView;

import app.api.ApiCallback;
import app.api.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.hanks.library.bang.SmallBangView;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hold the most recently started heart-overlay animation. They are shared by all rows and
     * replaced on each media tap.
     */
    AnimatedVectorDrawableCompat animatedDrawable;
    AnimatedVectorDrawable avdDrawable;
    /**
     * Used for toasts, Glide loads and starting activities.
     */
    private Context context;
    private OnFeedActionListener listener;
    /**
     * Mixed list of RowsFeedsItem posts and NativeAd objects. The constructor keeps the caller's
     * list object itself and deletions remove from it, so both the host and the adapter see the
     * change.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Callbacks the host implements for actions the adapter does not carry out itself.
     */
    public interface OnFeedActionListener {
        void onShare(String type, RowsFeedsItem rowsFeedsItem, int position);

        /**
         * Receives the adapter position converted to a string.
         */
        void onDownload(String position);

        /**
         * Receives the row position and the feed id of the post's first media entry.
         */
        void onMediaLongPress(int position, int feedId);
    }

    public FeedAdapter(ArrayList<Object> items, Context context, OnFeedActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Asks the server to record a share for the post and shows the count it returns. The post id
     * fills both id arguments and the current user id comes from AppPreferences. A failure is only
     * logged, leaving the old count on screen.
     */
    private void loadShareCount(int position, TextView shareViewText, int id) {
        ApiClient.getService().shareFeed(id,
                AppPreferences.getInstance().getUserId(), id, 0).enqueue(new Callback<SharefeedModel>() {
            @Override
            public void onFailure(Call<SharefeedModel> call, Throwable t) {
                Log.i("ApiCallShareCount", String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<SharefeedModel> call, Response<SharefeedModel> response) {
                // Non-success HTTP responses also leave the displayed count unchanged.
                if (response.isSuccessful()) {
                    shareViewText.setText(String.valueOf(response.body().share_count_photo));
                }
            }
        });
    }

    /**
     * Posts a like notification to the post owner with ActivityType.LIKE. The success reply is
     * ignored and any error is shown as a toast.
     */
    private void sendLike(int ownerId, int userId, int feedId, int mediaId) {
        ApiClient.getService().addNotification(ownerId, userId, feedId, mediaId, " Like your post.", ActivityType.LIKE, 0).enqueue(new ApiCallback<ApiCommonResponse>() {
            @Override
            public void onError(Error error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ApiCommonResponse response) {
            }
        });
    }

    /**
     * Sends a like or unlike to the server. isUserLike is the state before the tap: 0 means the
     * user is liking and 1 means unliking.
     */
    private void toggleLike(int feedId, int userId, int mediaId, int isUserLike, int position,
                            TextView likesViewsText) {

        AddLikeDislikeModel likeDislikeModel = new AddLikeDislikeModel();
        likeDislikeModel.setUser_id(userId);
        likeDislikeModel.setType(isUserLike);

        // The request carries the post id, the stored user id and the pre-tap flag.
        ApiClient.getService().addlike(feedId, AppPreferences.getInstance().getUserId(), isUserLike).enqueue(new ApiCallback<AddCommentResponse>() {
            @Override
            public void onError(Error error) {

                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(AddCommentResponse response) {
                // Re-reads the item at the captured position and applies the change only if it is
                // still the same post.
                RowsFeedsItem rowsFeedsItem = RowsFeedsItem.class.cast(items.get(position));

                if (rowsFeedsItem.getId() == feedId) {
                    // Flips the stored like flag; the branches below also set it explicitly.
                    rowsFeedsItem.setIsUserLike(isUserLike == 0 ? 1 : 0);
                    // Example: with a count of 5 and isUserLike 0 the count becomes 6, the flag
                    // becomes 1 and the owner is notified. With isUserLike 1 the count drops to 4,
                    // and a count of 0 is never taken below zero.
                    if (isUserLike == 0) {
                        rowsFeedsItem.setLike(rowsFeedsItem.getLike() + 1);
                        rowsFeedsItem.setIsUserLike(1);
                        sendLike(rowsFeedsItem.getUserId(), userId, feedId, mediaId);
                    } else {
                        if (rowsFeedsItem.getLike() != 0) {
                            rowsFeedsItem.setLike(rowsFeedsItem.getLike() - 1);
                            rowsFeedsItem.setIsUserLike(0);
                        }
                    }
                    // Only the counter text is refreshed, not the whole row, so the heart's
                    // selected state set on tap stays as it is.
                    likesViewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(rowsFeedsItem.getLike()))).trim());

                }
            }
        });

    }

    /**
     * Rebinding the row runs onBindViewHolder again, which restores the shortened caption and its
     * ".. More" tap handler.
     */
    private void collapseCaption(int position, View v) {
        notifyItemChanged(position);
    }

    /**
     * Shows the whole caption with a ".. Less" suffix and makes the next tap collapse it.
     */
    private void showFullCaption(MyView holder, String caption, int position, View v) {
        holder.captionText.setText(caption + ".. Less");
        holder.captionText.setOnClickListener(v1 -> collapseCaption(position, v1));
    }

    /**
     * Opens CommentActivity with the post id, its first media id and the owner id, so the post
     * needs at least one media entry.
     */
    private void openComments(RowsFeedsItem rowsFeedsItem, View v) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("ID", rowsFeedsItem.getId());
        intent.putExtra("MEDIA_ID", rowsFeedsItem.getMedia().get(0).getId());
        intent.putExtra("OTHER_USER_ID", rowsFeedsItem.getUserId());
        context.startActivity(intent);
    }

    /**
     * Tapping the name on one's own post does nothing; other users' names open their profile.
     */
    private void openVisitorProfile(RowsFeedsItem rowsFeedsItem, View v) {
        if (rowsFeedsItem.getUserId() != AppPreferences.getInstance().getUserId()) {
            Intent intent2 = new Intent(context, VisitorProfileActivity.class);
            intent2.putExtra("ID", rowsFeedsItem.getUserId());
            context.startActivity(intent2);
        }
    }

    /**
     * The adapter only shows a toast; the listener performs the download for the given position.
     */
    private void downloadMedia(int position, View v) {
        Toast.makeText(context, "Downloading start", Toast.LENGTH_LONG).show();
        listener.onDownload(String.valueOf(position));
    }

    /**
     * Handles the popup choice for the row at the given position. Returning true marks the item as
     * handled, and ids not listed here return false.
     */
    private boolean onMenuItemSelected(int position, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete:
                // Delete calls the server first; the item is removed from items and the whole list
                // refreshed only after success.
                ApiClient.getService().deleteFeed(RowsFeedsItem.class.cast(items.get(position)).getId()).enqueue(new ApiCallback<Object>() {
                    @Override
                    public void onError(Error error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        Toast.makeText(context, "Deleted successfully", Toast.LENGTH_LONG).show();
                        items.remove(position);
                        notifyDataSetChanged();
                    }
                });
                return true;
            // Abuse only shows a toast, and spam is consumed without any action.
            case R.id.abuse:
                Toast.makeText(context, "Abused Reported successfully", Toast.LENGTH_LONG).show();
                return true;
            case R.id.spam:
                return true;
        }
        return false;
    }

    /**
     * Own posts offer only delete, and other users' posts offer only spam and abuse, decided by
     * comparing the post owner with the stored user id.
     */
    private void showOptionsMenu(MyView holder, RowsFeedsItem rowsFeedsItem, int position, View view) {
        // The wrapper applies the PopupMenu style to the popup, which is anchored to the row's
        // menu icon.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(ctw, holder.ivOpenMenu);
        Menu menu = popupMenu.getMenu();
        // getMenu returns the same Menu that inflate fills, so the lookups below find the inflated
        // items.
        popupMenu.inflate(R.menu.feed_menu);
        if (rowsFeedsItem.getUserId() != AppPreferences.getInstance().getUserId()) {
            menu.findItem(R.id.delete).setVisible(false);
            menu.findItem(R.id.spam).setVisible(true);
            menu.findItem(R.id.abuse).setVisible(true);
        } else {
            menu.findItem(R.id.delete).setVisible(true);
            menu.findItem(R.id.abuse).setVisible(false);
            menu.findItem(R.id.spam).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(position, menuItem));
        popupMenu.show();
    }

    /**
     * Returning true consumes the long press, so the media's click handler (heart animation and
     * like) does not also fire.
     */
    private boolean onMediaLongPress(int position, RowsFeedsItem rowsFeedsItem, View view) {
        listener.onMediaLongPress(position, rowsFeedsItem.getMedia().get(0).getFeedId());
        return true;
    }

    /**
     * Holder for a post row. ivOpenMenu is set by the ButterKnife binding and every other view is
     * looked up directly by id.
     */
    public static class MyView extends RecyclerView.ViewHolder {
        @BindView(R.id.image_option_menu)
        ImageView ivOpenMenu;
        private AspectRatioImageView image;
        private TextView viewsText;
        private SmallBangView likeHeart;
        /**
         * Looked up with the same id as likeHeart, so both fields refer to one view.
         */
        SmallBangView likeHeartBang;
        private ImageView commentIcon;
        private TextView nameText;
        private TextView commentsText;
        TextView commentsViewsText;
        TextView shareViewText;
        private TextView viewCountText;
        TextView likesViewsText;
        private SocialTextView captionText;
        private CircleImageView userImage;
        private AppCompatImageView downloadIcon;
        private AppCompatImageView shareIcon;
        private TextView dateText;
        private LinearLayout feedLayout;
        ImageView likeAvdImage;
        LinearLayout shareLayout;
        LinearLayout commentLayout;

        public MyView(View view) {
            super(view);
            // Requires image_option_menu to exist in the inflated layout.
            ButterKnife.bind(this, view);
            shareIcon = view.findViewById(R.id.share_icon);
            feedLayout = view.findViewById(R.id.ll_feed);
            image = view.findViewById(R.id.ivImage);
            viewsText = view.findViewById(R.id.tv_views);
            likeHeart = view.findViewById(R.id.like_heart);
            commentIcon = view.findViewById(R.id.iv_comment);
            nameText = view.findViewById(R.id.tv_name);
            commentsText = view.findViewById(R.id.tv_comments);
            commentsViewsText = view.findViewById(R.id.tv_comments_views);
            shareViewText = view.findViewById(R.id.tv_share_view);
            viewCountText = view.findViewById(R.id.tv_likes);
            likesViewsText = view.findViewById(R.id.tv_likes_views);
            captionText = view.findViewById(R.id.tv_caption);
            userImage = view.findViewById(R.id.iv_user);
            downloadIcon = view.findViewById(R.id.iv_download);
            likeAvdImage = view.findViewById(R.id.image_like_avd);
            shareLayout = view.findViewById(R.id.linShare);
            commentLayout = view.findViewById(R.id.divComment);
            dateText = view.findViewById(R.id.tv_date_posted);
            likeHeartBang = view.findViewById(R.id.like_heart);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 is what getItemViewType returns for NativeAd elements and gets the ad layout;
        // every other type gets the post layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_new, parent, false);
            return new MyView(v);
        }
    }

    /**
     * Fills the ad layout from the loaded ad. Headline, body and call-to-action are always set,
     * while icon, price, store, rating and advertiser are made INVISIBLE when absent, which keeps
     * their layout space.
     */
    private void bindAdView(NativeAd nativeAd, NativeAdView nativeAdView) {

        ((TextView) nativeAdView.getHeadlineView())
                .setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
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

        // The ad is attached to its view after all asset views are filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Ad rows go to bindAdView; every other element is treated as a RowsFeedsItem.
        if (getItemViewType(position) == 1) {

            NativeAd nativeAd = (NativeAd) NativeAd.class.cast(items.get(position));
            NativeAdViewHolder adHolder = (NativeAdViewHolder) viewHolder;
            NativeAdView adView = adHolder.getAdView();

            bindAdView(nativeAd, adView);

        } else {
            final MyView holder = (MyView) viewHolder;
            final RowsFeedsItem rowsFeedsItem = RowsFeedsItem.class.cast(items.get(position));

            holder.nameText.setText(rowsFeedsItem.getName());

            Log.i("feed_iddd ", "" + rowsFeedsItem.getId());

            // The numeric view count goes through formatCount, and " Views" is appended to the
            // trimmed result.
            holder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(rowsFeedsItem.getViews()))).trim() + " Views");


            // Shorten long captions behind a ".. More" toggle
            String userCaption = rowsFeedsItem.getCaption();
            holder.captionText.setText(userCaption);
            if (!TextUtils.isEmpty(rowsFeedsItem.getCaption())) {
                holder.captionText.setVisibility(View.VISIBLE);
                // Captions over 80 characters show their first 73 characters plus ".. More", which
                // is 80 characters in all. For example, a 100-character caption shows characters
                // 0–72, and a tap expands it.
                if (userCaption.length() > 80) {
                    holder.captionText.setText(userCaption.substring(0, 73) + ".. More");
                    holder.captionText.setOnClickListener(v -> showFullCaption(holder, userCaption, position, v));

                } else {
                    holder.captionText.setText(rowsFeedsItem.getCaption());
                    // Clears any expand handler a recycled holder may still carry.
                    holder.captionText.setOnClickListener(null);
                }
            } else {
                // A null or empty caption hides the view.
                holder.captionText.setVisibility(View.GONE);

            }

            // Mentions are stored as "id=name" pairs separated by commas
            holder.captionText.setOnMentionClickListener(new SocialView.OnClickListener() {
                @Override
                public void onClick(SocialView socialView, CharSequence mention) {
                    // Looks up the tapped mention in getUserIdName, a comma-separated list of
                    // id=name pairs. For example, "12=ann,34=bob" with the mention "bob" opens the
                    // profile with ID 34. A null, "undefined" or empty list is skipped, as are
                    // entries without "=" or without a name, and every matching entry starts an
                    // activity.
                    if (rowsFeedsItem.getUserIdName() != null && !rowsFeedsItem.getUserIdName().equals("undefined")) {

                        if (rowsFeedsItem.getUserIdName().length() > 0) {

                            for (String userId : rowsFeedsItem.getUserIdName().split(",")) {
                                if (userId.contains("=")) {
                                    String[] items2 = userId.split("=");
                                    if (items2.length > 1) {
                                        if (String.valueOf(mention).equals(items2[1])) {
                                            Intent intent2 = new Intent(context, VisitorProfileActivity.class);
                                            intent2.putExtra("ID", Integer.parseInt(items2[0]));
                                            context.startActivity(intent2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Comment
            holder.commentsViewsText.setText(rowsFeedsItem.getComment_count() + "");
            // like
            holder.likesViewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(rowsFeedsItem.getLike()))));

            // Share
            holder.shareViewText.setText(rowsFeedsItem.getShare_count_photo() + "");

            // The posted time is shown as relative text and is hidden when missing.
            if (!TextUtils.isEmpty(rowsFeedsItem.getCreatedAt())) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(AppUtils.timeAgo(rowsFeedsItem.getCreatedAt()));
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            // The profile image shows the profile2 drawable while loading and on error, and both
            // loads cache all versions on disk.
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile2).error(R.drawable.profile2)).load(rowsFeedsItem.getProfileImage()).into(holder.userImage);

            // The post image loads the first media entry's URL with no placeholder or error
            // drawable.
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(null).error(null)).load(rowsFeedsItem.getMedia().get(0).getMediaUrl()).into(holder.image);

            rowsFeedsItem.getViews();

            holder.viewsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(rowsFeedsItem.getViews()))));

            // Open comments by clicking the comment layout
            if (rowsFeedsItem.getIsAllowComments().equals("1")) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.setOnClickListener(v -> openComments(rowsFeedsItem, v));

            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }

            holder.nameText.setOnClickListener(v -> openVisitorProfile(rowsFeedsItem, v));

            // The heart's selected state mirrors the stored like flag, and the click handlers
            // below read that state.
            if (rowsFeedsItem.getIsUserLike() == 1) {
                holder.likeHeart.setSelected(true);
            } else {
                holder.likeHeart.setSelected(false);
            }

            // Media Like
            holder.likeHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The heart flips immediately and the server call follows. A selected heart
                    // sends 1 (unlike); an unselected heart animates and sends 0 (like).
                    if (holder.likeHeart.isSelected()) {
                        holder.likeHeart.setSelected(false);
                        toggleLike(rowsFeedsItem.getId(),
                                AppPreferences.getInstance().getUserId(),
                                rowsFeedsItem.getMedia().get(0).getId(), 1, position,holder.likesViewsText);
                    } else {
                        holder.likeHeart.setSelected(true);
                        holder.likeHeart.likeAnimation(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });
                        toggleLike(rowsFeedsItem.getId(),
                                AppPreferences.getInstance().getUserId(), rowsFeedsItem.getMedia().get(0).getId(), 0, position,holder.likesViewsText);
                    }
                }
            });

            // Download Media
            holder.downloadIcon.setOnClickListener(v -> downloadMedia(position, v));

            //show option menu
            holder.ivOpenMenu.setOnClickListener(v -> showOptionsMenu(holder, rowsFeedsItem, position, v));

            // Swap the share icon to WhatsApp after a delay
            holder.shareIcon.setBackgroundResource(R.drawable.ic_share_black);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.shareIcon.setBackgroundResource(R.drawable.ic_whatsapp);
                }
            }, 6000);

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the share and refreshes the count, then lets the host perform the
                    // share with AppUtils.typeShare.
                    loadShareCount(position, holder.shareViewText, rowsFeedsItem.getId());
                    listener.onShare(AppUtils.typeShare, rowsFeedsItem, position);
                }
            });

            // The overlay drawable is read once per bind and reused by the tap handler below.
            final Drawable drawable = holder.likeAvdImage.getDrawable();

            // Tapping the media plays the heart animation and likes the post
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay animation plays on every tap, whichever animated-drawable class
                    // the layout supplied. The like is sent only when the heart is not yet
                    // selected, so repeated taps never unlike.
                    holder.likeAvdImage.setAlpha(0.7f);
                    if (drawable instanceof AnimatedVectorDrawableCompat) {
                        animatedDrawable = (AnimatedVectorDrawableCompat) drawable;
                        animatedDrawable.start();
                    } else if (drawable instanceof AnimatedVectorDrawable) {
                        avdDrawable = (AnimatedVectorDrawable) drawable;
                        avdDrawable.start();
                    }
                    if (holder.likeHeart.isSelected()) {
                        return;
                    }
                    holder.likeHeart.setSelected(true);
                    holder.likeHeart.likeAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });


                    toggleLike(rowsFeedsItem.getId(),
                            AppPreferences.getInstance().getUserId(), rowsFeedsItem.getMedia().get(0).getId(), 0, position,holder.likesViewsText);

                }
            });

            // A long press on the media goes to the listener instead of liking.
            holder.image.setOnLongClickListener(v -> onMediaLongPress(position, rowsFeedsItem, v));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any NativeAd element is type 1 and everything else is type 0; onCreateViewHolder and
     * onBindViewHolder both branch on this value.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NativeAd) {
            return 1;
        } else {
            return 0;
        }
    }
}
