/*
 * Plays stories full screen, one at a time, starting with the owner chosen by the caller. onCreate
 * flattens the StoryListItem owners from the "position" extra onward into storyItems, copying each
 * owner's name, avatar and profile link onto that owner's stories. Each story is shown from its
 * file under the app's files directory. The first one is shown directly if it is already stored;
 * otherwise, and for every later story, StoryDownloadTask fetches it and its onPostExecute calls
 * showStory. Several steps share currentIndex, storyFile, storyId and profileLink: the progress
 * bar callbacks that move between stories, and the menus that open the report, owner and viewers
 * sheets.
 */
package com.fenvefen.activity.story;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.story.report.StoryOwnerBottomSheet;
import app.story.report.StoryReportSheet;
import app.story.report.StoryViewBottomSheet;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.StoryItem;
import com.fenvefen.model.StoryListItem;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryViewActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener, StoryReportSheet.StoryReportListener {
    private StoriesProgressView progressView;
    private ImageView storyImage;
    private ImageView userAvatar, optionMenu, optionMenu2;
    private ProgressBar downloadProgress;
    private VideoView videoView;
    private RelativeLayout footerLayout;
    private TextView dateText, nameText;
    private AppCompatTextView viewsText;
    private LinearLayoutCompat viewedByLayout;
    private File storyFile;
    private List<StoryListItem> storyListItems;
    private ArrayList<StoryItem> storyItems;
    private int pageIndex = 0;
    /**
     * A press on the reverse or skip area held longer than minTapMillis counts as a hold that
     * pauses the story, not as a tap.
     */
    long tapDownTime = 0, minTapMillis = 500;
    private String storyId = "", profileLink = "";
    private int startPosition = 0;
    private int currentIndex = 0;

    /**
     * Pauses the progress bar and video while a finger is down on the reverse or skip area, and
     * resumes both on release. Returning true on release consumes the event, so the area's click
     * does not fire. An 800 ms press gives 500 < 800, true, so there is no reverse or skip. A 200
     * ms tap returns false, and the click moves between stories.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (progressView != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tapDownTime = System.currentTimeMillis();
                        progressView.pause();
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        long now = System.currentTimeMillis();
                        progressView.resume();
                        if (videoView != null) {
                            videoView.start();
                        }
                        return (minTapMillis < (now - tapDownTime));
                }
            }
            return false;
        }
    };

    private void onReverseClick(View v) {
        if (progressView != null)
            progressView.reverse();
    }

    private void onSkipClick(View v) {
        if (progressView != null)
            progressView.skip();
    }

    /**
     * Fills the header and footer for storyItems[index] and starts a one-segment progress bar over
     * storyFile, which must already hold that story's media. Any exception, such as a date that
     * does not parse or a video without duration metadata, is printed, and the story is then not
     * started.
     */
    private void showStory(int index) {
        try {
            // The viewer's own story shows the footer, with the view count and viewers list,
            // instead of the report menu.
            if (storyItems.get(index).getUserId() == AppPreferences.getInstance().getUserId()) {
                optionMenu.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                optionMenu.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.GONE);
            }
            Glide.with(this).load(storyItems.get(index).getProfileImage()).into(userAvatar);
            nameText.setText(storyItems.get(index).getUserName());
            viewsText.setText("" + storyItems.get(index).getSeenCount());
            // The story date is parsed as UTC in this ISO pattern. It is shown in the device's
            // default time zone, because format keeps its default zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = sdf.parse(storyItems.get(index).getDate());
            dateText.setText(format.format(startDate));
            progressView = findViewById(R.id.stories);
            // One segment per story. Its end (onComplete) moves to the next story through onNext,
            // which fetches that story and calls showStory again.
            progressView.setStoriesCount(1);
            progressView.setStoriesListener(this);
            // The media type is chosen from the URL: any URL containing ".mp4" plays as video, and
            // everything else loads as an image.
            if (storyItems.get(index).getUrl().contains(".mp4")) {
                videoView.setVisibility(View.VISIBLE);
                storyImage.setVisibility(View.GONE);
                videoView.setVideoPath(storyFile.getAbsolutePath());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this, Uri.fromFile(storyFile.getAbsoluteFile()));
                // The duration in milliseconds sets the segment length, so the bar ends when the
                // video does. A missing value makes parseLong throw into the catch.
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long timeInMillisec = Long.parseLong(time);
                retriever.release();
                progressView.setStoryDuration(timeInMillisec);
                videoView.start();
            } else {
                videoView.setVisibility(View.GONE);
                storyImage.setVisibility(View.VISIBLE);
                // Images stay up for four seconds.
                progressView.setStoryDuration(4000L);
                Glide.with(this).load(storyFile.getAbsolutePath()).into(storyImage);

            }
            progressView.startStories();
            // storyId and profileLink are kept for the menu sheets and for sendViewCount, which
            // needs storyId set first.
            storyId = String.valueOf(storyItems.get(index).getId());
            profileLink = storyItems.get(index).getProfileLink();
            sendViewCount();
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Always starts a download, even when the file is already stored. The index travels as a
     * string and comes back as the task's result, so onPostExecute can call showStory with it.
     */
    private void downloadStory(int index) {
        new StoryDownloadTask().execute(storyItems.get(index).getUrl(), "" + index);
    }

    /**
     * Reports a view of storyId for the current user. Results and errors are ignored, and nothing
     * is sent without a network.
     */
    private void sendViewCount() {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().viewstory(AppPreferences.getInstance().getUserId(), storyId).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error err) {

                }

                @Override
                public void onSuccess(ApiCommonResponse myPojo) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        storyListItems = (List<StoryListItem>) getIntent().getSerializableExtra("data");
        startPosition = getIntent().getIntExtra("position", 0);
        storyItems = new ArrayList<>();
        // Owners before startPosition are skipped, so index 0 of storyItems is the chosen owner's
        // first story. For example, position 2 with owners of 3, 1 and 2 stories gives a list of
        // just the last owner's 2 stories.
        for (int i = startPosition; i < storyListItems.size(); i++) {
            List<StoryItem> storyItemList = storyListItems.get(i).getStory();
            for (int j = 0; j < storyItemList.size(); j++) {
                StoryItem storyItemo = storyItemList.get(j);
                // The profile link uses followingId when the username is empty or "0", and the
                // username otherwise.
                if (TextUtils.isEmpty(storyListItems.get(i).getUsername()) || storyListItems.get(i).getUsername().equals("0"))
                    storyItemo.setProfileLink("https://www.sampleapp.example/user_profile/" + storyListItems.get(i).getFollowingId());
                else
                    storyItemo.setProfileLink("https://www.sampleapp.example/user_profile/" + storyListItems.get(i).getUsername());
                storyItemo.setUserName(storyListItems.get(i).getFollowerName());
                storyItemo.setProfileImage(storyListItems.get(i).getFollowerProfileImage());
                storyItems.add(storyItemo);
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        storyImage = findViewById(R.id.image);
        downloadProgress = findViewById(R.id.pbDownload);
        videoView = findViewById(R.id.video);
        userAvatar = findViewById(R.id.iv_user);
        nameText = findViewById(R.id.tvName);
        dateText = findViewById(R.id.tvDate);
        viewsText = findViewById(R.id.tvViews);

        optionMenu = findViewById(R.id.image_option_menu);
        optionMenu2 = findViewById(R.id.image_option_menu2);
        viewedByLayout = findViewById(R.id.llViewBy);
        footerLayout = findViewById(R.id.llFooter);
        // Looks for the first story under the same name the download task gives it, the URL's last
        // path part. At least one story must exist from startPosition on, or get(currentIndex)
        // throws.
        File file = new File(getFilesDir().toString() + File.separator + "SampleApp/Stories/" + storyItems.get(currentIndex).getUrl().substring(storyItems.get(currentIndex).getUrl().lastIndexOf("/")));
        if (file.exists()) {
            storyFile = file;
            showStory(currentIndex);
        } else {
            downloadStory(currentIndex);
        }
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(this::onReverseClick);
        // Both the click and the touch listener are set, and the touch listener's return value
        // decides whether the click fires.
        reverse.setOnTouchListener(touchListener);
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(this::onSkipClick);
        skip.setOnTouchListener(touchListener);
        // The report menu is shown only for other users' stories. Every sheet listener here pauses
        // the bar and video first and passes on the current storyId.
        optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressView != null)
                    progressView.pause();
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                Bundle args = new Bundle();
                args.putString("story_id", storyId);
                args.putString("profile_link", profileLink);
                StoryReportSheet sheet = StoryReportSheet.newInstance(args);
                sheet.show(getSupportFragmentManager(), sheet.getTag());
            }
        });
        optionMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressView != null)
                    progressView.pause();
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                Bundle args = new Bundle();
                args.putString("story_id", storyId);
                args.putString("profile_link", profileLink);
                StoryOwnerBottomSheet sheet = StoryOwnerBottomSheet.newInstance(args);
                sheet.show(getSupportFragmentManager(), sheet.getTag());
            }
        });
        viewedByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressView != null)
                    progressView.pause();
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                Bundle args = new Bundle();
                // This sheet takes the id under the key "storyId", not "story_id" as the other two
                // sheets do.
                args.putString("storyId", storyId);
                StoryViewBottomSheet sheet = StoryViewBottomSheet.newInstance(args);
                sheet.show(getSupportFragmentManager(), sheet.getTag());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // progressView stays null until showStory has run, hence the check.
        if (progressView != null)
            progressView.destroy();
        super.onDestroy();
    }

    @Override
    public void onNext() {
        // currentIndex moves first. If it passes the end, nothing is loaded and the index stays
        // past the end.
        currentIndex++;
        if(storyItems.size()>currentIndex) {
            downloadStory(currentIndex);
        }
    }

    @Override
    public void onPrev() {
        // At the first story, a reverse does nothing.
        if(currentIndex>0) {
            currentIndex--;
            downloadStory(currentIndex);
        }
    }

    @Override
    public void onComplete() {
        // The bar holds one story at a time, so its end moves on to the next story, if any.
        if (storyItems.size() > currentIndex + 1) {
            onNext();
        } else {
            finish();
        }
    }

    /**
     * Undoes the pause done by the touch listener and the sheet listeners. It dereferences
     * progressView, so showStory must have run first.
     */
    public void resumeVideo() {
        progressView.resume();
        if (videoView != null) {
            videoView.start();
        }
    }

    /* Async task to download file */
    class StoryDownloadTask extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute, whether the download succeeds or
            // fails.
            downloadProgress.setVisibility(View.VISIBLE);
        }

        /**
         * strings[0] is the story URL and strings[1] its index in storyItems. On success that
         * index comes back as the result.
         */
        @Override
        protected Integer doInBackground(String... strings) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // download the file
                input = new BufferedInputStream(url.openStream());
                DateFormat.format("yyyy_MM_dd_hh_mm_ss", new Date());
                // Output stream
                File editFileDir = new File(getFilesDir().toString() + File.separator + "SampleApp/Stories/");
                if (!editFileDir.exists())
                    editFileDir.mkdirs();
                // The name is the URL's last path part, rebuilt from the text before and after its
                // last dot. For a URL ending in "/a/clip.mp4", this gives "clip." plus "mp4", the
                // same name onCreate looks for.
                storyFile = new File(editFileDir.getAbsolutePath(), strings[0].substring(strings[0].lastIndexOf("/") + 1, strings[0].lastIndexOf(".") + 1) + strings[0].substring(strings[0].lastIndexOf(".") + 1));
                output = new FileOutputStream(storyFile.getAbsolutePath());

                byte[] data = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total counts the bytes so far, and progress is total * 100 / length: 512 of
                    // 2048 bytes gives 25. Multiplying first keeps the integer division from
                    // giving 0. Progress is published only when the server reported a length,
                    // since getContentLength gives -1 otherwise.
                    total += count;
                    // publishing the progress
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
                // Any failure is logged, the partial file is removed and no index is returned, so
                // showStory does not run.
                e.printStackTrace();
                if (output != null)
                    storyFile.delete();
                return null;
            } finally {
                // Streams are closed again here so they are released on failure too. closeQuietly
                // skips nulls and only logs errors from close.
                closeQuietly(output);
                closeQuietly(input);
            }

            return Integer.parseInt(strings[1]);
        }

        private void closeQuietly(Closeable c) {
            if (c == null)
                return;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread, so showStory can update the views from here.
            downloadProgress.setVisibility(View.GONE);
            if (result != null)
                showStory(result);
        }
    }
}
