package com.fenvefen.activity.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.imagefilter.ImageFilterActivity;
import com.fenvefen.model.followingsResponse.FollowingsData;
import com.fenvefen.model.followingsResponse.FollowingsResponse;
import com.fenvefen.service.ForegroundService;
import com.fenvefen.util.AppPreferences;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiCallback;
import app.api.ApiClient;

/**
 * The last step of every create flow: shows the photo or video and, for a post, takes a caption,
 * public or private, comments on or off and tagged people. Post hands the file to ForegroundService,
 * which uploads it and publishes the post or story; Save draft keeps it in DraftManager. Both go
 * back to the home screen. A photo can first go through ImageFilterActivity, which opens a new
 * post screen with the filtered copy.
 * Extras: "MY_FILE_VIDEO" (File) for a filtered video, else "MY_FILE" (File, a photo or a draft's
 * photo or video); "IS_STORY".
 */
public class PostActivity extends AppCompatActivity {

    private File mediaFile;
    private boolean isStory;
    private EditText captionEdit;
    private SwitchCompat privateSwitch;
    private SwitchCompat commentsSwitch;
    private TextView taggedText;
    /** Tagged people by user id, with the name the caption mentions them by. */
    private final Map<Integer, String> tagged = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Intent intent = getIntent();
        isStory = intent.getBooleanExtra("IS_STORY", false);
        mediaFile = (File) intent.getSerializableExtra("MY_FILE_VIDEO");
        if (mediaFile == null) {
            mediaFile = (File) intent.getSerializableExtra("MY_FILE");
        }
        if (mediaFile == null) {
            finish();
            return;
        }
        // The upload service takes a name ending in "mp4" for a video, and so does this screen.
        boolean isVideo = mediaFile.getName().endsWith("mp4");

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(isStory ? R.string.title_new_story : R.string.title_new_post);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        Glide.with(this).load(mediaFile).into((ImageView) findViewById(R.id.ivPreview));
        findViewById(R.id.ivPlay).setVisibility(isVideo ? View.VISIBLE : View.GONE);

        View filterButton = findViewById(R.id.tvFilter);
        filterButton.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        filterButton.setOnClickListener(v -> openFilters());

        captionEdit = findViewById(R.id.etCaption);
        privateSwitch = findViewById(R.id.switchPrivate);
        commentsSwitch = findViewById(R.id.switchComments);
        taggedText = findViewById(R.id.tvTagged);
        findViewById(R.id.tvTagPeople).setOnClickListener(v -> loadPeopleToTag());
        // A story is only the media: it has no caption, settings or tags, and is not kept as a draft.
        findViewById(R.id.llPostOptions).setVisibility(isStory ? View.GONE : View.VISIBLE);
        View draftButton = findViewById(R.id.btnDraft);
        draftButton.setVisibility(isStory ? View.GONE : View.VISIBLE);
        draftButton.setOnClickListener(v -> saveDraft());
        TextView postButton = findViewById(R.id.btnPost);
        postButton.setText(isStory ? R.string.share_story : R.string.post);
        postButton.setOnClickListener(v -> post());
    }

    private void openFilters() {
        Intent intent = new Intent(this, ImageFilterActivity.class);
        intent.putExtra("image", mediaFile);
        intent.putExtra("IS_STORY", isStory);
        startActivity(intent);
    }

    /** Starts the upload with the extras ForegroundService reads. */
    private void post() {
        String caption = captionEdit.getText().toString().trim();
        Intent service = new Intent(this, ForegroundService.class);
        service.putExtra("inputExtra", TextUtils.isEmpty(caption) ? mediaFile.getName() : caption);
        service.putExtra("title", caption);
        service.putExtra("isStory", isStory);
        service.putExtra("isPublic", !privateSwitch.isChecked());
        service.putExtra("isAllowComments", commentsSwitch.isChecked());
        service.putExtra("isSchedule", false);
        service.putExtra("scheduleTime", "");
        service.putExtra("selectedId", taggedIdNames());
        service.putExtra("paths", mediaFile.getAbsolutePath());
        ContextCompat.startForegroundService(this, service);
        Toast.makeText(this, R.string.uploading_post, Toast.LENGTH_SHORT).show();
        goHome();
    }

    private void saveDraft() {
        new DraftManager(this).saveDraft(mediaFile, captionEdit.getText().toString().trim());
        Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_SHORT).show();
        goHome();
    }

    private void goHome() {
        Intent home = new Intent(this, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
        finish();
    }

    /** Tagged people as "id=name" pairs joined by commas, the form the feed reads mentions from. */
    private String taggedIdNames() {
        StringBuilder idNames = new StringBuilder();
        for (Map.Entry<Integer, String> person : tagged.entrySet()) {
            if (idNames.length() > 0) {
                idNames.append(',');
            }
            idNames.append(person.getKey()).append('=').append(person.getValue());
        }
        return idNames.toString();
    }

    /** People can be tagged from the ones the user follows. */
    private void loadPeopleToTag() {
        ApiClient.getService().getfollowingsList(AppPreferences.getInstance().getUserId(), 0)
                .enqueue(new ApiCallback<FollowingsResponse>() {
                    @Override
                    public void onSuccess(FollowingsResponse response) {
                        if (response == null || response.getPayload() == null || response.getPayload().isEmpty()) {
                            Toast.makeText(PostActivity.this, R.string.no_one_to_tag, Toast.LENGTH_SHORT).show();
                        } else {
                            showTagDialog(response.getPayload());
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        Toast.makeText(PostActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showTagDialog(List<FollowingsData> people) {
        String[] names = new String[people.size()];
        boolean[] checked = new boolean[people.size()];
        for (int i = 0; i < names.length; i++) {
            FollowingsData person = people.get(i);
            names[i] = TextUtils.isEmpty(person.getUsername()) ? person.getFollowerName() : person.getUsername();
            checked[i] = tagged.containsKey(person.getFollowingId());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.tag_people)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    tagged.clear();
                    StringBuilder caption = new StringBuilder(captionEdit.getText().toString());
                    StringBuilder shown = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        if (checked[i]) {
                            tagged.put(people.get(i).getFollowingId(), names[i]);
                            shown.append(shown.length() > 0 ? ", @" : "@").append(names[i]);
                            // The feed opens a tagged profile from its @mention in the caption.
                            if (!caption.toString().contains("@" + names[i])) {
                                caption.append(caption.length() > 0 ? " @" : "@").append(names[i]);
                            }
                        }
                    }
                    captionEdit.setText(caption);
                    taggedText.setText(shown);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
