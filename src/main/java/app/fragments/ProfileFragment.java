/*
 * Shows the signed-in user's own profile: onCreateView binds the views, wires the click handlers,
 * sets up a two-tab pager for the user's feed, and starts two network loads keyed by the user id
 * stored in AppPreferences. The profile load writes the returned fields into the labels and into
 * AppPreferences. The social-link load shows or hides four link icons. Picking a new wallpaper
 * runs through onActivityResult, uploadImage and sendProfileUpdate, which sends the stored profile
 * fields and the new wallpaper URL back to the server. The host reference is set in onAttach and
 * cleared in onDetach, and several asynchronous callbacks check it before they touch the screen.
 */
package app.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fenvefen.R;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.activity.followers.FollowersActivity;
import com.fenvefen.activity.followers.FollowingActivity;
import com.fenvefen.activity.post.DraftListActivity;
import com.fenvefen.activity.post.ImageActivity;
import com.fenvefen.activity.profile.ContactListActivity;
import com.fenvefen.activity.profile.SettingActivity;
import com.fenvefen.activity.profile.UpdateProfileActivity;
import com.fenvefen.adapter.ProfilePagerAdapter;
import com.fenvefen.model.BaseModel;
import com.fenvefen.model.GetSocialLinkResponse;
import com.fenvefen.model.UpdateProfile;
import com.fenvefen.model.feedListResponse.Payload;
import com.fenvefen.model.getProfileResponse.GetProfileResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.storage.ImageUploader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted in a ProgressActivity: onAttach casts the host to that type, and progress,
 * toasts, Glide requests and the content resolver all go through it.
 */
public class ProfileFragment extends Fragment {

    /**
     * Null before onAttach and again after onDetach. Callbacks that arrive after the request check
     * it, because the fragment may have detached while the request was pending.
     */
    private ProgressActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private AppCompatImageView profileOptionsButton;
    /**
     * Kept across calls so that a second tap on the options button returns early while the earlier
     * dialog is still showing.
     */
    private Dialog optionsDialog;
    private CircleImageView profileImage;
    TextView nameText, fenveFenIdText, cityText, likesText, bioText, postsText, followersText, followingText,
            dobText, genderText;
    private AppCompatTextView locationText;
    private LinearLayoutCompat locationLayout;

    AppCompatImageView contactButton, copyUsernameButton, draftButton;
    private ImageView youtubeIcon;
    private ImageView twitterIcon;
    private ImageView instagramIcon;
    private ImageView facebookIcon;
    private ImageView shareIcon;
    private ImageView backgroundImage;
    FrameLayout dataFrame;
    LinearLayout noInternetLayout;
    AppCompatButton retryButton;
    private LinearLayout likesLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProfilePagerAdapter feedAdapter;
    LinearLayout dataLayout, privateDataLayout;
    ArrayList<Payload> photoItems = new ArrayList<>();
    ArrayList<Payload> videoItems = new ArrayList<>();
    LinearLayout followersLayout, followingLayout;
    /**
     * Created in onCreateView with the application context. uploadImage gives it a new callback
     * for each upload.
     */
    ImageUploader uploader;
    /**
     * Rebuilt from the stored preferences on each sendProfileUpdate call.
     */
    UpdateProfile profileUpdate;

    /**
     * Null until an upload reports success. It then holds the media base URL followed by the
     * picked file's name, and sendProfileUpdate sends it as the wallpaper field.
     */
    private String wallpaperUrl = null;

    /**
     * Request code for the gallery pick started in onCreateView. onActivityResult handles only
     * results that carry this code.
     */
    private int REQUEST_CODE = 1;
    /**
     * Empty until loadProfile receives a non-null username. The copy-link action appends it as it
     * stands, and the text share falls back to the numeric user id while it is empty.
     */
    String username = "";
    String usernameExpire="";

    /**
     * The framework re-creates fragments through a public no-argument constructor. With this one,
     * activity is filled in later by onAttach.
     */
    public ProfileFragment() {
    }

    /**
     * onAttach replaces the passed activity with the one from getActivity().
     */
    public ProfileFragment(ProgressActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new options dialog on each call unless the previous one is still showing. Outside
     * touches and the back key are disabled, so the dialog closes only through its share, settings
     * or cancel entries.
     */
    private void showProfileOptionsDialog() {

        if (null != optionsDialog && optionsDialog.isShowing()) {
            return;
        }

        optionsDialog = new Dialog(getContext());
        optionsDialog.setContentView(R.layout.dialog_profile_options);
        optionsDialog.setCanceledOnTouchOutside(false);
        optionsDialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show. The width stretches
        // across the screen and the height wraps the content.
        optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        optionsDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        AppCompatTextView shareTxt = optionsDialog.findViewById(R.id.txt_share_profile);
        AppCompatTextView settingsTxt = optionsDialog.findViewById(R.id.txt_settings);
        AppCompatTextView cancelTxt = optionsDialog.findViewById(R.id.txt_cancel);

        shareTxt.setOnClickListener(view -> onShareOptionClicked(view));

        settingsTxt.setOnClickListener(view -> onSettingsClicked(view));

        cancelTxt.setOnClickListener(view -> onCancelOptionClicked(view));

        optionsDialog.show();

    }


    /**
     * Dismisses the options dialog before opening the share sheet, so the two are never stacked.
     */
    private void onShareOptionClicked(View view) {
        optionsDialog.dismiss();
        showShareSheet();
    }

    /**
     * Settings opens in a separate activity, and the dialog is dismissed right after the launch.
     */
    private void onSettingsClicked(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
        optionsDialog.dismiss();
    }

    private void onCancelOptionClicked(View view) {
        optionsDialog.dismiss();
    }

    private void onFollowersClicked(View view) {
        startActivity(new Intent(getActivity(), FollowersActivity.class));
    }

    /**
     * Asks the package manager for the application info of the named package.
     * NameNotFoundException means the package is absent, so the result stays false.
     */
    private boolean isFacebookInstalled() {
        boolean installed = false;
        try {
            getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * With a network, shows the data frame and requests the profile for userId. Without one, swaps
     * in the no-internet layout, whose retry button calls this method again. In both cases the
     * refresh spinner stops at once rather than waiting for the response.
     */
    private void loadProfile(final int userId) {

        if (AppUtils.isNetworkAvailable(getContext())) {

            dataFrame.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);

            Log.e("ProfileFragment", "getMyDetails");
            // The callback runs after the request completes, so by then the fragment may be
            // detached. That is why the toast path checks getContext() and the image path checks
            // activity.
            ApiClient.getService().getProfileDetail(userId).enqueue(new ApiCallback<GetProfileResponse>() {

                @Override
                public void onFailure(Error error) {
                    // A failure without a message, or after the screen has gone, is dropped silently.
                    if (error.getMessage() != null && getContext() != null) {
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(GetProfileResponse getProfileResponse) {
                    // Stops a spinner that a swipe may have restarted while the request was
                    // pending.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (null != getProfileResponse.getPayload()) {
                        nameText.setText(getProfileResponse.getPayload().getName().trim());
                        // The fetched fields are copied into AppPreferences because
                        // sendProfileUpdate later builds its request from these stored values, not
                        // from the response.
                        AppPreferences.getInstance().setUsername(getProfileResponse.getPayload().getName());
                        AppPreferences.getInstance().setUserEmail(getProfileResponse.getPayload().getEmail());
                        // String.valueOf stores the phone as text, whatever type the response
                        // gives it.
                        AppPreferences.getInstance().setUserPhone(String.valueOf(getProfileResponse.getPayload().getPhone()));
                        AppPreferences.getInstance().setUserBirthDate(getProfileResponse.getPayload().getDob());
                        AppPreferences.getInstance().setUserAddress(getProfileResponse.getPayload().getAddress());
                        AppPreferences.getInstance().setUserBio(getProfileResponse.getPayload().getBio());
                        // Gender is overwritten only when the response has one, so an older stored
                        // value survives a response without it.
                        if (getProfileResponse.getPayload().getGender() != null) {
                            AppPreferences.getInstance().setUserGender(getProfileResponse.getPayload().getGender());
                        }

                        // Writes back the stored category id, or an empty string when none is
                        // stored, so later reads get a non-null value.
                        if (AppPreferences.getInstance().getUserCatId() != null) {
                            AppPreferences.getInstance().setUserCatId(AppPreferences.getInstance().getUserCatId());
                        } else {
                            AppPreferences.getInstance().setUserCatId("");
                        }

                        // A non-empty wallpaper is stored and drawn over the placeholder. A null
                        // or empty one sets the stored value to an empty string, which
                        // onCreateView treats as having no wallpaper on its next run.
                        if (getProfileResponse.getPayload().getWallpaper() != null && getProfileResponse.getPayload().getWallpaper().length() > 0) {
                            AppPreferences.getInstance().setUserWallpaper(getProfileResponse.getPayload().getWallpaper());
                            // The wallpaper is not loaded when getActivity() returns null.
                            if (getActivity() != null) {
                                Glide.with(activity)
                                        .load(AppPreferences.getInstance().getUserWallpaper())
                                        .placeholder(R.drawable.new_background_profile)
                                        .into(backgroundImage);
                            }
                        } else {
                            AppPreferences.getInstance().setUserWallpaper("");
                        }

                        // A null profile image URL is stored as an empty string, so later reads
                        // never see null.
                        if (getProfileResponse.getPayload().getProfileImage() != null) {
                            AppPreferences.getInstance().setUserProfileUrl(getProfileResponse.getPayload().getProfileImage());
                        } else {
                            AppPreferences.getInstance().setUserProfileUrl("");
                        }


                        // The ID label shows the username, or the numeric id when the username is
                        // null. For example, a null username with id 42 shows the label prefix
                        // followed by 42. A NullPointerException raised while building the label
                        // is swallowed and leaves the label unchanged.
                        try {
                            if (getProfileResponse.getPayload().getUsername() != null) {
                                username = getProfileResponse.getPayload().getUsername();
                                fenveFenIdText.setText("Fenvefen ID : " + username);
                            } else {
                                fenveFenIdText.setText("Fenvefen ID : " + getProfileResponse.getPayload().getId());
                            }
                        } catch (NullPointerException e) {

                        }

                        usernameExpire=getProfileResponse.getPayload().getUsername_expire();

                        // The copy-username button is made visible once a profile has loaded.
                        copyUsernameButton.setVisibility(View.VISIBLE);
                        cityText.setText("City : " + getProfileResponse.getPayload().getAddress());

                        // TextUtils.isEmpty treats null and empty alike, so either one hides the
                        // location row.
                        if (!TextUtils.isEmpty(getProfileResponse.getPayload().getLocation())) {
                            locationLayout.setVisibility(View.VISIBLE);
                            locationText.setText(getProfileResponse.getPayload().getLocation());
                        } else {
                            locationLayout.setVisibility(View.GONE);
                        }
                        // The feed count is turned into text and parsed as a long for formatCount.
                        // Text that is not a whole number, including a null count rendered as
                        // text, makes parseLong throw NumberFormatException.
                        postsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(getProfileResponse.getPayload().getFeeds()))));
                        bioText.setText("About : " + getProfileResponse.getPayload().getBio());
                        // The two pattern arguments describe year-month-day input and
                        // day-month-year output. With them, a stored 2001-03-09 would show as
                        // 09-03-2001.
                        dobText.setText("D.O.B: " + AppUtils.reformatDate("yyyy-MM-dd",
                                "dd-MM-yyyy", getProfileResponse.getPayload().getDob()));
                        // Codes 0 to 3 map to the four labels. Any other code, like null, leaves
                        // the label as it was.
                        if (getProfileResponse.getPayload().getGender() == null) {
                            // A missing gender leaves the label as it was.
                        } else if (getProfileResponse.getPayload().getGender() == 0) {
                            genderText.setText("Gender : Male");
                        } else if (getProfileResponse.getPayload().getGender() == 1) {
                            genderText.setText("Gender : Female");
                        } else if (getProfileResponse.getPayload().getGender() == 2) {
                            genderText.setText("Gender : Other");
                        } else if (getProfileResponse.getPayload().getGender() == 3) {
                            genderText.setText("Gender : Not Now");
                        }

                        // Same text-then-parse path as the feed count, applied to the total likes.
                        likesText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(getProfileResponse.getPayload().getTotal_like()))));

                        // The listener captures this response, so the likes dialog shows the total
                        // from the most recent load.
                        likesLayout.setOnClickListener(view -> onLikesClicked(getProfileResponse, view));

                        followersText.setText(AppUtils.formatCount
                                (Long.parseLong(String.valueOf(getProfileResponse.getPayload().getFollower()))));
                        followingText.setText(AppUtils.formatCount
                                (Long.parseLong(String.valueOf(getProfileResponse.getPayload().getFollowing()))));
                        // The share icon is made visible once a profile has loaded.
                        shareIcon.setVisibility(View.VISIBLE);

                        // The placeholder and error images are the default avatar. They are
                        // applied only on the remote-URL branch below.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.profile2);
                        requestOptions.error(R.drawable.profile2);
                        // onDetach() clears activity. Once it has run, the profile image is not loaded
                        // and its click listener is not set.
                        if(activity == null){
                            return;
                        }
                        RequestBuilder<Drawable> requestBuilder;
                        if (getProfileResponse.getPayload().getProfileImage() != null && getProfileResponse.getPayload().getProfileImage().length() > 0) {
                            requestBuilder = Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(getProfileResponse.getPayload().getProfileImage());
                        } else {
                            // With no profile URL, the default avatar is loaded directly at an
                            // explicit size of 500 by 285.
                            requestBuilder = Glide.with(activity).load(R.drawable.profile2).apply(new RequestOptions().override(500, 285));
                        }

                        requestBuilder.into(profileImage);

                        // The click handler captures this response, so the image viewer opens the
                        // URL from the most recent load.
                        profileImage.setOnClickListener(view -> onProfileImageClicked(getProfileResponse, view));
                    }
                }

                // Compares the payload id with the stored user id to tell the dialog whether this
                // is another user's profile. intValue() unboxes the payload id, so the payload
                // must carry an id.
                private void onLikesClicked(GetProfileResponse getProfileResponse, View view) {
                    boolean isOtherUserProfile = getProfileResponse.getPayload().getId().intValue() != AppPreferences.getInstance().getUserId();
                    AppUtils.showLikesDialog(getActivity(), isOtherUserProfile, getProfileResponse.getPayload().getTotal_like());
                }

                private void onProfileImageClicked(GetProfileResponse getProfileResponse, View view) {
                    Intent imageIntent = new Intent(getActivity(), ImageActivity.class);
                    // The URL extra carries the profile image URL exactly as the response gave it.
                    imageIntent.putExtra("URL", getProfileResponse.getPayload().getProfileImage());
                    startActivity(imageIntent);
                }
            });
        } else {
            // Offline: hides the data frame, shows the retry layout and stops the spinner, without
            // making any request.
            dataFrame.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches the four social links. For each one, the icon is shown with a click handler only
     * when the URL is non-empty and matches Patterns.WEB_URL, and hidden otherwise. When offline
     * nothing is requested and the icons keep their current state. Failures are ignored.
     */
    private void loadSocialLinks(final int userId) {

        if (AppUtils.isNetworkAvailable(getContext())) {
            ApiClient.getService().getSociallink(userId).enqueue(new ApiCallback<GetSocialLinkResponse>() {

                @Override
                public void onFailure(Error error) {
                }

                @Override
                public void onSuccess(GetSocialLinkResponse getSocialLinkResponse) {

                    // Each URL is read with length(), so the payload and all four URLs must be
                    // non-null for this callback to finish.
                    if (getSocialLinkResponse.getPayload().getFacebookUrl().length() > 0) {
                        facebookIcon.setVisibility(View.VISIBLE);

                        // Non-empty text that is not a web URL hides the icon again, so visibility
                        // always ends up matching the URL check.
                        if (Patterns.WEB_URL.matcher(getSocialLinkResponse.getPayload().getFacebookUrl()).matches()) {
                            facebookIcon.setOnClickListener(view -> {
                                String url = getSocialLinkResponse.getPayload().getFacebookUrl();

                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent intent;

                                // When the package checked by isFacebookInstalled is present, the
                                // view intent is started without checking that something resolves
                                // it. Otherwise it is started only if some activity can handle it,
                                // and silently dropped if none can.
                                if (isFacebookInstalled()) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                } else {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                                        return;
                                    }
                                }
                                startActivity(intent);
                            });

                        } else {
                            facebookIcon.setVisibility(View.GONE);

                        }


                    } else {
                        facebookIcon.setVisibility(View.GONE);
                    }

                    if (getSocialLinkResponse.getPayload().getInstagramUrl().length() > 0) {
                        instagramIcon.setVisibility(View.VISIBLE);

                        if (Patterns.WEB_URL.matcher(getSocialLinkResponse.getPayload().getInstagramUrl()).matches()) {
                            // Same scheme prefixing and resolve check as the other links.
                            // startActivity runs only when an activity can handle the intent.
                            instagramIcon.setOnClickListener(view -> {
                                String url = getSocialLinkResponse.getPayload().getInstagramUrl();
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                                    return;
                                }
                                startActivity(intent);
                            });

                        } else {
                            instagramIcon.setVisibility(View.GONE);
                        }

                    } else {
                        instagramIcon.setVisibility(View.GONE);
                    }

                    if (getSocialLinkResponse.getPayload().getTwitterUrl().length() > 0) {
                        twitterIcon.setVisibility(View.VISIBLE);

                        if (Patterns.WEB_URL.matcher(getSocialLinkResponse.getPayload().getTwitterUrl()).matches()) {
                            // The URL is read from the captured response when the icon is tapped,
                            // not when the listener is set.
                            twitterIcon.setOnClickListener(view -> {
                                String url = getSocialLinkResponse.getPayload().getTwitterUrl();
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                                    return;
                                }
                                startActivity(intent);
                            });
                        } else {
                            twitterIcon.setVisibility(View.GONE);
                        }

                    } else {
                        twitterIcon.setVisibility(View.GONE);
                    }

                    if (getSocialLinkResponse.getPayload().getYoutubeUrl().length() > 0) {
                        youtubeIcon.setVisibility(View.VISIBLE);

                        if (Patterns.WEB_URL.matcher(getSocialLinkResponse.getPayload().getYoutubeUrl()).matches()) {
                            // As with the other icons, a link no installed app can open is dropped
                            // without any message.
                            youtubeIcon.setOnClickListener(view -> {
                                String url = getSocialLinkResponse.getPayload().getYoutubeUrl();
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                                    return;
                                }
                                startActivity(intent);
                            });
                        } else {
                            youtubeIcon.setVisibility(View.GONE);
                        }

                    } else {
                        youtubeIcon.setVisibility(View.GONE);

                    }
                }

            });
        }
    }

    /**
     * Sends the whole profile from AppPreferences together with wallpaperUrl, so it depends on
     * loadProfile having stored those fields first. The category id and gender are parsed with
     * Integer.parseInt, which throws NumberFormatException for empty or non-numeric stored text
     * before the request is sent.
     */
    private void sendProfileUpdate() {

        activity.showProgress();

        profileUpdate = new UpdateProfile();
        profileUpdate.setName(AppPreferences.getInstance().getUsername());
        profileUpdate.setEmail(AppPreferences.getInstance().getUserEmail());
        profileUpdate.setPhone(AppPreferences.getInstance().getUserPhone());
        profileUpdate.setDob(AppPreferences.getInstance().getUserBirthDate());
        profileUpdate.setAddress(AppPreferences.getInstance().getUserAddress());
        profileUpdate.setBio(AppPreferences.getInstance().getUserBio());
        profileUpdate.setCategory_id(AppPreferences.getInstance().getUserCatId());
        profileUpdate.setProfile_imag(AppPreferences.getInstance().getUserProfileUrl());
        profileUpdate.setWallpaper(wallpaperUrl);

        // Text fields are trimmed before sending. The profile image URL and the wallpaper URL go
        // as stored.
        ApiClient.getService().updateProfile(AppPreferences.getInstance().getUserId(),
                AppPreferences.getInstance().getUsername().trim(),
                AppPreferences.getInstance().getUserEmail().trim(),
                AppPreferences.getInstance().getUserPhone().trim(),
                AppPreferences.getInstance().getUserAddress().trim(),
                0,
                AppPreferences.getInstance().getUserBirthDate().trim(),
                Integer.parseInt(String.valueOf(AppPreferences.getInstance().getUserCatId())),
                AppPreferences.getInstance().getUserBio().trim(),
                Integer.parseInt(String.valueOf(AppPreferences.getInstance().getUserGender())),
                AppPreferences.getInstance().getUserProfileUrl(),
                wallpaperUrl
        ).enqueue(new ApiCallback<BaseModel>() {

            @Override
            public void onFailure(Error error) {
                // Returns without a toast or progress change when the fragment detached during the
                // request.
                if (activity == null) {
                    return;
                }
                activity.showToast(error.getMessage());
                activity.dismissProgress();
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // Only a payload with an id updates the stored user id and marks the profile as
                // updated. If the fragment is still attached, the progress indicator is dismissed
                // either way.
                if (null != baseModel.getPayload()) {
                    if (null != baseModel.getPayload().getId()) {
                        AppPreferences.getInstance().setUserId(baseModel.getPayload().getId());
                        AppPreferences.getInstance().setProfileUpdated(1);
                    }
                }
                if (activity != null) {
                    activity.dismissProgress();
                }
            }
        });

    }

    // Resolves the file path of the picked image and uploads it as the new wallpaper.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery pick is handled here. The settings screen started by openAppSettings
        // uses a different request code and is not matched. A null data intent skips the rest.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Uri image = data.getData();

                // Asks the content resolver for the MediaStore DATA column of the picked URI to
                // get a file path. An empty cursor or a missing column leaves the path null, and
                // uploadImage then does nothing.
                String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                Cursor cursor = activity.getContentResolver().query
                        (image, filePathColumn, null, null, null);
                String currentPhotoPath = null;
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            currentPhotoPath = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
                // Uploading starts here, and the progress indicator is shown only once uploadImage
                // has a non-null path.
                uploadImage(currentPhotoPath);
            }
        }
    }

    /**
     * Opens the system app-details screen for the package named in the URI, where the user can
     * grant permissions that were denied earlier.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.fenvefen", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for storage and camera permissions through Dexter. onCreateView calls this each time
     * the view is created.
     */
    private void requestPermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system prompt appear without showing a
                        // custom rationale first.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        // Only a permanent denial leads anywhere, by showing the dialog that
                        // points to app settings. A partial grant is otherwise not acted on here.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                // The error toast uses the application context from the Facebook SDK rather than
                // the fragment's context.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread()
                .check();
    }



    /**
     * Inflates a shared bottom-sheet layout and hides the sections that do not apply, leaving copy
     * link, the general share entry and cancel. Touching outside the sheet does not close it.
     */
    private void showShareSheet() {
        final View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        final BottomSheetDialog sheet = new BottomSheetDialog(getContext());
        if (sheet.isShowing()) {
            return;
        }
        sheet.setContentView(view);
        sheet.setCanceledOnTouchOutside(false);

        LinearLayout shareLayout = view.findViewById(R.id.div_Share);
        shareLayout.setVisibility(View.VISIBLE);
        LinearLayout lineMore = view.findViewById(R.id.lineMore);
        LinearLayout messengerLayout = view.findViewById(R.id.linMessagener);
        LinearLayout facebookLayout = view.findViewById(R.id.linFB);
        LinearLayout whatsAppLayout = view.findViewById(R.id.linWhatsApp);
        LinearLayout instaLayout = view.findViewById(R.id.linInsta);
        messengerLayout.setVisibility(View.GONE);
        facebookLayout.setVisibility(View.GONE);
        whatsAppLayout.setVisibility(View.GONE);
        instaLayout.setVisibility(View.GONE);

        LinearLayout reportLayout = view.findViewById(R.id.divReprt);
        reportLayout.setVisibility(View.GONE);

        LinearLayout deleteProfileLayout = view.findViewById(R.id.divDeleteProfile);
        deleteProfileLayout.setVisibility(View.GONE);

        LinearLayout copyLayout = view.findViewById(R.id.linCopy);
        LinearLayout downLoadLayout = view.findViewById(R.id.linDownload);
        downLoadLayout.setVisibility(View.GONE);
        Button cancelBtn = view.findViewById(R.id.btnCancel);

        // Each action dismisses the sheet before doing its own work.
        copyLayout.setOnClickListener(view1 -> copyProfileLink(sheet, view1));
        deleteProfileLayout.setOnClickListener(view1 -> sheet.dismiss());

        lineMore.setOnClickListener(view1 -> shareProfileText(sheet, view1));
        cancelBtn.setOnClickListener(view1 -> sheet.dismiss());

        sheet.show();

    }

    /**
     * Copies the profile URL prefix followed by the username. Before a username has loaded, only
     * the prefix is copied.
     */
    private void copyProfileLink(BottomSheetDialog sheet, View view) {
        sheet.dismiss();

        String url = AppUtils.profileUrlPrefix + username;
        AppUtils.copyToClipboard(getContext(), url);
    }

    /**
     * Shares plain text through a chooser. The link ends with the username, or with the stored
     * numeric user id while the username is still empty. For example, username abc gives the
     * prefix followed by abc, and an empty username with id 42 gives the prefix followed by 42.
     */
    private void shareProfileText(BottomSheetDialog sheet, View view) {
        sheet.dismiss();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        String shareBody;

        if (TextUtils.isEmpty(username)) {
            shareBody = "Checkout this profile on Fenvefen App\n\n" +
                    AppUtils.profileUrlPrefix + AppPreferences.getInstance().getUserId();
        } else {
            shareBody = "Checkout this profile on Fenvefen App\n\n" +
                    AppUtils.profileUrlPrefix + username;
        }
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fenvefen Profile");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Explains that permissions are needed, and its positive button opens app settings. Any
     * exception while building or showing the dialog is printed and swallowed.
     */
    private void showPermissionDialog() {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Need Permissions");
            alertDialogBuilder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            alertDialogBuilder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                    openAppSettings();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for a null path. Otherwise it shows progress, starts the upload and registers
     * the callback. On a Success result the wallpaper URL is built, drawn, stored and sent through
     * sendProfileUpdate. On an error only the progress indicator is dismissed.
     */
    private void uploadImage(String currentPhotoPath) {
        if (currentPhotoPath != null) {
            activity.showProgress();
            // Only the file name is kept for the URL. For example, a path ending in pic.jpg
            // contributes pic.jpg after the media base URL.
            String fileName = new File(currentPhotoPath).getName();
            Log.e("ContentValues", "Image URI " + currentPhotoPath);
            uploader.upload(currentPhotoPath);
            uploader.setCallback(new ImageUploader.UploadCallback() {

                @Override
                public void onResult(String arn) {
                    // The comparison ignores case, so any casing of Success counts as a successful
                    // upload.
                    if (arn.equalsIgnoreCase("Success")) {
                        // The wallpaper URL is the media base setting followed by the file name, and
                        // sendProfileUpdate sends it as the wallpaper.
                        wallpaperUrl = ApiClient.mediaUrl() + fileName;
                        if(!TextUtils.isEmpty(wallpaperUrl)){
                            Glide.with(getContext()).load(wallpaperUrl).into(backgroundImage);
                            AppPreferences.getInstance().setUserWallpaper(wallpaperUrl);
                            sendProfileUpdate();
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    activity.dismissProgress();
                }
            });

        }
    }

    /**
     * The activity field must already be set by onAttach, because the wallpaper Glide calls below
     * pass it. Views are bound first, then the handlers and the pager are set up, and both loads
     * start last, once every view they update has been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Permissions are requested on every view creation, before any handler is attached.
        requestPermissions();
        // FacebookSdk.getApplicationContext gives the application context, so the uploader does
        // not hold a reference to the host activity.
        uploader = new ImageUploader(FacebookSdk.getApplicationContext());
        refreshLayout = view.findViewById(R.id.srLayout);
        contactButton = view.findViewById(R.id.ivContact);
        profileImage = view.findViewById(R.id.iv_user);
        tabLayout = view.findViewById(R.id.tab_layout);
        fenveFenIdText = view.findViewById(R.id.tv_pic_short);
        copyUsernameButton = view.findViewById(R.id.ivCopyUsername);
        draftButton = view.findViewById(R.id.ivMyDraft);
        Button editProfileButton = view.findViewById(R.id.bt_editprofile);
        nameText = view.findViewById(R.id.tv_name);
        likesText = view.findViewById(R.id.tvLikes);
        bioText = view.findViewById(R.id.tv_bio);
        dobText = view.findViewById(R.id.tv_dob);
        postsText = view.findViewById(R.id.tv_posts);
        genderText = view.findViewById(R.id.tv_gender);

        backgroundImage = view.findViewById(R.id.background_img);
        cityText = view.findViewById(R.id.tv_city);

        locationLayout = view.findViewById(R.id.llLocation);
        locationText = view.findViewById(R.id.tvLocation);

        ImageView changeImageView = view.findViewById(R.id.change_img);
        changeImageView.setVisibility(View.VISIBLE);
        followingText = view.findViewById(R.id.tv_following);
        followersText = view.findViewById(R.id.tv_followers);
        shareIcon = view.findViewById(R.id.iv_share);
        ImageView settingsIcon = view.findViewById(R.id.iv_setting);
        followersLayout = view.findViewById(R.id.ll_followers);
        followingLayout = view.findViewById(R.id.ll_following);

        likesLayout = view.findViewById(R.id.llLikes);

        settingsIcon.setVisibility(View.VISIBLE);

        // Exactly two tabs are added, photos and videos. The pager adapter below receives the tab
        // count, which is therefore 2.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.photos)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.videos)));
        viewPager = view.findViewById(R.id.vPager);

        dataFrame = view.findViewById(R.id.frmDataLayout);
        noInternetLayout = view.findViewById(R.id.linNoInterent);
        retryButton = view.findViewById(R.id.btnRetry);
        dataLayout = view.findViewById(R.id.lindataView);
        privateDataLayout = view.findViewById(R.id.lindataPrivateView);

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactListActivity.class));
            }
        });
        // Retry reruns both the social-link load and the profile load for the stored user id.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSocialLinks(AppPreferences.getInstance().getUserId());
                loadProfile(AppPreferences.getInstance().getUserId());
            }
        });

        copyUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = AppUtils.profileUrlPrefix + username;
                // Copies the label as displayed, prefix included. For example, "Fenvefen ID :
                // abc".
                AppUtils.copyToClipboard(getContext(), fenveFenIdText.getText().toString());

            }
        });

        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DraftListActivity.class));
            }
        });
        facebookIcon = view.findViewById(R.id.ivFacebook);
        instagramIcon = view.findViewById(R.id.ivInsta);
        twitterIcon = view.findViewById(R.id.ivTwitter);
        youtubeIcon = view.findViewById(R.id.ivYoutube);

        scrollView = view.findViewById(R.id.srlView);

        profileOptionsButton = view.findViewById(R.id.iv_profile_option);
        // Opens the options dialog. showProfileOptionsDialog ignores the tap while a dialog is
        // already showing.
        profileOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfileOptionsDialog();
            }
        });

        // A swipe reloads the profile and replaces the pager adapter with a fresh one built from
        // the stored user id. The social links are not fetched again on a swipe.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile(AppPreferences.getInstance().getUserId());
                feedAdapter = new ProfilePagerAdapter(getChildFragmentManager(),
                        tabLayout.getTabCount(), AppPreferences.getInstance().getUserId());
                viewPager.setAdapter(feedAdapter);
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            }
        });

        // Pager and tabs are linked both ways: the page-change listener moves the tab indicator
        // when the user swipes, and onTabSelected moves the pager when a tab is tapped.
        feedAdapter = new ProfilePagerAdapter(getChildFragmentManager(),
                tabLayout.getTabCount(), AppPreferences.getInstance().getUserId());
        viewPager.setAdapter(feedAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Draws the wallpaper already stored in preferences, or the default background when none
        // is stored. loadProfile may replace it when its response arrives.
        if (null != AppPreferences.getInstance().getUserWallpaper() && AppPreferences.getInstance().getUserWallpaper().length() > 0) {
            Glide.with(activity)
                    .load(AppPreferences.getInstance().getUserWallpaper())
                    .placeholder(R.drawable.new_background_profile)
                    .into(backgroundImage);
        } else {
            Glide.with(activity)
                    .load(R.drawable.new_background_profile)
                    .into(backgroundImage);
        }

        // Followers and following each open their own list screen and pass no extras.
        followersLayout.setOnClickListener(view3 -> onFollowersClicked(view3));

        changeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker. Its result returns through onActivityResult with
                // REQUEST_CODE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE);
            }
        });

        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FollowingActivity.class));
            }
        });

        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), UpdateProfileActivity.class);
                startActivity(intent);
            }
        });

        // The two requests run in parallel, and their callbacks may arrive in either order, since
        // each one updates a separate set of views.
        loadSocialLinks(AppPreferences.getInstance().getUserId());
        loadProfile(AppPreferences.getInstance().getUserId());

        return view;
    }

    /**
     * The host returned by getActivity() must be a ProgressActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (ProgressActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference lets pending callbacks detect detachment through their null
        // checks.
        activity = null;

    }

}
