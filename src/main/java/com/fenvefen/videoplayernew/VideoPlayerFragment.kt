package com.fenvefen.videoplayernew

import android.animation.AnimatorListenerAdapter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.network.ViewIds
import app.api.ApiCallback
import com.fenvefen.R
import com.fenvefen.model.AddFavouriteRes
import com.fenvefen.model.ApiCommonResponse
import com.fenvefen.model.FollowUnfollowResponse
import com.fenvefen.model.addCommentResponse.AddCommentResponse
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse
import com.fenvefen.util.ActivityType
import com.fenvefen.util.AppPreferences

class VideoPlayerFragment : Fragment() {
    /**
     * It has no overrides, so every animator event it receives is ignored.
     */
    internal class EmptyAnimatorListener : AnimatorListenerAdapter() {
    }

    /**
     * Keeps the comment button enabled only while the text is non-empty. When empty it shows
     * white-transparent with dark gray text; otherwise it shows blue with white text.
     */
    internal class CommentButtonWatcher(
        private val commentButton: AppCompatButton,
        private val fragment: VideoPlayerFragment
    ) :
        TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            val enable: Boolean
            if (TextUtils.isEmpty(charSequence.toString())) {
                commentButton.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorWhiteTrans
                    )
                )
                commentButton.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorGrayDark
                    )
                )
                enable = false
            } else {
                commentButton.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.blue1
                    )
                )
                commentButton.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorWhite
                    )
                )
                enable = true
            }
            commentButton.isEnabled = enable
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Same rule for the search icon: it is tinted blue and enabled only while the text is
     * non-empty, and gray and disabled otherwise.
     */
    internal class SearchIconWatcher(
        private val searchIcon: AppCompatImageView,
        private val fragment: VideoPlayerFragment
    ) :
        TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            val enable: Boolean
            if (TextUtils.isEmpty(charSequence.toString())) {
                searchIcon.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.colorGrayDark
                    )
                )
                enable = false
            } else {
                searchIcon.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.blue1
                    )
                )
                enable = true
            }
            searchIcon.isEnabled = enable
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Action 0 applies a like to the feed item after the server accepts it; any other action
     * applies an unlike.
     */
    internal class LikeToggleCallback(
        private val action: Int,
        private val fragment: VideoPlayerFragment
    ) :
        ApiCallback<AddCommentResponse?>() {
        override fun onSuccess(response: AddCommentResponse?) {
            if (action == 0) {
                if (getFeedItem(fragment) != null) getFeedItem(fragment)?.setIsUserLike(1)
                // The count changes locally by one instead of being fetched again. For example, 10
                // likes become 11 on like and 9 on unlike.
                if (getFeedItem(fragment) != null) getFeedItem(fragment)
                    ?.setLike((getFeedItem(fragment)?.getLike() ?: 0) + 1)
                // No activity is recorded when users like their own post.
                if (getFeedItem(fragment)!!.getUserId() != AppPreferences.getInstance().getUserId()) {
                    recordActivity(
                        fragment,
                        getFeedItem(fragment)!!.getUserId(),
                        AppPreferences.getInstance().getUserId(),
                        getFeedItem(fragment)!!.getId(),
                        getFeedItem(fragment)!!.getMedia()[0].getId(),
                        "Liked this post",
                        ActivityType.LIKE_VIDEO
                    )
                }
            } else {
                if (getFeedItem(fragment) != null) getFeedItem(fragment)?.setIsUserLike(0)
                if (getFeedItem(fragment) != null) getFeedItem(fragment)
                    ?.setLike((getFeedItem(fragment)?.getLike() ?: 0) - 1)
            }
            setRequesting(fragment, false)
            // This runs after the item's like flag and count have changed, so the refresh sees the
            // new values.
            refreshLikes(fragment)
        }

        override fun onError(msg: Error) {
            // On error only a toast is shown; the feed item is left as it was.
            Toast.makeText(fragment.context, msg.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Action 1 sets the follow flag to "N" and shows ic_follow. Any other action sets "Y" and
     * shows the following icon.
     */
    internal class FollowCallback(
        private val action: Int,
        private val fragment: VideoPlayerFragment
    ) :
        ApiCallback<FollowUnfollowResponse?>() {
        override fun onSuccess(response: FollowUnfollowResponse?) {
            val status: String = response?.getStatus()!!
            // Only status "1", compared ignoring case, changes anything. Other statuses leave the
            // icon and item untouched.
            if (status.equals("1", ignoreCase = true)) {
                if (action == 1) {
                    fragment.view?.findViewById<AppCompatImageView>(ViewIds.iv_follow)!!
                        .setImageResource(R.drawable.ic_follow)
                    if (getFeedItem(fragment) != null) getFeedItem(fragment)?.setIsUserFollow("N")
                } else {
                    fragment.view?.findViewById<AppCompatImageView>(ViewIds.iv_follow)!!
                        .setImageResource(R.drawable.ic_following_2)
                    if (getFeedItem(fragment) != null) getFeedItem(fragment)?.setIsUserFollow("Y")
                }
                // This is recorded for both actions and uses the first media entry's id, so the
                // item needs at least one media entry.
                recordActivity(
                    fragment,
                    getFeedItem(fragment)!!.getUserId(),
                    AppPreferences.getInstance().getUserId(),
                    getFeedItem(fragment)!!.getId(),
                    getFeedItem(fragment)!!.getMedia()[0].getId(),
                    "started following to" + getFeedItem(fragment)!!.getName(),
                    ActivityType.FOLLOW_TO_USER
                )
            }
        }

        override fun onError(msg: Error) {
            Toast.makeText(fragment.activity, msg.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both outcomes are ignored.
     */
    internal class CommonResponseCallback : ApiCallback<ApiCommonResponse?>() {
        override fun onSuccess(response: ApiCommonResponse?) {}
        override fun onError(msg: Error) {}
    }

    /**
     * Both outcomes are ignored.
     */
    internal class FeedDetailCallback : ApiCallback<FeedDetailResponse?>() {
        override fun onSuccess(response: FeedDetailResponse?) {}
        override fun onError(msg: Error) {}
    }

    internal class AddFavouriteCallback : ApiCallback<AddFavouriteRes?>() {
        override fun onSuccess(response: AddFavouriteRes?) {}
        /**
         * Errors are only logged, and success does nothing.
         */
        override fun onError(msg: Error) {
            Log.i("ApiCallForFavourite", msg.toString())
        }
    }
}
