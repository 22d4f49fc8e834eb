/*
 * Shows a two-column grid of profile stickers fetched from the server and saves the chosen one as
 * the profile sticker. onCreate sets up views and listeners in initViews before loadStickers
 * queues the request. The grid therefore stays empty until a reply with status "1" and at least
 * one image installs a ProfileStickerAdapter. The adapter reports taps through onStickerSelected,
 * and OK writes the selection to AppPreferences, then closes the screen one second later.
 */
package com.fenvefen.activity.profile.sticker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;

import com.fenvefen.R;
import com.fenvefen.adapter.profile.sticker.ProfileStickerAdapter;
import com.fenvefen.model.profileStickerRes;
import com.fenvefen.util.AppPreferences;

public class ProfileThemeActivity extends AppCompatActivity implements ProfileStickerAdapter.ProfileSelectionListener {

    private RecyclerView recyclerView;

    private AppCompatTextView titleText;
    private AppCompatImageView backButton;
    private String[] profileNames = {"profile1",  "profile22", "profile3", "profile4", "profile5", "profile6", "profile7", "profile8","profile9","profile10"};

    @Override
    public void onStickerSelected(String banner, boolean isSelected) {
        // Kept only while selected. This is null if nothing is selected, and OK then saves
        // nothing.
        selectedUrl = isSelected ? banner : null;
        okButton.setBackgroundResource(isSelected ? R.drawable.follow_round : R.drawable.bg_round_corner_gray);
    }

    private String[] stickerImages;

    private ProfileStickerAdapter stickerAdapter;

    Button okButton;
    private String selectedUrl;

    private void loadStickers() {
        ApiClient.getService().getProfileImageSticker().enqueue(new ApiCallback<profileStickerRes>() {
            @Override
            public void onError(Error err) {
                Log.i("ApiMusicResponse", err.toString());
            }

            @Override
            public void onSuccess(profileStickerRes response) {
                // Status "1" with an empty image array leaves the grid empty. Status "0" shows the
                // server message, and any other status changes nothing.
                if (response.getStatus().equals("1")) {

                    if (response.getImages().length > 0) {
                        stickerImages=response.getImages();
                        stickerAdapter = new ProfileStickerAdapter(stickerImages, ProfileThemeActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                    }


                } else if (response.getStatus().equals("0")) {
                    Toast.makeText(ProfileThemeActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();


                }

            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);

        okButton = findViewById(R.id.btnOk);
        titleText = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_toolbar_back);
        titleText.setText("Change Profile Sticker");
        // Fixed size tells the list that its own size does not depend on the adapter's contents.
        // The manager gives two columns scrolling vertically.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUrl != null) {
                    AppPreferences.getInstance().setStickerProfile(selectedUrl);
                }
                // The Handler uses the looper of the thread handling the click, which is the main
                // looper for a view click, so finish runs there 1000 ms after the tap. The
                // selection is already saved before the wait.
                Handler handler=new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();

                    }
                }, 1000);

            }
        });
        // Back closes the screen at once, without saving any selection.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_theme);
        initViews();
        // Runs after initViews, so recyclerView already exists and has its layout manager when the
        // reply's adapter is set.
        loadStickers();
    }
}
