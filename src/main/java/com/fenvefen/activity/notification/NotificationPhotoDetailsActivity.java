/*
 * Shows a user's photo posts as a scrolling feed with native ads mixed in, opened at the post
 * given by the POSITION extra. onCreate reads USER_ID and calls loadFeed. On success loadFeed
 * fills items, builds the adapter, starts loadNativeAd and scrolls to POSITION. Each finished ad
 * batch goes through insertAdsIntoFeed, which splices the ads into items and may request another
 * batch. Adapter positions index into this same mixed list, so share, delete and download all work
 * on the list that now holds ads. A post's share sheet leads to the report sheet, the delete
 * dialog or share intents, and the persistent bottom sheet sends a favourite for the id that
 * reportFeed stored.
 */
package com.fenvefen.activity.notification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationPhotoDetailsActivity extends ProgressActivity implements VideoFeedAdapter.OnFeedActionListener {
   private RelativeLayout backButton;
   private ShimmerRecyclerView feedsRecycler;
   private RelativeLayout emptyView;
   /**
    * Holds both RowsFeedsItem posts and NativeAd objects; the adapter reads this same list, so
    * every change here needs an adapter notify or rebuild to show.
    */
   private List<Object> items = new ArrayList<>();
   private VideoFeedAdapter feedAdapter;
   String selectedReportReason;
   boolean reportOptionChecked;
   private AdLoader adLoader;
   /**
    * Ads from the current loader batch that are not yet placed; insertAdsIntoFeed empties it after
    * splicing them in.
    */
   private List<NativeAd> nativeAds = new ArrayList<>();
   /**
    * Index in items where the next ad goes; 0 means no batch has been placed yet, which is how
    * insertAdsIntoFeed recognises its first run.
    */
   private int adInsertIndex = 0;
   private Dialog deleteDialog;

   private BottomSheetBehavior bottomSheetBehavior;
   private LinearLayout bottomSheetSection,favouriteLayout;
   /**
    * Stays -1 until reportFeed stores a post id; favouriteFeed sends whatever value is here.
    */
   private int selectedFeedId = -1;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_profile_photo_details);
      initViews();
      // The feed loads only when the intent has extras; a missing USER_ID falls back to 0.
      if (getIntent().getExtras() != null){
         loadFeed(getIntent().getIntExtra("USER_ID",0));
      }
      backButton.setOnClickListener(this::onBackClicked);
   }

   @Override
   protected void onDestroy() {
      // Ads live both in the visible list and in the pending list, so both are walked to destroy
      // every loaded ad.
      for (Object item : items) {
         if (item instanceof NativeAd) {
            ((NativeAd) item).destroy();
         }
      }
      for (NativeAd ad : nativeAds) {
         ad.destroy();
      }
      super.onDestroy();
   }

   private void initViews() {
      emptyView = findViewById(R.id.rl_no_data);
      feedsRecycler = findViewById(R.id.rv_feeds);
      backButton = findViewById(R.id.relBack);


      // The shimmer placeholder stays until a successful loadFeed hides it; onError only shows a
      // toast.
      feedsRecycler.showShimmerAdapter();

      bottomSheetSection = findViewById(R.id.bottom_sheet_sec);
      bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetSection);

      favouriteLayout = findViewById(R.id.linFavourite);
      favouriteLayout.setOnClickListener(this::onFavouriteClicked);
   }

   private void onBackClicked(View view) {
      finish();
   }

   /**
    * Load Native ad into Recyclerview Items*/
   private void loadNativeAd(){
      // The loaded listener runs once per ad; isLoading() turns false only after the last ad of
      // the request, so all ads of a batch are collected before one insertion pass.
      adLoader = new AdLoader.Builder(this, getString(R.string.ad_image_native))
              .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                 @Override
                 public void onNativeAdLoaded(NativeAd nativeAd) {
                    nativeAds.add(nativeAd);
                    if (!adLoader.isLoading()) {
                       insertAdsIntoFeed();
                    }
                 }
              }).withAdListener(new AdListener() {
                 @Override
                 public void onAdFailedToLoad(LoadAdError loadAdError) {

                 }
              }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
      // Asks for up to 5 ads in one request.
      adLoader.loadAds(new AdRequest.Builder().build(), 5);
   }

   private void insertAdsIntoFeed(){
      if (nativeAds.size() <= 0) {
         return;
      }
      boolean firstBatch = adInsertIndex == 0;
      if (adInsertIndex==0){
         // The first ad goes after the fourth item, or at the end when there are four items or
         // fewer; for example, 10 posts give index 4.
         if (items.size()>4){
            adInsertIndex = 4;
         }else {
            adInsertIndex = items.size();
         }
      }else{
         // On later calls the previous batch has already moved the index to the next slot; it
         // jumps to the end only if no item lies beyond it.
         if (items.size() <= adInsertIndex){
            adInsertIndex = items.size();
         }
      }
      // Each ad is inserted and the index then moves 4 further, clamped to the list size. With 10
      // posts and 5 ads: insert at 4 (size 11, next 8), at 8 (size 12, next 12), at 12 (size 13,
      // next 16 clamped to 13), at 13 (size 14, next 14), at 14 (size 15, next 15). Once the index
      // passes the end, the remaining ads stack at the end.
      for (NativeAd ad:nativeAds){
         items.add(adInsertIndex,ad);
         adInsertIndex = adInsertIndex + 4 > items.size() ? items.size() : adInsertIndex + 4;
      }
      nativeAds.clear();
      feedAdapter.notifyDataSetChanged();
      // The list was laid out before the ads came, when a tapped post near the end could not reach
      // the top (scrollToPosition only brought it into view): the first batch puts it at the top.
      if (firstBatch) {
         int target = getIntent().getIntExtra("POSITION",0);
         // Counts the ads at or before the target and moves the target one step for each, so it
         // still points at the same post; the bound grows with target. For example, POSITION 6
         // with an ad at 4 becomes 7, the post's new index.
         for (int i = 0; i <= target && i < items.size(); i++) {
            if (items.get(i) instanceof NativeAd) {
               target++;
            }
         }
         ((LinearLayoutManager) feedsRecycler.getLayoutManager()).scrollToPositionWithOffset(target, 0);
      }
      // Another batch is requested only while the last insertion point is short of the end; in the
      // 10-post example the index ends equal to size 15, so loading stops.
      if (adInsertIndex!=items.size()) {
         loadNativeAd();
      }
   }

   /**
    * Setup feed recyclerview
    * */
   private void setupFeedList() {
      // A new adapter is made on every call; deleteFeed calls this again after removing an item,
      // which rebinds the whole list.
      feedAdapter = new VideoFeedAdapter(items, NotificationPhotoDetailsActivity.this, this);

      LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationPhotoDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
      feedsRecycler.setLayoutManager(layoutManager);
      feedsRecycler.setAdapter(feedAdapter);

   }

   /**
    * Sends the favourite request first, then toggles the persistent bottom sheet between expanded
    * and collapsed.
    */
   private void onFavouriteClicked(View view){
      favouriteFeed();
      if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
         bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }else{
         bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
   }

   @Override
   public void reportFeed(int feedId) {
      selectedFeedId = feedId;
      if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
         bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }else{
         bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
   }

   @Override
   public void shareFeed(String shareType,RowsFeedsItem feedsItem,int position) {
      if (shareType.equalsIgnoreCase("SHARE")) {
         showShareSheet(feedsItem,position);
      }
   }

   @Override
   public void onDownloadRequested(String requestType,int position) {
      // The request type is ignored; position is an index into items, which includes the ads.
      downloadPhoto(position);
   }

   private void loadFeed(int userId){
      // Clears posts from a previous load before the fetch adds new ones.
      if (items!=null ||items.size()>0){
         items.clear();
      }
      // The third argument is 0 here, while the video screen passes 1 to the same call.
      ApiClient.getService().getUserFeeds(userId, AppPreferences.getInstance().getUserId(),0).enqueue(new ApiCallback<FeedListResponse>() {
         @Override
         public void onSuccess(FeedListResponse response) {
            if (response.getPayload() != null){
               // The adapter is built after the data arrives and before loadNativeAd, because
               // insertAdsIntoFeed calls notifyDataSetChanged on feedAdapter.
               items.addAll(response.getPayload().getRowsFeeds());
               feedsRecycler.hideShimmerAdapter();
               emptyView.setVisibility(View.GONE);
               setupFeedList();
               loadNativeAd();
               // This scroll runs before any ad is placed; the first ad batch then moves the same
               // post to the top with corrected positions.
               feedsRecycler.scrollToPosition(getIntent().getIntExtra("POSITION",0));
            }
         }

         @Override
         public void onError(Error error) {
            Toast.makeText(NotificationPhotoDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
         }
      });
   }
   /**
    * Does nothing when no network is available. On success the entry at position in the mixed list
    * is removed and the adapter is rebuilt; errors are ignored.
    */
   private void deleteFeed(int feedId,int position) {
      if (AppUtils.isNetworkAvailable(this)){
         ApiClient.getService().deleteFeed(feedId).enqueue(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
               Toast.makeText(NotificationPhotoDetailsActivity.this,"Deleted successfully",Toast.LENGTH_SHORT).show();
               items.remove(position);
               setupFeedList();
            }
            @Override
            public void onError(Error error) {
            }
         });
      }
   }

   private void downloadPhoto(int position){
        ImageDownloader imageDownloader = new ImageDownloader(new ImageDownloader.DownloadListener() {
            @Override
            public void onImageDownloaded(Bitmap bitmap) {
                //Save the downloaded image to the device storage using ImageDownloader.saveImage
                //The name of the image is set as a parameter, make sure you add the same image extension as the compression format
                CharSequence name = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime()) + "-" + System.nanoTime();
                // The JPEG format is passed both to the file name and to saveImage, so the two
                // stay in step.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The file goes to Pictures/Fenvefen/<timestamp>.jpeg. The extension comes from
                // the format name, so changing the format changes the extension too.
                ImageDownloader.saveImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Fenvefen" + File.separator + name.toString() + "." + format.name().toLowerCase()), bitmap, new ImageDownloader.SaveCallback() {
                    @Override
                    public void onSaved() {
                        Toast.makeText(NotificationPhotoDetailsActivity.this, "Photo downloaded successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(ImageDownloader.DownloadError error) {
                        Toast.makeText(NotificationPhotoDetailsActivity.this, "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, format, false);
            }

            @Override
            public void onError(ImageDownloader.DownloadError error) {
                Toast.makeText(NotificationPhotoDetailsActivity.this, "Error code " + error.getCode() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }

            @Override
            public void onProgress(int total) {}
        });

        // The cast requires position to point at a post; an ad at that index would throw
        // ClassCastException. Every media URL shares one listener, and each saved file gets its
        // own nanoTime suffix, so several images from one post do not overwrite each other.
        RowsFeedsItem feedModel = (RowsFeedsItem)items.get(position);
        for (int i=0; i<feedModel.getMedia().size(); i++){
            //Queue each media URL of the feed item for download
            imageDownloader.download(feedModel.getMedia().get(i).getMediaUrl(), false);
        }
   }


   private void showShareSheet(RowsFeedsItem feedsItem,int pos){
      View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
      BottomSheetDialog dialog = new BottomSheetDialog(this);
      if (dialog.isShowing()){
         return;
      }
      dialog.setContentView(view);
      dialog.setCanceledOnTouchOutside(false);

      LinearLayout share_layout = view.findViewById(R.id.div_Share);
      share_layout.setVisibility(View.VISIBLE);

      /// Grid Button Click
      LinearLayout lineMore = view.findViewById(R.id.lineMore);
      LinearLayout linMessageMe = view.findViewById(R.id.linMessagener);
      LinearLayout linFacebook = view.findViewById(R.id.linFB);
      LinearLayout linWhatsapp = view.findViewById(R.id.linWhatsApp);
      LinearLayout linInsta = view.findViewById(R.id.linInsta);

      LinearLayout report_layout = view.findViewById(R.id.divReprt);
      LinearLayout delete_layout = view.findViewById(R.id.divDeleteProfile);
      // The owner of the post sees delete and not report; everyone else sees report and not
      // delete.
      if (feedsItem.getUserId() == AppPreferences.getInstance().getUserId()) {
         report_layout.setVisibility(View.GONE);
         delete_layout.setVisibility(View.VISIBLE);
      } else {
         report_layout.setVisibility(View.VISIBLE);
         delete_layout.setVisibility(View.GONE);
      }

      LinearLayout linCopy = view.findViewById(R.id.linCopy);
      LinearLayout linDownload = view.findViewById(R.id.linDownload);
      // Download is hidden in this sheet; downloads come through onDownloadRequested.
      linDownload.setVisibility(View.GONE);
      Button btnCancel = view.findViewById(R.id.btnCancel);

      // Each option dismisses this sheet before acting; report and delete then open their own
      // sheet or dialog.
      report_layout.setOnClickListener(v -> onReportClicked(dialog,v));

      linInsta.setOnClickListener(v -> shareViaChannelOne(dialog,v));
      linCopy.setOnClickListener(v -> shareViaChannelTwo(dialog,v));
      // Delete carries the post and the position from when the sheet opened into the confirm
      // dialog.
      delete_layout.setOnClickListener(v -> onDeleteClicked(dialog,feedsItem,pos,v));
      lineMore.setOnClickListener(v -> sharePlainText(dialog,v));
      linMessageMe.setOnClickListener(v -> shareViaChannelThree(dialog,v));
      linFacebook.setOnClickListener(v -> shareViaChannelFour(dialog,v));
      linWhatsapp.setOnClickListener(v -> shareViaChannelFive(dialog,v));
      btnCancel.setOnClickListener(v -> onShareSheetCancelClicked(dialog,v));
      dialog.show();
   }

   public void showReportSheet(){
      View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
      BottomSheetDialog dialog = new BottomSheetDialog(this);
      if (dialog.isShowing()){
         return;
      }
      dialog.setContentView(view);
      dialog.setCanceledOnTouchOutside(false);

      LinearLayout report_posts_sec = view.findViewById(R.id.divFeedSpam);
      report_posts_sec.setVisibility(View.VISIBLE);

      RadioGroup feed_report_group = view.findViewById(R.id.rdbGroupFeedReport);
      // The flag is reset for each new sheet, so a choice made in an earlier sheet does not count.
      reportOptionChecked = false;
      feed_report_group.setOnCheckedChangeListener(this::onReportReasonChanged);

      Button reportCancelButton = view.findViewById(R.id.btnFeedReportCancel);
      AppCompatButton reportSubmitButton = view.findViewById(R.id.btnFeedReportSubmit);

      // Submit closes the sheet only after a reason is checked; otherwise it shows a toast and the
      // sheet stays open.
      reportSubmitButton.setOnClickListener(v -> submitReport(dialog,v));
      reportCancelButton.setOnClickListener(v -> onShareSheetCancelClicked(dialog,v));

      dialog.show();
   }

   public void showDeleteDialog(final RowsFeedsItem feedsItem, final int position) {
      // A second tap while the confirm dialog is open does not stack another dialog.
      if (deleteDialog!=null&&deleteDialog.isShowing()){
         return;
      }

      deleteDialog = new Dialog(this);
      deleteDialog.setContentView(R.layout.dialog_delete_video);
      deleteDialog.setCanceledOnTouchOutside(false);
      // The dialog cannot be closed by back or by an outside touch, so only yes or no dismiss it.
      deleteDialog.setCancelable(false);
      // A transparent window background and full width let the dialog layout draw its own shape.
      deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


      TextView txt_no = deleteDialog.findViewById(R.id.txt_no);
      TextView txt_yes = deleteDialog.findViewById(R.id.txt_yes);

      txt_no.setOnClickListener(this::onDeleteCancel);

      txt_yes.setOnClickListener(view -> onDeleteConfirm(feedsItem,position,view));

      deleteDialog.show();
   }

   private void onDeleteCancel(View noDeleteButton){
      deleteDialog.dismiss();
   }

   private void onDeleteConfirm(final RowsFeedsItem feedsItem, final int position,View yesDeleteButton){
      // The dialog is closed before the request; the deletion then runs on the position captured
      // when the share sheet opened.
      deleteDialog.dismiss();
      deleteFeed(feedsItem.getId(),position);
   }

   private void onReportReasonChanged(RadioGroup radioGroup, int i){
      RadioButton radioButton = radioGroup.findViewById(i);
      // The flag follows the button passed in, and the reason text is kept only while that button
      // is checked.
      reportOptionChecked = radioButton.isChecked();
      if (radioButton.isChecked()) {
         selectedReportReason = radioButton.getText().toString();
      }
   }

   private void submitReport(BottomSheetDialog dialog, View view){
      if (reportOptionChecked) {
         dialog.dismiss();
      } else {
         Toast.makeText(NotificationPhotoDetailsActivity.this, "Please select option", Toast.LENGTH_SHORT).show();
      }
   }

   private void onReportClicked(BottomSheetDialog dialog,View view){
      dialog.dismiss();
      showReportSheet();
   }

   private void onShareSheetCancelClicked(BottomSheetDialog dialog,View view){
      dialog.dismiss();
   }

   private void shareViaChannelOne(BottomSheetDialog dialog,View channelView){
      dialog.dismiss();
      AppUtils.shareToApp(this, AppUtils.instagramPackage, getString(R.string.app_name), getString(R.string.share_text));
   }

   private void shareViaChannelTwo(BottomSheetDialog dialog,View channelView){
      dialog.dismiss();
      AppUtils.copyToClipboard(this, getString(R.string.share_text));
   }

   private void onDeleteClicked(BottomSheetDialog dialog,final RowsFeedsItem feedsItem, final int position,View view){
      dialog.dismiss();
      showDeleteDialog(feedsItem,position);
   }

   private void sharePlainText(BottomSheetDialog dialog,View view){
      dialog.dismiss();
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Fenvefen Profile");
      shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_text));
      startActivity(Intent.createChooser(shareIntent, "Share via"));
   }

   private void shareViaChannelThree(BottomSheetDialog dialog,View channelView){
      dialog.dismiss();
      AppUtils.shareToApp(this, AppUtils.messengerPackage, getString(R.string.app_name), getString(R.string.share_text));
   }

   private void shareViaChannelFour(BottomSheetDialog dialog,View channelView){
      dialog.dismiss();
      AppUtils.shareToApp(this, AppUtils.facebookPackage, getString(R.string.app_name), getString(R.string.share_text));
   }

   private void shareViaChannelFive(BottomSheetDialog dialog,View channelView){
      dialog.dismiss();
      AppUtils.shareToApp(this, AppUtils.whatsappPackage, getString(R.string.app_name), getString(R.string.share_text));
   }

   private void favouriteFeed(){
      // Posts the current user id with selectedFeedId, which is -1 if reportFeed has not run yet.
      ApiClient.getService().addFevFeed(AppPreferences.getInstance().getUserId(),selectedFeedId,0).enqueue(new ApiCallback<AddFavouriteRes>() {
         @Override
         public void onSuccess(AddFavouriteRes response) {
            // A message is shown only for status "1" or "0"; other statuses are silent, and errors
            // go only to the log.
            if (response.getStatus().equals("1") || response.getStatus().equals("0")) {
               Toast.makeText(NotificationPhotoDetailsActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            }
         }

         @Override
         public void onError(Error error) {
            Log.i("ApiCallForFavourite",error.toString());
         }
      });
   }
}
