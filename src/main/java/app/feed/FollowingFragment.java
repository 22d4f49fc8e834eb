/*
 * Shows a paged feed of posts from followed users under a horizontal story strip, adds native ads
 * to the list, and handles per-post actions for sharing, downloading, commenting, reporting and
 * favouriting. onCreateView binds the views, wires the listeners and starts loadStories and
 * loadFeeds. Each feed response fills the shared feedItems list that FeedAdapter renders, and the
 * scroll listener asks for nextPage once the last row is on screen. Share actions set shareTarget
 * and then run MediaDownloadTask, whose onPostExecute reads shareTarget and downloadedFile to
 * build the send intent. A long press stores selectedFeedId and toggles the bottom sheet, and the
 * sheet's favourite row posts that id.
 */
package app.feed;

import static com.facebook.FacebookSdk.getApplicationContext;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fenvefen.R;
import com.fenvefen.activity.ImageDownloader;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.post.CommentActivity;
import com.fenvefen.adapter.FeedAdapter;
import com.fenvefen.adapter.StoryAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.StoryListItem;
import com.fenvefen.model.StoryListingPOJO;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.MediaItem;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;
import com.fenvefen.util.SpacingItemDecoration;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FeedAdapter.OnFeedActionListener, so the adapter reports share, comment, download and
 * long-press events back to this fragment, which owns the dialogs and network calls.
 */
public class FollowingFragment extends Fragment implements FeedAdapter.OnFeedActionListener {


    /**
     * Set from getActivity() in onCreateView; MediaDownloadTask builds its dialog, toasts,
     * FileProvider URI and share intents with it.
     */
    private Context activityContext;
    /**
     * Kept in a field so the load callback can ask isLoading() whether the requested batch has
     * finished.
     */
    private com.google.android.gms.ads.AdLoader adLoader;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView storyRecycler;
    private StoryAdapter storyAdapter;
    private TextView progressText;
    private ProgressBar progressBar, centerProgressBar;
    private RecyclerView feedsRecycler;
    /**
     * Set by the scroll listener just before a page request and cleared by that request's success
     * or error, so fast scrolling issues at most one page load at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Null whenever the latest download failed or has not produced a file yet; onPostExecute uses
     * that null to choose the failure path.
     */
    private File downloadedFile;
    /**
     * Set in onAttach and again in onContextReady; loadNativeAd builds its AdLoader from this
     * context.
     */
    private Context context;
    /**
     * Created afresh in each onPreExecute, so it always refers to the dialog of the most recent
     * download task.
     */
    private Dialog progressDialog;
    /**
     * Page number reported by the last successful response; set to -1 when a response has no
     * payload. The scroll listener only requests more while this is above 1.
     */
    private int nextPage = 1;
    /**
     * Starts at 1, so the first load takes its offset from AppUtils.randomInRange(1). Only a
     * response whose first row reports a total of 0 switches later loads to the feed total stored
     * in AppPreferences.
     */
    private int totalCount = 1;
    /**
     * Buffer for ads delivered by the current AdLoader; only its first entry is ever placed into
     * feedItems.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    RelativeLayout dataView;
    LinearLayout noInternetLayout;
    RelativeLayout noDataLayout;
    FeedAdapter feedAdapter;
    LinearLayoutManager feedLayoutManager;
    LinearLayout bottomSheetLayout, favouriteLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * When true, the next successful feed response replaces the whole list and skips the paging
     * bookkeeping (totalCount, nextPage, isLoadingMore); that response resets it to false.
     */
    boolean isRefreshing = false;
    AppCompatButton retryButton,exploreButton;
    /**
     * Receiving-app code read by MediaDownloadTask.onPostExecute; the share methods here set 1, 2,
     * 4, 5 or 7 before starting a download.
     */
    int shareTarget = 0;
    /**
     * Mixed list of RowsFeedsItem posts and NativeAd entries, passed to FeedAdapter and followed
     * by notify calls after each change, so every mutation must stay on the UI thread.
     */
    ArrayList<Object> feedItems = new ArrayList<>();
    /**
     * Holds -1 until the first long press; addFavourite sends whatever value is here.
     */
    private int selectedFeedId = -1;

    /**
     * Posts a favourite for selectedFeedId on behalf of the stored user id, passing 0 as the third
     * argument. A success is ignored and an error is only logged, so the user sees no confirmation
     * either way.
     */
    private void addFavourite() {
        Log.i("feeeedIdddddd ",""+selectedFeedId);
        ApiClient.getService().addFevFeed(AppPreferences.getInstance().getUserId(),selectedFeedId, 0).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onSuccess(AddFavouriteRes storyListing) {

            }

            @Override
            public void onError(Error error) {
                Log.i("ApiCallForFavourite", error.toString());

            }
        });
    }

    /**
     * Requests a single native ad. Each loaded ad is added to nativeAds, and once the loader
     * reports it is no longer loading, the first buffered ad is appended to the end of feedItems
     * and the adapter is refreshed. The ad therefore lands after whatever rows were already
     * present when it arrives.
     */
    private void loadNativeAd() {
        adLoader = new AdLoader.Builder(context, context.getString(R.string.ad_image_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeAds.add(nativeAd);
                        Log.e("ADS", "loaded");
                        // With a request count of 1, isLoading() turns false after the one ad is
                        // delivered, so the append happens once per loadAds call.
                        if (!adLoader.isLoading()) {
                            try {
                                // If feedAdapter has not been created yet, the notify call throws
                                // and is caught here; the ad stays in feedItems and appears once
                                // the adapter is set up.
                                feedItems.add(nativeAds.get(0));
                                feedAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // The count argument asks for one ad per call, and each loadFeeds call makes another call
        // here.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Opens the system app-details screen for the package named in the URI so the user can grant
     * permissions by hand; request code 101 is the code passed to startActivityForResult.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.fenvefen", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The position argument is a decimal string index into feedItems. Dexter requests storage and
     * camera permissions; only when all are granted does one ImageDownloader fetch every media URL
     * of that post and save each bitmap under the public Pictures directory. A permanent denial of
     * any of them shows the settings rationale dialog instead.
     */
    private void requestPermissionsAndDownload(String position) {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            ImageDownloader imageDownloader = new ImageDownloader(new ImageDownloader.DownloadListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    try {
                                        // get date for image name
                                        CharSequence currentDate = DateFormat.format("MM-dd-yy hh-mm-ss", new java.util.Date().getTime());


                                        // default format is JPEG

                                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                        // provide file not url
                                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Fenvefen" + File.separator + currentDate.toString() + "_" + System.nanoTime() + "." + format.name().toLowerCase());

                                        // save
                                        ImageDownloader.saveBitmap(file, bitmap, new ImageDownloader.SaveCallback() {
                                            @Override
                                            public void onSaved() {
                                                // Saves finish asynchronously, so the fragment may
                                                // already be detached; without this check the toast
                                                // would run with a null context.
                                                if (getContext() != null)
                                                    Toast.makeText(getContext(), "Photo downloaded successfully", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onSaveError(ImageDownloader.DownloadError error) {
                                                if (getContext() != null)
                                                    Toast.makeText(getContext(), "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG)
                                                            .show();
                                                error.printStackTrace();
                                            }
                                        }, format, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ImageDownloader.DownloadError error) {
                                    if (getContext() != null)
                                        Toast.makeText(getContext(), "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG)
                                                .show();
                                    error.printStackTrace();
                                }

                                @Override
                                public void onProgress(int progress) {
                                    //Use if you want to show a progress bar
                                }
                            });

                            // Parses the position string back to an index. The entry at that index
                            // must be a post row for the cast to succeed, because feedItems also
                            // holds native ads.
                            RowsFeedsItem response = RowsFeedsItem.class.cast(feedItems.get(Integer.parseInt(position)));
                            // One download call per media item, all sharing the same listener, so
                            // a post with three images produces three separate saves and three
                            // toasts.
                            for (int i = 0; i < response.getMedia().size(); i++) {
                                imageDownloader.download(response.getMedia().get(i).getMediaUrl(), false);
                            }

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionRationale();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Uses the statically imported application context, so the toast works
                        // even when the fragment's own context is unavailable.
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * Creates the adapter over feedItems on first use and only notifies it on later calls; either
     * way it reattaches the adapter to feedsRecycler.
     */
    private void setupFeedAdapter() {
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(feedItems, getContext(), this);
        } else {
            feedAdapter.notifyDataSetChanged();
        }
        feedsRecycler.setAdapter(feedAdapter);
    }

    /**
     * Explains why a permission is needed and offers a path to app settings; cancel just closes
     * the dialog without retrying the request.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }
        });
        builder.show();
    }

    /**
     * Runs MediaDownloadTask on the URL. Callers must set shareTarget before calling this, because
     * onPostExecute reads it to choose the receiving app.
     */
    private void downloadVideo(String url) {
        new MediaDownloadTask().execute(url);
    }
    // ---------------------------------------- Load feeds API ---

    private void loadFeeds(int offset) {

        if (AppUtils.isNetworkAvailable(getContext())) {
            noInternetLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            loadNativeAd();
            // Size before the request, used later to notify only the range that the page appends.
            int currentSize = feedItems.size();

            nativeAds.clear();
            // Pages after the first show the bottom progress bar, while the first page relies on
            // the centred bar instead.
            if (progressBar != null && offset != 1) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Sends the user id, 0 and the page offset; the response is handled in one of two
            // modes selected by isRefreshing.
            ApiClient.getService().getFollowingFeeds(AppPreferences.getInstance().getUserId(), 0, offset).enqueue(new ApiCallback<FeedListResponse>() {
                @Override
                public void onSuccess(FeedListResponse feedsPayload) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Refresh mode replaces every row with the returned ones and leaves
                    // totalCount, nextPage and isLoadingMore untouched. A null payload here keeps
                    // the old list on screen.
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (feedsPayload.getPayload() != null) {
                            progressBar.setVisibility(View.GONE);
                            feedsRecycler.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            feedItems.clear();
                            feedItems.addAll(feedsPayload.getPayload().getRowsFeeds());
                            if (feedAdapter != null) {
                                feedAdapter.notifyDataSetChanged();
                            } else {
                                setupFeedAdapter();
                            }

                        }

                    } else {
                        if (feedsPayload.getPayload() != null) {
                            // Reads the total from the first returned row, so a non-null payload
                            // is expected to carry at least one row.
                            totalCount = feedsPayload.getPayload().getRowsFeeds().get(0).getTotal();

                            // The first page clears the list before adding, so a reload does not
                            // duplicate rows.
                            if (offset == 1) {
                                feedItems.clear();
                                if (swipeRefresh.isRefreshing())
                                    swipeRefresh.setRefreshing(false);
                                centerProgressBar.setVisibility(View.GONE);
                                feedsRecycler.setVisibility(View.VISIBLE);
                            }
                            feedItems.addAll(feedsPayload.getPayload().getRowsFeeds());
                            // The scroll listener uses this value to request the following page.
                            nextPage = feedsPayload.getPayload().getNextPage();

                            if (offset == 1) {
                                if (feedAdapter != null) {
                                    feedAdapter.notifyDataSetChanged();
                                    // After a first-page reload, the list jumps back to the top
                                    // rather than keeping the old scroll position.
                                    feedsRecycler.scrollToPosition(0);
                                } else {
                                    setupFeedAdapter();
                                }

                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                // Notifies only the appended slice: with 20 items before the
                                // request and 10 returned, this calls notifyItemRangeInserted(20,
                                // 10).
                                feedAdapter.notifyItemRangeInserted(currentSize, feedItems.size() - currentSize);
                            }
                        } else {
                            // A response with no payload ends paging: nextPage becomes -1, which
                            // the scroll listener never passes, and on the first page the
                            // empty-state layout is shown.
                            if (offset == 1) {
                                centerProgressBar.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            nextPage = -1;
                        }

                        // Also cleared in onError, so a failed page load does not block later
                        // loads.
                        isLoadingMore = false;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // Errors clear the loading flag and hide the spinners and the swipe indicator.
                @Override
                public void onError(Error error) {
                    // Clearing the flag here lets the next scroll to the bottom retry the same
                    // nextPage.
                    isLoadingMore = false;
                    swipeRefresh.setRefreshing(false);
                    centerProgressBar.setVisibility(View.GONE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: stops the swipe indicator and swaps the data view for the no-internet
            // layout, whose retry button calls back into this method.
            swipeRefresh.setRefreshing(false);
            dataView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }

    // ---------------------------------------- Load stories API ---
    private void loadStories() {
        // Requests page 1 of stories for the current user. When the user has stories of their own,
        // a synthetic "my story" entry goes first. Each success builds a new StoryAdapter and
        // layout manager, and also installs a fresh vertical layout manager on the feed list.
        // Errors and offline calls leave the strip as it was.
        if (AppUtils.isNetworkAvailable(getContext())) {
            ApiClient.getService().getstory(AppPreferences.getInstance().getUserId(), 1).enqueue(new ApiCallback<StoryListingPOJO>() {
                @Override
                public void onSuccess(StoryListingPOJO storyListing) {
                    // Branches on whether any followed user has stories; the else branch handles
                    // the case where only the user's own stories exist.
                    if (storyListing.getPayload().getRowsFeeds().size() > 0) {
                        storyRecycler.setVisibility(View.VISIBLE);
                        List<StoryListItem> stories = storyListing.getPayload().getRowsFeeds();
                        // The synthetic entry uses id 0, the my_story label, the stored profile
                        // image and the current user id as both user and following id, and carries
                        // the user's own story list.
                        StoryListItem myStories = new StoryListItem();

                        if (storyListing.getPayload().getOwnstory().size() > 0) {
                            myStories.setId(0);
                            myStories.setFollowerName(getActivity().getString(R.string.my_story));
                            myStories.setFollowerProfileImage(AppPreferences.getInstance().getUserProfileUrl());
                            myStories.setUserId(AppPreferences.getInstance().getUserId());
                            myStories.setFollowingId(AppPreferences.getInstance().getUserId());
                            myStories.setStory(storyListing.getPayload().getOwnstory());
                            // Inserted at index 0 of the list taken from the response, so the
                            // user's own entry is always first in the strip.
                            stories.add(0, myStories);
                        }
                        storyAdapter = new StoryAdapter(stories, getActivity());
                        storyRecycler.setAdapter(storyAdapter);
                        storyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        // Each successful call adds one more decoration to the same RecyclerView,
                        // spaced 10.
                        storyRecycler.addItemDecoration(new SpacingItemDecoration(10));

                        feedsRecycler.setHasFixedSize(true);
                        // Replaces feedLayoutManager; the scroll listener reads this field on
                        // every scroll, so it follows the new manager.
                        feedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        feedsRecycler.setLayoutManager(feedLayoutManager);
                    } else {
                        if (storyListing.getPayload().getOwnstory().size() > 0) {
                            storyRecycler.setVisibility(View.VISIBLE);

                            // Builds a single-entry list holding only the user's own stories.
                            List<StoryListItem> myStories = new ArrayList<>();
                            StoryListItem myOwnStoryItem = new StoryListItem();

                            if (storyListing.getPayload().getOwnstory().size() > 0) {
                                myOwnStoryItem.setId(0);
                                myOwnStoryItem.setFollowerName(getActivity().getString(R.string.my_story));
                                myOwnStoryItem.setFollowerProfileImage(AppPreferences.getInstance().getUserProfileUrl());
                                myOwnStoryItem.setUserId(AppPreferences.getInstance().getUserId());
                                myOwnStoryItem.setFollowingId(AppPreferences.getInstance().getUserId());
                                myOwnStoryItem.setStory(storyListing.getPayload().getOwnstory());
                                myStories.add(0, myOwnStoryItem);
                            }
                            storyAdapter = new StoryAdapter(myStories, getActivity());
                            storyRecycler.setAdapter(storyAdapter);
                            storyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            storyRecycler.addItemDecoration(new SpacingItemDecoration(10));

                            feedsRecycler.setHasFixedSize(true);
                            feedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            feedsRecycler.setLayoutManager(feedLayoutManager);

                        } else {
                            // Neither followed nor own stories: the strip is hidden entirely.
                            storyRecycler.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Error error) {
                }
            });
        }
    }

    /**
     * Background task that streams a URL into the app files dir under "Fenvefen/" with a
     * timestamped .jpg name, then hands the file to the app chosen by shareTarget. The result goes
     * into the shared downloadedFile field, so the share step always uses the file from the most
     * recent download.
     */
    class MediaDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Clears downloadedFile first, so a failure at any step leaves it null. The data is copied
         * in 1024-byte chunks, and progress is published as a percentage only when the server
         * reports a length. The method always returns null; onPostExecute learns the outcome from
         * downloadedFile instead.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            downloadedFile = null;
            try {
                URL url = new URL(f_url[0]);
                // This connection supplies only the content length; the bytes themselves are read
                // through the separate url.openStream() below.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream());
                try {

                    CharSequence currentDate = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new java.util.Date());

                    // Creates the folder under the app's private files directory if needed;
                    // FileProvider later turns files here into shareable content URIs.
                    File file = new File(getActivity().getFilesDir().toString() + File.separator + "Fenvefen/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    downloadedFile = new File(file.getAbsolutePath(), currentDate + ".jpg");


                    // Output stream to write file
                    OutputStream output = new FileOutputStream(downloadedFile.getAbsolutePath());
                    try {

                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            if (lenghtOfFile > 0)
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                    } finally {
                        // closing streams
                        output.close();
                    }
                } finally {
                    input.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Deletes any partial file and nulls the field, so onPostExecute reports "Download
                // failed" instead of sharing a truncated image.
                if (downloadedFile != null) {
                    downloadedFile.delete();
                }
                downloadedFile = null;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread; a value of "25" shows as "25/100 %".
            Log.d("ANDRO_ASYNC", progress[0]);
            progressText.setText(Integer.parseInt(progress[0]) + "/100 %");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A full-screen, non-cancelable dialog. Only the switch branches and a failed
            // download dismiss it, so a shareTarget outside 1..7 leaves it showing.
            progressDialog = new Dialog(activityContext, android.R.style.Theme_Black);
            // Rebinds the shared progressText field to this dialog's view, so onProgressUpdate and
            // onPostExecute write into the dialog that is showing.
            View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_progress, null);
            progressDialog.setCancelable(false);
            progressText = dialogView.findViewById(R.id.textview_message);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // requestWindowFeature must be called before setContentView, or the platform throws;
            // that is why it comes first.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(dialogView);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (downloadedFile == null) {
                progressDialog.dismiss();
                Toast.makeText(activityContext, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }
            Uri imageUri = FileProvider.getUriForFile(activityContext, activityContext.getApplicationContext().getPackageName() + ".fileprovider", downloadedFile);
            CharSequence currentDate = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new java.util.Date());

            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("FinalVideos", Context.MODE_PRIVATE);
            File mypath = new File(directory, currentDate + "_resized" + ".jpg");

            progressText.setText("Processing Video...");

            // Each numbered case dismisses the dialog before starting its intent. When the named
            // package is not installed, startActivity throws, and the catch shows a not-installed
            // toast. Codes 5 and 6 share one branch.
            switch (shareTarget) {
                case 1:
                    progressDialog.dismiss();
                    // Facebook
                    try {
                        //image
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("*/*");
                        waIntent.setPackage("com.facebook.katana");
                        // Grants the receiving app read access to the content URI; without it, the
                        // receiver could not open a file in this app's private storage.
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        waIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        activityContext.startActivity(waIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast toast = Toast.makeText(activityContext, "Error: Facebook not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 2:
                    progressDialog.dismiss();

                    // Instagram
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("*/*");
                        waIntent.setPackage("com.instagram.android");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        waIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        activityContext.startActivity(waIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast toast = Toast.makeText(activityContext, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 3:
                    progressDialog.dismiss();

                    // Instagram Story
                    try {
                        // Builds a chooser over a plain send intent, with a story intent offered
                        // as an extra initial choice. The read grant is issued explicitly to the
                        // package because the story intent travels inside the chooser's extras.
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setPackage("com.instagram.android");
                        Intent backgroundAssetIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                        backgroundAssetIntent.setDataAndType(imageUri, "mp4");
                        backgroundAssetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        backgroundAssetIntent.setPackage("com.instagram.android");
                        activityContext.grantUriPermission("com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(shareIntent, "Instagram");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{backgroundAssetIntent});
                        activityContext.startActivity(chooserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast toast = Toast.makeText(activityContext, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 4:
                    progressDialog.dismiss();

                    // Messengers
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("*/*");
                        waIntent.setPackage("com.facebook.orca");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        waIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        activityContext.startActivity(waIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast toast = Toast.makeText(activityContext, "Error: Messenger not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 5:
                case 6:
                    progressDialog.dismiss();

                    // WhatsApp
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("*/*");
                        waIntent.setPackage("com.whatsapp");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        waIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        activityContext.startActivity(waIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast toast = Toast.makeText(activityContext, "Error: WhatsApp not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 7:
                    progressDialog.dismiss();

                    //Share All
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing Image...");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                    activityContext.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    break;
            }
        }
    }

    /**
     * Called by the radio group on each change; records whether the newly checked button is
     * checked, which gates submitReport.
     */
    private void selectReportOption(RadioGroup radioGroup, int selectedId) {
        RadioButton rdbCurrent = radioGroup.findViewById(selectedId);
        isReportOptionChecked = rdbCurrent.isChecked();
    }

    boolean isReportOptionChecked;

    /**
     * Only dismisses the sheet and shows a toast when an option has been chosen; no request is
     * sent from here.
     */
    private void submitReport(BottomSheetDialog dialog, View view) {
        if (isReportOptionChecked) {

            dialog.dismiss();
            Toast.makeText(getContext(), "Report Submitted Successfully.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Please select option", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the favourite for the post picked by the last long press, then toggles the sheet:
     * expanded becomes collapsed, and any other state becomes expanded.
     */
    private void onFavouriteClick(View view) {
        addFavourite();
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Sets isRefreshing so the response replaces the list. The offset comes from the stored feed
     * total when totalCount is 0, otherwise from AppUtils.randomInRange(totalCount); a totalCount
     * of 5, for example, calls randomInRange(5).
     */
    private void refreshFeeds() {
        isRefreshing = true;
        int offSet;
        if (totalCount == 0) {
            offSet = AppPreferences.getInstance().getFeedTotal();
        } else {
            offSet = AppUtils.randomInRange(totalCount);
        }
        loadFeeds(offSet);
    }

    /**
     * Copies the share text to the clipboard and closes the sheet; nothing is downloaded on this
     * path.
     */
    private void shareApp(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        AppUtils.copyToClipboard(getContext(), getString(R.string.share_text));
    }

    /**
     * The share sheet is dismissed before the report sheet opens, so the two never show together.
     */
    private void onReportClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        showReportSheet();
    }

    /**
     * Each share method in this group closes the sheet, sets its own shareTarget code and
     * downloads only the first media item of the post. This one uses code 2.
     */
    private void shareToInstagram(BottomSheetDialog dialog, RowsFeedsItem response, View view) {
        dialog.dismiss();
        shareTarget = 2;
        downloadVideo(response.getMedia().get(0).getMediaUrl());
    }

    /**
     * Code 7 leads to the generic system chooser in onPostExecute.
     */
    private void shareImage(BottomSheetDialog dialog, RowsFeedsItem responses, View view) {
        dialog.dismiss();
        shareTarget = 7;
        downloadVideo(responses.getMedia().get(0).getMediaUrl());
    }

    /**
     * Code 4 routes to the branch for the package set in case 4.
     */
    private void shareToMessenger(BottomSheetDialog dialog, RowsFeedsItem response, View view) {
        dialog.dismiss();
        shareTarget = 4;
        downloadVideo(response.getMedia().get(0).getMediaUrl());
    }

    /**
     * Code 1 routes to the first branch of the switch in onPostExecute.
     */
    private void shareToFacebook(BottomSheetDialog dialog, RowsFeedsItem response, View view) {
        dialog.dismiss();
        shareTarget = 1;
        downloadVideo(response.getMedia().get(0).getMediaUrl());
    }

    /**
     * Code 5 shares the branch with code 6 in onPostExecute.
     */
    private void shareToWhatsApp(BottomSheetDialog dialog, RowsFeedsItem response, View view) {
        dialog.dismiss();
        shareTarget = 5;
        downloadVideo(response.getMedia().get(0).getMediaUrl());
    }


    /**
     * Inflates the shared bottom-sheet layout, reveals only its report section and resets
     * isReportOptionChecked, so a choice made in an earlier sheet cannot pass the submit check.
     */
    public void showReportSheet() {
        @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout divFeedSpam = layout.findViewById(R.id.divFeedSpam);
        divFeedSpam.setVisibility(View.VISIBLE);

        RadioGroup rdbGroupFeedReport = layout.findViewById(R.id.rdbGroupFeedReport);
        AppCompatButton btnFeedReportSubmit = layout.findViewById(R.id.btnFeedReportSubmit);
        AppCompatButton btnFeedReportCancel = layout.findViewById(R.id.btnFeedReportCancel);
        isReportOptionChecked = false;
        rdbGroupFeedReport.setOnCheckedChangeListener((radioGroup, i) -> selectReportOption(radioGroup, i));
        btnFeedReportSubmit.setOnClickListener(view -> submitReport(dialog, view));
        btnFeedReportCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Public entry that stores the given context and reloads the feed in refresh mode, so the
     * response replaces the current list, using the same offset rule as refreshFeeds.
     */
    public void onContextReady(Context context) {
        this.context = context;
        isRefreshing = true;
        int offSet;
        if (totalCount == 0) {
            offSet = AppPreferences.getInstance().getFeedTotal();
        } else {
            offSet = AppUtils.randomInRange(totalCount);
        }
        loadFeeds(offSet);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityContext = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_following, container, false);
        // The empty listener means ad loading does not wait for initialisation to finish.
        MobileAds.initialize(activityContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        storyRecycler = view.findViewById(R.id.rvStoryBar);
        swipeRefresh = view.findViewById(R.id.srLayout);
        progressBar = view.findViewById(R.id.pb);
        centerProgressBar = view.findViewById(R.id.pbCenter);
        feedsRecycler = view.findViewById(R.id.rv_feeds);
        noDataLayout = view.findViewById(R.id.rl_no_data);

        dataView = view.findViewById(R.id.relDataView);

        noInternetLayout = view.findViewById(R.id.linNoInterent);
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet_sec);
        // BottomSheetBehavior.from throws unless the view is a child of a CoordinatorLayout with a
        // bottom-sheet behaviour set in the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        favouriteLayout = view.findViewById(R.id.linFavourite);
        exploreButton = view.findViewById(R.id.btnExplore);
        retryButton = view.findViewById(R.id.btnRetry);



        // Retry reuses the offset rule but does not set isRefreshing, so the response takes the
        // paging path.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int offSet;
                if (totalCount == 0) {
                    offSet = AppPreferences.getInstance().getFeedTotal();
                } else {
                    offSet = AppUtils.randomInRange(totalCount);
                }
                loadFeeds(offSet);
            }
        });

        favouriteLayout.setOnClickListener(view1 -> onFavouriteClick(view1));

        // Casts the host context to HomeActivity, so this fragment must be hosted by that activity
        // for the explore button to work.
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getContext()).showSearchTab();
            }
        });


        feedsRecycler.setHasFixedSize(true);
        feedLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        feedsRecycler.setLayoutManager(feedLayoutManager);

        // A pull-to-refresh goes through refreshFeeds, which turns on refresh mode for the next
        // response.
        swipeRefresh.setOnRefreshListener(() -> refreshFeeds());

        feedsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Reacts only to downward scrolls. With 5 rows visible, the first visible at
                // position 15 and 20 items in total, 5 + 15 >= 20, so the next page is requested.
                if (dy > 0) {
                    int visibleItemCount = feedLayoutManager.getChildCount();
                    int totalItemCount = feedLayoutManager.getItemCount();
                    int pastVisibleItems = feedLayoutManager.findFirstVisibleItemPosition();
                    if (!isLoadingMore) {
                        // A nextPage of 1 or -1 stops paging, and isLoadingMore, checked just
                        // above, keeps this from firing again until the pending page returns.
                        if (nextPage > 1 && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isLoadingMore = true;
                            loadFeeds(nextPage);
                        }
                    }
                }
            }
        });


        loadStories();
        int offSet;
        if (totalCount == 0) {
            offSet = AppPreferences.getInstance().getFeedTotal();
        } else {
            offSet = AppUtils.randomInRange(totalCount);
        }
        loadFeeds(offSet);

        return view;
    }

    @Override
    public void onShare(String sourceType, RowsFeedsItem response, int position) {

        if (sourceType.equalsIgnoreCase(AppUtils.typeShare)) {
            @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(getContext());

            if (dialog.isShowing()) {
                return;
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout divShare = layout.findViewById(R.id.div_Share);
            divShare.setVisibility(View.VISIBLE);

            LinearLayout lineMore = layout.findViewById(R.id.lineMore);
            LinearLayout linMessagener = layout.findViewById(R.id.linMessagener);
            LinearLayout linFB = layout.findViewById(R.id.linFB);
            LinearLayout linWhatsApp = layout.findViewById(R.id.linWhatsApp);
            LinearLayout linInsta = layout.findViewById(R.id.linInsta);
            LinearLayout divReprt = layout.findViewById(R.id.divReprt);
            LinearLayout linCopy = layout.findViewById(R.id.linCopy);
            LinearLayout linDownload = layout.findViewById(R.id.linDownload);
            // The download row is hidden in this sheet; downloads arrive through onDownload
            // instead.
            linDownload.setVisibility(View.GONE);
            // This button only dismisses the sheet.
            AppCompatButton btnBlock = layout.findViewById(R.id.btnCancel);

            linCopy.setOnClickListener(view -> shareApp(dialog, view));
            divReprt.setOnClickListener(view -> onReportClicked(dialog, view));
            linInsta.setOnClickListener(view -> shareToInstagram(dialog, response, view));
            lineMore.setOnClickListener(view -> shareImage(dialog, response, view));
            linMessagener.setOnClickListener(view -> shareToMessenger(dialog, response, view));
            linFB.setOnClickListener(view -> shareToFacebook(dialog, response, view));
            linWhatsApp.setOnClickListener(view -> shareToWhatsApp(dialog, response, view));
            btnBlock.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }

        if (sourceType.equalsIgnoreCase(AppUtils.typeComments)) {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            // CommentActivity reads these extras by the keys "ID", "MEDIA_ID" and "OTHER_USER_ID".
            intent.putExtra("ID", response.getId());
            intent.putExtra("MEDIA_ID", response.getMedia().get(0).getId());
            intent.putExtra("OTHER_USER_ID", response.getUserId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDownload(String position) {
        requestPermissionsAndDownload(position);
    }

    @Override
    public void onMediaLongPress(int position, int feedId) {
        selectedFeedId = feedId;
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }
}
