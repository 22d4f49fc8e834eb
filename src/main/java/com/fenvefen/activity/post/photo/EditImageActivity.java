/*
 * Runs the photo editing screen. A photo is loaded from a file path extra or a picked image and
 * shown in photoEditorView, then changed with tools chosen from toolsRecyclerView, and finally
 * saved and handed to PostActivity. onEditModeChanged records the chosen tool in currentMode and
 * opens it. Brush, text, sticker and adjust panels slide up and edit the image in place, and
 * filter, overlay, insta, splash, blur and mosaic first run an AsyncTask that prepares bitmaps.
 * Color, crop and beauty open their dialog directly. Panel save buttons in onClick bake the live
 * state into a new bitmap through the apply tasks. Dialog results come back through listener
 * callbacks that replace the image source and reset currentMode to NONE, while onBackPressed uses
 * currentMode to unwind the open panel or finish the activity.
 */
package com.fenvefen.activity.post.photo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;
import com.fenvefen.activity.post.PostActivity;
import com.fenvefen.activity.post.photo.base.BaseActivity;
import com.fenvefen.activity.post.photo.features.ColorSplashDialog;
import com.fenvefen.activity.post.photo.features.addtext.TextInputDialog;
import com.fenvefen.activity.post.photo.features.addtext.TextStyle;
import com.fenvefen.activity.post.photo.features.adjust.AdjustAdapter;
import com.fenvefen.activity.post.photo.features.adjust.AdjustListener;
import com.fenvefen.activity.post.photo.features.beauty.BeautyDialog;
import com.fenvefen.activity.post.photo.features.crop.CropDialogFragment;
import com.fenvefen.activity.post.photo.features.insta.InstaDialog;
import com.fenvefen.activity.post.photo.features.mosaic.MosaicDialog;
import com.fenvefen.activity.post.photo.features.palette.BrushAdapter;
import com.fenvefen.activity.post.photo.features.palette.BrushListener;
import com.fenvefen.activity.post.photo.features.palette.ColorAdapter;
import com.fenvefen.activity.post.photo.features.palette.ColorListener;
import com.fenvefen.activity.post.photo.features.permission.util.PermissionHelper;
import com.fenvefen.activity.post.photo.features.splash.SplashDialog;
import com.fenvefen.activity.post.photo.features.sticker.adapter.RecyclerTabLayout;
import com.fenvefen.activity.post.photo.features.sticker.adapter.StickerAdapter;
import com.fenvefen.activity.post.photo.features.sticker.adapter.StickerTabAdapter;
import com.fenvefen.activity.post.photo.filters.CgeFilters;
import com.fenvefen.activity.post.photo.filters.FilterAdapter;
import com.fenvefen.activity.post.photo.filters.OnSelectListener;
import com.fenvefen.activity.post.photo.font.CollageStorage;
import com.fenvefen.activity.post.photo.font.DimensionUtils;
import com.fenvefen.activity.post.photo.font.SharedPreferenceUtil;
import com.fenvefen.activity.post.photo.font.StickerAssets;
import com.fenvefen.activity.post.photo.keyboard.KeyboardHeightProvider;
import com.fenvefen.activity.post.photo.photoeditor.MagicBrush;
import com.fenvefen.activity.post.photo.photoeditor.OnPhotoEditorListener;
import com.fenvefen.activity.post.photo.photoeditor.PhotoAdjuster;
import com.fenvefen.activity.post.photo.photoeditor.PhotoEditorView;
import com.fenvefen.activity.post.photo.photoeditor.ViewType;
import com.fenvefen.activity.post.photo.sticker.BitmapStickerIcon;
import com.fenvefen.activity.post.photo.sticker.DrawableSticker;
import com.fenvefen.activity.post.photo.sticker.Sticker;
import com.fenvefen.activity.post.photo.sticker.StickerView;
import com.fenvefen.activity.post.photo.sticker.TextSticker;
import com.fenvefen.activity.post.photo.sticker.event.AlignHorizontallyEvent;
import com.fenvefen.activity.post.photo.sticker.event.DeleteIconEvent;
import com.fenvefen.activity.post.photo.sticker.event.EditTextIconEvent;
import com.fenvefen.activity.post.photo.sticker.event.FlipHorizontallyEvent;
import com.fenvefen.activity.post.photo.sticker.event.ZoomIconEvent;
import com.fenvefen.activity.post.photo.tools.EditingToolsAdapter;
import com.fenvefen.activity.post.photo.tools.ToolType;
import com.fenvefen.common.ui.toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Implements the listener interfaces of the panels, adapters and dialogs it opens, so their
 * callbacks all land in this activity. The state they share is currentMode, photoEditorView and
 * photoAdjuster.
 */
public class EditImageActivity extends BaseActivity
        implements OnPhotoEditorListener, View.OnClickListener, StickerAdapter.OnClickStickerListener, CropDialogFragment.CropCallback, ColorListener, BrushListener, InstaDialog.FilteredImageListener, SplashDialog.SplashListener, BeautyDialog.OnBeautySave, MosaicDialog.MosaicSaveListener, EditingToolsAdapter.OnItemSelected, OnSelectListener, AdjustListener {
    /**
     * Tool strip adapter. It is handed this activity when created, and onCreate sets it on
     * toolsRecyclerView.
     */
    private final EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this);

    public PhotoEditorView photoEditorView;
    /**
     * Built in onCreate around photoEditorView. Brush drawing, filter strings, undo/redo and
     * sticker capture all go through it, so the seek bar listeners set up in bindViews must not
     * fire before onCreate has built it.
     */
    public PhotoAdjuster photoAdjuster;
    /**
     * Tool whose panel is open. onEditModeChanged sets it, and the save and close paths and the
     * result callbacks put it back to NONE. onBackPressed sets it to null right before finishing,
     * after which further back presses do nothing.
     */
    public ToolType currentMode = ToolType.NONE;
    /**
     * Preview bitmaps of the photo with each LUT filter, filled by FilterThumbsTask and cleared
     * when the filter panel is left with back. The FilterAdapter holds this same list object, so
     * the adapter is notified after clearing.
     */
    public ArrayList filterThumbs = new ArrayList<>();
    /**
     * Overlay previews filled by OverlayThumbsTask. Like filterThumbs, it is the list object the
     * overlay FilterAdapter holds, so it is cleared and the adapter notified when the overlay
     * panel is left with back.
     */
    public List<Bitmap> overlayThumbs = new ArrayList<>();
    public LinearLayout wrapStickerList;
    public SeekBar overlayIntensity;
    public SeekBar filterIntensity;
    /**
     * Last text dialog opened. The keyboard height observer in onCreate forwards heights only
     * while this is non-null.
     */
    public TextInputDialog textInputDialog;
    public TextInputDialog.TextEditorListener textEditorListener;

    public AdjustAdapter adjustAdapter;
    public ConstraintLayout filterLayout;
    public ImageView compareOverlay, compareFilter;
    public ConstraintLayout overlayLayout;
    private ConstraintLayout stickerLayout;
    public SeekBar stickerAlpha;
    public RecyclerView overlayRecyclerView, filterRecyclerView, toolsRecyclerView;
    private ConstraintLayout brushLayout;
    /**
     * Lets the CGE native library load images by asset name from the app's assets. onCreate
     * registers it before any filter task can run.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try {
                try (InputStream is = getAssets().open(name)) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
            }
            // A missing or unreadable asset is swallowed and reported to the library as null.
            return null;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // The bitmap returned by loadImage is recycled as soon as the library reports it
            // loaded, so it must not be kept or reused anywhere else.
            bmp.recycle();
        }
    };
    /**
     * One touch listener shared by the three compare buttons of the adjust, filter and overlay
     * panels.
     */
    View.OnTouchListener onCompareTouchListener = this::onCompareTouch;
    public ImageView addNewSticker;
    private ImageView addNewText;
    private ConstraintLayout adjustLayout;
    private SeekBar adjustSeekBar, brushSize, eraseSize;
    private ImageView erase;
    private KeyboardHeightProvider keyboardHeightProvider;
    private RelativeLayout loadingView;
    public RelativeLayout wrapPhotoView;
    private ConstraintLayout textControl;
    private ConstraintLayout rootView, saveControl;
    private RecyclerView adjustRecyclerView;
    private ImageView undo, redo;
    private TextView drawBrush, magicBrush, blurBrush;
    private ImageView compareImageButton;
    private RecyclerView colorPickerRecyclerView, magicBrushRecyclerView;

    /**
     * All views are bound here.
     */
    private void bindViews() {
        wrapStickerList = findViewById(R.id.wrapStickerList);
        photoEditorView = findViewById(R.id.photoEditorView);
        // The photo view stays invisible until fitPhotoView has sized it to the image and made it
        // visible.
        photoEditorView.setVisibility(View.INVISIBLE);

        toolsRecyclerView = findViewById(R.id.rvConstraintTools);
        filterRecyclerView = findViewById(R.id.rvFilterView);
        overlayRecyclerView = findViewById(R.id.rvOverlayView);
        adjustRecyclerView = findViewById(R.id.rvAdjustView);

        rootView = findViewById(R.id.rootView);

        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);

        adjustLayout = findViewById(R.id.adjustLayout);

        stickerLayout = findViewById(R.id.stickerLayout);
        textControl = findViewById(R.id.textControl);

        ViewPager categoryPager = findViewById(R.id.sticker_viewpaper);

        filterIntensity = findViewById(R.id.filterIntensity);
        overlayIntensity = findViewById(R.id.overlayIntensity);

        stickerAlpha = findViewById(R.id.stickerAlpha);
        // The sticker alpha slider stays hidden until a sticker is selected or touched, as handled
        // in the sticker operation listener below.
        stickerAlpha.setVisibility(View.GONE);

        brushLayout = findViewById(R.id.brushLayout);
        colorPickerRecyclerView = findViewById(R.id.rvColorBush);
        magicBrushRecyclerView = findViewById(R.id.rvMagicBush);

        wrapPhotoView = findViewById(R.id.wrap_photo_view);

        drawBrush = findViewById(R.id.draw);
        magicBrush = findViewById(R.id.brush_magic);
        erase = findViewById(R.id.erase);

        undo = findViewById(R.id.undo);
        // Undo and redo, like the other brush buttons, are shown only in brush mode through
        // setToolButtonsVisible.
        undo.setVisibility(View.GONE);

        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);

        blurBrush = findViewById(R.id.brush_blur);

        brushSize = findViewById(R.id.brushSize);
        eraseSize = findViewById(R.id.eraseSize);

        loadingView = findViewById(R.id.loadingView);
        // The loading view is up from the start. The photo load path ends in fitPhotoView, which
        // clears it.
        loadingView.setVisibility(View.VISIBLE);

        TextView save = findViewById(R.id.save);
        saveControl = findViewById(R.id.saveControl);

        save.setOnClickListener(this::onSaveClick);


        compareImageButton = findViewById(R.id.compareAdjust);
        // The compare buttons are hidden here and shown only while their panel is open.
        compareImageButton.setOnTouchListener(onCompareTouchListener);
        compareImageButton.setVisibility(View.GONE);

        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);

        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);

        findViewById(R.id.exitEditMode).setOnClickListener(this::onExitEditClick);

        erase.setOnClickListener(this::onEraseClick);
        drawBrush.setOnClickListener(this::onDrawClick);
        magicBrush.setOnClickListener(this::onMagicBrushClick);
        blurBrush.setOnClickListener(this::onBlurClick);


        // Each move sets the eraser size. brushEraser is called only when the finger lifts, which
        // switches the adjuster to erasing with the size already set.
        eraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                photoAdjuster.setBrushEraserSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                photoAdjuster.brushEraser();

            }
        });
        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The brush size is the slider value plus 10, so the smallest stroke is 10. The
                // default progress of 20 set by the brush panels gives a size of 30.
                photoAdjuster.setBrushSize(i + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Sets the selected sticker's alpha straight from the slider value, so the slider
                // range is used as the alpha range. Nothing happens while no sticker is selected.
                Sticker sticker = photoEditorView.getCurrentSticker();
                if (sticker != null) {
                    sticker.setAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        addNewSticker = findViewById(R.id.addNewSticker);
        addNewSticker.setVisibility(View.GONE);
        addNewSticker.setOnClickListener(this::onAddStickerClick);

        addNewText = findViewById(R.id.addNewText);
        addNewText.setVisibility(View.GONE);
        addNewText.setOnClickListener(this::onAddTextClick);


        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Turns the slider into a fraction of its max and applies it to the adjust item
                // selected in adjustAdapter. For example, 50 of 100 gives 0.5. onItemSelected does
                // the reverse mapping, so both rely on the same max.
                adjustAdapter.getSelectedItem().applyTo(photoAdjuster, i / (float) (seekBar.getMax()), true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Builds the control icons drawn around a selected sticker, each tied to an icon event.
        // The ROTATE icon uses the same ZoomIconEvent as ZOOM. The second argument is passed to
        // BitmapStickerIcon as is, and the codes 1 and 3 are each given to two icons.
        Drawable deleteIcon = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon deleteSticker = new BitmapStickerIcon(deleteIcon, 0, "REMOVE");
        deleteSticker.setIconEvent(new DeleteIconEvent());

        Drawable zoomIcon = ContextCompat.getDrawable(this, R.drawable.ic_sticker_ic_scale_black_18dp);
        BitmapStickerIcon zoomSticker = new BitmapStickerIcon(zoomIcon, 3, "ZOOM");
        zoomSticker.setIconEvent(new ZoomIconEvent());

        Drawable flipIcon = ContextCompat.getDrawable(this, R.drawable.ic_sticker_ic_flip_black_18dp);
        BitmapStickerIcon flipSticker = new BitmapStickerIcon(flipIcon, 1, "FLIP");
        flipSticker.setIconEvent(new FlipHorizontallyEvent());

        Drawable rotateIcon = ContextCompat.getDrawable(this, R.drawable.ic_rotate_black_18dp);
        BitmapStickerIcon rotateSticker = new BitmapStickerIcon(rotateIcon, 3, "ROTATE");
        rotateSticker.setIconEvent(new ZoomIconEvent());

        Drawable editIcon = ContextCompat.getDrawable(this, R.drawable.ic_edit_black_18dp);
        BitmapStickerIcon editSticker = new BitmapStickerIcon(editIcon, 1, "EDIT");
        editSticker.setIconEvent(new EditTextIconEvent());

        Drawable centerIcon = ContextCompat.getDrawable(this, R.drawable.ic_center_black_18dp);
        BitmapStickerIcon centerSticker = new BitmapStickerIcon(centerIcon, 2, "ALIGN_HORIZONTALLY");
        centerSticker.setIconEvent(new AlignHorizontallyEvent());

        photoEditorView.setIcons(Arrays.asList(deleteSticker, zoomSticker, flipSticker, editSticker, rotateSticker, centerSticker));

        photoEditorView.setBackgroundColor(Color.BLACK);
        // The view starts unlocked. Text and sticker modes unlock it again on entry, and their
        // save and back paths lock it.
        photoEditorView.setLocked(false);
        photoEditorView.setConstrained(true);
        // Sticker events drive only the alpha slider and text editing. The slider shows with the
        // sticker's current alpha on select or touch-down and hides on add or deselect. A double
        // tap on a text sticker reopens its text for editing.
        photoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onAddSticker(Sticker sticker) {
                stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDeselected() {
                stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onTouchDown(float x, float y) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onTouchDrag(float x, float y) {
            }

            @Override
            public void onTouchUp(float x, float y) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Hide the sticker while its text is being edited in the dialog
                    sticker.setShow(false);
                    // Clearing the handling sticker removes its control icons while the dialog is
                    // open. The sticker is still reached through getLastHandlingSticker, which
                    // both callbacks below rely on.
                    photoEditorView.setHandlingSticker(null);
                    textInputDialog = TextInputDialog.show(EditImageActivity.this, ((TextSticker) sticker).getTextStyle());
                    textEditorListener = new TextInputDialog.TextEditorListener() {
                        @Override
                        public void onCancel() {
                            // Cancel shows the hidden sticker again, unchanged.
                            photoEditorView.showLastHandlingSticker();
                        }

                        @Override
                        public void onDone(TextStyle textStyle) {
                            // Done removes the old sticker and adds a new TextSticker built from
                            // the edited style, instead of changing the old one.
                            photoEditorView.getStickers().remove(photoEditorView.getLastHandlingSticker());
                            photoEditorView.addSticker(new TextSticker(EditImageActivity.this, textStyle));
                        }
                    };
                    textInputDialog.setOnTextEditorListener(textEditorListener);
                }
            }
        });

        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress 0 to 100 onto an intensity of 0 to 1, so 70 gives 0.7. The overlay
                // slider below writes the same photo view setting, so the two panels share one
                // intensity value.
                photoEditorView.setFilterIntensity(i / (float) 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        overlayIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                photoEditorView.setFilterIntensity(i / (float) 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final Point point = new Point();

        getWindowManager().getDefaultDisplay().getSize(point);

        // Builds one page per sticker category: a four-column grid whose StickerAdapter gets this
        // activity as its click listener. A tapped sticker arrives in onStickerAdded.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.sticker_items, null, false);
                RecyclerView recyclerView = itemView.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

                StickerAdapter stickerAdapter;

                // Positions 0 to 12 map one to one onto the thirteen StickerAssets tab lists.
                // getCount returns 13, so the empty default branch is not reached.
                switch (position) {
                    case 0:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getFirstTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 1:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getSecondTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 2:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getThirdTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 3:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getFourthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 4:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getFifthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 5:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getSixthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 6:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getSeventhTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 7:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getEighthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 8:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getNinthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 9:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getTenthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 10:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getEleventhTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 11:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getTwelfthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    case 12:
                        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getThirteenthTabStickers(), position, EditImageActivity.this);
                        recyclerView.setAdapter(stickerAdapter);
                        break;
                    default:
                }

                container.addView(itemView);
                // The page view itself serves as the page key, which isViewFromObject checks by
                // equality and destroyItem removes from the container.
                return itemView;
            }

            @Override
            public int getCount() {
                return 13;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        categoryPager.setAdapter(adapter);

        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.recycler_tab_layout);
        // The tab strip reads its tabs from categoryPager through StickerTabAdapter, so tab
        // positions follow the pager's page positions.
        recyclerTabLayout.setUpWithAdapter(new StickerTabAdapter(categoryPager, getApplicationContext()));
        recyclerTabLayout.setPositionThreshold(0.5f);
        recyclerTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey_more));
    }

    /**
     * Sizes the photo view to the aspect ratio of the rendered image so it fits the available area.
     */
    private void fitPhotoView() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int screenWidth = point.x;
            int availableHeight = wrapPhotoView.getHeight();
            int viewportWidth = photoEditorView.getGLSurfaceView().getRenderViewport().width;
            float viewportHeight = photoEditorView.getGLSurfaceView().getRenderViewport().height;
            // The viewport width is held as a float so that the ratios below are not cut short by
            // integer division.
            float width = viewportWidth;
            RelativeLayout.LayoutParams params;
            // If the image, scaled to the full screen width, fits in the available height, the
            // view takes the full width and wraps its height. Otherwise its width is reduced so
            // the image keeps its aspect at full height. For example, with a screen width of 1080,
            // a 1000x1500 viewport and 1400 available: 1080*1500/1000 = 1620 > 1400, so the width
            // becomes 1400*1000/1500 = 933.
            if ((int) (screenWidth * viewportHeight / width) <= availableHeight) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new RelativeLayout.LayoutParams((int) (availableHeight * width / viewportHeight), RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoEditorView.setLayoutParams(params);
            photoEditorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading is cleared after the try block as well, so an exception while sizing does not
        // leave the window blocked.
        setLoading(false);
    }

    private void setToolButtonsVisible(boolean visible) {
        // Shows or hides the six brush-mode buttons together. onCreate hides them, and entering
        // BRUSH shows them.
        int visibility = visible ? View.VISIBLE : View.GONE;
        drawBrush.setVisibility(visibility);
        magicBrush.setVisibility(visibility);
        blurBrush.setVisibility(visibility);
        erase.setVisibility(visibility);
        undo.setVisibility(visibility);
        redo.setVisibility(visibility);
    }

    private void onAddStickerClick(View view) {
        addNewSticker.setVisibility(View.GONE);
        // Reopens the sticker list that onStickerAdded slid away after a sticker was placed.
        slideUp(wrapStickerList);
    }

    private void onAddTextClick(View view) {
        // Clears the handling sticker before the empty text dialog opens, as onEditModeChanged
        // does after each mode change.
        photoEditorView.setHandlingSticker(null);
        openAddText();
    }

    private void onSaveClick(View view) {
        // Saving starts only when PermissionHelper reports storage permission. Otherwise nothing
        // is started here.
        if (PermissionHelper.checkStoragePermission(this)) {
            new SaveImageTask().execute();
        }
    }

    private void onExitEditClick(View view) {
        // Leaves through onBackPressed, so the open panel is unwound first, or the activity
        // finishes when the mode is NONE.
        onBackPressed();
    }

    private void onEraseClick(View view) {
        showEraseMode();
    }

    private void onDrawClick(View view) {
        showDrawPanel();
    }

    private void onMagicBrushClick(View view) {
        showMagicBrushMode();
    }

    private void onBlurClick(View view) {
        showBrushPanel();
    }

    private boolean onCompareTouch(View v, MotionEvent event) {
        // Holding a compare button makes the GL surface fully transparent, so the render with the
        // live effect disappears while pressed, and lifting the finger makes it opaque again.
        // Returning true on ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                photoEditorView.getGLSurfaceView().setAlpha(0f);
                return true;
            case MotionEvent.ACTION_UP:
                photoEditorView.getGLSurfaceView().setAlpha(1f);
                return false;
        }
        return true;
    }

    private void restoreLayout() {
        // Leaves brush mode by switching drawing off, swapping the brush panel for the tool strip
        // and pinning wrapPhotoView's bottom back to the tool strip's top. In ConstraintSet, the
        // side codes 1, 2, 3 and 4 are LEFT, RIGHT, TOP and BOTTOM. The top gets a 50 dp margin
        // unless SharedPreferenceUtil reports a notch.
        photoAdjuster.setBrushDrawingMode(false);
        undo.setVisibility(View.GONE);
        redo.setVisibility(View.GONE);
        erase.setVisibility(View.GONE);
        slideDown(brushLayout);
        slideUp(toolsRecyclerView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootView);
        if (!SharedPreferenceUtil.hasNotch(getApplicationContext())) {
            constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, DimensionUtils.dpToPx(getApplicationContext(), 50));
        } else {
            constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, 0);
        }
        constraintSet.connect(wrapPhotoView.getId(), 1, rootView.getId(), 1, 0);
        constraintSet.connect(wrapPhotoView.getId(), 4, toolsRecyclerView.getId(), 3, 0);
        constraintSet.connect(wrapPhotoView.getId(), 2, rootView.getId(), 2, 0);
        constraintSet.applyTo(rootView);
        // The strokes are rendered onto the current bitmap before clearBrushAllViews runs.
        // Clearing first would drop them from the result.
        photoEditorView.setImageSource(photoAdjuster.getBrushDrawingView().renderBitmap(photoEditorView.getCurrentBitmap()));
        photoAdjuster.clearBrushAllViews();
        setLoading(false);
        refreshPhotoView();
    }

    private void slideDownPanels() {
        // Pushes every tool panel down by its own height. onCreate posts this call so it runs
        // after layout, because getHeight returns 0 before the views are measured.
        slideDown(brushLayout);
        slideDown(adjustLayout);
        slideDown(filterLayout);
        slideDown(stickerLayout);
        slideDown(textControl);
        slideDown(overlayLayout);
    }

    private void showPanels() {
        // Undoes the alpha 0 that onCreate gives the panels so they are not seen while first
        // sliding away. onCreate runs this one second after creation.
        brushLayout.setAlpha(1f);
        adjustLayout.setAlpha(1f);
        filterLayout.setAlpha(1f);
        stickerLayout.setAlpha(1f);
        textControl.setAlpha(1f);
        overlayLayout.setAlpha(1f);
    }

    @Override
    public void onStopViewChange(ViewType viewType) {
        Log.d("EditImageActivity", "onStopViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    public void openAddText() {
        // Opens an empty text dialog. Done adds a new TextSticker, and Cancel leaves text mode
        // through onBackPressed when the photo has no stickers.
        textInputDialog = TextInputDialog.show(this);
        textEditorListener = new TextInputDialog.TextEditorListener() {
            @Override
            public void onCancel() {
                if (photoEditorView.getStickers().isEmpty()) {
                    onBackPressed();
                }
            }

            @Override
            public void onDone(TextStyle textStyle) {
                photoEditorView.addSticker(new TextSticker(getApplicationContext(), textStyle));
            }
        };
        textInputDialog.setOnTextEditorListener(textEditorListener);
    }

    @Override
    public void onSelect(String strCode) {
        // Receives the chosen filter code. The filter and overlay FilterAdapters are both given
        // this activity. Each setProgress fires its seek bar listener when the value changes, and
        // both listeners write the same photo view intensity. The mode check afterwards then sets
        // the intensity that fits the open panel: 0.7 for overlay, 1.0 for filter.
        photoAdjuster.setFilterEffect(strCode);
        filterIntensity.setProgress(100);
        overlayIntensity.setProgress(70);
        if (currentMode == ToolType.OVERLAY) {
            photoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        } else if (currentMode == ToolType.FILTER) {
            photoEditorView.getGLSurfaceView().setFilterIntensity(1.0f);
        }
    }

    public void showBrushPanel() {
        // Sets up the blur tab. The color list is shown and reset to its first entry, the eraser
        // and magic brush controls are hidden, the blur tab is underlined, and brush mode 2 is
        // selected with drawing on. The null checks let this run before the adapters are set.
        // Progress 20 becomes a brush size of 30 through the brush size listener.
        brushSize.setVisibility(View.VISIBLE);
        colorPickerRecyclerView.setVisibility(View.VISIBLE);
        ColorAdapter adapter = (ColorAdapter) colorPickerRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(0);
        }
        colorPickerRecyclerView.scrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        magicBrushRecyclerView.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.erase);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        drawBrush.setBackgroundResource(0);
        drawBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        blurBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        blurBrush.setTextColor(ContextCompat.getColor(this, R.color.white));
        photoAdjuster.setBrushMode(2);
        photoAdjuster.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    public void showDrawPanel() {
        // Sets up the draw tab, which BRUSH mode opens first. The layout is the same as
        // showBrushPanel, but the draw tab is underlined and brush mode 1 is selected.
        brushSize.setVisibility(View.VISIBLE);
        colorPickerRecyclerView.setVisibility(View.VISIBLE);
        colorPickerRecyclerView.scrollToPosition(0);
        ColorAdapter adapter = (ColorAdapter) colorPickerRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        magicBrushRecyclerView.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.erase);

        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        drawBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        drawBrush.setTextColor(ContextCompat.getColor(this, R.color.white));

        blurBrush.setBackgroundResource(0);
        blurBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        photoAdjuster.setBrushMode(1);
        photoAdjuster.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    @Override
    public void onCropped(Bitmap uri) {
        // The cropped bitmap replaces the image, and refreshPhotoView re-fits the view to the new
        // image's aspect ratio.
        photoEditorView.setImageSource(uri);
        currentMode = ToolType.NONE;
        refreshPhotoView();
    }

    public void showEraseMode() {
        // Swaps the brush size slider for the eraser slider and un-highlights the three brush
        // tabs. brushEraser runs before setProgress(20). The size listener then sets the eraser
        // size if the progress changes, and brushEraser is called again only when a drag ends.
        brushSize.setVisibility(View.GONE);
        colorPickerRecyclerView.setVisibility(View.GONE);
        eraseSize.setVisibility(View.VISIBLE);
        magicBrushRecyclerView.setVisibility(View.GONE);
        drawBrush.setBackgroundResource(0);
        drawBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        blurBrush.setBackgroundResource(0);
        blurBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        erase.setImageResource(R.drawable.erase_selected);
        photoAdjuster.brushEraser();
        eraseSize.setProgress(20);
    }

    /**
     * show setLoading dialog while the image is processing
     *
     * @param show value
     */
    public void setLoading(boolean show) {
        if (show) {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches, so no second tool or task can be
            // started while a bitmap is processed. Each setLoading(true) needs a later
            // setLoading(false), or the screen stays frozen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showMagicBrushMode() {
        brushSize.setVisibility(View.VISIBLE);
        colorPickerRecyclerView.setVisibility(View.GONE);
        eraseSize.setVisibility(View.GONE);
        magicBrushRecyclerView.setVisibility(View.VISIBLE);
        erase.setImageResource(R.drawable.erase);
        magicBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.white));
        drawBrush.setBackgroundResource(0);
        drawBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        blurBrush.setBackgroundResource(0);
        blurBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        // Starts with the first brush from BrushAdapter.loadBrushes, matching the adapter's
        // selection reset to position 0 below, and selects brush mode 3 with drawing on. Later
        // picks arrive in onBrushSelected.
        photoAdjuster.setBrushMagic((MagicBrush) BrushAdapter.loadBrushes(getApplicationContext()).get(0));
        photoAdjuster.setBrushMode(3);
        photoAdjuster.setBrushDrawingMode(true);
        BrushAdapter adapter = (BrushAdapter) magicBrushRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(0);
        }
        magicBrushRecyclerView.scrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showSaveBar() {
        saveControl.setVisibility(View.VISIBLE);
    }


    @Override
    public void onEditModeChanged(ToolType tool) {
        // Entry point for a tool picked in the tool strip. In-place tools open their panel at
        // once. FILTER, OVERLAY, INSTA, SPLASH, BLUR and MOSAIC open their panel or dialog only
        // when their AsyncTask finishes.
        currentMode = tool;
        switch (currentMode) {
            case BRUSH:
                showDrawPanel();
                photoAdjuster.setBrushDrawingMode(true);
                slideDown(toolsRecyclerView);
                slideUp(brushLayout);
                hideSaveBar();
                setToolButtonsVisible(true);

                // Pins wrapPhotoView's bottom to brushLayout's top so the photo area ends above
                // the brush panel. restoreLayout and onBackPressed pin it back to the tool strip.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootView);
                if (!SharedPreferenceUtil.hasNotch(getApplicationContext())) {
                    constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, DimensionUtils.dpToPx(getApplicationContext(), 50));
                } else {
                    constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, 0);
                }
                constraintSet.connect(wrapPhotoView.getId(), 1, rootView.getId(), 1, 0);
                constraintSet.connect(wrapPhotoView.getId(), 4, brushLayout.getId(), 3, 0);
                constraintSet.connect(wrapPhotoView.getId(), 2, rootView.getId(), 2, 0);
                constraintSet.applyTo(rootView);

                photoAdjuster.setBrushMode(1);
                refreshPhotoView();
                break;
            case TEXT:
                showSaveBarNow();
                photoEditorView.setLocked(false);
                openAddText();
                slideDown(toolsRecyclerView);
                slideUp(textControl);
                addNewText.setVisibility(View.VISIBLE);
                break;
            case ADJUST:
                showSaveBarNow();
                compareImageButton.setVisibility(View.VISIBLE);

                // A new AdjustAdapter on each entry starts every adjust item over. Selecting item
                // 0 moves the slider through onItemSelected, and the combined adjust string is
                // applied to the photo at once.
                adjustAdapter = new AdjustAdapter(getApplicationContext(), this);
                adjustRecyclerView.setAdapter(adjustAdapter);
                adjustAdapter.selectItem(0);

                photoAdjuster.setAdjustFilter(adjustAdapter.buildAdjustString());


                slideUp(adjustLayout);
                slideDown(toolsRecyclerView);
                break;
            case FILTER:
                showSaveBarNow();
                // The filter panel slides up only in FilterThumbsTask.onPostExecute, once the
                // previews exist. The overlay branch below works the same way.
                new FilterThumbsTask().execute();
                break;
            case STICKER:
                showSaveBarNow();
                photoEditorView.setLocked(false);
                slideDown(toolsRecyclerView);
                slideUp(stickerLayout);
                break;
            case OVERLAY:
                showSaveBarNow();
                new OverlayThumbsTask().execute();
                break;
            case INSTA:
                new InstaFilterTask().execute();
                break;
            case SPLASH:
                new SplashBlurTask(true).execute();
                break;
            case BLUR:
                new SplashBlurTask(false).execute();
                break;
            case MOSAIC:
                new MosaicTask().execute();
                break;
            case COLOR:
                // These tools hand the current bitmap to a dialog. Their results come back through
                // the listener callbacks further down, which replace the image and reset the mode.
                ColorSplashDialog.show(this, photoEditorView.getCurrentBitmap());
                break;
            case CROP:
                CropDialogFragment.newInstance(this, this, photoEditorView.getCurrentBitmap());
                break;
            case BEAUTY:
                BeautyDialog.show(this, photoEditorView.getCurrentBitmap(), this);
                break;
            default:
                break;
        }
        // Any selected sticker is deselected after each mode change.
        photoEditorView.setHandlingSticker(null);
    }

    public void hideSaveBarNow() {
        // Makes saveControl visible. The close and save paths call it when returning to the tool
        // strip.
        saveControl.setVisibility(View.VISIBLE);
    }

    public void hideSaveBar() {
        // Hides saveControl while the brush panel is open.
        saveControl.setVisibility(View.GONE);
    }

    public void showSaveBarNow() {
        // Hides saveControl. Tool modes call it on entry.
        saveControl.setVisibility(View.GONE);
    }

    public void refreshPhotoView() {
        // fitPhotoView reads sizes that are valid only after the new image has been laid out and
        // rendered, so it is posted on the photo view with a 300 ms delay instead of running at
        // once.
        photoEditorView.postDelayed(() -> fitPhotoView(), 300);
    }

    @Override
    public void onColorSelected(String color) {
        // Color strings are parsed with Color.parseColor, which throws IllegalArgumentException
        // for a format it does not know.
        photoAdjuster.setBrushColor(Color.parseColor(color));
    }

    @Override
    public void onBrushSelected(MagicBrush overlay) {
        photoAdjuster.setBrushMagic(overlay);
    }

    @Override
    public void onRemoveViewAdded(ViewType viewType, int numberOfAddedViews) {
        Log.d("EditImageActivity", "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");

    }

    @Override
    public void onSaveResult(boolean isSuccess, String error) {
        // On success, this starts the same save-and-post flow as the save button. A failed result
        // is ignored here.
        if (isSuccess) {
            new SaveImageTask().execute();
        }
    }

    @Override
    public void onImageUpdated(Bitmap bitmap) {
        // Replaces the image with a dialog's result and returns to NONE. Unlike onCropped and
        // onSaved, it does not schedule refreshPhotoView, so the view keeps its current size. The
        // same holds for onImageReplaced and onFiltered.
        photoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void onStickerAdded(Bitmap bitmap) {
        // A sticker tapped in the grid is wrapped in a DrawableSticker and placed. The list then
        // slides away and the add button is shown to reopen it.
        BitmapDrawable stickerDrawable = new BitmapDrawable(getResources(), bitmap);
        photoEditorView.addSticker(new DrawableSticker(stickerDrawable));
        slideDown(wrapStickerList);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddViewAdded(ViewType viewType, int numberOfAddedStickers) {
        Log.d("EditImageActivity", "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedStickers + "]");

    }

    @Override
    public void onImageReplaced(Bitmap bitmap) {
        photoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void onRemoveViewCount(int numberOfAddedViews) {
        Log.d("EditImageActivity", "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");

    }

    @Override
    public void onSaved(Bitmap bitmap) {
        // Replaces the image and re-fits the view, as onCropped does.
        photoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        refreshPhotoView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles request code 123, a picked image. It is decoded, capped to 1280 px on its longer
        // side and turned upright from its EXIF orientation before being shown. Any result other
        // than RESULT_OK for this request closes the editor.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap;
                    try (InputStream is = getContentResolver().openInputStream(selectedImage)) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    float w = bitmap.getWidth();
                    float h = bitmap.getHeight();
                    // ratio is how far the larger side exceeds 1280. For example, 4000x3000 gives
                    // max(3.125, 2.34) = 3.125 and a 1280x960 bitmap. Images within 1280 on both
                    // sides keep their size.
                    float ratio = Math.max(w / 1280, h / 1280);
                    if (ratio > 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / ratio), (int) (h / ratio), false);
                    }
                    ExifInterface exif;
                    // A second stream is opened for EXIF because decoding used up the first. The
                    // orientation defaults to 1 when the tag is missing.
                    try (InputStream exifStream = getContentResolver().openInputStream(selectedImage)) {
                        exif = new ExifInterface(exifStream);
                    }
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    Bitmap rotated = DimensionUtils.rotateBitmap(bitmap, orientation);
                    // rotateBitmap can return the same object, so the source is recycled only when
                    // a different bitmap came back.
                    if (rotated != bitmap) {
                        bitmap.recycle();
                        bitmap = rotated;
                    }
                    photoEditorView.setImageSource(bitmap);
                    refreshPhotoView();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(this, "Error: Can not open image");
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unwinds the panel of currentMode. A null mode, set just before finishing, makes the call
        // do nothing. Exceptions from the panel code are caught and printed, which leaves the
        // screen in whatever state it reached.
        if (currentMode != null) {
            try {
                switch (currentMode) {
                    case BRUSH:

                        // Leaving brush mode with back drops the strokes through
                        // clearBrushAllViews, instead of baking them in as restoreLayout does.
                        slideDown(brushLayout);
                        slideUp(toolsRecyclerView);

                        showSaveBar();
                        undo.setVisibility(View.GONE);
                        redo.setVisibility(View.GONE);
                        erase.setVisibility(View.GONE);
                        photoAdjuster.setBrushDrawingMode(false);

                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(rootView);
                        if (!SharedPreferenceUtil.hasNotch(getApplicationContext())) {
                            constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, DimensionUtils.dpToPx(getApplicationContext(), 50));
                        } else {
                            constraintSet.connect(wrapPhotoView.getId(), 3, rootView.getId(), 3, 0);
                        }
                        constraintSet.connect(wrapPhotoView.getId(), 1, rootView.getId(), 1, 0);
                        constraintSet.connect(wrapPhotoView.getId(), 4, toolsRecyclerView.getId(), 3, 0);
                        constraintSet.connect(wrapPhotoView.getId(), 2, rootView.getId(), 2, 0);
                        constraintSet.applyTo(rootView);

                        photoAdjuster.clearBrushAllViews();
                        hideSaveBarNow();
                        currentMode = ToolType.NONE;
                        refreshPhotoView();
                        break;
                    case TEXT:
                        // Every sticker is cleared, not only text stickers, and the view is locked
                        // again.
                        if (!photoEditorView.getStickers().isEmpty()) {
                            photoEditorView.getStickers().clear();
                            photoEditorView.setHandlingSticker(null);
                        }
                        slideDown(textControl);
                        addNewText.setVisibility(View.GONE);
                        photoEditorView.setHandlingSticker(null);
                        slideUp(toolsRecyclerView);
                        photoEditorView.setLocked(true);
                        hideSaveBarNow();
                        currentMode = ToolType.NONE;

                        break;
                    case ADJUST:

                        // An empty filter string drops the adjust preview that was applied on
                        // entry.
                        photoAdjuster.setFilterEffect("");
                        compareImageButton.setVisibility(View.GONE);
                        slideDown(adjustLayout);
                        slideUp(toolsRecyclerView);
                        hideSaveBarNow();
                        currentMode = ToolType.NONE;
                        break;
                    case FILTER:
                        slideDown(filterLayout);
                        slideUp(toolsRecyclerView);
                        hideSaveBarNow();
                        photoAdjuster.setFilterEffect("");
                        compareFilter.setVisibility(View.GONE);
                        // Thumbnails are cleared on exit, and the adapter is notified through notifyDataSetChanged().
                        // FilterThumbsTask rebuilds them on the next entry.
                        filterThumbs.clear();
                        if (filterRecyclerView.getAdapter() != null) {
                            filterRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        currentMode = ToolType.NONE;
                        break;
                    case STICKER:
                        // With stickers placed, a back press while the add button is hidden only
                        // closes the sticker list and shows the add button. A press while the add
                        // button is showing discards every sticker and leaves the mode. With no
                        // stickers, the mode is left at once.
                        if (photoEditorView.getStickers().size() > 0) {
                            if (addNewSticker.getVisibility() != View.VISIBLE) {
                                slideDown(wrapStickerList);
                                addNewSticker.setVisibility(View.VISIBLE);
                            } else {
                                photoEditorView.getStickers().clear();
                                addNewSticker.setVisibility(View.GONE);
                                photoEditorView.setHandlingSticker(null);
                                slideUp(wrapStickerList);
                                slideDown(stickerLayout);
                                slideUp(toolsRecyclerView);
                                currentMode = ToolType.NONE;
                            }
                        } else {
                            slideUp(wrapStickerList);
                            slideDown(stickerLayout);
                            addNewSticker.setVisibility(View.GONE);
                            photoEditorView.setHandlingSticker(null);
                            slideUp(toolsRecyclerView);
                            photoEditorView.setLocked(true);
                            currentMode = ToolType.NONE;
                        }
                        hideSaveBarNow();
                        break;
                    case OVERLAY:
                        photoAdjuster.setFilterEffect("");
                        compareOverlay.setVisibility(View.GONE);
                        overlayThumbs.clear();
                        slideUp(toolsRecyclerView);
                        slideDown(overlayLayout);
                        hideSaveBarNow();
                        overlayRecyclerView.getAdapter().notifyDataSetChanged();
                        currentMode = ToolType.NONE;
                        break;
                    // Dialog-based modes and NONE finish the activity. Other values that reach the
                    // default branch, such as INSTA and COLOR, fall to the platform's back
                    // handling.
                    case BEAUTY:
                    case SPLASH:
                    case BLUR:
                    case MOSAIC:
                    case CROP:
                        currentMode = null;
                        finish();
                        break;
                    case NONE:
                        currentMode = null;
                        finish();
                        break;
                    default:
                        super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the close and save buttons of the panels, which are wired by id. The close
        // buttons share one path through onBackPressed. The save buttons bake the live state into
        // the bitmap and bring back the tool strip.
        switch (v.getId()) {
            case R.id.imgCloseText:
            case R.id.imgCloseSticker:
            case R.id.imgCloseOverlay:
            case R.id.imgCloseAdjust:
            case R.id.imgCloseBrush:
            case R.id.imgCloseFilter:
                hideSaveBarNow();
                onBackPressed();
                break;
            case R.id.redo:
                photoAdjuster.redo();
                break;
            case R.id.undo:
                photoAdjuster.undo();
                break;
            case R.id.imgSaveBrush:
                setLoading(true);
                // onClick runs on the UI thread, so runOnUiThread runs restoreLayout at once.
                // restoreLayout also clears the loading state set just before.
                runOnUiThread(EditImageActivity.this::restoreLayout);
                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveOverlay:
                // ApplyFilterEffectTask captures the GL render with the effect applied, so the
                // effect is kept once the task resets the filter string.
                new ApplyFilterEffectTask().execute();
                slideDown(overlayLayout);
                slideUp(toolsRecyclerView);
                compareOverlay.setVisibility(View.GONE);

                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveFilter:
                new ApplyFilterEffectTask().execute();
                compareFilter.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(toolsRecyclerView);
                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveText:
                photoEditorView.setHandlingSticker(null);
                photoEditorView.setLocked(true);
                addNewText.setVisibility(View.GONE);
                if (!photoEditorView.getStickers().isEmpty()) {
                    // ApplyStickersTask runs only when stickers exist, because it waits until a
                    // capture hands back a bitmap.
                    new ApplyStickersTask().execute();
                }
                slideDown(textControl);
                slideUp(toolsRecyclerView);
                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveSticker:
                photoEditorView.setHandlingSticker(null);
                photoEditorView.setLocked(true);
                stickerAlpha.setVisibility(View.GONE);
                addNewSticker.setVisibility(View.GONE);
                if (!photoEditorView.getStickers().isEmpty()) {
                    new ApplyStickersTask().execute();
                }
                slideUp(wrapStickerList);

                slideDown(stickerLayout);

                slideUp(toolsRecyclerView);

                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;

            case R.id.imgSaveAdjust:
                new ApplyFilterEffectTask().execute();
                compareImageButton.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(toolsRecyclerView);
                hideSaveBarNow();
                currentMode = ToolType.NONE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the editor in dependency order. Views are bound before adapters and listeners use
        // them, the CGE image callback is registered before any filter task can run, and
        // photoAdjuster is built around the bound photoEditorView.
        super.onCreate(savedInstanceState);
        makeFullScreen();
        setContentView(R.layout.activity_edit_image);
        bindViews();


        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android O the window is told not to adjust for the keyboard. The text dialog
            // is given the measured keyboard height instead, through the observer below.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }


        toolsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolsRecyclerView.setAdapter(toolsAdapter);

        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterRecyclerView.setHasFixedSize(true);

        overlayRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        overlayRecyclerView.setHasFixedSize(true);

        new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        adjustRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adjustRecyclerView.setHasFixedSize(true);

        adjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        adjustRecyclerView.setAdapter(adjustAdapter);

        colorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorPickerRecyclerView.setHasFixedSize(true);
        colorPickerRecyclerView.setAdapter(new ColorAdapter(getApplicationContext(), this));

        magicBrushRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        magicBrushRecyclerView.setHasFixedSize(true);
        magicBrushRecyclerView.setAdapter(new BrushAdapter(getApplicationContext(), this));


        photoAdjuster = new PhotoAdjuster.Builder(this, photoEditorView).setPinchTextScalable(true).build();
        photoAdjuster.setOnPhotoEditorListener(this);

        setToolButtonsVisible(false);

        // The panels start transparent so their first slideDownPanels move is not seen. showPanels
        // makes them opaque again after one second.
        brushLayout.setAlpha(0f);
        adjustLayout.setAlpha(0f);
        filterLayout.setAlpha(0f);
        stickerLayout.setAlpha(0f);
        textControl.setAlpha(0f);
        overlayLayout.setAlpha(0f);
        findViewById(R.id.activitylayout).post(this::slideDownPanels);

        new Handler().postDelayed(this::showPanels, 1000);
        // The stored keyboard height starts at 0 for each creation. A height of zero or less is
        // stored, negated, as the navigation bar height. A positive height is added to the stored
        // value and passed to the open text dialog, so stored 0 with a height of 800 gives 800,
        // and a further 50 gives 850. Positive heights are skipped until a text dialog exists.
        SharedPreferenceUtil.setKeyboardHeight(getApplicationContext(), 0);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        keyboardHeightProvider.setKeyboardHeightObserver(height -> {
            if (height <= 0) {
                SharedPreferenceUtil.setNavigationBarHeight(getApplicationContext(), -height);
            } else {
                if (textInputDialog != null) {
                    textInputDialog.updateKeyboardHeight(SharedPreferenceUtil.getKeyboardHeight(getApplicationContext()) + height);
                    SharedPreferenceUtil.setKeyboardHeight(getApplicationContext(), height + SharedPreferenceUtil.getKeyboardHeight(getApplicationContext()));
                }
            }
        });
        if (SharedPreferenceUtil.hasNotch(getApplicationContext())) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams();
            // With a notch, the photo area gets a 5 dp top margin.
            params.topMargin = DimensionUtils.dpToPx(getApplicationContext(), 5);
        }

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The photo path comes from the SELECTED_PHOTO extra. Without extras, nothing is
            // loaded and the loading view stays up.
            new LoadSelectedPhotoTask().execute(bundle.getString("SELECTED_PHOTO"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard height provider is paused and resumed together with the activity.
        keyboardHeightProvider.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHeightProvider.onResume();
    }

    @Override
    public void onFiltered(Bitmap bitmap) {
        photoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    public void slideDown(View v) {
        // Animates translationY from 0 to the view's height, moving it down by its own height. The
        // start value is fixed, so a view that is already down jumps back to 0 before sliding.
        ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationY", 0, v.getHeight());
        animation.start();
    }

    public void slideUp(View v) {
        // Animates translationY from the view's height back to 0, returning a pushed-down view to
        // its laid-out place.
        ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationY", v.getHeight(), 0);
        animation.start();
    }

    @Override
    public void onStartViewChange(ViewType viewType) {
        Log.d("EditImageActivity", "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onItemSelected(AdjustAdapter.AdjustItem adjustItem) {
        Log.d("XXXXXXXX", "onAdjustSelected " + adjustItem.progress + " " + adjustSeekBar.getMax());
        // Moves the slider to the newly selected adjust item's stored fraction, so 0.5 with a max
        // of 100 gives 50. The change listener then applies it again through applyTo.
        adjustSeekBar.setProgress((int) (adjustItem.progress * adjustSeekBar.getMax()));
    }

    /**
     * Loads the photo from a file path off the UI thread, with the same 1280 px cap and EXIF
     * rotation as onActivityResult. Any failure in doInBackground returns null.
     */
    class LoadSelectedPhotoTask extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            try {
                File file = new File(params[0]);
                Uri uri = Uri.fromFile(file);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                float ratio = Math.max(w / 1280, h / 1280);
                if (ratio > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / ratio), (int) (h / ratio), false);
                }
                ExifInterface exif;
                // EXIF is read from a stream opened on the same file URI, since the decoded bitmap
                // carries no EXIF data.
                try (InputStream is = getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(is);
                }
                int orientation = exif.getAttributeInt("Orientation", 1);
                Bitmap bitmap1 = DimensionUtils.rotateBitmap(bitmap, orientation);
                // The unrotated source is recycled only when rotateBitmap returned a new bitmap.
                if (bitmap1 != bitmap) {
                    bitmap.recycle();
                }
                return bitmap1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            photoEditorView.setImageSource(bitmap);
            // Hiding the loading view is left to fitPhotoView, which refreshPhotoView schedules.
            refreshPhotoView();
        }
    }

    /**
     * Saves the edited image to a file and opens the post screen with it
     */
    class SaveImageTask extends AsyncTask<Void, String, String> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public String doInBackground(Void... params) {
            // CollageStorage writes the current bitmap, then the file is passed to
            // MediaScannerConnection so the media store can index it. The scan callbacks are
            // empty, so the path is returned without waiting for the scan.
            final File file = CollageStorage.saveBitmap(EditImageActivity.this, photoEditorView.getCurrentBitmap());
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            setLoading(false);
            if (s == null) {
                // A null path, returned after an exception while scanning, shows an error toast
                // instead of opening the post screen.
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(EditImageActivity.this, PostActivity.class);
                intent.putExtra("MY_FILE", new File(s));
                // IS_STORY is passed through from the intent that opened the editor, and is false
                // when that extra is absent.
                intent.putExtra("IS_STORY", getIntent().getBooleanExtra("IS_STORY", false));

                startActivity(intent);
            }
        }
    }


    /**
     * Flattens the placed stickers into the image. The GL surface is hidden while capturing, the
     * bitmap from saveStickerAsBitmap becomes the new image source, and the stickers are cleared
     * so they are not drawn again on top of it.
     */
    class ApplyStickersTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            photoEditorView.getGLSurfaceView().setAlpha(0f);
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                final Bitmap[] result = {null};
                // The callback stores the bitmap in a one-element array, which this background
                // thread polls every 100 ms. If saveStickerAsBitmap throws, the outer loop asks
                // for a new capture, so the method returns only once a bitmap has arrived.
                while (result[0] == null) {
                    try {
                        photoAdjuster.saveStickerAsBitmap(bitmap -> result[0] = bitmap);
                        while (result[0] == null) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return result[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            photoEditorView.setImageSource(result);
            photoEditorView.getStickers().clear();
            photoEditorView.getGLSurfaceView().setAlpha(1f);
            setLoading(false);
            refreshPhotoView();
        }
    }

    /**
     * Captures the GL render, effect included, as a bitmap and makes it the new image. The filter
     * effect is then reset to empty because it is now part of the pixels and would otherwise be
     * applied a second time.
     */
    class ApplyFilterEffectTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                final Bitmap[] result = {null};
                // The capture callback fills the array, and this thread polls it every 100 ms
                // until it is set.
                photoEditorView.saveGLSurfaceViewAsBitmap(bitmap -> result[0] = bitmap);
                while (result[0] == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return result[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            photoEditorView.setImageSource(result);
            photoEditorView.setFilterEffect("");
            setLoading(false);
        }
    }

    /**
     * Builds one preview per LUT filter from a 100x100 centered thumbnail of the current image.
     * onPostExecute then gives the previews and the CgeFilters.LUT_FILTERS names to a new
     * FilterAdapter and opens the filter panel with intensity at 100.
     */
    class FilterThumbsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }


        @Override
        public Void doInBackground(Void... params) {
            try {
                filterThumbs.clear();
                filterThumbs.addAll(CgeFilters.applyAllLutFilters(ThumbnailUtils.extractThumbnail(photoEditorView.getCurrentBitmap(), 100, 100)));
                Log.d("XXXXXXXX", "LoadFilterBitmap " + filterThumbs.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            filterRecyclerView.setAdapter(new FilterAdapter(filterThumbs, EditImageActivity.this, getApplicationContext(), Arrays.asList(CgeFilters.LUT_FILTERS)));
            slideDown(toolsRecyclerView);
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            setLoading(false);
        }
    }

    /**
     * Same flow as FilterThumbsTask for the overlay filters. The overlay slider starts at 100
     * here, while onSelect later sets it to 70 when an overlay is picked.
     */
    class OverlayThumbsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }


        @Override
        public Void doInBackground(Void... params) {
            try {
                overlayThumbs.clear();
                overlayThumbs.addAll(CgeFilters.applyAllOverlayFilters(ThumbnailUtils.extractThumbnail(photoEditorView.getCurrentBitmap(), 100, 100)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            overlayRecyclerView.setAdapter(new FilterAdapter(overlayThumbs, EditImageActivity.this, getApplicationContext(), Arrays.asList(CgeFilters.OVERLAY_FILTERS)));
            slideDown(toolsRecyclerView);
            slideUp(overlayLayout);
            compareOverlay.setVisibility(View.VISIBLE);
            overlayIntensity.setProgress(100);
            setLoading(false);
        }
    }

    /**
     * Prepares the two bitmaps SplashDialog needs. Index 0 is the current bitmap itself, and index
     * 1 is a grayscale version for splash or a blur of amount 3.0 for blur. The dialog gets the
     * second bitmap in a different argument slot per mode, with null in the other slot.
     */
    class SplashBlurTask extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        boolean isSplash;

        public SplashBlurTask(boolean isSplash) {
            this.isSplash = isSplash;
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }


        @Override
        public List<Bitmap> doInBackground(Void... params) {
            try {
                Bitmap originalBitmap = photoEditorView.getCurrentBitmap();
                List<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(originalBitmap);
                bitmaps.add(isSplash ? CgeFilters.applyGrayscale(originalBitmap) : CgeFilters.applyBlurAmount(originalBitmap, 3.0f));
                return bitmaps;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            if (isSplash) {
                SplashDialog.show(EditImageActivity.this, bitmaps.get(0), null, bitmaps.get(1), EditImageActivity.this, true);
            } else {
                SplashDialog.show(EditImageActivity.this, bitmaps.get(0), bitmaps.get(1), null, EditImageActivity.this, false);
            }
            setLoading(false);
        }
    }

    /**
     * Prepares the two bitmaps MosaicDialog works between. Loading is cleared before the dialog
     * opens.
     */
    class MosaicTask extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }


        @Override
        public List<Bitmap> doInBackground(Void... params) {
            try {
                List<Bitmap> bitmaps = new ArrayList<>();
                // Index 0 is a copy of the current image (the dialog recycles it) and index 1 is an
                // 8.0 blur of it.
                bitmaps.add(photoEditorView.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true));
                bitmaps.add(CgeFilters.applyBlurAmount(photoEditorView.getCurrentBitmap(), 8.0f));

                return bitmaps;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            setLoading(false);
            MosaicDialog.newInstance(EditImageActivity.this, bitmaps.get(0), bitmaps.get(1), EditImageActivity.this);
        }
    }


    /**
     * Blurs the current image with amount 5.0 and opens InstaDialog with both the unblurred
     * current bitmap and the blurred one, passing this activity as its listener.
     */
    class InstaFilterTask extends AsyncTask<Void, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }


        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                return CgeFilters.applyBlurAmount(photoEditorView.getCurrentBitmap(), 5.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            setLoading(false);
            InstaDialog.newInstance(EditImageActivity.this, EditImageActivity.this, photoEditorView.getCurrentBitmap(), bitmap);
        }
    }
}
