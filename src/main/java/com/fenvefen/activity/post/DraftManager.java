package com.fenvefen.activity.post;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The drafts kept on this device, newest first, as one JSON list in the app's preferences. The
 * media files stay where they are; a draft only names its file.
 */
public class DraftManager {

    private static final String PREFS = "post_drafts";
    private static final String KEY_DRAFTS = "drafts";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public DraftManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<PostDraft> getDrafts() {
        List<PostDraft> drafts = gson.fromJson(preferences.getString(KEY_DRAFTS, "[]"),
                new TypeToken<List<PostDraft>>() {
                }.getType());
        return drafts == null ? new ArrayList<>() : drafts;
    }

    /**
     * Saves the file with its caption as a new draft, a "video" when its name ends in "mp4" (the
     * test the upload service uses), and returns it.
     */
    public PostDraft saveDraft(File file, String caption) {
        long now = System.currentTimeMillis();
        PostDraft draft = new PostDraft(now, file.getAbsolutePath(),
                file.getName().endsWith("mp4") ? "video" : "image", caption,
                new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(now)));
        List<PostDraft> drafts = getDrafts();
        drafts.add(0, draft);
        store(drafts);
        return draft;
    }

    public void deleteDraft(long id) {
        List<PostDraft> drafts = getDrafts();
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i).getId() == id) {
                drafts.remove(i);
            }
        }
        store(drafts);
    }

    private void store(List<PostDraft> drafts) {
        preferences.edit().putString(KEY_DRAFTS, gson.toJson(drafts)).apply();
    }
}
