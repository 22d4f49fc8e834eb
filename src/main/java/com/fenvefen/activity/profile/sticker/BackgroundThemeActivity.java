/*
 * Shows a two-column grid of cover stickers and saves the chosen one as the sticker banner.
 * initViews first fills the grid from the fixed bannerNames list. If loadStickers gets a reply
 * with status "1" and at least one image, the grid's adapter is replaced by one built from the
 * server's images. The adapter reports taps through onStickerSelected, which records selectedUrl
 * and recolours OK. Pressing OK writes selectedUrl to AppPreferences and closes the screen.
 */
package com.fenvefen.activity.profile.sticker;

import android.os.Bundle;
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
import com.fenvefen.adapter.profile.sticker.StickerGridAdapter;
import com.fenvefen.model.profileStickerRes;
import com.fenvefen.util.AppPreferences;

public class BackgroundThemeActivity extends AppCompatActivity implements StickerGridAdapter.StickerSelectionListener {

    private RecyclerView recyclerView;
    Button okButton;
    private AppCompatTextView titleText;
    private AppCompatImageView backButton;
    /**
     * Last banner passed to onStickerSelected. It stays null until the adapter reports a
     * selection, and OK saves it whatever its value.
     */
    private String selectedUrl;
    private String[] bannerNames = {"banner1", "banner2", "banner3", "banner4", "banner5", "banner6", "banner7", "banner8", "banner9", "banner10"};

    @Override
    public void onStickerSelected(String banner, boolean isSelected) {
        // Stored even when isSelected is false, so a banner that was just deselected is still what
        // OK saves.
        selectedUrl = banner;
        okButton.setBackgroundResource(isSelected ? R.drawable.follow_round : R.drawable.bg_round_corner_gray);
    }

    private String[] stickerImages;

    private StickerGridAdapter stickerAdapter;

    private void loadStickers() {
        ApiClient.getService().getCoverImageSticker().enqueue(new ApiCallback<profileStickerRes>() {
            @Override
            public void onError(Error err) {
                Log.i("ApiMusicResponse", err.toString());
            }

            @Override
            public void onSuccess(profileStickerRes response) {
                // Status "1" with images swaps in the server list, and status "1" with an empty
                // array keeps the local names. Status "0" only shows the server message, and any
                // other status changes nothing.
                if (response.getStatus().equals("1")) {
                    if (response.getImages().length > 0) {
                        stickerImages=response.getImages();
                        stickerAdapter = new StickerGridAdapter(stickerImages, BackgroundThemeActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                    }
                } else if (response.getStatus().equals("0")) {
                    Toast.makeText(BackgroundThemeActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();


                }

            }
        });
    }

    private void initViews() {

        recyclerView = findViewById(R.id.recyclerView);
        okButton = findViewById(R.id.btnOk);
        titleText = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_toolbar_back);
        titleText.setText("Change Cover Sticker ");

        // The request is only queued here. The local adapter set below shows first, and the
        // reply's adapter replaces it when the reply arrives.
        loadStickers();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        StickerGridAdapter adapter = new StickerGridAdapter(bannerNames, this);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().setStickerBanner(selectedUrl);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_theme);
        initViews();
    }
}
