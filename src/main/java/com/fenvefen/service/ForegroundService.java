/*
 * Moves one media path through a fixed chain. onStartCommand copies the intent's extras into
 * fields, sends the path to uploadVideo or uploadImage, and posts the foreground notification. The
 * MediaUploader listener then fills mediaList with one item and calls publishPost or
 * publishMediaPost. Each API callback and every failing branch calls stopForeground and
 * uploadNextOrStop. All these steps share the fields, which hold only the current upload's values,
 * and a non-null uploader is what marks an upload as under way.
 */
package com.fenvefen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.fenvefen.R;
import com.fenvefen.activity.login.SplashActivity;
import com.fenvefen.model.AddFeed;
import com.fenvefen.model.AddFeedMedia;
import com.fenvefen.model.addFeedResponse.AddFeedResponse;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.ApiService;
import app.core.storage.MediaUploader;
import app.storage.MediaUrlProvider;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;

/**
 * Started service that uploads the one media file named in the "paths" extra and then publishes it
 * as a feed post or a story. A start that comes meanwhile waits for it. After a publish answer, an
 * upload that leaves nothing to publish, an upload failure or a caught NullPointerException, the
 * next waiting start runs, or the service stops itself when none waits.
 */
public class ForegroundService extends Service {

    /**
     * Caption for publishPost, replaced by each start's "title" extra. A start without that extra
     * sets null, which TextUtils.isEmpty treats like "", so the constant caption is sent.
     */
    String title = "";

    String extraText = "";

    /**
     * These are read from each start's extras. getBooleanExtra defaults isPublic to false, not to
     * the field's initial true, so a start without "isPublic" is sent as private ("1").
     */
    private boolean isStory = false;
    private boolean isPublic = true;
    private boolean isAllowComments = false;
    private boolean isSchedule = false;

    /**
     * Non-null from onStartCommand until uploadNextOrStop, and this is the busy flag that
     * onStartCommand checks. The callbacks of its listener carry the upload on.
     */
    MediaUploader uploader;
    private String logTag = "Foreground";
    /**
     * These are overwritten only when their extra is present, so a start without "scheduleTime" or
     * "selectedId" sends the value left by the previous upload, or an empty string for the first
     * one.
     */
    private String scheduleTime = "";
    private String selectedId = "";
    String uploadedUrl = null;
    ArrayList<String> pathList = new ArrayList<>();
    String paths = "";
    String mediaUrl = "";
    int mediaCount = 0;
    /**
     * Holds exactly one item after a successful upload, because each upload listener clears it
     * before adding. publishPost sends the whole list and publishMediaPost reads element 0.
     */
    ArrayList<AddFeedMedia> mediaList = new ArrayList<>();
    ArrayList<AddFeedMedia> pendingMedia = new ArrayList<>();
    /** Starts that came while an upload was under way; each runs once the one before has ended. */
    ArrayList<Intent> waitingStarts = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * uploadNextOrStop also calls this directly with a queued intent and with flags and startId of
     * 0. Neither argument is read, so a replayed start behaves like a fresh one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fields below belong to the upload under way until it ends, so a later start waits.
        if (uploader != null) {
            waitingStarts.add(intent);
            return START_NOT_STICKY;
        }
        String input = intent.getStringExtra("inputExtra");
        title = intent.getStringExtra("title");
        isStory = intent.getBooleanExtra("isStory", false);
        isStory = intent.getBooleanExtra("isStory", false);
        isPublic = intent.getBooleanExtra("isPublic", false);
        isAllowComments = intent.getBooleanExtra("isAllowComments", false);
        isSchedule = intent.getBooleanExtra("isSchedule", false);
        if (intent.hasExtra("scheduleTime"))
            scheduleTime = intent.getStringExtra("scheduleTime");
        if (intent.hasExtra("selectedId"))
            selectedId = intent.getStringExtra("selectedId");
        // The "paths" extra holds one file path. The suffix test is case-sensitive and looks only
        // at the ending: "clip.mp4" goes to uploadVideo, while "clip.MP4" or "clip.mov" go to
        // uploadImage.
        paths = intent.getStringExtra("paths");
        // Assigned before the upload call, so a start that arrives during the upload finds the
        // service busy and is queued.
        uploader = new MediaUploader(getApplicationContext());
        if (paths.endsWith("mp4")) {
            uploadVideo(paths);
        } else {
            uploadImage(paths);
        }


        // On Android O and later the channel with this id must exist before the notification below
        // can post on it. Creating it again on later starts keeps the existing channel.
        createUploadChannel();
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(this, "ForegroundServiceChannel")
                .setContentTitle("Uploading your post")
                .setContentText(input)
                .setSmallIcon(R.drawable.ic_new_splash_logo)
                .setContentIntent(pendingIntent)
                .build();
        // Every upload uses notification id 1, so a replayed start replaces the same notification
        // instead of adding one. stopForeground(true) in the ending paths removes it.
        startForeground(1, notification);
        return START_NOT_STICKY;
    }

    /**
     * Sends a feed post built from the fields set by the current start and from the one-item
     * mediaList, which goes out as a JSON array string in the last part.
     */
    private void publishPost() {
        AddFeed addFeed = new AddFeed();
        addFeed.setMedia(mediaList);
        Gson json = new Gson();
        String jsonParams = json.toJson(addFeed);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParams);
        ApiService apiService = ApiClient.getService();

        // Part order must match addFeed's parameters. The flag strings run against the
        // booleans: public sends "0" and private "1", allowing comments sends "0", and scheduling
        // sends "1". An empty title becomes the constant caption "#SampleTag | SampleCaption".
        apiService.addFeed(
                RequestBody.create(MultipartBody.FORM, String.valueOf(AppPreferences.getInstance().getUserId())),
                RequestBody.create(MultipartBody.FORM, TextUtils.isEmpty(title) ? "#SampleTag | SampleCaption" : title),
                RequestBody.create(MultipartBody.FORM, isSchedule ? "1" : "0"),
                RequestBody.create(MultipartBody.FORM, isPublic ? "0" : "1"),
                RequestBody.create(MultipartBody.FORM, isAllowComments ? "0" : "1"),
                RequestBody.create(MultipartBody.FORM, scheduleTime),
                RequestBody.create(MultipartBody.FORM, selectedId),
                RequestBody.create(MultipartBody.FORM, new Gson().toJson(addFeed.getMedia()))
        ).enqueue(new ApiCallback<AddFeedResponse>() {
            @Override
            public void onError(Error error) {
                stopForeground(true);
                uploadNextOrStop();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AddFeedResponse responseModel) {
                // The upload is ended before the toast, so a waiting start has already begun by
                // the time the result shows.
                stopForeground(true);
                uploadNextOrStop();
                // Only a status equal to "1", ignoring case, counts as posted; any other status
                // string gets the failure toast.
                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Successfully Posted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to post", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Publishes a story from element 0 of mediaList only, sending its media_type (0 for an image,
     * 1 for a video, as the upload methods set it), its URL and the user id. No caption, flags or
     * schedule fields are sent.
     */
    private void publishMediaPost() {
        AddFeed addFeed = new AddFeed();
        addFeed.setMedia(mediaList);
        Gson json = new Gson();
        String jsonParams = json.toJson(addFeed);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParams);
        ApiService apiService = ApiClient.getService();

        apiService.addStory(
                RequestBody.create(MultipartBody.FORM, String.valueOf(AppPreferences.getInstance().getUserId())),
                RequestBody.create(MultipartBody.FORM, String.valueOf(addFeed.getMedia().get(0).media_type)),
                RequestBody.create(MultipartBody.FORM, addFeed.getMedia().get(0).media_url)
        ).enqueue(new ApiCallback<AddFeedResponse>() {
            @Override
            public void onError(Error error) {
                stopForeground(true);
                uploadNextOrStop();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AddFeedResponse responseModel) {
                stopForeground(true);
                uploadNextOrStop();
                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Successfully Posted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to post", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Ends the upload under way: the next waiting start runs, or the service stops when none waits. */
    private void uploadNextOrStop() {
        // Cleared before the replay; otherwise onStartCommand would find the service still busy
        // and put its own intent back in the queue.
        uploader = null;
        if (waitingStarts.isEmpty()) {
            stopSelf();
        } else {
            // remove(0) takes the oldest start first. With A then B queued while X uploads, A runs
            // after X, and B runs after A.
            onStartCommand(waitingStarts.remove(0), 0, 0);
        }
    }

    private void createUploadChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Uploading your post",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }


    /**
     * Uploads one image and carries on from the uploader's callbacks. The stored media URL is
     * built from the path's file name, not from the presigned URL.
     */
    private void uploadImage(String path) {
        if (path != null) {
            String fileName = new File(path).getName();
            Log.e(logTag, "Image URI " + path);
            try {
                uploader.uploadImage(path);
                uploader.setUploadListener(new MediaUploader.UploadListener() {
                    @Override
                    public void onUploadSuccess(String message) {
                        // Only a message equal to "Success", ignoring case, leads on to
                        // publishing. Any other message falls through and ends the upload with
                        // nothing published.
                        if (message.equalsIgnoreCase("Success")) {
                            // The presigned URL is only checked for being non-empty. For the path
                            // "/sdcard/DCIM/pic.jpg" the stored URL is ApiClient.mediaUrl() +
                            // "pic.jpg".
                            uploadedUrl = MediaUrlProvider.getPresignedUrl(getApplicationContext(), path);
                            if (!TextUtils.isEmpty(uploadedUrl)) {
                                AddFeedMedia addFeedMedia = new AddFeedMedia();
                                addFeedMedia.setMedia_url(ApiClient.mediaUrl() + fileName);
                                addFeedMedia.setMedia_type(0);
                                mediaList.clear();
                                mediaList.add(addFeedMedia);
                                mediaUrl = ApiClient.mediaUrl() + fileName;
                                Log.e("MyImage", mediaUrl);
                                if (isStory) {
                                    publishMediaPost();
                                } else {
                                    publishPost();
                                }
                                // Returns without ending the upload, so uploader stays set until
                                // the publish callback calls uploadNextOrStop.
                                return;
                            }
                        }
                        stopForeground(true);
                        uploadNextOrStop();
                    }

                    @Override
                    public void onUploadFailure(String error) {
                        Log.e(logTag, "Error Uploading");
                        stopForeground(true);
                        uploadNextOrStop();
                    }
                });

            } catch (NullPointerException e) {
                // A NullPointerException from starting the upload or setting the listener ends the
                // upload the same way as a failure, so the waiting starts still run.
                e.printStackTrace();
                stopForeground(true);
                uploadNextOrStop();
            }
        }
    }

    /**
     * Follows the same flow as uploadImage, but the media item is typed 1 and the mediaUrl field
     * is left unchanged.
     */
    private void uploadVideo(String path) {
        if (path != null) {
            String fileName = new File(path).getName();
            Log.e(logTag, "Image URI " + path);
            try {
                uploader.uploadVideo(path);
                uploader.setUploadListener(new MediaUploader.UploadListener() {
                    @Override
                    public void onUploadSuccess(String message) {

                        if (message.equalsIgnoreCase("Success")) {
                            uploadedUrl = MediaUrlProvider.getPresignedUrl(getApplicationContext(), path);
                            if (!TextUtils.isEmpty(uploadedUrl)) {
                                AddFeedMedia addFeedMedia = new AddFeedMedia();
                                addFeedMedia.setMedia_url(ApiClient.mediaUrl() + fileName);
                                addFeedMedia.setMedia_type(1);
                                mediaList.clear();
                                mediaList.add(addFeedMedia);
                                if (isStory) {
                                    publishMediaPost();
                                } else {
                                    publishPost();
                                }
                                return;
                            }
                        }
                        stopForeground(true);
                        uploadNextOrStop();
                    }

                    @Override
                    public void onUploadFailure(String error) {
                        Log.e(logTag, "Error Uploading");
                        stopForeground(true);
                        uploadNextOrStop();
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
                stopForeground(true);
                uploadNextOrStop();
            }
        }


    }
}
