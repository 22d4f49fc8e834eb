/*
 * Runs the app's main screen: a container whose fragment is swapped among home feed, search,
 * videos and profile, reached through two routes, the bottom bar's index callbacks and five
 * tappable tab layouts whose icons and labels are recolored by hand. The selectedTab field records
 * the last tapped tab, so a second tap on Home or Play refreshes content instead of switching.
 * Posting goes through a bottom sheet that opens Camera, or through the Pix picker, whose result
 * returns to onActivityResult and is routed to the photo editor or to video compression. At launch
 * it reports a timestamp, loads two interstitials and handles a user_profile deep link. A back
 * press shows the loaded interstitial, then an exit dialog that can lead to a rating dialog and
 * the store page.
 */
package com.fenvefen.activity.dashboard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvefen.R;
import com.fenvefen.service.FireBaseServices;
import com.fenvefen.activity.Camera;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.activity.post.CompressVideo2Activity;
import com.fenvefen.activity.post.photo.EditImageActivity;
import com.fenvefen.activity.profile.UpdateProfileActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.videoFilter.FileUtils;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.fragments.ProfileFragment;
import app.fragments.SearchFragment;
import app.fragments.VideoTabsFragment;
import app.feed.FeedFragment;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.ibrahimsn.lib.OnItemReselectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class HomeActivity extends ProgressActivity {


    int requestCode = 1001;
    /**
     * Built once in onCreate and passed to Pix.start from both the bottom bar (index 2) and the
     * permission result.
     */
    Options pixOptions;
    /**
     * Never filled here, so the picker opens with nothing preselected.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Static, so the value lasts for the whole process and is seen by every screen until the next
     * photo or video option overwrites it.
     */
    public static Boolean isPhotoCapture = false;
    public static Boolean isStory = false;
    public static int currentPage = 1;
    LinearLayout homeTab, exploreTab, postTab, playTab, profileTab;
    AppCompatImageView homeIcon, exploreIcon, playIcon, profileIcon;
    AppCompatTextView homeLabel, exploreLabel, playLabel, profileLabel;
    private ProgressBar homeLoader, playLoader;
    /**
     * Tab index: 0 home, 1 explore, 2 post, 3 play, 4 profile. It starts at 0, so the first Home
     * tap after launch takes the refresh path in onHomeTabClick, not the switch path.
     */
    private int selectedTab = 0;

    private SmoothBottomBar bottomBar;

    /**
     * The home and videos fragments are created once and reused on every switch, while search and
     * profile get a fresh instance each time.
     */
    private FeedFragment homeFragment;
    private VideoTabsFragment videosFragment;


    /**
     * Both dialogs are kept in fields so the show methods can skip a second copy while one is on
     * screen, and so the click handlers can dismiss them.
     */
    private Dialog ratingDialog;
    private Dialog exitDialog;
    /**
     * The com.facebook.ads interstitial shows itself as soon as it loads, while the gms
     * interstitial is held until a back press.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.interstitial.InterstitialAd loadedInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomBar = findViewById(R.id.smoothBottomBar);

        // Formats the current device time in local time as a 19-character date-time string, which
        // is then sent with the user id.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        sendTimestampToServer(timeStamp);
        // Passes the stored token to FireBaseServices.keepToken on every creation of this screen.
        FireBaseServices.keepToken(AppPreferences.getInstance().getToken());


        //facebook interstresteral ad
        interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            // This callback shows the ad right away, so the interstitial appears once per creation
            // of this screen, as soon as loading finishes.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        // The listener has to be attached through the load config before loadAd runs, because it
        // is the only path by which the ad gets shown.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        homeTab = findViewById(R.id.linHome);
        exploreTab = findViewById(R.id.linExplore);
        postTab = findViewById(R.id.linPost);
        playTab = findViewById(R.id.linPlay);
        profileTab = findViewById(R.id.linProfile);

        homeIcon = findViewById(R.id.ivHome);
        homeLoader = findViewById(R.id.loaderGif);
        playLoader = findViewById(R.id.loaderGifPlay);

        exploreIcon = findViewById(R.id.ivExplore);
        playIcon = findViewById(R.id.ivPlay);
        profileIcon = findViewById(R.id.ivProfile);
        homeLabel = findViewById(R.id.txtHome);
        exploreLabel = findViewById(R.id.txtExplore);
        playLabel = findViewById(R.id.txtPlay);
        profileLabel = findViewById(R.id.txtProfile);

        // Create fragments
        homeFragment = new FeedFragment();
        // Only the two fragments stored in fields exist up front; the rest are created when their
        // tab is chosen.
        videosFragment = new VideoTabsFragment();


        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously. Until onAdLoaded runs, loadedInterstitial stays null, and a back
        // press goes straight to the exit dialog.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.banner_intresteral_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("AD TAG", loadAdError.getMessage());
                // Leaves the field null so onBackPressed falls back to the exit dialog.
                loadedInterstitial = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                loadedInterstitial = interstitialAd;
                Log.i("AD TAG", "onAdLoaded");
                // The content callback can only be set once an ad object exists, which is why it
                // is attached here and not in onCreate.
                setAdCallback();
            }
        });

        // Home is shown first, which matches the starting selectedTab value of 0.
        showFragment(homeFragment, "");

        // Request code 100 is the value onActivityResult checks. A count of 1 allows one item, and
        // videos are allowed up to 60 seconds.
        pixOptions = Options.init()
                .setRequestCode(100)
                .setCount(1)
                .setFrontfacing(false)
                .setPreSelectedUrls(selectedPaths)
                .setExcludeVideos(false)
                .setVideoDurationLimitinSeconds(60)
                .setScreenOrientation(1)
                .setPath("/pix/images");


        // The bottom bar reports positions 0 to 4, which onNavItemSelected maps to the same tabs
        // as selectedTab.
        bottomBar.setOnItemSelectedListener(this::onNavItemSelected);
        bottomBar.setOnItemReselectedListener(new OnItemReselectedListener() {
            @Override
            public void onItemReselect(int i) {
                // Reselecting Home re-attaches the feed's child fragments and shows the same
                // instance again; reselecting Videos only refreshes its current tab.
                if (i == 0) {
                    homeFragment.attachChildFragments(HomeActivity.this);
                    showFragment(homeFragment, "FenveFen");
                } else if (i == 3) {
                    videosFragment.refreshCurrentTab();
                }

            }
        });

        Intent intent = getIntent();
        // Deep link handling: a path such as /user_profile/42 splits into "", "user_profile" and
        // "42", so index 1 is matched and the last piece, 42, is parsed as the profile id.
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            List<String> params = Arrays.asList(data.getPath().split("/"));
            if (params.size() > 1 && params.get(1).equals("user_profile")) {
                int user_id = -1;
                try {
                    // A non-numeric last segment throws. So does a bare /user_profile, whose last
                    // piece is "user_profile" itself, and either way the catch shows the toast
                    // instead.
                    user_id = Integer.parseInt(params.get(params.size() - 1));
                    Intent intentProfile = new Intent(this, VisitorProfileActivity.class);
                    intentProfile.putExtra("ID", user_id);
                    startActivity(intentProfile);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    Toast.makeText(this, getString(R.string.no_profile_found), Toast.LENGTH_LONG).show();
                }
            }
        }

        // These tab layouts form a second navigation route beside the bottom bar, with their own
        // selection tracking through selectedTab.
        homeTab.setOnClickListener(this::onHomeTabClick);
        exploreTab.setOnClickListener(this::onExploreTabClick);
        postTab.setOnClickListener(this::onPostTabClick);
        playTab.setOnClickListener(this::onPlayTabClick);
        profileTab.setOnClickListener(this::onProfileTabClick);
    }

    /**
     * Runs only after a successful load, so loadedInterstitial is non-null here. Every outcome
     * except a successful show leads to the exit dialog.
     */
    private void setAdCallback() {
        loadedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                Log.d("AD TAG", "The ad failed to show.");
                loadedInterstitial = null;
                // If the ad cannot be shown, the user still gets the exit prompt they asked for
                // with the back press.
                showExitDialog();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clear the reference so the ad is not shown a second time.
                loadedInterstitial = null;
                Log.d("AD TAG", "The ad was shown.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("AD TAG", "The ad was dismissed.");
                // The exit dialog follows the ad, so closing the ad does not close the app by
                // itself.
                showExitDialog();
            }
        });
    }

    /**
     * Tapping Home again while it is selected reloads the feed without replacing the fragment.
     * Tapping from another tab switches to it and recolors every icon and label.
     */
    private void onHomeTabClick(View view) {
        if (selectedTab == 0) {
            // The home icon is swapped for a loader for 2000 ms. The play pair is reset in case
            // its own loader was still running.
            homeLoader.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            playLoader.setVisibility(View.GONE);
            homeFragment.attachChildFragments(HomeActivity.this);
            // After 2 seconds the icon comes back, whether or not the reload has finished, since
            // nothing here waits on it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeLoader.setVisibility(View.GONE);
                    homeIcon.setVisibility(View.VISIBLE);

                }
            }, 2000);

        } else {

            // Set before the visual changes so that a second tap during the 2-second loader is
            // treated as a refresh.
            selectedTab = 0;
            homeLoader.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            playLoader.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeLoader.setVisibility(View.GONE);
                    homeIcon.setVisibility(View.VISIBLE);
                }
            }, 2000);
            // Home and profile switch drawables between selected and unselected variants. Explore
            // and play keep one drawable and change only their tint.
            homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_selected));
            exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_unselected));
            homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            showFragment(homeFragment, "FenveFen");
        }
    }

    /**
     * Each tap builds a new SearchFragment, so search state is not kept between visits. Both
     * loaders are hidden, in case one was still running.
     */
    private void onExploreTabClick(View view) {
        selectedTab = 1;
        homeIcon.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        homeLoader.setVisibility(View.GONE);
        playLoader.setVisibility(View.GONE);
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));
        exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_unselected));
        homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        showFragment(new SearchFragment(), "Search");
    }

    private void onPostTabClick(View view) {
        selectedTab = 2;
        homeIcon.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        homeLoader.setVisibility(View.GONE);
        playLoader.setVisibility(View.GONE);
        // Opens the sheet in normal mode, where the story option is visible. The post tab is not
        // recolored, since no fragment changes.
        showUploadSheet(false);
    }

    /**
     * Mirrors onHomeTabClick for the videos tab: a repeat tap refreshes the current video tab with
     * a 2-second loader, and a first tap switches to the stored videos fragment.
     */
    private void onPlayTabClick(View view) {
        if (selectedTab == 3) {
            playLoader.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            homeLoader.setVisibility(View.GONE);
            homeIcon.setVisibility(View.VISIBLE);
            videosFragment.refreshCurrentTab();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLoader.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {

            selectedTab = 3;
            playLoader.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            homeLoader.setVisibility(View.GONE);
            homeIcon.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLoader.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }
            }, 2000);
            homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));
            exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_unselected));
            homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
            showFragment(videosFragment, getString(R.string.videos));
        }
    }

    /**
     * Only a profile whose stored updated flag equals 1 can reach ProfileFragment. Any other value
     * opens UpdateProfileActivity instead, after the tab has already been recolored.
     */
    private void onProfileTabClick(View view) {
        selectedTab = 4;
        homeIcon.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        homeLoader.setVisibility(View.GONE);
        playLoader.setVisibility(View.GONE);
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));
        exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_selected));
        homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));

        if (AppPreferences.getInstance().getProfileUpdated() == 1) {
            // Skips the replace when the container already holds a ProfileFragment, so a repeat
            // tap does not rebuild it.
            if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment))
                showFragment(new ProfileFragment(this), "Profile");
        } else {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        }
    }

    /**
     * Runs only when a network is available. Both callbacks are empty, so the outcome is ignored
     * and the screen never waits on it.
     */
    private void sendTimestampToServer(String formattedDate) {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().settingCurrentTime(AppPreferences.getInstance().getUserId(), formattedDate).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error error) {
                }

                @Override
                public void onSuccess(ApiCommonResponse response) {
                }
            });
        }
    }

    /**
     * Replaces whatever fragment is in the container; title is accepted but not used in this
     * method.
     */
    public void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows the upload options. With isStory true, the story row is hidden and both remaining
     * options start Camera in story mode.
     */
    public void showUploadSheet(boolean isStory) {
        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        if (bottomSheet.isShowing()) return;
        bottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheet.setContentView(view);
        // Touches outside do not close the sheet, so the close button or choosing an option are
        // the ways to leave it.
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout divUpload = view.findViewById(R.id.divUpload);
        divUpload.setVisibility(View.VISIBLE);
        LinearLayout linPhoto = view.findViewById(R.id.linPhoto);
        LinearLayout linVideo = view.findViewById(R.id.linVideo);
        LinearLayout linStory = view.findViewById(R.id.linStory);
        AppCompatButton btnClose = view.findViewById(R.id.btnClose);
        linStory.setVisibility(isStory ? View.GONE : View.VISIBLE);
        btnClose.setOnClickListener(v -> bottomSheet.dismiss());
        linPhoto.setOnClickListener(v -> onPhotoOptionClick(bottomSheet, isStory, v));
        linVideo.setOnClickListener(v -> onVideoOptionClick(bottomSheet, isStory, v));
        // Choosing Story closes this sheet and opens a second one in story mode, instead of
        // starting the camera directly.
        linStory.setOnClickListener(v -> onStoryOptionClick(bottomSheet, v));
        bottomSheet.show();
    }


    /**
     * Sets the two static flags before starting Camera, because they are the only data handed over
     * and the Intent carries no extras.
     */
    private void onPhotoOptionClick(BottomSheetDialog bottomSheet, boolean isStory, View view) {
        if (isStory) {
            bottomSheet.dismiss();
            HomeActivity.isPhotoCapture = true;
            HomeActivity.isStory = isStory;
            startActivity(new Intent(this, Camera.class));
        } else {

            if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                bottomSheet.dismiss();
                HomeActivity.isPhotoCapture = true;
                HomeActivity.isStory = isStory;
                startActivity(new Intent(this, Camera.class));
            } else {
                bottomSheet.dismiss();
                HomeActivity.isPhotoCapture = true;
                HomeActivity.isStory = isStory;
                startActivity(new Intent(this, Camera.class));
            }

        }
    }

    /**
     * Same flow as the photo option, except that isPhotoCapture is false, which marks a video
     * capture.
     */
    private void onVideoOptionClick(BottomSheetDialog bottomSheet, boolean isStory, View view) {
        if (isStory) {
            bottomSheet.dismiss();
            HomeActivity.isPhotoCapture = false;
            HomeActivity.isStory = isStory;
            startActivity(new Intent(this, Camera.class));
        } else {

            if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                bottomSheet.dismiss();
                HomeActivity.isPhotoCapture = false;
                HomeActivity.isStory = isStory;
                startActivity(new Intent(this, Camera.class));
            } else {
                bottomSheet.dismiss();
                HomeActivity.isPhotoCapture = false;
                HomeActivity.isStory = isStory;
                startActivity(new Intent(this, Camera.class));
            }

        }
    }

    private void onStoryOptionClick(BottomSheetDialog bottomSheet, View view) {
        bottomSheet.dismiss();
        showUploadSheet(true);
    }


    /**
     * Returns early if the dialog is already up, so repeated calls do not stack copies. It cannot
     * be cancelled by back or an outside touch, so only its two buttons close it.
     */
    public void showRatingDialog() {
        if (ratingDialog != null && ratingDialog.isShowing())
            return;

        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.dialog_rating_app);

        ratingDialog.setCanceledOnTouchOutside(false);
        ratingDialog.setCancelable(false);
        // The transparent window background together with full width lets the layout's own
        // background define the dialog's shape.
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancel = ratingDialog.findViewById(R.id.btncancel);
        Button rate = ratingDialog.findViewById(R.id.btnRate);
        RatingBar ratingBar = ratingDialog.findViewById(R.id.ratBar);
        cancel.setOnClickListener(this::onRatingCancelClick);
        rate.setOnClickListener(view -> onRatingSubmitClick(ratingBar, view));

        ratingDialog.show();
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no activity
     * can handle it.
     */
    public void openPlayStore() {
        Uri marketUri = Uri.parse("market://details?id=com.fenvefen");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it as a separate task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.fenvefen")));
        }
    }

    /**
     * Public counterpart of onExploreTabClick for callers outside the tab bar. It recolors and
     * swaps the fragment but leaves selectedTab and the loaders unchanged.
     */
    public void showSearchTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));
        exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_unselected));
        homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        showFragment(new SearchFragment(), "Search");
    }

    /**
     * Like showSearchTab, it does not update selectedTab, so a later Play tap compares against
     * whatever tab was last tapped.
     */
    public void showVideosTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_unselected));
        exploreIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        playIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_unselected));
        homeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        exploreLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        playLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
        profileLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        showFragment(videosFragment, getString(R.string.videos));
    }

    private void onRatingCancelClick(View view) {
        ratingDialog.dismiss();
    }

    private void onRatingSubmitClick(RatingBar ratingBar, View view) {
        ratingDialog.dismiss();
        // The star value is truncated to an int, so 4.5 stars is stored as 4. Submitting 0 stars
        // stores 0, which keeps the rate option visible in the exit dialog.
        AppPreferences.getInstance().setRating((int) ratingBar.getRating());
        openPlayStore();
    }

    /**
     * Uses the same single-instance guard and non-cancelable setup as the rating dialog.
     */
    public void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing())
            return;

        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.dialog_close_app);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView rate = exitDialog.findViewById(R.id.txtRate);
        int rating = AppPreferences.getInstance().getRating();
        // The rate link is offered only while no rating has been stored (0). INVISIBLE keeps its
        // space in the layout, and setEnabled(false) blocks clicks while it is hidden.
        boolean visible = (rating == 0);
        rate.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        rate.setEnabled(visible);
        TextView cancel = exitDialog.findViewById(R.id.txt_cancel);
        TextView exit = exitDialog.findViewById(R.id.txt_exit);

        rate.setOnClickListener(v -> onRateAppClick(v));
        cancel.setOnClickListener(v -> onCancelExitClick(v));
        exit.setOnClickListener(v -> onExitClick(v));

        exitDialog.show();

    }

    private void onRateAppClick(View view) {
        exitDialog.dismiss();
        // The exit dialog is dismissed before the rating dialog opens, so the two are never on
        // screen together.
        showRatingDialog();
    }

    private void onCancelExitClick(View view) {
        exitDialog.dismiss();
    }

    private void onExitClick(View view) {
        exitDialog.dismiss();
        // Finishes this activity and the ones below it in the task that share its affinity, not
        // just the current screen.
        finishAffinity();
    }

    /**
     * Maps bottom-bar positions to fragments. Index 2 never shows a fragment; it opens the Pix
     * picker or the profile update screen. An index outside 0 to 4 leaves fragment null, and
     * nothing happens. Every branch returns false.
     */
    private boolean onNavItemSelected(int i) {
        Fragment fragment = null;
        String title = "FenveFen";

        if (i == 0) {
            fragment = homeFragment;
        } else if (i == 1) {
            title = "Search";
            fragment = new SearchFragment();
        } else if (i == 2) {
            // Picking media requires an updated profile (flag equal to 1); otherwise the user is
            // sent to complete it first.
            if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                Pix.start(this, pixOptions);
                return false;
            } else {
                startActivity(new Intent(this, UpdateProfileActivity.class));
                return false;
            }
        } else if (i == 3) {
            title = getString(R.string.videos);
            fragment = videosFragment;
        } else if (i == 4) {
            if (AppPreferences.getInstance().getProfileUpdated() == 1) {
                title = "Profile";
                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment)
                    return false;   //IF CURRENT FRAGMENT IS STILL PROFILE FRAGMENT, DO NOT EXECUTE CODE BELOW
                fragment = new ProfileFragment(this);
            } else {
                startActivity(new Intent(this, UpdateProfileActivity.class));
                return false;
            }
        }

        // Only indexes 0, 1, 3 and 4 reach this point with a fragment set.
        if (fragment != null) {
            Fragment newFragment = fragment;
            String newTitle = title;
            showFragment(newFragment, newTitle);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the com.facebook.ads interstitial created in onCreate. The null check covers a
        // destroy before it was built.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A loaded ad is shown first, and the exit dialog follows from the content callback.
        // Without one, the dialog opens at once. Because the reference is cleared once the ad
        // shows, at most one ad is shown per load.
        if (loadedInterstitial != null) {
            loadedInterstitial.show(HomeActivity.this);
        } else {
            Log.d("AD TAG", "The interstitial ad wasn't ready yet.");
            showExitDialog();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9921) {
            // An empty grantResults array, which happens when the request is interrupted, takes
            // the toast branch just as a denial does.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(this, pixOptions);
            } else {
                Toast.makeText(this, R.string.approval_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 561) {
            // Finishing first and then starting the same Intent builds a fresh instance, which
            // runs onCreate again, including any deep-link data in that Intent.
            finish();
            startActivity(getIntent());
        } else if (requestCode == 100 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            // The media picked in the Pix picker (request code 100) goes on as the camera's does: a photo to the
            // editor, a video (Pix keeps it within 60 s) to compression and the filter screen.
            String path = new FileUtils().getPath(this, intent.getData());
            String type = getContentResolver().getType(intent.getData());
            // When the resolver has no type, the file name is used instead. A name it cannot map
            // gives null, which String.valueOf turns into the text "null", so the file is treated
            // as a photo.
            boolean video = (type != null ? type : String.valueOf(URLConnection.guessContentTypeFromName(path))).startsWith("video");
            Intent next = new Intent(this, video ? CompressVideo2Activity.class : EditImageActivity.class);
            // The extra key differs by target screen, so it has to be chosen along with the class
            // on the line before.
            next.putExtra(video ? "MY_FILE_VIDEO_PATH" : "SELECTED_PHOTO", path);
            next.putExtra("IS_STORY", false);
            startActivity(next);
        }
    }


}
