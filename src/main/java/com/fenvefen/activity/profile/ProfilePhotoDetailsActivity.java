/*
 * Shows a vertical feed of posts handed in through the intent's "DATA" extra, opens it at
 * "POSITION", and splices native ads into the same list as they load. Each post's share sheet
 * routes to a share action: the handler sets shareType, then DownloadVideoTask copies the post's
 * first media file into app storage, and its onPostExecute wraps that file in a FileProvider URI
 * and sends it. Deleting goes through a confirm dialog, then the API, then removal from the list
 * and a rebuilt adapter. feedItems holds both RowsFeedsItem and NativeAd entries, so adapter
 * positions count ad slots too. shareType and downloadedFile are fields that the handlers and the
 * task share.
 */
package com.fenvefen.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvefen.R;
import com.fenvefen.activity.ImageDownloader;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.adapter.VideoFeedAdapter;
import com.fenvefen.model.AddFavouriteRes;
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
 * Receives the adapter's row actions through OnFeedActionListener (shareFeed, onDownloadRequested,
 * reportFeed) and turns each one into a dialog, a download or an API call.
 */
public class ProfilePhotoDetailsActivity extends ProgressActivity  implements VideoFeedAdapter.OnFeedActionListener {

    /**
     * Mixed list of RowsFeedsItem posts and NativeAd entries that the adapter renders directly. It
     * is null until onCreate reads the "DATA" extra. Once ads are spliced in, indices no longer
     * match the post order of the incoming list.
     */
    private List<Object> feedItems;
    private VideoFeedAdapter feedAdapter;
    private RelativeLayout noDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private ShimmerRecyclerView feedView;
    private RelativeLayout backLayout;

    /**
     * Ads that have loaded but are not yet placed in feedItems. insertNativeAds empties it after
     * each batch.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;

    /**
     * Index in feedItems where the next ad goes. Zero means no batch has been placed yet, and
     * insertNativeAds uses that to detect the first batch.
     */
    private int adInsertPosition = 0;

    private LinearLayout favouriteLayout;
    private LinearLayout bottomSheetLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private Dialog deleteDialog;

    /**
     * Closes the report sheet only after onReportOptionChecked has recorded a choice. Otherwise
     * the sheet stays open and the user is prompted.
     */
    private void onReportSubmitClicked(BottomSheetDialog dialog, View v) {
        if (reportOptionSelected) {
            dialog.dismiss();
        } else {
            Toast.makeText(this, "Please select option", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The share sheet is closed first, so the report sheet is not stacked on top of it.
     */
    private void onReportClicked(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        showReportDialog();
    }

    /**
     * Copies the fixed share_text string to the clipboard, not anything taken from the post.
     */
    private void onShareClicked(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        AppUtils.copyToClipboard(this, getString(R.string.share_text));
    }

    /**
     * Deletion is not immediate: it waits for the confirm dialog, which carries feedsItem and
     * position through to deleteFeedItem.
     */
    private void onDeleteClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, int position, View v) {
        dialog.dismiss();
        showDeleteDialog(feedsItem, position);
    }
    /**
     * shareType must be set before the download starts, because onPostExecute reads the field to
     * choose the target. Only media entry 0 is sent, so a post with an empty media list fails at
     * get(0).
     */
    private void onInstagramClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, View v) {
        dialog.dismiss();
        shareType = 2;
        downloadVideo(feedsItem.getMedia().get(0).getMediaUrl());
    }
    /**
     * Type 7 is the generic system chooser with an image type and no fixed package.
     */
    private void onShareImageClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, View v) {
        dialog.dismiss();
        shareType = 7;
        downloadVideo(feedsItem.getMedia().get(0).getMediaUrl());
    }
    /**
     * Type 4 is the Messenger case in onPostExecute.
     */
    private void onMessengerClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, View v) {
        dialog.dismiss();
        shareType = 4;
        downloadVideo(feedsItem.getMedia().get(0).getMediaUrl());
    }
    /**
     * Type 1 is the Facebook case in onPostExecute.
     */
    private void onFacebookClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, View v) {
        dialog.dismiss();
        shareType = 1;
        downloadVideo(feedsItem.getMedia().get(0).getMediaUrl());
    }
    /**
     * Type 5 falls through to the WhatsApp branch that it shares with 6.
     */
    private void onWhatsAppClicked(BottomSheetDialog dialog, RowsFeedsItem feedsItem, View v) {
        dialog.dismiss();
        shareType = 5;
        downloadVideo(feedsItem.getMedia().get(0).getMediaUrl());
    }
    /**
     * Requests a batch of ads. The loaded listener fires once per ad, and isLoading() turns false
     * only after the batch has finished, so insertNativeAds runs once with every ad collected so
     * far rather than once per ad. A failure is ignored, so no ads are shown for that batch.
     */
    private void loadNativeAd() {
        adLoader = new AdLoader.Builder(this, getString(R.string.ad_image_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            insertNativeAds();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // Asks for up to five ads in this one request.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Builds a new adapter and layout manager over the current feedItems instead of notifying the
     * old adapter, so the scroll position returns to the top. It runs on swipe-to-refresh, which
     * only rebinds the same list, and after a delete.
     */
    private void refreshFeed() {

        // Stops the swipe spinner; otherwise it would keep spinning after the delayed refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        feedAdapter = new VideoFeedAdapter(feedItems, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        feedView.setLayoutManager(layoutManager);
        feedView.setAdapter(feedAdapter);

    }

    /**
     * Builds a new bottom sheet from the shared persistent layout on each call, showing the share
     * row. The download row is always hidden.
     */
    private void showShareSheet(RowsFeedsItem feedsItem, int position) {

        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout divShare = view.findViewById(R.id.div_Share);
        divShare.setVisibility(View.VISIBLE);
        LinearLayout divMore = view.findViewById(R.id.lineMore);
        LinearLayout divMessengner = view.findViewById(R.id.linMessagener);
        LinearLayout divFacebook = view.findViewById(R.id.linFB);
        LinearLayout divWhatsapp = view.findViewById(R.id.linWhatsApp);
        LinearLayout divInstagram = view.findViewById(R.id.linInsta);
        LinearLayout divReport = view.findViewById(R.id.divReprt);
        LinearLayout divDeleteProfile = view.findViewById(R.id.divDeleteProfile);

        // A post owned by the logged-in user gets delete instead of report. Other users' posts get
        // report only.
        if(feedsItem.getUserId()==AppPreferences.getInstance().getUserId()){
            divReport.setVisibility(View.GONE);
            divDeleteProfile.setVisibility(View.VISIBLE);
        }
        else {
            divReport.setVisibility(View.VISIBLE);
            divDeleteProfile.setVisibility(View.GONE);
        }
        LinearLayout divCopy = view.findViewById(R.id.linCopy);
        LinearLayout divDownload = view.findViewById(R.id.linDownload);

        divDownload.setVisibility(View.GONE);

        Button btnCancel = view.findViewById(R.id.btnCancel);

        // Every lambda captures this sheet, and where needed this post and position, so each
        // handler dismisses the right dialog and acts on the right row.
        divReport.setOnClickListener(v -> onReportClicked(dialog, v));
        divCopy.setOnClickListener(v -> onShareClicked(dialog, v));
        divDeleteProfile.setOnClickListener((v -> onDeleteClicked(dialog, feedsItem, position, v)));
        divInstagram.setOnClickListener(v -> onInstagramClicked(dialog, feedsItem, v));
        divMore.setOnClickListener(v -> onShareImageClicked(dialog, feedsItem, v));
        divMessengner.setOnClickListener(v -> onMessengerClicked(dialog, feedsItem, v));
        divFacebook.setOnClickListener(v -> onFacebookClicked(dialog, feedsItem, v));
        divWhatsapp.setOnClickListener(v -> onWhatsAppClicked(dialog, feedsItem, v));

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Written by a share handler before the task starts and read in onPostExecute. Zero, the
     * starting value, matches no case, so nothing would be sent.
     */
    int shareType = 0;

    /**
     * Creates a new task on each call, because an AsyncTask instance can execute only once.
     */
    private void downloadVideo(String url) {
        new DownloadVideoTask().execute(url);
    }

    /**
     * Set on the background thread to the saved file, or to null on any failure, and read on the
     * UI thread in onPostExecute. Every task instance shares this one field.
     */
    File downloadedFile;
    /**
     * Initialised during construction to the activity itself, so the task's dialogs and toasts use
     * the activity as their context.
     */
    private Context context = this;
    TextView progressText;
    // Custom Progress Dialog
    private Dialog progressDialog2;
    /**
     * An inner class, so it reads and writes the activity's fields directly. onPreExecute shows a
     * blocking dialog, doInBackground saves the file and publishes a percent, onProgressUpdate
     * shows it, and onPostExecute sends the result.
     */
    class DownloadVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The URL is opened twice: connect() here only supplies the content length, and
                // openStream() below supplies the bytes.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The length is -1 when the server does not report a size. The progress step below
                // is then skipped.
                int lenghtOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // input stream to read file
                try (InputStream input = new BufferedInputStream(url.openStream())) {
                    // Names have one-second resolution, so a second download within the same
                    // second gets the same name and replaces the first file.
                    CharSequence timestamp = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date());

                    // A subfolder of app-private storage. FileProvider.getUriForFile later throws
                    // IllegalArgumentException unless the provider's configured paths cover this
                    // folder.
                    File downloadDir = new File(getFilesDir() + File.separator + "Fenvefen/");
                    if (!downloadDir.exists())
                        downloadDir.mkdirs();
                    downloadedFile = new File(downloadDir.getAbsolutePath(), timestamp + ".jpg");

                    try (OutputStream output = new FileOutputStream(downloadedFile.getAbsolutePath())) {

                        // Copies in 1 KB chunks, writing exactly count bytes each time, because
                        // the last read is usually short.
                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (lenghtOfFile > 0)
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                downloadedFile = null;
            }
            // The result is always null. onPostExecute relies on downloadedFile, not on this
            // value.
            return null;
        }

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A full-screen, non-cancelable dialog blocks other taps during the download. The
            // failure path and every share case dismiss it.
            progressDialog2 = new Dialog(context, android.R.style.Theme_Black);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            progressDialog2.setCancelable(false);
            progressText = v.findViewById(R.id.textview_message);
            progressDialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            progressDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog2.setContentView(v);
            progressDialog2.show();
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Parses the published string back into a number, so "50" is shown as "50/100 %".
            progressText.setText(Integer.parseInt(progress[0]) + "/100 %");
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Failure path: the dialog is closed before the toast and nothing is shared.
            if (downloadedFile == null) {
                progressDialog2.dismiss();
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }

            // The authority is the package name plus ".fileprovider", and it must match the
            // provider declared in the manifest, or this call throws.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", downloadedFile);
            CharSequence timestamp = DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date());
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            String folderName = "FinalVideos";
            File directory = cw.getDir(folderName, Context.MODE_PRIVATE);
            File myDirVideoRecord = new File(directory, timestamp + "_resized.jpg");


            progressText.setText("Processing Video...");

            // The branch depends on shareType as set by the sheet handlers. The package-targeted
            // cases catch the exception startActivity throws when that app is missing and show a
            // toast instead.
            switch (shareType) {

                // Sends any MIME type to one fixed package, with read permission on the URI
                // granted through the intent flag.
                case 1: // Facebook
                    progressDialog2.dismiss();
                    try {
                        Intent facebook = new Intent("android.intent.action.SEND");
                        facebook.setType("*/*");
                        facebook.setPackage("com.facebook.katana");
                        facebook.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        facebook.putExtra(Intent.EXTRA_STREAM, uri);
                        facebook.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                        context.startActivity(facebook);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, "Error: Facebook not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }

                    break;
                // Same shape as the Facebook case, but aimed at the Instagram package.
                case 2: // Instagram Feed

                    progressDialog2.dismiss();
                    try {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("*/*");
                        share.setPackage("com.instagram.android");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));

                        context.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }


                    break;
                // Offers a chooser that combines a feed-share intent with a story intent as an
                // extra initial option. grantUriPermission gives the package read access directly,
                // in addition to the flag on the story intent.
                case 3: // Instagram Story


                    progressDialog2.dismiss();
                    try {

                        Intent feedIntent = new Intent(Intent.ACTION_SEND);
                        feedIntent.setType("video/*");
                        feedIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        feedIntent.setPackage("com.instagram.android");

                        Intent storyIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                        storyIntent.setDataAndType(uri, "mp4");
                        storyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        storyIntent.setPackage("com.instagram.android");
                        context.grantUriPermission("com.instagram.android", uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(feedIntent, "Instagram");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                new Intent[]{storyIntent});
                        context.startActivity(chooserIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, "Error: Instagram not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }


                    break;
                // Same shape as the Facebook case, but aimed at the Messenger package.
                case 4: // FB Messenger

                    progressDialog2.dismiss();
                    try {
                        Intent facebook = new Intent("android.intent.action.SEND");
                        facebook.setType("*/*");
                        facebook.setPackage("com.facebook.orca");
                        facebook.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        facebook.putExtra(Intent.EXTRA_STREAM, uri);
                        facebook.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                        context.startActivity(facebook);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, "Error: Messenger not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }


                    break;
                // Values 5 and 6 share this branch.
                case 5:
                case 6: // Whatsapp


                    progressDialog2.dismiss();
                    try {
                        Intent whatsapp = new Intent(Intent.ACTION_SEND);
                        whatsapp.setType("*/*");
                        whatsapp.setPackage("com.whatsapp");
                        whatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsapp.putExtra(Intent.EXTRA_STREAM, uri);
                        whatsapp.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                        context.startActivity(whatsapp);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, "Error: WhatsApp not installed", Toast.LENGTH_LONG);
                        toast.show();
                    }


                    break;
                // A system chooser with no target package, so startActivity is not wrapped in a
                // try block here.
                case 7:

                    progressDialog2.dismiss();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "Sharing Image...");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    break;
            }
        }

    }

    /**
     * Sends the user id, feedPosition (the id last stored by reportFeed, or -1 if none), and 0. A
     * successful response is ignored, and an error is only logged.
     */
    private void addFavourite() {

        Log.i("feeeedIdddddd ", "" + feedPosition);
        ApiClient.getService().addFevFeed(AppPreferences.getInstance().getUserId(), feedPosition, 0).enqueue(new ApiCallback<AddFavouriteRes>() {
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
     * Does nothing at all when offline. On success it removes the row by the index captured when
     * the share sheet opened, so that index must still point at the same entry. Errors are
     * ignored.
     */
    private void deleteFeedItem(int id, int position) {
        if (AppUtils.isNetworkAvailable(this)) {

            ApiClient.getService().deleteFeed(id).enqueue(new ApiCallback<Object>() {
                @Override
                public void onError(Error e) {

                }

                @Override
                public void onSuccess(Object res) {

                    Toast.makeText(ProfilePhotoDetailsActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    // Because the argument is an int, this calls remove(int index), not
                    // remove(Object). Ad slots before the row are already counted in position.
                    feedItems.remove(position);
                    refreshFeed();

                }
            });
        }
    }

    /**
     * The entry at position is cast to RowsFeedsItem, so position must point at a feed row and
     * never at an ad slot. One download starts per media entry. Each one is saved under public
     * Pictures/Fenvefen and named by time, with nanoseconds so images saved within the same second
     * keep their own names.
     */
    private void downloadPhoto(int position) {

        final ImageDownloader imageDownloader = new ImageDownloader(new ImageDownloader.DownloadListener() {
            @Override
            public void onProgress(int total) {

            }

            @Override
            public void onDownloaded(Bitmap b) {

                CharSequence name = android.text.format.DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime()) + "-" + System.nanoTime();
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Saves under public Pictures/Fenvefen. The extension comes from the format name,
                // so JPEG becomes "jpeg".
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ File.separator+ "Fenvefen" + File.separator + name.toString() + "." + format.name().toLowerCase());
                ImageDownloader.saveImage(file, b, new ImageDownloader.SaveCallback() {
                    @Override
                    public void onSaved() {
                        Toast.makeText(ProfilePhotoDetailsActivity.this, "Photo downloaded successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(ImageDownloader.DownloadError error) {
                        Toast.makeText(ProfilePhotoDetailsActivity.this, "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }

                }, format, false);

            }

            @Override
            public void onError(ImageDownloader.DownloadError error) {

                Toast.makeText(ProfilePhotoDetailsActivity.this, "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        });


        RowsFeedsItem feedsItem = (RowsFeedsItem) feedItems.get(position);

        // Starts one download per media entry through the one shared downloader, so a post with
        // three images produces three saved files and three toasts.
        for (int i = 0; i < feedsItem.getMedia().size(); i++) {
            imageDownloader.download(feedsItem.getMedia().get(i).getMediaUrl(), false);
        }

    }

    /**
     * Must run before refreshFeed, which reads refreshLayout and feedView.
     */
    private void initViews() {

        noDataLayout = findViewById(R.id.rl_no_data);
        refreshLayout = findViewById(R.id.srLayout);
        feedView = findViewById(R.id.rv_feeds);
        backLayout = findViewById(R.id.relBack);
        favouriteLayout = findViewById(R.id.linFavourite);
        bottomSheetLayout = findViewById(R.id.bottom_sheet_sec);
        // BottomSheetBehavior.from throws unless this view is a CoordinatorLayout child that
        // carries a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        favouriteLayout.setOnClickListener(v -> onFavouriteClicked(v));

        // The shimmer placeholder stays until onCreate finds a usable "DATA" extra.
        feedView.showShimmerAdapter();

    }

    /**
     * Places buffered ads four list slots apart. For example, with 10 posts and 3 ads: the first
     * ad goes at index 4 (size 11) and the next at index 8 (size 12), leaving three posts between
     * them; then 12 + 4 = 16 is greater than 13, so the third ad is clamped to the end at index
     * 12.
     */
    private void insertNativeAds() {

        if (nativeAds.size() <= 0) {
            return;
        }
        // Captured before the position is changed, because the first batch alone triggers the
        // scroll correction below.
        boolean firstBatch = adInsertPosition == 0;

        // an ad is placed after every 4 feed items
        if (adInsertPosition == 0) {

            if (feedItems.size() > 4) {
                adInsertPosition = 4;
            } else {
                // With four or fewer posts, the first ad goes after the last one.
                adInsertPosition = feedItems.size();
            }

        } else {

            // the previous batch already advanced adInsertPosition to the next slot
            if (feedItems.size() <= adInsertPosition) {
                // Clamps to the end when a delete has shortened the list below the saved slot.
                adInsertPosition = feedItems.size();
            }
        }

        for (NativeAd ad : nativeAds) {
            feedItems.add(adInsertPosition, ad);
            // Advances four slots, or stops at the end, so the insert index never passes the list
            // size.
            if (adInsertPosition + 4 > feedItems.size()) {
                adInsertPosition = feedItems.size();
            } else
                adInsertPosition = adInsertPosition + 4;
        }
        nativeAds.clear();
        // Rebinds the whole list, because ads may have gone in at several indices.
        feedAdapter.notifyDataSetChanged();
        // The list may be laid out before the ads come, when a tapped post near the end cannot reach
        // the top (scrollToPosition only brings it into view): the first batch puts it at the top.
        if (firstBatch) {
            // Shifts the incoming post index past the ads placed before it. For example, with
            // POSITION 6 and an ad at index 4, the loop adds one and the target becomes 7, where
            // post 6 now sits.
            int target = getIntent().getIntExtra("POSITION", 0);
            for (int i = 0; i <= target && i < feedItems.size(); i++) {
                if (feedItems.get(i) instanceof NativeAd) target++;
            }
            ((LinearLayoutManager) feedView.getLayoutManager()).scrollToPositionWithOffset(target, 0);
        }
        // Asks for another batch only while the last ad did not land at the end of the list. This
        // stops loading once ads reach the end of the feed.
        if (adInsertPosition!=feedItems.size())
        loadNativeAd();

    }
    private void onDeleteCancelClicked(View v) {
        deleteDialog.dismiss();
    }
    /**
     * Closes the dialog, then deletes by the post's server id, with its index kept for local
     * removal.
     */
    private void onDeleteConfirmClicked(RowsFeedsItem feedsItem, int position, View v) {

        deleteDialog.dismiss();
        deleteFeedItem(feedsItem.getId(), position);

    }

    /**
     * Sends the favourite request, then toggles the persistent sheet: expanded becomes collapsed,
     * and any other state becomes expanded.
     */
    private void onFavouriteClicked(View v) {

        addFavourite();

        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo_details);
        initViews();

        // Runs before feedItems is set from the intent, so the adapter is built again below once
        // the data is known.
        refreshFeed();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1.5 s and then only rebuilds the adapter over the same list. No data is
                // fetched again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFeed();
                    }
                }, 1500);
            }
        });

        // When "DATA" is present but null the activity closes. When the extra is absent it stays
        // on the shimmer.
        if (getIntent().hasExtra("DATA")) {
            if (getIntent().getSerializableExtra("DATA") != null) {
                feedView.hideShimmerAdapter();
                // Unchecked cast. Every later list operation assumes that the serialized list
                // holds RowsFeedsItem entries.
                feedItems = (ArrayList<Object>) getIntent().getSerializableExtra("DATA");
                noDataLayout.setVisibility(View.GONE);
                refreshFeed();
                // Ads are requested only after feedItems exists, because insertNativeAds writes
                // into it.
                loadNativeAd();
                // Uses the index that is valid before any ads are added. insertNativeAds corrects
                // it once the first batch shifts the rows.
                feedView.scrollToPosition(getIntent().getIntExtra("POSITION", 0));
            } else {
                finish();
            }
        }

        backLayout.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public void shareFeed(String option, RowsFeedsItem feedsItem, int position) {
        if (option.equalsIgnoreCase("SHARE")) {
            showShareSheet(feedsItem, position);
        }
    }

    @Override
    public void onDownloadRequested(String url, int position) {
        downloadPhoto(position);
    }

    /**
     * Records whether the tapped button is checked, and its label as the chosen reason.
     * onReportSubmitClicked checks that flag.
     */
    private void onReportOptionChecked(RadioGroup group, int checkedId) {

        RadioButton reasonButton = group.findViewById(checkedId);
        reportOptionSelected = reasonButton.isChecked();
        if (reasonButton.isChecked())
            selectedReportOption = reasonButton.getText().toString();

    }

    /**
     * Reset when a report dialog opens, so a choice made in an earlier dialog does not satisfy
     * the submit check in a new one.
     */
    boolean reportOptionSelected; String selectedReportOption;
    /**
     * Builds a new report sheet on each call from the same layout as the share sheet, showing only
     * its spam and report section.
     */
    public void showReportDialog() {

        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout divFeedSpam = view.findViewById(R.id.divFeedSpam);
        divFeedSpam.setVisibility(View.VISIBLE);

        RadioGroup reasonGroup = view.findViewById(R.id.rdbGroupFeedReport);
        reportOptionSelected = false;
        reasonGroup.setOnCheckedChangeListener((group, checkedId) -> onReportOptionChecked(group, checkedId));

        Button btnCancel = view.findViewById(R.id.btnFeedReportCancel);
        Button btnSend = view.findViewById(R.id.btnFeedReportSubmit);


        btnSend.setOnClickListener(v -> onReportSubmitClicked(dialog, v));
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }
    /**
     * Holds the feed id last passed to reportFeed, or -1 until then. addFavourite reads it.
     */
    int feedPosition = -1;
    @Override
    public void reportFeed(int id) {
        feedPosition = id;
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The guard stops a second confirm dialog while one is open. The dialog is non-cancelable, so
     * only yes or no can close it.
     */
    public void showDeleteDialog(RowsFeedsItem feedsItem, int position) {

        if (deleteDialog != null && deleteDialog.isShowing())
            return;

        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.dialog_delete_video);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(false);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView noView = deleteDialog.findViewById(R.id.txt_no);
        TextView yesview = deleteDialog.findViewById(R.id.txt_yes);

        noView.setOnClickListener(v -> onDeleteCancelClicked(v));
        yesview.setOnClickListener(v -> onDeleteConfirmClicked(feedsItem, position, v));

        deleteDialog.show();

    }
}
