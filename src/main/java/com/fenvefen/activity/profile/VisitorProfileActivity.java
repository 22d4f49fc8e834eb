/*
 * Shows another user's profile, looked up by the int extra "ID" (0 when absent), and lets the
 * signed-in user follow or unfollow, message, share, report or block that user. onCreate inflates
 * the layout and initViews binds every view, then starts three independent requests: horizontal
 * user suggestions, the profile itself and the four social links. loadProfile fills the header in
 * one of two layouts picked by the reply status and records profileId and followingStatus, which
 * the share, copy and follow handlers read later. followUser hides the follow controls while its
 * request runs, then either reloads the profile or calls restoreFollowButtons to put them back
 * from the last known followingStatus. The report icon opens a bottom sheet whose block and report
 * rows open further dialogs; a confirmed block closes the screen once the server replies with
 * status "1".
 */
package com.fenvefen.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;
import com.fenvefen.activity.chatting.MessageActivity;
import com.fenvefen.activity.post.ImageActivity;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.adapter.SuggestedUsersAdapter;
import com.fenvefen.adapter.ProfilePagerAdapter;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.GetSocialLinkResponse;
import com.fenvefen.model.OtherProfile;
import com.fenvefen.model.SuggestedUserData;
import com.fenvefen.model.SuggestionListResponse;
import com.fenvefen.model.feedListResponse.Payload;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.model.visitor_profile.VisitorProfileData;
import com.fenvefen.model.visitor_profile.VisitorProfileResponse;
import com.fenvefen.util.ActivityType;
import com.fenvefen.util.MyViewPager;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

/**
 * Registers itself as SuggestedUsersAdapter's follow listener (the adapter is built with this
 * activity), so a follow made inside the suggestions row refetches that row through
 * onFollowChanged.
 */
public class VisitorProfileActivity extends ProgressActivity implements SuggestedUsersAdapter.OnFollowChangedListener {

    private CircleImageView profileImage;
    private TabLayout tabLayout;
    private TextView nameText, idText, postsText, followingText, followersText, cityText,bioText,dobText,genderText,likesText;
    private AppCompatTextView locationText;
    private LinearLayoutCompat locationLayout;
    private Dialog blockDialog;
    private ImageView shareIcon, followingIcon,wallpaperImage;
    private LinearLayoutCompat followButtonLayout, followingButtonLayout;
    private MyViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    private ImageView facebookIcon, instaIcon, twitterIcon, youtubeIcon;
    /**
     * Set only by the status "1" branch of loadProfile, from a non-null username; it stays empty
     * for a status "0" profile.
     */
    String username = "";
    private AppCompatImageView copyUsernameIcon;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Becomes true once a report reason is checked; showReportDialog resets it each time a sheet
     * opens, so a choice made in an earlier sheet never carries over.
     */
    boolean reportSelected = false;
    Button messageButton;
    AppCompatButton retryButton;
    ProgressBar progressBar;
    /**
     * One list object reused across fetches: each successful suggestion reply clears it before
     * adding the new rows, so results never pile up.
     */
    List<SuggestedUserData> suggestedUsers = new ArrayList<>();
    private RelativeLayout backLayout, reportLayout;
    RecyclerView peopleRecycler;
    LinearLayout followersLayout, followingLayout,privateLayout,dataLayout,postLikesLayout,dropDownLayout,dataView,noInternetView;
    String facebookUrl = "";
    private ArrayList<RowsFeedsItem> feeds = new ArrayList<>();
    private RelativeLayout noDataLayout;
    private LinearLayout likesLayout;
    ImageView dropDownIcon;
    /**
     * String form of the id from the last loaded payload. Share and copy links end with it, and it
     * stays empty until a profile reply arrives; the share icon is only made visible once it is
     * set.
     */
    private String profileId = "";
    /**
     * userId is the viewed user's id from the "ID" extra and is what the follow, block and message
     * actions send. followingStatus mirrors the payload's is_following, where 1 means the
     * signed-in user follows this profile, and restoreFollowButtons reads it.
     */
    private int userId = 0, followingStatus = 0;
    int privateState;
    private ArrayList<Payload> payloads = new ArrayList<>();
    /**
     * Set after a successful follow so that the next status "1" load opens the suggestions
     * drop-down once, then clears itself.
     */
    private boolean openDropDownOnLoad = false;
    /**
     * Tracks whether the suggestions row is open; the drop-down click handler flips it, and
     * loadProfile forces it to false when the user is not followed so the arrow and the row stay
     * in step.
     */
    private boolean dropDownOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because every findViewById there returns
        // null without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_profile);
        initViews();
    }

    /**
     * Binds every view first and then attaches listeners and starts the requests; the order
     * matters because the network callbacks and listeners write to the views found here.
     */
    public void initViews() {
        followersLayout = findViewById(R.id.ll_followers);
        followingLayout = findViewById(R.id.ll_following);
        privateLayout = findViewById(R.id.lindataPrivateView);
        dataLayout = findViewById(R.id.lindataView);
        postLikesLayout = findViewById(R.id.linPostLikes);
        dropDownIcon = findViewById(R.id.dropDownIcon);
        peopleRecycler = findViewById(R.id.recyclerViewPeople);
        dropDownLayout = findViewById(R.id.linDropDown);
        swipeRefresh = findViewById(R.id.srLayout);
        messageButton = findViewById(R.id.btnMessage);
        progressBar = findViewById(R.id.progress_bar);
        bioText = findViewById(R.id.tv_bio);
        dobText = findViewById(R.id.tv_dob);
        genderText = findViewById(R.id.tv_gender);
        likesText = findViewById(R.id.tvLikes);
        likesLayout = findViewById(R.id.llLikes);
        wallpaperImage = findViewById(R.id.background_img);
        cityText = findViewById(R.id.tv_city);
        locationLayout = findViewById(R.id.llLocation);
        locationText = findViewById(R.id.tvLocation);
        followingIcon = findViewById(R.id.iv_following);
        profileImage = findViewById(R.id.iv_user);
        tabLayout = findViewById(R.id.tab_layout);
        idText = findViewById(R.id.tv_pic_short);
        facebookIcon = findViewById(R.id.ivFacebook);
        instaIcon = findViewById(R.id.ivInsta);
        twitterIcon = findViewById(R.id.ivTwitter);
        youtubeIcon = findViewById(R.id.ivYoutube);
        copyUsernameIcon = findViewById(R.id.ivCopyUsername);
        dataView = findViewById(R.id.linDataView);
        noInternetView = findViewById(R.id.linNoInterent);
        retryButton = findViewById(R.id.btnRetry);
        nameText = findViewById(R.id.tv_name);
        postsText = findViewById(R.id.tv_posts);
        followingText = findViewById(R.id.tv_following);
        followersText = findViewById(R.id.tv_followers);
        followButtonLayout = findViewById(R.id.llFollow);
        followingButtonLayout = findViewById(R.id.llFollowing);
        shareIcon = findViewById(R.id.iv_share);
        noDataLayout = findViewById(R.id.rl_no_data);
        backLayout = findViewById(R.id.relBack);
        reportLayout = findViewById(R.id.relReport);
        backLayout.setOnClickListener(this::onBackClick);
        reportLayout.setOnClickListener(this::onReportClick);
        // Suggestions are requested at once, even before any profile data exists, so the drop-down
        // row can be filled before the first profile reply arrives.
        loadSuggestions("");
        swipeRefresh.setOnRefreshListener(this::refreshProfile);
        peopleRecycler.setHasFixedSize(true);
        // A horizontal list; the fixed-size flag tells RecyclerView that adapter changes don't
        // alter the list's own size.
        peopleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.photos)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.videos)));
        viewPager = findViewById(R.id.vPager);
        // The tab count is 2 (the two tabs added just above), and the pager gets the same "ID"
        // extra as the profile request, with 0 when it is missing.
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),getIntent().getIntExtra("ID", 0));
        viewPager.setAdapter(pagerAdapter);
        // Keeps tabs and pages in sync in both directions: swiping moves the tab indicator here,
        // and the tab listener below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        dropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open shows the list with the highlighted background and turns the arrow 180
                // degrees; closed hides it, restores the grey background and turns the arrow back
                // to 0.
                dropDownOpen = !dropDownOpen;
                if(dropDownOpen){
                    peopleRecycler.setVisibility(View.VISIBLE);
                    dropDownLayout.setBackgroundResource(R.drawable.follow_round);
                    dropDownIcon.animate().rotation(180).start();
                }else {
                    peopleRecycler.setVisibility(View.GONE);
                    dropDownLayout.setBackgroundResource(R.drawable.bg_round_corner_gray);
                    dropDownIcon.animate().rotation(0).start();
                }

            }
        });

        shareIcon.setOnClickListener(this::shareProfile);

        // The profile, links and message handler are only set up when the intent carries extras;
        // without them userId stays 0 and the message button has no click handler.
        if (getIntent().getExtras() != null) {
            loadProfile(getIntent().getIntExtra("ID", 0));
            loadSocialLinks(getIntent().getIntExtra("ID", 0));
            // Assigned after the two requests are queued; that is enough because loadProfile and
            // loadSocialLinks take the id as a parameter, and only later taps read the field.
            userId = getIntent().getIntExtra("ID", 0);

            messageButton.setOnClickListener(this::openMessage);

        }



        followingButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag sent to addfollower is 1 from the Following button and 0 from
                // the Follow button in onFollowClick.
                followUser(1);
            }
        });
        // Both follow controls call followUser; only the flag differs, and the flag decides
        // whether a notification is sent and whether the drop-down opens on reload.
        followButtonLayout.setOnClickListener(this::onFollowClick);
        copyUsernameIcon.setOnClickListener(this::copyProfileId);
        retryButton.setOnClickListener(this::retryLoad);


    }

    private void loadSuggestions(String userId) {
        Random rnd = new Random();
        // A value from 1 to 2000 inclusive (nextInt(2000) gives 0 to 1999, plus 1), sent with the
        // signed-in user's id.
        int nextRandom = rnd.nextInt(2000)+1;
        ApiClient.getService().userSuggetion(nextRandom, AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<SuggestionListResponse>() {

            @Override
            public void onFailure(Call<SuggestionListResponse> call, Throwable t) {
                // A failure is only logged; the list and adapter stay as they were.
                super.onFailure(call, t);
                Log.i("error",t.getMessage());

            }

            @Override
            public void onError(Error error) {
                try {
                    Log.i("ApicallForSuggestion", error.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SuggestionListResponse response) {
                // Clearing first means a reply with rows replaces the old suggestions instead of
                // adding to them.
                if (suggestedUsers != null) {
                    suggestedUsers.clear();
                }
                // With null rows the list has already been cleared but no new adapter is set, so
                // the adapter attached earlier stays on the recycler.
                if (response.getRowsUser() != null) {
                    suggestedUsers.addAll(response.getRowsUser());
                    // A fresh adapter is built over the shared list on each successful reply, with
                    // this activity as its follow listener.
                    peopleRecycler.setAdapter(new SuggestedUsersAdapter(VisitorProfileActivity.this, "", suggestedUsers));
                }
            }
        });
    }

    private void loadProfile(int userID) {
        // With no network the request is skipped and the no-internet view with its retry button is
        // shown instead of the data view.
        if (AppUtils.isNetworkAvailable(VisitorProfileActivity.this)) {
            dataView.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            OtherProfile otherProfile = new OtherProfile();
            otherProfile.setOther_user_id(userID);
            otherProfile.setUser_id(AppPreferences.getInstance().getUserId());
            // The request is keyed by the signed-in user's id and the viewed id, so the reply can
            // carry block state and is_following relative to the viewer.
            ApiClient.getService().getOtherprofile(AppPreferences.getInstance().getUserId(), userID).enqueue(new ApiCallback<VisitorProfileResponse>() {

                @Override
                public void onError(Error error) {
                    // Stops the pull-to-refresh spinner on a server error, so a failed refresh
                    // doesn't leave it turning.
                    swipeRefresh.setRefreshing(false);
                    try {
                        Toast.makeText(VisitorProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(VisitorProfileResponse response) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                   // Status "1" shows the full layout with posts, likes and the follow row; status
                   // "0" is handled below with the private layout. Any other status only stops the
                   // refresh spinner.
                   if(response.getStatus().equals("1")){
                       privateLayout.setVisibility(View.GONE);
                       postLikesLayout.setVisibility(View.VISIBLE);
                       dataLayout.setVisibility(View.VISIBLE);
                       if (response.getPayload() != null) {
                           VisitorProfileData payloadData = response.getPayload();
                           // The block check covers both directions: a "1" in either flag closes
                           // the screen. finish() doesn't leave this callback, so the fields below
                           // are still filled while the activity closes.
                           if (payloadData.isUserBlockedYou().equals("1") || payloadData.isBlockedByYou().equals("1")) {
                               Toast.makeText(VisitorProfileActivity.this, getString(R.string.user_blocked), Toast.LENGTH_SHORT).show();
                               finish();
                           }

                           nameText.setText(response.getPayload().getName());
                           if (response.getPayload().getWallpaper() != null) {
                               // Only a non-empty wallpaper URL is loaded; otherwise the image in
                               // the layout stays as it is.
                               if(response.getPayload().getWallpaper().length()>0) {
                                   Glide.with(getApplicationContext())
                                           .load(response.getPayload().getWallpaper())
                                           .placeholder(R.drawable.new_background_profile)
                                           .into(wallpaperImage);
                               }
                           }
                           privateState = response.getPayload().isPrivate();
                           cityText.setText("City : " + response.getPayload().getAddress());
                           // The location row is shown only when isAddress is "n" and the location
                           // text is non-empty; every other case hides it.
                           if (response.getPayload().isAddress().equals("n")) {
                               if (!TextUtils.isEmpty(response.getPayload().getLocation())) {
                                   locationLayout.setVisibility(View.VISIBLE);
                                   locationText.setText(response.getPayload().getLocation());
                               } else {
                                   locationLayout.setVisibility(View.GONE);
                               }
                           } else {
                               locationLayout.setVisibility(View.GONE);
                           }
                           bioText.setText("About : " + response.getPayload().getBio());
                           // A hideBirthdate of 0 shows the date; any other value hides the view,
                           // though the text is still set.
                           dobText.setVisibility(response.getPayload().isHideBirthdate() == 0 ? View.VISIBLE : View.GONE);
                           // Converts the server's year-month-day form to day-month-year for
                           // display.
                           dobText.setText("D.O.B: " + AppUtils.reformatDate("yyyy-MM-dd", "dd-MM-yyyy", response.getPayload().getDob()));
                           // Gender codes 0 to 3 map to the four labels; any other code leaves the
                           // gender text as it was.
                           if (response.getPayload().getGender() == 0)
                               genderText.setText("Gender : Male");
                           else if (response.getPayload().getGender() == 1)
                               genderText.setText("Gender : Female");
                           else if (response.getPayload().getGender() == 2)
                               genderText.setText("Gender : Other");
                           else if (response.getPayload().getGender() == 3)
                               genderText.setText("Gender : Not Now");
                           // Falls back to the numeric id when the username is null, so the ID
                           // label always has text after ": " for the share sheet to split on.
                           try {
                               if (response.getPayload().getUsername() != null) {
                                   username = response.getPayload().getUsername();
                                   idText.setText("Snaplet ID : " + username);
                               } else {
                                   idText.setText("Snaplet ID : " + response.getPayload().getId());
                               }
                           } catch (NullPointerException npe) {
                           }
                           copyUsernameIcon.setVisibility(View.VISIBLE);
                           // Each count goes through its decimal string into a long before
                           // formatting, so a value whose string form is not a plain integer
                           // throws here.
                           postsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFeeds()))));
                           followersText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFollower()))));
                           followingText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFollowing()))));
                           likesText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getTotal_like()))));
                           likesLayout.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   // The boolean passed is true when the profile's id differs from
                                   // the signed-in user's id, meaning the viewer is looking at
                                   // someone else's likes.
                                   AppUtils.showLikesDialog(VisitorProfileActivity.this,response.getPayload().getId()!= AppPreferences.getInstance().getUserId(),response.getPayload().getTotal_like());
                               }
                           });
                           profileId = String.valueOf(response.getPayload().getId());
                           shareIcon.setVisibility(View.VISIBLE);
                           // Recorded so restoreFollowButtons can rebuild the follow controls
                           // after a failed follow request without waiting for another reply.
                           followingStatus = response.getPayload().is_following();
                           followersLayout.setVisibility(response.getPayload().isHideFollowers() == 0 ? View.VISIBLE : View.GONE);
                           followingLayout.setVisibility(response.getPayload().isHideFollowing() == 0 ? View.VISIBLE : View.GONE);
                           // Following: the drop-down, message button and Following button appear,
                           // and the spinner left visible by followUser is hidden.
                           if (followingStatus == 1) {
                               dropDownLayout.setVisibility(View.VISIBLE);
                               messageButton.setVisibility(View.VISIBLE);
                               followButtonLayout.setVisibility(View.GONE);
                               progressBar.setVisibility(View.GONE);
                               followingButtonLayout.setVisibility(View.VISIBLE);
                               // Runs only right after a successful follow. In the not-following
                               // branch dropDownOpen was forced to false, so performClick flips it
                               // to true and opens the row; the flag is cleared first so later
                               // reloads don't reopen it.
                               if (openDropDownOnLoad) {
                                   openDropDownOnLoad = false;
                                   dropDownLayout.performClick();
                               }
                           } else {
                               // Not following: the drop-down is hidden and reset to the closed
                               // state (flag false, list hidden, grey background, arrow at 0), so
                               // the next performClick opens it rather than closing it.
                               messageButton.setVisibility(View.GONE);
                               dropDownLayout.setVisibility(View.GONE);
                               dropDownOpen = false;
                               peopleRecycler.setVisibility(View.GONE);
                               dropDownLayout.setBackgroundResource(R.drawable.bg_round_corner_gray);
                               dropDownIcon.animate().rotation(0).start();
                               followButtonLayout.setVisibility(View.VISIBLE);
                               followingButtonLayout.setVisibility(View.GONE);
                           }

                           // The same placeholder is used for loading and for a failed load, so a
                           // missing or broken image URL shows the default avatar.
                           Glide.with(getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.profile2).error(R.drawable.profile2)).load(response.getPayload().getProfile_image()).into(profileImage);
                           // The listener reads the image URL from the captured reply, so a tap
                           // opens the image from the last successful load.
                           profileImage.setOnClickListener(v -> {
                               Intent intent = new Intent(VisitorProfileActivity.this, ImageActivity.class);
                               intent.putExtra("URL", response.getPayload().getProfile_image());
                               startActivity(intent);
                           });

                       }

                   }
                   // This branch never shows the suggestions row and never clears
                   // openDropDownOnLoad.
                   if(response.getStatus().equals("0")){
                       // Posts and likes are hidden and the private notice shown, but the header
                       // fields below are still filled from the payload.
                       postLikesLayout.setVisibility(View.GONE);
                       dataLayout.setVisibility(View.GONE);
                       privateLayout.setVisibility(View.VISIBLE);

                       if (response.getPayload() != null) {
                           if (response.getPayload().isUserBlockedYou().equals("1") || response.getPayload().isBlockedByYou().equals("1")) {
                               Toast.makeText(VisitorProfileActivity.this, getString(R.string.user_blocked), Toast.LENGTH_SHORT).show();
                               finish();
                           }
                           nameText.setText(response.getPayload().getName());
                           if (response.getPayload().getWallpaper() != null) {
                               if(response.getPayload().getWallpaper().length()>0) {
                                   Glide.with(getApplicationContext())
                                           .load(response.getPayload().getWallpaper())
                                           .placeholder(R.drawable.new_background_profile)
                                           .into(wallpaperImage);
                               }
                           }
                           privateState = response.getPayload().isPrivate();
                           cityText.setText("City : " + response.getPayload().getAddress());
                           bioText.setText("About : " + response.getPayload().getBio());
                           dobText.setVisibility(response.getPayload().isHideBirthdate() == 0 ? View.VISIBLE : View.GONE);
                           dobText.setText("D.O.B: " + AppUtils.reformatDate("yyyy-MM-dd", "dd-MM-yyyy", response.getPayload().getDob()));
                           if (response.getPayload().getGender() == 0)
                               genderText.setText("Gender : Male");
                           else if (response.getPayload().getGender() == 1)
                               genderText.setText("Gender : Female");
                           else if (response.getPayload().getGender() == 2)
                               genderText.setText("Gender : Other");
                           else if (response.getPayload().getGender() == 3)
                               genderText.setText("Gender : Not Now");

                           // Unlike the status "1" branch, the username is shown but not stored in
                           // the username field.
                           if (response.getPayload().getUsername() != null) {
                               idText.setText("Snaplet ID : " + response.getPayload().getUsername());
                           } else {
                               idText.setText("Snaplet ID : " + response.getPayload().getId());
                           }
                           copyUsernameIcon.setVisibility(View.VISIBLE);
                           postsText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFeeds()))));
                           followersText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFollower()))));
                           followingText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getFollowing()))));
                           likesText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(response.getPayload().getTotal_like()))));
                           likesLayout.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   AppUtils.showLikesDialog(VisitorProfileActivity.this,response.getPayload().getId()!= AppPreferences.getInstance().getUserId(),response.getPayload().getTotal_like());
                               }
                           });
                           profileId = String.valueOf(response.getPayload().getId());
                           shareIcon.setVisibility(View.VISIBLE);
                           followingStatus = response.getPayload().is_following();
                           followersLayout.setVisibility(response.getPayload().isHideFollowers() == 0 ? View.VISIBLE : View.GONE);
                           followingLayout.setVisibility(response.getPayload().isHideFollowing() == 0 ? View.VISIBLE : View.GONE);
                           // The drop-down row and spinner are not touched here; a follow that
                           // leads to this layout has already hidden both in followUser.
                           if (followingStatus == 1) {
                               messageButton.setVisibility(View.VISIBLE);
                               followButtonLayout.setVisibility(View.GONE);
                               followingButtonLayout.setVisibility(View.VISIBLE);
                           } else {
                               messageButton.setVisibility(View.GONE);
                               followButtonLayout.setVisibility(View.VISIBLE);
                               followingButtonLayout.setVisibility(View.GONE);
                           }

                           Glide.with(getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.profile2).error(R.drawable.profile2)).load(response.getPayload().getProfile_image()).into(profileImage);
                           profileImage.setOnClickListener(v -> {
                               Intent intent = new Intent(VisitorProfileActivity.this, ImageActivity.class);
                               intent.putExtra("URL", response.getPayload().getProfile_image());
                               startActivity(intent);
                           });

                       }

                   }
                }
            });
        }
        else {
            // The refresh spinner is stopped here as well, because no callback will run to stop
            // it.
            swipeRefresh.setRefreshing(false);
            dataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
        }
    }


    private void loadSocialLinks(int userId) {
        // Without network nothing happens, and the icons keep the visibility they have in the
        // layout.
        if (AppUtils.isNetworkAvailable(VisitorProfileActivity.this)) {
            ApiClient.getService().getSociallink(userId).enqueue(new ApiCallback<GetSocialLinkResponse>() {

                @Override
                public void onError(Error error) {

                }

                @Override
                public void onSuccess(GetSocialLinkResponse response) {
                    // A non-empty link is shown only when it also matches the platform's web-URL
                    // pattern; otherwise the icon is hidden. The same test is repeated for each of
                    // the four links below.
                    if (response.getPayload().getFacebookUrl().length() > 0) {
                        facebookIcon.setVisibility(View.VISIBLE);
                        if (Patterns.WEB_URL.matcher(response.getPayload().getFacebookUrl()).matches()) {
                            facebookUrl = response.getPayload().getFacebookUrl();
                            // The click handler reads the URL from the captured reply, not from
                            // facebookUrl.
                            facebookIcon.setOnClickListener(v -> openFacebookLink(response, v));
                        } else {
                            facebookIcon.setVisibility(View.GONE);
                        }
                    } else {
                        facebookIcon.setVisibility(View.GONE);
                    }
                    if (response.getPayload().getInstagramUrl().length() > 0) {
                        instaIcon.setVisibility(View.VISIBLE);
                        if (Patterns.WEB_URL.matcher(response.getPayload().getInstagramUrl()).matches()) {
                            instaIcon.setOnClickListener(v -> openInstagramLink(response, v));
                        } else {
                            instaIcon.setVisibility(View.GONE);
                        }
                    } else {
                        instaIcon.setVisibility(View.GONE);
                    }
                    if (response.getPayload().getTwitterUrl().length() > 0) {
                        twitterIcon.setVisibility(View.VISIBLE);
                        if (Patterns.WEB_URL.matcher(response.getPayload().getTwitterUrl()).matches()) {
                            twitterIcon.setOnClickListener(v -> openTwitterLink(response, v));
                        } else {
                            twitterIcon.setVisibility(View.GONE);
                        }
                    } else {
                        twitterIcon.setVisibility(View.GONE);
                    }
                    if (response.getPayload().getYoutubeUrl().length() > 0) {
                        youtubeIcon.setVisibility(View.VISIBLE);
                        if (Patterns.WEB_URL.matcher(response.getPayload().getYoutubeUrl()).matches()) {
                            youtubeIcon.setOnClickListener(v -> openYoutubeLink(response, v));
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

    private void onBackClick(View view) {
        finish();
    }

    private void onReportClick(View view) {
        // The argument is the full ID label, a prefix followed by ": " and then the username or
        // id; the share-row helpers split on ": " and use the second part.
        showShareSheet(idText.getText().toString());
    }

    /**
     * Pull-to-refresh reloads suggestions and profile and puts a new pager adapter for the same id
     * in place of the old one; the social links are not fetched again.
     */
    private void refreshProfile() {
        loadSuggestions("");
        loadProfile(getIntent().getIntExtra("ID", 0));
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),getIntent().getIntExtra("ID", 0));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void shareProfile(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The link ends in profileId, so before the first profile reply it ends with an empty id.
        String shareBody = "https://www.snaplet.example/user_profile/" + profileId;
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Snaplet Profile");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void openMessage(View view) {
        Intent messageIntent = new Intent(VisitorProfileActivity.this, MessageActivity.class);
        // The viewed id is sent as a string extra named "userid".
        messageIntent.putExtra("userid", String.valueOf(userId));
        startActivity(messageIntent);
    }

    private void onFollowClick(View view) {
        followUser(0);
    }

    private void copyProfileId(View view) {
        // Copies the label exactly as shown, prefix included, not only the username.
        AppUtils.copyToClipboard(getApplicationContext(), idText.getText().toString());
    }

    private void retryLoad(View view) {
        // Retry runs the same loads as initViews, and also sets userId, so a screen first opened
        // without network can still follow and block after a retry.
        loadProfile(getIntent().getIntExtra("ID", 0));
        userId = getIntent().getIntExtra("ID", 0);
        loadSocialLinks(getIntent().getIntExtra("ID", 0));
    }

    public void showShareSheet(String userId) {

        // A new sheet and view are built on each call, so the isShowing check below is made on the
        // new, not yet shown dialog.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(VisitorProfileActivity.this);
        if (sheetDialog.isShowing()) {
            return;
        }
        sheetDialog.setContentView(bottomSheetView);
        sheetDialog.setCanceledOnTouchOutside(false);

        LinearLayout shareLayout = bottomSheetView.findViewById(R.id.div_Share);
        shareLayout.setVisibility(View.VISIBLE);
        LinearLayout moreLayout = bottomSheetView.findViewById(R.id.lineMore);
        LinearLayout linMsg = bottomSheetView.findViewById(R.id.linMessagener);
        LinearLayout linFB = bottomSheetView.findViewById(R.id.linFB);
        LinearLayout linWhtsapp = bottomSheetView.findViewById(R.id.linWhatsApp);
        LinearLayout linInsta = bottomSheetView.findViewById(R.id.linInsta);
        // The four app-specific share rows are hidden, leaving the copy and more rows plus the
        // block and report sections; the listeners below are still attached to the hidden rows.
        linMsg.setVisibility(View.GONE);
        linFB.setVisibility(View.GONE);
        linWhtsapp.setVisibility(View.GONE);
        linInsta.setVisibility(View.GONE);

        LinearLayout reportOptionLayout = bottomSheetView.findViewById(R.id.divReprt);
        LinearLayout blockProfileLayout = bottomSheetView.findViewById(R.id.divBlockedProfile);
        blockProfileLayout.setVisibility(View.VISIBLE);
        LinearLayout copyLayout = bottomSheetView.findViewById(R.id.linCopy);
        LinearLayout downloadLayout = bottomSheetView.findViewById(R.id.linDownload);
        downloadLayout.setVisibility(View.GONE);
        Button btnCancel = bottomSheetView.findViewById(R.id.btnCancel);
        linInsta.setOnClickListener(v -> openInstagram(sheetDialog, userId, v));
        copyLayout.setOnClickListener(v -> copyLink(sheetDialog, userId, v));
        blockProfileLayout.setOnClickListener(v -> onBlockOptionClick(sheetDialog, v));
        reportOptionLayout.setOnClickListener(v -> onReportOptionClick(sheetDialog, v));
        moreLayout.setOnClickListener(v -> shareProfileText(sheetDialog, v));
        linMsg.setOnClickListener(v -> openMessenger(sheetDialog, userId, v));
        linFB.setOnClickListener(v -> openFacebook(sheetDialog, userId, v));
        linWhtsapp.setOnClickListener(v -> openWhatsApp(sheetDialog, userId, v));

        // Tapping outside is turned off above, so cancel and the action rows are the ways to close
        // the sheet.
        btnCancel.setOnClickListener(v -> sheetDialog.dismiss());

        sheetDialog.show();
    }

    private void onBlockOptionClick(BottomSheetDialog sheetDialog, View view) {
        // The sheet is dismissed before the block dialog opens so the two never stack.
        sheetDialog.dismiss();
        showBlockDialog();
    }

    private void onReportOptionClick(BottomSheetDialog sheetDialog, View view) {
        // Same as for blocking: the current sheet closes first and showReportDialog builds a
        // separate sheet.
        sheetDialog.dismiss();
        showReportDialog();
    }

    public void showBlockDialog() {

        // The field keeps the last dialog, so a second tap while it is up returns early instead of
        // stacking a duplicate.
        if (blockDialog != null && blockDialog.isShowing()) {
            return;
        }
        blockDialog = new Dialog(VisitorProfileActivity.this);
        blockDialog.setContentView(R.layout.dialog_block_user);
        // Neither outside taps nor back close this dialog; only the cancel and confirm texts
        // dismiss it.
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show, and the width is set
        // to fill the screen with the height wrapping the content.
        blockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        blockDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView txtConfirm = blockDialog.findViewById(R.id.TXT_CONFIRM);
        AppCompatTextView txtCancel = blockDialog.findViewById(R.id.TXT_CANCEL);
        txtCancel.setOnClickListener(v -> dismissBlockDialog(v));
        txtConfirm.setOnClickListener(v -> confirmBlock(v));
        blockDialog.show();

    }

    private void dismissBlockDialog(View view) {
        // Cancel only dismisses; no request is sent.
        blockDialog.dismiss();
    }

    private void confirmBlock(View view) {
        blockDialog.dismiss();
        // Flag 1 blocks: this screen only shows profiles that are not blocked.
        blockUser(userId, 1);
    }

    public void showReportDialog() {

        // Uses the same sheet layout as showShareSheet, but reveals only the profile-report
        // section.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(VisitorProfileActivity.this);
        if (sheetDialog.isShowing()) {
            return;
        }
        sheetDialog.setContentView(bottomSheetView);
        sheetDialog.setCanceledOnTouchOutside(false);

        LinearLayout divViewPort = bottomSheetView.findViewById(R.id.divProfileReport);
        divViewPort.setVisibility(View.VISIBLE);
        // Cleared each time the sheet opens so Submit is refused until a reason is picked in this
        // sheet.
        reportSelected = false;

        RadioGroup radioGroup = bottomSheetView.findViewById(R.id.rdbGroup);
        RadioButton spamRadioButton = bottomSheetView.findViewById(R.id.rdbSpam);
        RadioButton adultAbuseRadioButton = bottomSheetView.findViewById(R.id.rdbAdultAbuse);
        RadioButton fakeProfileRadioButton = bottomSheetView.findViewById(R.id.rdbFakeProfile);
        RadioButton othersRadioButton = bottomSheetView.findViewById(R.id.rdbOthers);
        Button submitButton = bottomSheetView.findViewById(R.id.btnReportSubmit);
        Button cancelButton = bottomSheetView.findViewById(R.id.btnReportCancel);
        submitButton.setOnClickListener(v -> submitReport(sheetDialog, v));
        cancelButton.setOnClickListener(v -> sheetDialog.dismiss());
        // Checking any of the four reason buttons sets reportSelected through
        // onReportOptionChecked.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> onReportOptionChecked(radioGroup1, i));

        sheetDialog.show();

    }

    private void onReportOptionChecked(RadioGroup radioGroup1, int i) {
        // i is the id of the newly checked button, looked up inside the group, and its checked
        // state becomes the flag.
        reportSelected = ((RadioButton) radioGroup1.findViewById(i)).isChecked();
    }

    private void submitReport(BottomSheetDialog sheetDialog, View view) {
        // With a reason picked, the sheet closes and a success toast appears; otherwise the sheet
        // stays open with a prompt.
        if (reportSelected) {
            sheetDialog.dismiss();
            Toast.makeText(VisitorProfileActivity.this, "Report Submitted Successfully.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(VisitorProfileActivity.this, "Please select option", Toast.LENGTH_SHORT).show();
        }
    }

    private void openFacebookLink(GetSocialLinkResponse response, View v) {
        String link = response.getPayload().getFacebookUrl();
        if (!(link.startsWith("http://") || link.startsWith("https://")))
            link = "http://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The activity starts only when some installed app can handle the URI; if none can, the
        // tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openInstagramLink(GetSocialLinkResponse response, View v) {
        String link = response.getPayload().getInstagramUrl();
        // Same scheme rule and handler check as openFacebookLink, applied to the Instagram URL.
        if (!(link.startsWith("http://") || link.startsWith("https://")))
            link = "http://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openTwitterLink(GetSocialLinkResponse response, View v) {
        String link = response.getPayload().getTwitterUrl();
        // Same scheme rule and handler check as openFacebookLink, applied to the Twitter URL.
        if (!(link.startsWith("http://") || link.startsWith("https://")))
            link = "http://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openYoutubeLink(GetSocialLinkResponse response, View v) {
        String link = response.getPayload().getYoutubeUrl();
        if (!(link.startsWith("http://") || link.startsWith("https://")))
            link = "http://" + link;
        // Starts the intent without first checking for a handler; if startActivity throws, the
        // catch retries the same URI and starts it only when a handler resolves.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    private void shareProfileText(BottomSheetDialog sheetDialog, View view) {
        // Closes the sheet before the system chooser opens, so it isn't left behind the chooser.
        sheetDialog.dismiss();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The link ends in the numeric id, e.g. /user_profile/42, the form the deep link opens.
        String shareBody = "Checkout this profile on Snaplet App" + "\n\n" + "https://www.snaplet.example/user_profile/" + profileId;
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Snaplet");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void openMessenger(BottomSheetDialog sheetDialog, String linkMsg, View view) {
        sheetDialog.dismiss();
        // The label splits on ": " into the prefix and the value, e.g. a label ending ": alice"
        // gives arr[1] "alice". This assumes the label set by loadProfile, which always puts ": "
        // before the value.
        String arr[] = linkMsg.trim().split(": ");
        AppUtils.shareToApp(getApplicationContext(), AppUtils.messengerPackage, "", "https://www.snaplet.example/user_profile/" + arr[1]);
    }

    private void openFacebook(BottomSheetDialog sheetDialog, String fbLink, View view) {
        sheetDialog.dismiss();
        // Same split as openMessenger; only the target package passed to shareToApp differs.
        String arr[] = fbLink.trim().split(": ");
        AppUtils.shareToApp(getApplicationContext(), AppUtils.facebookPackage, "", "https://www.snaplet.example/user_profile/" + arr[1]);
    }

    private void openWhatsApp(BottomSheetDialog sheetDialog, String whatsappLink, View view) {
        sheetDialog.dismiss();
        // Same split as openMessenger; the link is sent to the package in
        // AppUtils.whatsappPackage.
        String arr[] = whatsappLink.trim().split(": ");
        AppUtils.shareToApp(getApplicationContext(), AppUtils.whatsappPackage, "", "https://www.snaplet.example/user_profile/" + arr[1]);
    }

    private void openInstagram(BottomSheetDialog sheetDialog, String InstaLink, View view) {
        sheetDialog.dismiss();
        // Same split as openMessenger; the link is sent to the package in
        // AppUtils.instagramPackage.
        String arr[] = InstaLink.trim().split(": ");
        AppUtils.shareToApp(getApplicationContext(), AppUtils.instagramPackage, "", "https://www.snaplet.example/user_profile/" + arr[1]);
    }

    private void copyLink(BottomSheetDialog sheetDialog, String linkCopy, View view) {
        // The linkCopy argument is not used; the copied link is built from profileId.
        sheetDialog.dismiss();
        // The copied link ends in the numeric id, the form the deep link opens.
        AppUtils.copyToClipboard(getApplicationContext(), "https://www.snaplet.example/user_profile/" + profileId);
    }
    private void sendFollowNotification(int userId, int otherUserId, int post, int video){
        // Fire-and-forget: both callbacks are empty, so a failed notification has no effect on the
        // screen.
        ApiClient.getService().addNotification(userId, otherUserId, post, video, " started following.", ActivityType.FOLLOW, 0).enqueue(new ApiCallback<ApiCommonResponse>() {

            @Override
            public void onError(Error error) {

            }

            @Override
            public void onSuccess(ApiCommonResponse response) {

            }

        });
    }
    /**
     * fl is passed straight to changestatus, with the viewed id first and the signed-in id
     * second. Only a status "1" reply closes the screen.
     */
    private void blockUser(int userId, int fl) {
        // With no network the block request is not sent and no message appears.
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().changestatus(userId, AppPreferences.getInstance().getUserId(), fl).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error error) {
                    try {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(ApiCommonResponse response) {
                    // Only a status "1" reply closes the screen; any other reply leaves the
                    // profile open with no message.
                    if (response.getStatus().equalsIgnoreCase("1")) {
                        finish();
                        // The toast is still shown after finish() because finish only schedules
                        // the close.
                        Toast.makeText(VisitorProfileActivity.this, "User blocked.", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    }

    private void followUser(int fl) {
        // With no network nothing happens and the follow controls stay as they were.
        if (AppUtils.isNetworkAvailable(this)) {
            // Every follow control is hidden and the spinner shown before the request is queued,
            // so the buttons can't be tapped twice mid-request. They come back through the
            // loadProfile call after a status "1" reply, or restoreFollowButtons otherwise.
            followButtonLayout.setVisibility(View.GONE);
            followingButtonLayout.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dropDownLayout.setVisibility(View.GONE);
            // Sends the field userId (the viewed profile), the signed-in user's id and the flag: 0
            // from the Follow button, 1 from the Following button.
            ApiClient.getService().addfollower(userId, AppPreferences.getInstance().getUserId(), fl).enqueue(new ApiCallback<FollowUnfollowResponse>() {
                @Override
                public void onError(Error error) {
                    restoreFollowButtons();
                    try {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(FollowUnfollowResponse response) {

                    if (response.getStatus().equalsIgnoreCase("1")) {
                        // Only a follow (fl 0) is told. The ID extra goes in the first slot and
                        // the signed-in user in the second.
                        if (fl == 0)
                            sendFollowNotification(getIntent().getIntExtra("ID", 0),
                                    AppPreferences.getInstance().getUserId(),0,0);
                        // Only after a follow does the reloaded profile open the suggestions row;
                        // an unfollow reload leaves it closed.
                        if (fl == 0)
                            openDropDownOnLoad = true;
                        // Only the spinner is hidden here; loadProfile brings back the right
                        // follow controls once its reply arrives.
                        progressBar.setVisibility(View.GONE);
                        loadProfile(getIntent().getIntExtra("ID", 0));
                    } else {
                        // A reply with any status other than "1" puts the controls back as they
                        // were before the tap, using the stored followingStatus.
                        restoreFollowButtons();
                    }

                }

            });
        }
    }

    private void restoreFollowButtons() {
        // Rebuilds the controls from followingStatus as recorded by the last profile reply. When
        // following, the drop-down comes back only if the data layout is visible, so with
        // followingStatus 1 on a status "0" profile it stays hidden.
        progressBar.setVisibility(View.GONE);
        if (followingStatus == 1) {
            messageButton.setVisibility(View.VISIBLE);
            followingButtonLayout.setVisibility(View.VISIBLE);
            dropDownLayout.setVisibility(dataLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        } else {
            // When not following, only the Follow button returns; the message button and drop-down
            // stay hidden.
            followButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowChanged(boolean followed) {
        loadSuggestions("");
    }
}
