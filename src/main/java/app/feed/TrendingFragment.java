/*
 * Shows a vertically scrolling feed of posts fetched from the API, loads further pages as the user
 * scrolls to the end, and requests one native ad after each load that returns a payload. The first
 * view creation, swipe-to-refresh, resumeFeeds and the retry button all go through loadFeeds. Its
 * callback either replaces feedItems, when isRefreshing is set, or appends to it. The single
 * FeedAdapter renders that one list of rows and ads. A long press on media stores a position and
 * feed id, which the persistent sheet's not-interested and favourite actions then use. Share
 * actions set shareTarget and run DownloadTask to hand the image to another app through a
 * FileProvider URI, while download actions ask for permissions and save each media bitmap under
 * the public Pictures folder.
 */
package app.feed;

import android.Manifest;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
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
import com.fenvefen.activity.post.CommentActivity;
import com.fenvefen.adapter.FeedAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.MediaItem;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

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
import java.util.Date;
import java.util.List;

/**
 * FeedAdapter calls onShare, onDownload and onMediaLongPress back on this fragment, passing values
 * from the row the user touched.
 */
public class TrendingFragment extends Fragment implements FeedAdapter.OnFeedActionListener {

    private RecyclerView feedRecyclerView;

    FeedAdapter feedAdapter;
    /**
     * Holds RowsFeedsItem rows from the API and NativeAd objects added by loadAds, in display
     * order. The adapter is built over this same list, so edits here appear after
     * notifyDataSetChanged.
     */
    ArrayList<Object> feedItems = new ArrayList<>();
    /**
     * True while a scroll-triggered page request is in flight. It blocks further scroll loads,
     * makes loadFeeds show the bottom progress bar and stops refreshAdapter from reattaching the
     * adapter. Cleared when a non-refresh response is applied and on any error.
     */
    private boolean isLoadingMore = false;
    /**
     * Page the scroll listener requests next. Scroll paging runs only while it is above 1, and a
     * response with no payload sets it to -1, which stops paging.
     */
    private int nextPage = 1;
    /**
     * A value of 0 makes every load path pass the stored start page straight through. Any other
     * value sends it through AppUtils.randomInRange first.
     */
    private int totalPages = 1;
    /**
     * Rebuilt on each loadAds call; the ad-loaded listener checks isLoading on this field.
     */
    private AdLoader nativeAdLoader;
    /**
     * Cleared at the start of every loadFeeds call, so index 0 is always the first ad loaded since
     * the latest request.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    RelativeLayout emptyView;
    RelativeLayout dataView;
    LinearLayout noInternetLayout;
    LinearLayoutManager layoutManager;
    /**
     * Set by swipe-to-refresh and resumeFeeds so the next successful response replaces feedItems
     * instead of appending. Reset in both the success and error callbacks.
     */
    boolean isRefreshing = false;
    AppCompatButton retryButton;
    TextView progressMessage;
    /**
     * Read by DownloadTask.onPostExecute to pick the target app branch, where 5 and 6 share one
     * branch. The initial 0 and any unlisted value share nothing.
     */
    int shareTarget = 0;
    /**
     * Written by DownloadTask.doInBackground and read in onPostExecute; null there means the
     * download failed.
     */
    File downloadedFile;
    /**
     * Context used to build the ad loader; set in onAttach and replaced by resumeFeeds.
     */
    private Context attachedContext;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutCompat instructionOverlay;
    private AppCompatImageView infoIcon;
    private ProgressBar pageProgress;
    private ProgressBar centerProgress;
    /**
     * Activity captured in onCreateView; used for toasts, the progress dialog and starting share
     * intents from callbacks that run after view creation.
     */
    private Context hostContext;
    /**
     * Controls the persistent sheet in this layout; long press, not-interested and favourite each
     * toggle it between expanded and collapsed.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottomSheetLayout;
    private LinearLayout notInterestLayout;
    private LinearLayout favouriteLayout;
    private Dialog progressDialog;
    boolean isReportOptionSelected;
    /**
     * Both stay -1 until onMediaLongPress stores the adapter's values. selectedPosition indexes
     * feedItems for removal, and selectedFeedId is sent with the favourite request.
     */
    private int selectedPosition = -1;
    private int selectedFeedId = -1;
    private File pendingFile = null;
    private Bitmap.CompressFormat imageFormat = null;

    @Override
    public void onAttach(Context pContext) {
        super.onAttach(pContext);
        attachedContext = pContext;
    }

    /**
     * Finds the views, wires every listener and starts the first load. Every load path here and in
     * resumeFeeds picks its argument the same way from the stored feed total.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image_trending, container, false);
        // The completion listener is empty, so nothing here waits for ad SDK initialisation before
        // loading feeds and ads.
        MobileAds.initialize(getActivity(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });
        hostContext = getActivity();
        refreshLayout = rootView.findViewById(R.id.srLayout);
        pageProgress = rootView.findViewById(R.id.pb);
        centerProgress = rootView.findViewById(R.id.pbCenter);
        feedRecyclerView = rootView.findViewById(R.id.rv_feeds);
        emptyView = rootView.findViewById(R.id.rl_no_data);
        dataView = rootView.findViewById(R.id.relDataView);
        noInternetLayout = rootView.findViewById(R.id.linNoInterent);
        retryButton = rootView.findViewById(R.id.btnRetry);
        instructionOverlay = rootView.findViewById(R.id.llInstructionOverlay);
        infoIcon = rootView.findViewById(R.id.ivInfo);
        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        // Must come after bottomSheetLayout is found, since BottomSheetBehavior.from reads the
        // behavior attached to that view in the layout.
        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheetLayout);
        favouriteLayout = rootView.findViewById(R.id.linFavourite);
        notInterestLayout = rootView.findViewById(R.id.linNotInterest);

        notInterestLayout.setOnClickListener(v -> onNotInterestClick(v));
        favouriteLayout.setOnClickListener(v -> onFavouriteClick(v));

        // Plays the finger GIF in the icon shown on the instruction overlay.
        Glide.with(getActivity()).asGif().load(R.drawable.gif_finger).into(infoIcon);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same start-page choice as refresh and the first load, but does not set
                // isRefreshing, so a successful retry appends to feedItems rather than replacing
                // it.
                if (totalPages == 0) {
                    loadFeeds(AppPreferences.getInstance().getFeedTotal());
                } else {
                    loadFeeds(AppUtils.randomInRange(AppPreferences.getInstance().getFeedTotal()));
                }

            }
        });

        // Lets RecyclerView skip re-measuring itself on item changes, since its size comes from
        // the layout rather than its content.
        feedRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);

        // The seen flag is written as soon as the overlay is shown, so the overlay appears only on
        // the first creation even if the user never taps it.
        if (AppPreferences.getInstance().isImageInstructionSeen()) {
            instructionOverlay.setVisibility(View.GONE);
        } else {
            instructionOverlay.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().setImageInstructionSeen(true);
            // Slides the icon upward by 1.5 times its own height, restarting from its original
            // place on each cycle.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f
            );
            animation.setDuration(1500);  // animation duration
            // With fill-after off, the icon returns to its laid-out position when the animation
            // ends.
            animation.setFillAfter(false);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(50000);
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.startAnimation(animation);
            instructionOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instructionOverlay.setVisibility(View.GONE);
                }
            });
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the next successful response replace the list rather than append to it.
                isRefreshing = true;
                if (totalPages == 0) {
                    loadFeeds(AppPreferences.getInstance().getFeedTotal());
                } else {
                    loadFeeds(AppUtils.randomInRange(AppPreferences.getInstance().getFeedTotal()));
                }

            }
        });

        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) {
                    // By what each variable holds: pastVisibleItems is the count of attached
                    // children, visibleItemCount is the adapter's total and totalItemCount is the
                    // first visible position. For example, 5 children starting at position 15 of
                    // 20 gives 5 + 15 >= 20, so the next page loads.
                    int pastVisibleItems = layoutManager.getChildCount();
                    int visibleItemCount = layoutManager.getItemCount();
                    int totalItemCount = layoutManager.findFirstVisibleItemPosition();
                    if ((!isLoadingMore &&
                            nextPage > 1) &&
                            (pastVisibleItems + totalItemCount) >= visibleItemCount) {
                        // Set before calling loadFeeds so further scroll events during the request
                        // cannot start another one; loadFeeds also shows the bottom spinner
                        // because of it.
                        isLoadingMore = true;
                        loadFeeds(nextPage);
                    }
                }
            }
        });

        // On the first creation totalPages is still 1, so the stored total goes through
        // AppUtils.randomInRange. Only after a non-refresh response has set totalPages to 0 from
        // the first row's total is the stored value passed unchanged.
        if (totalPages == 0) {
            loadFeeds(AppPreferences.getInstance().getFeedTotal());
        } else {
            loadFeeds(AppUtils.randomInRange(AppPreferences.getInstance().getFeedTotal()));
        }


        return rootView;
    }

    /**
     * Sends the user id, selectedFeedId from the last long press and a fixed 0. The response is
     * ignored on success and only logged on error, so the UI looks the same either way.
     */
    private void addFavourite() {

        Log.i("feeeedIdddddd ", "" + selectedFeedId);

        ApiClient.getService().addFevFeed(AppPreferences.getInstance().getUserId(), selectedFeedId, 0).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onError(Error e) {
                Log.i("ApiCallForFavourite", e.toString());
            }

            @Override
            public void onSuccess(AddFavouriteRes res) {

            }
        });
    }

    /**
     * Creates the adapter over feedItems on the first call and afterwards only notifies it. The
     * adapter is set on the RecyclerView only when not paging, so a scroll-triggered append keeps
     * the existing binding while the user scrolls.
     */
    private void refreshAdapter() {
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(feedItems, getContext(), this);
        } else
            feedAdapter.notifyDataSetChanged();

        if (!isLoadingMore) {
            feedRecyclerView.setAdapter(feedAdapter);
        }
    }

    /**
     * Shown when any requested permission is permanently denied, since the system prompt no longer
     * appears then. The positive button leads to this app's settings page.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The result is handled by DownloadTask.onPostExecute according to the shareTarget set just
     * before this call.
     */
    private void downloadImage(String imageUrl) {
        new DownloadTask().execute(imageUrl);
    }

    /**
     * Requests the user's feed with a fixed 0 as the second argument and limit as the third, then
     * applies the response in the callback. The network is checked first; with none, the data view
     * is swapped for the no-internet layout and no request is made.
     */
    private void loadFeeds(int limit) {
        if (AppUtils.isNetworkAvailable(getContext())) {
            noInternetLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            int offset = feedItems.size();
            // Drops ads from the previous request so the new batch in loadAds starts at index 0.
            nativeAds.clear();
            if (isLoadingMore) {
                pageProgress.setVisibility(View.VISIBLE);
            }
            ApiClient.getService().allFeeds(AppPreferences.getInstance().getUserId(), 0, limit).enqueue(new ApiCallback<FeedListResponse>() {

                @Override
                public void onSuccess(FeedListResponse feedListResponse) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Both spinners are hidden whichever branch follows.
                    centerProgress.setVisibility(View.GONE);
                    pageProgress.setVisibility(View.GONE);

                    // The adapter is created or refreshed before this callback changes feedItems.
                    // The branches below call notifyDataSetChanged() again after they edit the list.
                    if (feedListResponse.getPayload() != null) {
                        refreshAdapter();
                    }

                    // Refresh branch: replaces the whole list with the new rows and leaves
                    // totalPages and nextPage unchanged. A null payload leaves the list untouched.
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (feedListResponse.getPayload() != null) {
                            pageProgress.setVisibility(View.GONE);
                            feedRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            feedItems.clear();
                            feedItems.addAll(feedListResponse.getPayload().getRowsFeeds());
                            if (feedAdapter != null) {
                                feedAdapter.notifyDataSetChanged();
                            }
                            loadAds();

                        }
                    } else {

                        // Non-refresh branch, used by the first load, retry and scroll pages:
                        // records the total from the first row, then appends the rows.
                        if (feedListResponse.getPayload() != null) {
                            totalPages = feedListResponse.getPayload().getRowsFeeds().get(0).getTotal();
                            Log.i("totalpage ", "" + totalPages);

                            // limit == 1 is handled as a fresh first page, so the list is cleared
                            // before appending and rows from earlier loads are not kept.
                            if (limit == 1) {
                                feedItems.clear();
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                                feedRecyclerView.setVisibility(View.VISIBLE);
                            }

                            feedItems.addAll(feedListResponse.getPayload().getRowsFeeds());
                            // The server's next page drives the scroll listener; a value of 1 or
                            // less stops further scroll loads.
                            nextPage = feedListResponse.getPayload().getNextPage();
                            if (limit == 1) {
                                if (feedAdapter != null) {
                                    feedAdapter.notifyDataSetChanged();
                                }
                                emptyView.setVisibility(View.GONE);
                            }
                            // Runs after the rows are added, so a loaded ad lands after them at
                            // the end of the list.
                            loadAds();
                        } else {
                            // No payload: the empty view is shown only when limit is 1, and
                            // nextPage = -1 stops the scroll listener from asking again.
                            if (limit == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            nextPage = -1;
                        }
                        // Allows the next scroll-triggered page once this response is applied.
                        isLoadingMore = false;
                    }
                }

                @Override
                public void onError(Error error) {
                    // Resets every loading flag so the user can swipe or scroll again to retry.
                    refreshLayout.setRefreshing(false);
                    centerProgress.setVisibility(View.GONE);
                    pageProgress.setVisibility(View.GONE);
                    isRefreshing = false;
                    isLoadingMore = false;
                    Toast.makeText(hostContext, "Could not load feeds. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network only the no-internet layout remains visible; its retry button
            // calls loadFeeds again.
            refreshLayout.setRefreshing(false);
            dataView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reset when a report sheet opens and set once an option is checked; submitReport only closes
     * the sheet while it is true.
     */
    private void onReportOptionChanged(RadioGroup group, int checkedId) {
        // Resolves the checkedId given by the group's listener to the button that was just
        // checked.
        RadioButton rb = group.findViewById(checkedId);
        isReportOptionSelected = rb.isChecked();
    }

    /**
     * Nothing is sent over the network. With an option chosen the sheet closes and a confirmation
     * toast shows; otherwise the sheet stays open with a prompt.
     */
    private void submitReport(BottomSheetDialog bottomSheetDialog, View view) {
        if (isReportOptionSelected) {
            bottomSheetDialog.dismiss();
            Toast.makeText(getContext(), "Report Submitted Successfully.", Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(getContext(), "Please select option", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the row chosen by the last long press, toggles the sheet, then calls notifyDataSetChanged() on the
     * adapter.
     */
    private void onNotInterestClick(View view) {
        // remove(int) is ArrayList's index overload, so selectedPosition must be a valid index
        // into feedItems, as set by onMediaLongPress.
        if (feedItems != null) {
            feedItems.remove(selectedPosition);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the favourite request for the last long-pressed feed and toggles the sheet without
     * waiting for the response.
     */
    private void onFavouriteClick(View view) {

        addFavourite();

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Copies the share_text string to the clipboard instead of sharing any media.
     */
    private void shareApp(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        AppUtils.copyToClipboard(getContext(), getString(R.string.share_text));
    }

    /**
     * Closes the share sheet before opening a separate report sheet built from the same layout.
     */
    private void reportFeed(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        showReportSheet();
    }

    /**
     * Each share handler records its target code and downloads only the first media item's URL.
     * DownloadTask then reads shareTarget when the download finishes.
     */
    private void shareInstagram(BottomSheetDialog bottomSheetDialog, RowsFeedsItem feedData, View view) {
        bottomSheetDialog.dismiss();
        shareTarget = 2;
        downloadImage(feedData.getMedia().get(0).getMediaUrl());
    }

    private void shareGeneric(BottomSheetDialog bottomSheetDialog, RowsFeedsItem feedData, View view) {
        bottomSheetDialog.dismiss();
        shareTarget = 7;
        downloadImage(feedData.getMedia().get(0).getMediaUrl());
    }

    private void shareMessenger(BottomSheetDialog bottomSheetDialog, RowsFeedsItem feedData, View view) {
        bottomSheetDialog.dismiss();
        shareTarget = 4;
        downloadImage(feedData.getMedia().get(0).getMediaUrl());
    }

    private void shareFacebook(BottomSheetDialog bottomSheetDialog, RowsFeedsItem feedData, View view) {
        bottomSheetDialog.dismiss();
        shareTarget = 1;
        downloadImage(feedData.getMedia().get(0).getMediaUrl());
    }

    private void shareWhatsApp(BottomSheetDialog bottomSheetDialog, RowsFeedsItem feedData, View view) {
        bottomSheetDialog.dismiss();
        shareTarget = 5;
        downloadImage(feedData.getMedia().get(0).getMediaUrl());
    }

    /**
     * Compares action, ignoring case, with AppUtils.typeShare and AppUtils.typeComments in two
     * separate ifs, so an action matching neither does nothing.
     */
    @Override
    public void onShare(String action, RowsFeedsItem feedData, int position) {

        if (action.equalsIgnoreCase(AppUtils.typeShare)) {
            // The sheet layout holds several sections; this path makes only the share section
            // visible and hides the download row.
            View editSheetView = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
            if (bottomSheetDialog.isShowing()) {
                return;
            }
            bottomSheetDialog.setContentView(editSheetView);
            bottomSheetDialog.setCanceledOnTouchOutside(false);

            LinearLayout divShare = editSheetView.findViewById(R.id.div_Share);
            divShare.setVisibility(View.VISIBLE);
            LinearLayout lineMore = editSheetView.findViewById(R.id.lineMore);
            LinearLayout linMessengrt = editSheetView.findViewById(R.id.linMessagener);
            LinearLayout linFB = editSheetView.findViewById(R.id.linFB);
            LinearLayout linWhatsApp = editSheetView.findViewById(R.id.linWhatsApp);
            LinearLayout linInsta = editSheetView.findViewById(R.id.linInsta);

            LinearLayout divReport = editSheetView.findViewById(R.id.divReprt);
            LinearLayout linCopy = editSheetView.findViewById(R.id.linCopy);

            LinearLayout linDownload = editSheetView.findViewById(R.id.linDownload);
            linDownload.setVisibility(View.GONE);

            // The button with id btnCancel only closes the sheet.
            Button btnSubmit = editSheetView.findViewById(R.id.btnCancel);

            linCopy.setOnClickListener(v -> shareApp(bottomSheetDialog, v));
            divReport.setOnClickListener(v -> reportFeed(bottomSheetDialog, v));
            linInsta.setOnClickListener(v -> shareInstagram(bottomSheetDialog, feedData, v));
            lineMore.setOnClickListener(v -> shareGeneric(bottomSheetDialog, feedData, v));
            linMessengrt.setOnClickListener(v -> shareMessenger(bottomSheetDialog, feedData, v));
            linFB.setOnClickListener(v -> shareFacebook(bottomSheetDialog, feedData, v));
            linWhatsApp.setOnClickListener(v -> shareWhatsApp(bottomSheetDialog, feedData, v));
            btnSubmit.setOnClickListener(v -> bottomSheetDialog.dismiss());

            bottomSheetDialog.show();
        }
        if (action.equalsIgnoreCase(AppUtils.typeComments)) {
            // CommentActivity receives the feed id, the first media item's id and the posting
            // user's id as extras.
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("ID", feedData.getId());
            intent.putExtra("MEDIA_ID", feedData.getMedia().get(0).getId());
            intent.putExtra("OTHER_USER_ID", feedData.getUserId());
            getActivity().startActivity(intent);
        }
    }

    /**
     * The adapter's string is passed on as-is. downloadWithPermissions parses it as a position in
     * feedItems, so it must hold a decimal index rather than a URL.
     */
    @Override
    public void onDownload(String mediaUrl) {
        downloadWithPermissions(mediaUrl);
    }

    /**
     * The first argument is stored as the feedItems index that onNotInterestClick removes.
     * Toggling the sheet means a second long press closes it.
     */
    @Override
    public void onMediaLongPress(int mediaType, int feedId) {
        selectedPosition = mediaType;
        selectedFeedId = feedId;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Builds a native ad loader from attachedContext, which onAttach or resumeFeeds must have set before
     * this runs. Each ad that loads is appended to the end of feedItems, after the rows.
     */
    private void loadAds() {
        // The ad unit id comes from the ad_image_native string resource.
        AdLoader.Builder builder = new AdLoader.Builder(attachedContext,
                attachedContext.getString(R.string.ad_image_native));
        nativeAdLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                nativeAds.add(nativeAd);
                Log.e("ADS", "loaded");

                // The ad is appended only once the loader reports that it is no longer loading,
                // and it always adds index 0, the first ad since loadFeeds last cleared nativeAds.
                if (!nativeAdLoader.isLoading()) {
                    feedItems.add(nativeAds.get(0));
                    feedAdapter.notifyDataSetChanged();
                }
            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the failure to load an ad
                        Log.e("Ad Error", adError.getMessage());
                        Log.e("Ad Error", "" + adError.getCode());
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Requests a single ad.
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Opens the system app-details screen for the fixed package name so the user can grant denied
     * permissions there.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.fenvefen", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for all three permissions in one request. Only when every one is granted does it build
     * an ImageDownloader and fetch each media URL of the chosen row.
     */
    private void downloadWithPermissions(String index) {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            ImageDownloader imageDownloader = new ImageDownloader(new ImageDownloader.DownloadListener() {
                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onDownloaded(Bitmap bitmap) {
                                    try {

                                        // Saved files go under Pictures/Fenvefen. The extension
                                        // comes from JPEG.name() in lower case, which gives
                                        // ".jpeg" rather than ".jpg".
                                        CharSequence dateFormat = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());
                                        // System.nanoTime() is appended because the date pattern
                                        // resolves only to the second, so several media items of
                                        // one row saved together still get distinct names.
                                        File file = new File(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES)
                                                .getAbsolutePath() +
                                                File.separator + "Fenvefen" +
                                                File.separator + dateFormat.toString() + "_" + System.nanoTime() + "." + Bitmap.CompressFormat.JPEG.name().toLowerCase());
                                        // Each bitmap is saved as JPEG, and success or error is
                                        // reported by toast only while the fragment still has a
                                        // context.
                                        ImageDownloader.save(file, bitmap, new ImageDownloader.SaveCallback() {
                                            @Override
                                            public void onSaved() {
                                                if (getContext() != null)
                                                    Toast.makeText(getContext(), "Photo downloaded successfully", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onError(ImageDownloader.DownloadError downloadError) {
                                                if (getContext() != null)
                                                    Toast.makeText(getContext(), "Error code " + downloadError.getCode() + ": " + downloadError.getMessage(), Toast.LENGTH_LONG).show();
                                                downloadError.printStackTrace();
                                            }
                                        }, Bitmap.CompressFormat.JPEG, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ImageDownloader.DownloadError downloadError) {
                                    if (getContext() != null)
                                        Toast.makeText(getContext(), "Error code " + downloadError.getCode() + ": " + downloadError.getMessage(), Toast.LENGTH_LONG).show();
                                    downloadError.printStackTrace();
                                }
                            });

                            // index is parsed as a decimal position in feedItems and cast to
                            // RowsFeedsItem, so it must point at a row rather than an appended
                            // NativeAd. For example, "2" downloads every media URL of the third
                            // entry, each saved separately by onDownloaded.
                            RowsFeedsItem rowsFeedsItem = RowsFeedsItem.class.cast(feedItems.get(Integer.parseInt(index)));
                            for (int i = 0; i < rowsFeedsItem.getMedia().size(); i++) {
                                imageDownloader.download(rowsFeedsItem.getMedia().get(i).getMediaUrl(), false);
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Copies the image at the given URL into filesDir/Fenvefen/, then shares it through the
     * FileProvider to the target selected by shareTarget.
     */
    class DownloadTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen, non-cancelable dialog with a transparent background; it stays up
            // until onPostExecute dismisses it.
            progressDialog = new Dialog(hostContext, android.R.style.Theme_Black);
            View v = LayoutInflater.from(hostContext).inflate(R.layout.dialog_progress, null);
            progressDialog.setCancelable(false);
            // progressMessage is a fragment field, so onProgressUpdate and onPostExecute update
            // the view of the dialog built here.
            progressMessage = v.findViewById(R.id.textview_message);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            progressDialog.requestWindowFeature(1);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(v);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
            // values[0] is the percent string from doInBackground, shown for example as 45/100 %.
            progressMessage.setText(Integer.parseInt(values[0]) + "/" + "100" + " %");
        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // getContentLength returns -1 when the server sends no length; the loop below then
                // skips progress updates and still copies the data.
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);


                // input stream to read file
                input = new BufferedInputStream(url.openStream());
                CharSequence dateFormat = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date());

                // Output stream to write file
                File picsoutdir = new File(getActivity().getFilesDir().toString() + File.separator + "Fenvefen/");
                // Files go in the app-private filesDir/Fenvefen directory, which the FileProvider
                // configuration must cover for getUriForFile to succeed.
                if (!picsoutdir.exists()) {
                    picsoutdir.mkdirs();
                }
                // Named from the current time to the second, with a .jpg extension.
                downloadedFile = new File(picsoutdir.getAbsolutePath(), dateFormat + ".jpg");
                output = new FileOutputStream(downloadedFile.getAbsolutePath());

                byte data[] = new byte[1024];

                // total is a long so that total * 100 cannot overflow an int for large files. For
                // example, 512 of 2048 bytes publishes 25.
                long total = 0;
                int count;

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

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Null tells onPostExecute that the download failed, so it shows an error instead
                // of sharing.
                downloadedFile = null;
            } finally {
                // Closes the streams again in case an exception skipped the closes above; any
                // exception from closing is ignored.
                try {
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
            }

            // The return value is unused; onPostExecute reads downloadedFile instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            if (downloadedFile == null) {
                progressDialog.dismiss();
                Toast.makeText(hostContext, "Error: download failed", Toast.LENGTH_LONG).show();
                return;
            }

            // The authority is the app's package name plus .fileprovider. It must match the
            // provider declared for the app, or getUriForFile throws.
            Uri fileProvider = FileProvider.getUriForFile(hostContext,
                    hostContext.getApplicationContext().getPackageName() + ".fileprovider",
                    downloadedFile);


            CharSequence dateFormat = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date());

            ContextWrapper wrapper = new ContextWrapper(FacebookSdk.getApplicationContext());
            File finalVideoDirectory = wrapper.getDir("FinalVideos", Context.MODE_PRIVATE);


            final File resizedVideoPath = new File(finalVideoDirectory, dateFormat + "_resized.jpg");
            progressMessage.setText("Processing Video...");

            // Each branch dismisses the progress dialog before launching. The branches that target
            // one package catch the failure when that app is missing and show a toast.
            switch (shareTarget) {
                case 1:  //Facebook

                    progressDialog.dismiss();

                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("*/*");
                        share.setPackage("com.facebook.katana");
                        // Grants read access on the content URI so the receiving app can open the
                        // file.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, fileProvider);
                        share.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        hostContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast t2 = Toast.makeText(hostContext, "Error: Facebook not installed", Toast.LENGTH_LONG);
                        t2.show();
                    }

                    break;
                case 2: //Instagram as Feed Post
                    progressDialog.dismiss();

                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, fileProvider);
                        hostContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast t2 = Toast.makeText(hostContext, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        t2.show();
                    }

                    break;
                // Shows a chooser whose main entry is the feed share intent and whose extra entry
                // is the story intent. Read access on the URI is also granted to the target
                // package directly.
                case 3: //Instagram as Story Post
                    progressDialog.dismiss();

                    try {

                        Intent mainFeedIntent = new Intent(Intent.ACTION_SEND);
                        mainFeedIntent.setType("image/*");
                        mainFeedIntent.putExtra(Intent.EXTRA_STREAM, fileProvider);
                        mainFeedIntent.setPackage("com.instagram.android");
                        //Story intent
                        final Intent storiesIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                        storiesIntent.setDataAndType(fileProvider, "image/*");
                        storiesIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        storiesIntent.setPackage("com.instagram.android");
                        //Setting URI permission to the Activity running our code
                        hostContext.grantUriPermission(
                                "com.instagram.android", fileProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(mainFeedIntent, "Instagram");
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{storiesIntent});

                        hostContext.startActivity(chooser);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast t2 = Toast.makeText(hostContext, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        t2.show();
                    }

                    break;
                case 4: //Facebook Messenger

                    progressDialog.dismiss();

                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("*/*");
                        share.setPackage("com.facebook.orca");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, fileProvider);
                        share.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));
                        hostContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast t2 = Toast.makeText(hostContext, "Error: Messenger not installed", Toast.LENGTH_LONG);
                        t2.show();
                    }

                    break;
                case 5: //WhatsApp
                case 6:

                    progressDialog.dismiss();

                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("*/*");
                        share.setPackage("com.whatsapp");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, fileProvider);
                        share.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_text));

                        hostContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast t2 = Toast.makeText(hostContext, "Error: WhatsApp not installed", Toast.LENGTH_LONG);
                        t2.show();
                    }

                    break;
                // Lets the user pick any app through the system chooser; unlike the other branches
                // it has no try block.
                case 7: //Default Share

                    progressDialog.dismiss();

                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, fileProvider);
                    share.putExtra(Intent.EXTRA_SUBJECT, "Sharing Image...");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                    hostContext.startActivity(Intent.createChooser(share, "Share Image"));
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Inflates the same sheet layout as onShare but shows only the report section.
     * isReportOptionSelected is reset so that a choice made in an earlier sheet does not count.
     */
    public void showReportSheet() {
        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        if (mBottomSheetDialog.isShowing()) {
            return;
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        LinearLayout divReportFeed = view.findViewById(R.id.divFeedSpam);
        divReportFeed.setVisibility(View.VISIBLE);

        RadioGroup rdbGroupFeedReport = view.findViewById(R.id.rdbGroupFeedReport);
        Button btnFeedReportSubmit = view.findViewById(R.id.btnFeedReportSubmit);
        Button btnFeedReportCancel = view.findViewById(R.id.btnFeedReportCancel);

        isReportOptionSelected = false;
        rdbGroupFeedReport.setOnCheckedChangeListener((group, checkedId) -> onReportOptionChanged(group, checkedId));
        btnFeedReportSubmit.setOnClickListener(v -> submitReport(mBottomSheetDialog, v));
        btnFeedReportCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.show();
    }

    /**
     * Reloads the feed from the host: updates the context loadAds uses and sets isRefreshing so
     * the response replaces the current list. Must run after onCreateView, since loadFeeds touches
     * views found there.
     */
    public void resumeFeeds(Context context) {
        attachedContext = context;
        isRefreshing = true;
        if (totalPages == 0) {
            loadFeeds(AppPreferences.getInstance().getFeedTotal());
        } else {
            loadFeeds(AppUtils.randomInRange(AppPreferences.getInstance().getFeedTotal()));
        }
    }
}
