/*
 * Each test starts from open, which writes the two-colour photo, launches EditImageActivity and
 * keeps the first bitmap as loaded. A test reaches its tool through tool, which taps the tool list
 * by the label's index in TOOLS. It then drives the tool's views or dialog with clicks and
 * synthetic gestures and checks editor.currentMode and the pixels of the editor's current bitmap.
 * row does the layout RecyclerView needs before its holders exist, touch and stroke build
 * gestures, and waitFor polls slow background work. The static controller lets the lifecycle tests
 * pause, stop, turn or rebuild the editor, after which they rebind editor.
 */
package com.fenvefen.activity.post.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;
import com.fenvefen.activity.post.PostActivity;
import com.fenvefen.activity.post.photo.features.addtext.TextStyle;
import com.fenvefen.activity.post.photo.features.mosaic.MosaicDialog;
import com.fenvefen.activity.post.photo.filters.CgeFilters;
import com.fenvefen.activity.post.photo.filters.FilterAdapter;
import android.widget.ImageView;
import com.fenvefen.activity.post.photo.font.ColorPalette;
import com.fenvefen.activity.post.photo.photoeditor.PhotoEditorView2;
import com.fenvefen.activity.post.photo.sticker.DrawableSticker;
import com.fenvefen.activity.post.photo.sticker.Sticker;
import com.fenvefen.activity.post.photo.sticker.TextSticker;
import com.fenvefen.activity.post.photo.tools.ToolType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.PhotoFileShadow;
import testsupport.TestApp;

/**
 * The photo editor opened as the camera opens it (SELECTED_PHOTO, IS_STORY) on a photo of a red and
 * a blue half, each tool reached through the tool list, and the edited photo handed to the post
 * screen, each checked on the photo's pixels. The editor draws through a Canvas, which only
 * Robolectric's native graphics do (its default draws nothing there), so this class uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoFileShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    /**
     * Tool labels in the order the list shows them. tool uses the index here as the adapter
     * position and asserts the label there, so a reordered list fails at once.
     */
    static final String[] TOOLS = {"Crop", "Filter", "Adjust", "Overlay", "Brush", "Text", "Sticker", "Frame",
            "Splash", "Blur", "Mosaic", "Color", "Beauty"};

    /**
     * The halves' colours. Their channels differ, so neither is grey, and none reaches 255, so
     * both greying and brightening show in the pixels.
     */
    static final int RED = Color.rgb(200, 60, 60);
    static final int BLUE = Color.rgb(60, 60, 200);

    /** The last editor that openEditor started. */
    static ActivityController<EditImageActivity> controller;

    EditImageActivity editor;
    /**
     * The bitmap the editor shows just after opening. Results are compared with it, and some tools
     * must leave it unrecycled.
     */
    Bitmap loaded;

    @Before
    public void open() throws Exception {
        TestApp.backend();
        // Sends Log output to stdout so the editor's logs appear with the test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Opened as a story, which the post screen test later reads back from IS_STORY.
        editor = openEditor(true);
        loaded = editor.photoEditorView.getCurrentBitmap();
    }

    /** Starts the editor with the intent Camera sends after uCrop, on a photo 110x222, red left of x 56 and blue from there. */
    static EditImageActivity openEditor(boolean story) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(110, 222, Bitmap.Config.ARGB_8888);
        // Blue everywhere, then columns 0 to 55 painted red. That gives 56 red columns and 54
        // blue, with the border between x 55 and 56.
        photo.eraseColor(BLUE);
        for (int x = 0; x < 56; x++) {
            for (int y = 0; y < 222; y++) {
                photo.setPixel(x, y, RED);
            }
        }
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at 100 is lossless, so the editor reads back exactly RED and BLUE.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("SELECTED_PHOTO", file.getAbsolutePath());
        intent.putExtra("IS_STORY", story);
        // Kept in the static field so the lifecycle tests can pause, turn or rebuild this same
        // activity.
        controller = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        EditImageActivity activity = controller.get();
        // Time for the editor to load and show the photo.
        TestApp.idle(1200);
        return activity;
    }

    /** Taps the tool of this name in the bottom tool list. */
    static void tool(EditImageActivity editor, String name) {
        // A name missing from TOOLS gives -1, and the holder lookup in row then fails.
        int position = java.util.Arrays.asList(TOOLS).indexOf(name);
        View row = row(editor.toolsRecyclerView, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.txtTool)).getText().toString());
        row.performClick();
        // Three seconds, because some tools open a dialog or build a list in the background.
        TestApp.idle(3000);
    }

    /** The row at this position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolls first and then measures and lays out, so the position has a bound holder.
        // Without layout, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        // A view never laid out has size 0, so at least 320x100 is used. An unlaid list measures
        // 320x100, while one already 1080 wide keeps 1080.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 100), View.MeasureSpec.EXACTLY));
        // Keeps the list's current left and top and only applies the measured size.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at x, y with meta state 0, using the same instant for down time and
        // event time.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycles after dispatch, which is allowed because the view has finished with it.
        event.recycle();
    }

    static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Five moves at fifths of the way. For example, x from 40 to 200 passes 72, 104, 136, 168
        // and 200, then lifts at the end.
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static View dialogView(EditImageActivity editor, String tag) {
        // The assertion message names the tag when the dialog is missing, before getView would
        // fail.
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog.getView();
    }

    interface Condition {
        boolean holds();
    }

    /** Background tasks on a tiny photo still take seconds here. */
    static void waitFor(Condition condition) {
        // Up to 60 rounds of 500 ms, about 30 s, then it asserts, so a timeout fails here and not
        // later.
        for (int i = 0; i < 60 && !condition.holds(); i++) {
            TestApp.idle(500);
        }
        assertTrue(condition.holds());
    }

    /** The strokes the brush layer draws, as paths on a recording canvas. */
    static android.graphics.Canvas drawn(View view) {
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        view.draw(canvas);
        return canvas;
    }

    /** Corner 0 top left, 1 top right, 2 bottom left, 3 bottom right, where the handles sit. */
    static PointF corner(Sticker sticker, int index) {
        // Parity of the index picks the x side and an index under 2 picks the top. For example, 3
        // maps (width, height) through the sticker's matrix into view coordinates.
        float[] p = {index % 2 == 0 ? 0 : sticker.getWidth(), index < 2 ? 0 : sticker.getHeight()};
        sticker.getMatrix().mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    static PointF center(Sticker sticker) {
        // The sticker's own midpoint mapped through its matrix, so it follows moves, zooms and
        // turns.
        float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    static boolean grey(int color) {
        // A pixel counts as grey only when all three channels are equal.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    /** Neither half keeps its colour. */
    static void assertRecoloured(int[] corners) {
        // corners puts the red corner first and the blue one second.
        assertNotEquals(RED, corners[0]);
        assertNotEquals(BLUE, corners[1]);
    }

    /** Each corner changed its colour, each channel no darker and the whole brighter. */
    static void assertBrighter(int[] before, int[] after) {
        for (int i = 0; i < before.length; i++) {
            int b = before[i];
            int a = after[i];
            String seen = Integer.toHexString(b) + " -> " + Integer.toHexString(a);
            // No channel may drop and their sum must rise. For example, 200,60,60 to 210,70,60
            // passes, while 210,50,70 fails on green.
            assertTrue(seen, Color.red(a) >= Color.red(b) && Color.green(a) >= Color.green(b) && Color.blue(a) >= Color.blue(b));
            assertTrue(seen, Color.red(a) + Color.green(a) + Color.blue(a) > Color.red(b) + Color.green(b) + Color.blue(b));
        }
    }

    /** The top left (red) and bottom right (blue) pixels. */
    static int[] corners(Bitmap bitmap) {
        // Pixels 2 in from the top left and bottom right, which is (2,2) and (107,219) on the
        // 110x222 photo.
        return new int[]{bitmap.getPixel(2, 2), bitmap.getPixel(bitmap.getWidth() - 3, bitmap.getHeight() - 3)};
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // Lets the click's work settle before the next step.
        TestApp.idle(800);
    }

    @Test
    public void presetFilterAtTheFilterBarsIntensityWithCompare() {
        tool(editor, "Filter");
        assertEquals(ToolType.FILTER, editor.currentMode);
        waitFor(() -> editor.filterRecyclerView.getAdapter() != null);
        // The filter bar's item count must stay at 26.
        assertEquals(26, editor.filterRecyclerView.getAdapter().getItemCount());
        FilterAdapter filters = (FilterAdapter) editor.filterRecyclerView.getAdapter();
        int overlay = editor.overlayIntensity.getProgress();
        row(editor.filterRecyclerView, 11).performClick();
        // Row 11 must select LUT preset 11, compared by its config string.
        assertEquals(CgeFilters.LUT_FILTERS[11].getConfig(), filters.filterItems.get(filters.selectedPosition).getConfig());
        // The pick leaves the overlay bar where it was: moving it would set the filter's intensity to its 70.
        assertEquals(overlay, editor.overlayIntensity.getProgress());
        editor.filterIntensity.setProgress(40);
        TestApp.idle(200);
        // Holding compare sets the GL surface's alpha to 0, and releasing it brings alpha back to
        // 1.
        touch(editor.compareFilter, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(0f, editor.photoEditorView.getGLSurfaceView().getAlpha(), 0f);
        touch(editor.compareFilter, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1f, editor.photoEditorView.getGLSurfaceView().getAlpha(), 0f);
        // Saving must close the filter tool and leave neither half in its original colour.
        click(R.id.imgSaveFilter);
        assertEquals(ToolType.NONE, editor.currentMode);
        assertRecoloured(corners(editor.photoEditorView.getCurrentBitmap()));
    }

    @Test
    public void overlayTextureListAndSave() {
        tool(editor, "Overlay");
        waitFor(() -> editor.overlayRecyclerView.getAdapter() != null);
        // One row for each overlay texture.
        assertEquals(CgeFilters.OVERLAY_FILTERS.length, editor.overlayRecyclerView.getAdapter().getItemCount());
        row(editor.overlayRecyclerView, 3).performClick();
        TestApp.idle(200);
        click(R.id.imgSaveOverlay);
        assertEquals(ToolType.NONE, editor.currentMode);
        assertRecoloured(corners(editor.photoEditorView.getCurrentBitmap()));
    }

    @Test
    public void adjustBrightnessContrastSaturationSharpness() {
        tool(editor, "Adjust");
        RecyclerView list = editor.findViewById(R.id.rvAdjustView);
        SeekBar level = editor.findViewById(R.id.adjustLevel);
        // The first four adjust items in turn. Bar position 80 must give each item toValue(0.8),
        // reading the bar as 0 to 100.
        for (int item = 0; item < 4; item++) {
            row(list, item).performClick();
            level.setProgress(80);
            assertEquals(editor.adjustAdapter.items.get(item).toValue(0.8f), editor.adjustAdapter.items.get(item).value, 1e-4);
        }
        click(R.id.imgSaveAdjust);
        assertEquals(ToolType.NONE, editor.currentMode);
        // Raising all four must brighten both corners channel by channel.
        assertBrighter(corners(loaded), corners(editor.photoEditorView.getCurrentBitmap()));
    }

    @Test
    public void drawPaletteGlowMagicEraserUndoRedo() {
        tool(editor, "Brush");
        PhotoEditorView2 brush = editor.photoAdjuster.getBrushDrawingView();
        assertEquals(View.VISIBLE, brush.getVisibility());
        row(editor.findViewById(R.id.rvColorBush), 2).performClick();
        // The third palette entry, which the brush must take as its colour.
        int colour = Color.parseColor(ColorPalette.getColors().get(2));
        assertEquals(colour, brush.getBrushColor());
        // Strokes are in view coordinates on the photo view, which hands them to the brush layer.
        stroke(editor.photoEditorView, 40, 40, 200, 200);
        click(R.id.brush_blur); // glow: a core and a glow path per stroke
        stroke(editor.photoEditorView, 40, 200, 200, 40);
        click(R.id.brush_magic);
        stroke(editor.photoEditorView, 10, 150, 300, 150);
        click(R.id.erase);
        stroke(editor.photoEditorView, 100, 10, 100, 300);
        click(R.id.undo); // eraser
        click(R.id.undo); // magic stamps
        click(R.id.undo); // glow
        click(R.id.redo);
        click(R.id.imgSaveBrush);
        TestApp.idle(500);
        assertEquals(ToolType.NONE, editor.currentMode);
        // The strokes are laid onto the photo, scaled from the brush layer to the photo's width.
        Bitmap saved = editor.photoEditorView.getCurrentBitmap();
        // Converts from brush layer to photo pixels. For example, a 110 px photo under a 440 px
        // layer gives 0.25, so view point 60 becomes pixel 15.
        float scale = saved.getWidth() / (float) brush.getWidth();
        // The first stroke's colour lies on the photo at its start area.
        assertEquals(colour, saved.getPixel(Math.round(60 * scale), Math.round(60 * scale)));
        // No stroke reaches the two corners, so they keep the photo's colours.
        assertArrayEquals(corners(loaded), corners(saved));
        // The eraser was undone, so the first stroke stands where it crossed it, and the glow came back.
        assertTrue(Color.red(saved.getPixel(Math.round(100 * scale), Math.round(100 * scale))) > 0xE0);
        assertNotEquals(RED, saved.getPixel(Math.round(60 * scale), Math.round(180 * scale)));
    }

    @Test
    public void eraserTakesOffTheStrokeAndLeavesThePhoto() {
        tool(editor, "Brush");
        PhotoEditorView2 brush = editor.photoAdjuster.getBrushDrawingView();
        stroke(editor.photoEditorView, 40, 40, 200, 200);
        click(R.id.erase);
        stroke(editor.photoEditorView, 100, 10, 100, 300);
        click(R.id.imgSaveBrush);
        TestApp.idle(500);
        Bitmap saved = editor.photoEditorView.getCurrentBitmap();
        float scale = saved.getWidth() / (float) brush.getWidth();
        for (int y : new int[]{100, 20}) { // on the stroke, and off it
            int x = Math.round(100 * scale);
            // Where the eraser ran, the stroke is gone and the photo's own pixel shows. Away from
            // it, the photo is unchanged.
            assertEquals(loaded.getPixel(x, Math.round(y * scale)), saved.getPixel(x, Math.round(y * scale)));
        }
    }

    @Test
    public void textStickerEditedAgainByDoubleTap() {
        tool(editor, "Text");
        View dialog = dialogView(editor, "TextInputDialog");
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Hello");
        // The first font, the eighth colour and the second shadow.
        row(dialog.findViewById(R.id.rvFonts), 0).performClick();
        row(dialog.findViewById(R.id.rvColors), 7).performClick();
        row(dialog.findViewById(R.id.rvShadows), 1).performClick();
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        TestApp.idle(500);
        assertEquals(1, editor.photoEditorView.getStickers().size());
        TextSticker sticker = (TextSticker) editor.photoEditorView.getStickers().get(0);
        TextStyle style = sticker.getTextStyle();
        assertEquals("Hello", style.getText());
        assertEquals(Color.parseColor(ColorPalette.getColors().get(7)), style.getTextColor());
        assertNotNull(style.getShadow());

        PointF c = center(sticker);
        // Two taps at the centre make a double tap, which must reopen the text dialog with the
        // sticker's text.
        for (int i = 0; i < 2; i++) {
            touch(editor.photoEditorView, MotionEvent.ACTION_DOWN, c.x, c.y);
            touch(editor.photoEditorView, MotionEvent.ACTION_UP, c.x, c.y);
        }
        TestApp.idle(500);
        View again = dialogView(editor, "TextInputDialog");
        EditText text = again.findViewById(R.id.add_text_edit_text);
        assertEquals("Hello", text.getText().toString());
        text.setText("Hello again");
        again.findViewById(R.id.add_text_done_tv).performClick();
        TestApp.idle(500);
        // Editing replaces the sticker's style instead of adding a second sticker.
        assertEquals(1, editor.photoEditorView.getStickers().size());
        TextSticker edited = (TextSticker) editor.photoEditorView.getStickers().get(0);
        assertEquals("Hello again", edited.getTextStyle().getText());
        // The edit keeps the colour chosen first.
        assertEquals(Color.parseColor(ColorPalette.getColors().get(7)), edited.getTextStyle().getTextColor());

        click(R.id.imgSaveText);
        TestApp.idle(800);
        // Saving the text tool empties the sticker list.
        assertTrue(editor.photoEditorView.getStickers().isEmpty());
    }

    @Test
    public void imageStickersMoveZoomRotateCentreDelete() {
        tool(editor, "Sticker");
        ViewPager pager = editor.findViewById(R.id.sticker_viewpaper);
        // The third sticker tab must move the pager to page 2.
        row(editor.findViewById(R.id.recycler_tab_layout), 2).performClick();
        TestApp.idle(500);
        assertEquals(2, pager.getCurrentItem());
        View page = null;
        // The pager keeps neighbouring pages as children, and the shown page is the one whose left
        // edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView grid = page.findViewById(R.id.rv);
        // The first sticker of the page is added and becomes the current sticker.
        row(grid, 0).performClick();
        TestApp.idle(300);
        assertEquals(1, editor.photoEditorView.getStickers().size());
        Sticker sticker = editor.photoEditorView.getStickers().get(0);
        assertTrue(sticker instanceof DrawableSticker);
        assertSame(sticker, editor.photoEditorView.getCurrentSticker());

        PointF before = center(sticker);
        // A drag from the centre moves the sticker by the same 30 by 20, within 1 px.
        stroke(editor.photoEditorView, before.x, before.y, before.x + 30, before.y + 20);
        PointF moved = center(sticker);
        assertEquals(before.x + 30, moved.x, 1f);
        assertEquals(before.y + 20, moved.y, 1f);

        float size = (float) Math.hypot(corner(sticker, 3).x - corner(sticker, 0).x, corner(sticker, 3).y - corner(sticker, 0).y);
        editor.photoEditorView.draw(new android.graphics.Canvas()); // places the handles
        PointF zoom = corner(sticker, 3);
        // Dragging the bottom right handle outward by 20,20 must grow the diagonal by more than
        // 10%.
        stroke(editor.photoEditorView, zoom.x, zoom.y, zoom.x + 20, zoom.y + 20);
        float zoomed = (float) Math.hypot(corner(sticker, 3).x - corner(sticker, 0).x, corner(sticker, 3).y - corner(sticker, 0).y);
        assertTrue(zoomed > size * 1.1f);

        editor.photoEditorView.draw(new android.graphics.Canvas());
        PointF c = center(sticker);
        PointF handle = corner(sticker, 3);
        // Turns the handle's offset from the centre by 90 degrees, so (dx, dy) becomes (-dy, dx).
        // For example, (30, 10) becomes (-10, 30).
        float toX = c.x - (handle.y - c.y);
        float toY = c.y + (handle.x - c.x);
        stroke(editor.photoEditorView, handle.x, handle.y, toX, toY); // a quarter turn
        assertEquals(toX, corner(sticker, 3).x, 2f);
        assertEquals(toY, corner(sticker, 3).y, 2f);

        editor.photoEditorView.draw(new android.graphics.Canvas());
        // A tap on the bottom left handle centres the sticker across the view's width.
        PointF align = corner(sticker, 2);
        touch(editor.photoEditorView, MotionEvent.ACTION_DOWN, align.x, align.y);
        touch(editor.photoEditorView, MotionEvent.ACTION_UP, align.x, align.y);
        assertEquals(editor.photoEditorView.getWidth() / 2f, center(sticker).x, 1f);

        editor.photoEditorView.draw(new android.graphics.Canvas());
        // A tap on the top left handle deletes the sticker.
        PointF remove = corner(sticker, 0);
        touch(editor.photoEditorView, MotionEvent.ACTION_DOWN, remove.x, remove.y);
        touch(editor.photoEditorView, MotionEvent.ACTION_UP, remove.x, remove.y);
        assertTrue(editor.photoEditorView.getStickers().isEmpty());
    }

    @Test
    public void cropToARatioThenRotateTheHalvesFromSideToTop() {
        Bitmap cropped = crop16to9();
        // A 16:9 crop keeps the full 110 px width, so the height is about 110 * 9 / 16 = 62, and
        // red stays left of blue.
        assertEquals(loaded.getWidth(), cropped.getWidth());
        assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.01f);
        assertArrayEquals(new int[]{RED, BLUE}, corners(cropped));
        assertEquals(ToolType.NONE, editor.currentMode);

        tool(editor, "Crop");
        View crop = dialogView(editor, "CropDialogFragment");
        // Opens the crop tool again on the cropped photo and rotates once.
        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.imgSave).performClick();
        TestApp.idle(1000);
        Bitmap rotated = editor.photoEditorView.getCurrentBitmap();
        // A quarter turn swaps width and height.
        assertEquals(cropped.getHeight(), rotated.getWidth());
        assertEquals(cropped.getWidth(), rotated.getHeight());
        assertEquals(RED, rotated.getPixel(rotated.getWidth() / 2, 2)); // a quarter turn clockwise
        assertEquals(BLUE, rotated.getPixel(rotated.getWidth() / 2, rotated.getHeight() - 3));
    }

    /** Crops the photo to 16:9 through the crop dialog; the editor's photo then. */
    Bitmap crop16to9() {
        tool(editor, "Crop");
        View crop = dialogView(editor, "CropDialogFragment");
        row(crop.findViewById(R.id.fixed_ratio_list), 3).performClick(); // 16:9
        crop.findViewById(R.id.imgSave).performClick();
        TestApp.idle(1000);
        return editor.photoEditorView.getCurrentBitmap();
    }

    @Test
    public void frameRatioBackgroundAndBorder() {
        tool(editor, "Frame");
        View insta = dialogView(editor, "InstaDialog");
        View frame = insta.findViewById(R.id.wrapInstagram);
        // The fourth ratio in the frame's list.
        row(insta.findViewById(R.id.fixed_ratio_list), 3).performClick();
        TestApp.idle(300);
        insta.findViewById(R.id.background).performClick();
        RecyclerView backgrounds = insta.findViewById(R.id.rv_background);
        row(backgrounds, 0).performClick(); // Blur
        assertEquals(View.VISIBLE, insta.findViewById(R.id.blurView).getVisibility());
        row(backgrounds, 3).performClick(); // a gradient
        assertEquals(View.GONE, insta.findViewById(R.id.blurView).getVisibility());
        assertNotNull(frame.getBackground());
        insta.findViewById(R.id.border).performClick();
        row(insta.findViewById(R.id.rv_colors), 3).performClick();
        ImageView photo = insta.findViewById(R.id.instagramPhoto);
        // Choosing a border colour adds padding around the photo inside the frame.
        assertTrue(photo.getPaddingLeft() > 0);
        // The frame's size on screen before saving, which the saved bitmap must match.
        int width = frame.getWidth();
        int height = frame.getHeight();
        insta.findViewById(R.id.imgSave).performClick();
        TestApp.idle(1000);
        Bitmap framed = editor.photoEditorView.getCurrentBitmap();
        assertEquals(width, framed.getWidth());
        assertEquals(height, framed.getHeight());
        assertEquals(ToolType.NONE, editor.currentMode);
    }

    /** Opens a brush tool's dialog (splash, blur, mosaic) and strokes down its middle; the dialog's view. */
    View strokeDownTheMiddle(String toolName) {
        tool(editor, toolName);
        // Splash, blur and mosaic all appear under the tag SplashDialog, with mosaicView as the
        // surface to stroke.
        View dialog = dialogView(editor, "SplashDialog");
        View brush = dialog.findViewById(R.id.mosaicView);
        // One vertical stroke at half the brush view's width, across the border between the
        // halves.
        stroke(brush, brush.getWidth() / 2f, 0, brush.getWidth() / 2f, brush.getHeight());
        return dialog;
    }

    /** Saves the dialog into the editor; the editor's photo then. */
    Bitmap save(View dialog) {
        dialog.findViewById(R.id.imgSave).performClick();
        TestApp.idle(1000);
        assertEquals(ToolType.NONE, editor.currentMode);
        Bitmap result = editor.photoEditorView.getCurrentBitmap();
        // The tool keeps the photo's width.
        assertEquals(loaded.getWidth(), result.getWidth());
        // The editor's first bitmap must outlive the tool.
        assertFalse(loaded.isRecycled());
        return result;
    }

    @Test
    public void colourSplashLeavesGreyOffTheStroke() {
        Bitmap splashed = save(strokeDownTheMiddle("Splash"));
        // Off the stroke, both corners turn grey.
        for (int corner : corners(splashed)) {
            assertTrue(Integer.toHexString(corner), grey(corner));
        }
        assertEquals(RED, splashed.getPixel(55, 111)); // the stroke, across the halves' border
        assertEquals(BLUE, splashed.getPixel(57, 111));
    }

    @Test
    public void blurBrushBlursTheStrokeAndKeepsTheColoursOffIt() {
        Bitmap blurred = save(strokeDownTheMiddle("Blur"));
        int edge = blurred.getPixel(56, 111); // the first blue column, on the stroke
        // Blur mixes red into the first blue column, lifting its red channel more than 10 above
        // 60.
        assertTrue(Integer.toHexString(edge), Color.red(edge) > Color.red(BLUE) + 10);
        // The corners, far from the stroke, keep their colours.
        assertArrayEquals(corners(loaded), corners(blurred));
    }

    @Test
    public void mosaicPixelateAndPatternChangeOnlyTheStrokes() {
        View view = strokeDownTheMiddle("Mosaic");
        MosaicDialog dialog = (MosaicDialog) editor.getSupportFragmentManager().findFragmentByTag("SplashDialog");
        // The clean photo under the brush is the editor's photo, not an already pixelated one.
        assertEquals(RED, dialog.originalBitmap.getPixel(55, 111));
        assertEquals(BLUE, dialog.originalBitmap.getPixel(59, 111));
        RecyclerView patterns = view.findViewById(R.id.rvMosaic);
        row(patterns, 1).performClick(); // pixelate: blocks of 5 px here, one across the halves' border
        // Both pixels fall in one block, so they come out the same colour.
        assertEquals(dialog.resultBitmap.getPixel(55, 111), dialog.resultBitmap.getPixel(59, 111));
        float middle = dialog.mosaicView.getWidth() / 2f;
        // Two more strokes 15 px either side of the middle, one before and one after switching to
        // pattern 4.
        stroke(dialog.mosaicView, middle - 15, 0, middle - 15, dialog.mosaicView.getHeight());
        row(patterns, 4).performClick(); // a pattern
        stroke(dialog.mosaicView, middle + 15, 0, middle + 15, dialog.mosaicView.getHeight());
        Bitmap result = save(view);
        // The stroked pixel at x 55 no longer keeps its red, while the corners are untouched.
        assertNotEquals(RED, result.getPixel(55, 111));
        assertArrayEquals(corners(loaded), corners(result));
        assertFalse(result.isRecycled());
    }

    @Test
    public void colourToolPreviewLeavesTheEditorsPhoto() {
        tool(editor, "Color");
        View dialog = dialogView(editor, "ColorSplashDialog");
        ImageView preview = dialog.findViewById(R.id.preview);
        // Picking the third colour greys the preview everywhere the colour doesn't match,
        // including both corners.
        row(dialog.findViewById(R.id.rvColorBush), 2).performClick();
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(loaded.getWidth(), shown.getWidth());
        for (int corner : corners(shown)) {
            assertTrue(Integer.toHexString(corner), grey(corner));
        }
        // The editor still holds the very bitmap it loaded, so the tool changed only its preview.
        assertSame(loaded, editor.photoEditorView.getCurrentBitmap());
    }

    @Test
    public void beautyRetouch() {
        tool(editor, "Beauty");
        View dialog = dialogView(editor, "BeautyDialog");
        ((SeekBar) dialog.findViewById(R.id.smoothSize)).setProgress(60);
        ((SeekBar) dialog.findViewById(R.id.whitenSize)).setProgress(40);
        dialog.findViewById(R.id.imgSave).performClick();
        // Beauty saves with a shorter wait than the dialogs with a background save.
        TestApp.idle(500);
        Bitmap retouched = editor.photoEditorView.getCurrentBitmap();
        assertEquals(loaded.getWidth(), retouched.getWidth());
        assertBrighter(corners(loaded), corners(retouched)); // whitened
        assertEquals(ToolType.NONE, editor.currentMode);
    }

    @Test
    public void saveHandsTheEditedPhotoToThePostScreen() throws Exception {
        Bitmap cropped = crop16to9();
        // The editor's own save, after the 16:9 crop.
        editor.findViewById(R.id.save).performClick();
        TestApp.idle(1000);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // True because setUp opens the editor as a story.
        assertTrue(next.getBooleanExtra("IS_STORY", false));
        File file = (File) next.getSerializableExtra("MY_FILE");
        // The file the post screen gets, decoded back to check its size and colours.
        Bitmap written = BitmapFactory.decodeStream(new java.io.FileInputStream(file));
        assertEquals(cropped.getWidth(), written.getWidth());
        assertEquals(cropped.getHeight(), written.getHeight());
        int[] corners = corners(written); // a JPEG, so near the colours
        // A JPEG shifts colours slightly, so each channel may differ by 8.
        assertEquals(Color.red(RED), Color.red(corners[0]), 8);
        assertEquals(Color.blue(BLUE), Color.blue(corners[1]), 8);
    }
    static boolean touchable(android.view.Window window) {
        // A window takes touches unless FLAG_NOT_TOUCHABLE is set in its attributes.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /** While a tool saves, neither its dialog nor the editor beneath takes a touch and back can't close it; the result still lands when the editor has gone to the background meanwhile. */
    @Test
    public void aSaveBlocksTouchesAndLandsWhileTheEditorIsInTheBackground() {
        // Each tool that saves in the background, with the fragment tag of its dialog.
        String[][] tools = {{"Crop", "CropDialogFragment"}, {"Frame", "InstaDialog"}, {"Mosaic", "SplashDialog"}};
        for (String[] t : tools) {
            tool(editor, t[0]);
            DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(t[1]);
            // Checked straight after the tap, with no idle, while the save is still running.
            dialog.getView().findViewById(R.id.imgSave).performClick();
            assertFalse(t[0], touchable(dialog.getDialog().getWindow()));
            assertFalse(t[0], touchable(editor.getWindow()));
            assertFalse(t[0], dialog.isCancelable());
            // Sends the editor to the background mid-save. The dialog must still go away and the
            // mode reset without a resume.
            controller.pause().stop();
            waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(t[1]) == null);
            assertEquals(t[0], ToolType.NONE, editor.currentMode);
            // Back in the foreground, the editor must take touches again.
            controller.start().resume();
            TestApp.idle(500);
            assertNull(t[0], editor.getSupportFragmentManager().findFragmentByTag(t[1]));
            assertTrue(t[0], touchable(editor.getWindow()));
        }
    }

    /** The frame dialog outlives a turn of the screen with its photo and blurred background, and saves into the editor made anew. */
    @Test
    public void theFrameKeepsItsPhotoWhenTheScreenTurns() {
        tool(editor, "Frame");
        Configuration turned = new Configuration(editor.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange can hand back a new activity, so editor is read from the controller
        // again.
        controller.configurationChange(turned);
        editor = controller.get();
        TestApp.idle(1200);
        View insta = dialogView(editor, "InstaDialog");
        for (int id : new int[]{R.id.instagramPhoto, R.id.blurView}) {
            // The photo and the blurred background the dialog shows must still be usable bitmaps
            // after the turn.
            Bitmap shown = ((BitmapDrawable) ((ImageView) insta.findViewById(id)).getDrawable()).getBitmap();
            assertFalse(shown.isRecycled());
        }
        Bitmap before = editor.photoEditorView.getCurrentBitmap();
        insta.findViewById(R.id.imgSave).performClick();
        // Waits until the new editor's bitmap is replaced by the framed one.
        waitFor(() -> editor.photoEditorView.getCurrentBitmap() != before);
    }

    /** Made again from its saved state after the app was killed, the editor closes the tool left open, which has lost what it was given, and goes on. */
    @Test
    public void aToolLeftOpenWhenTheAppWasKilledClosesOnReturn() {
        String[][] tools = {{"Crop", "CropDialogFragment"}, {"Frame", "InstaDialog"},
                {"Splash", "SplashDialog"}, {"Mosaic", "SplashDialog"}, {"Color", "ColorSplashDialog"}, {"Beauty", "BeautyDialog"}, {"Text", "TextInputDialog"}};
        for (String[] t : tools) {
            tool(editor, t[0]);
            Bundle saved = new Bundle();
            // Saves state after stop, as happens before a backgrounded app is killed.
            controller.pause().stop().saveInstanceState(saved);
            // A new activity with the same intent and the saved bundle models the app being
            // started again.
            controller = Robolectric.buildActivity(EditImageActivity.class, editor.getIntent()).setup(saved);
            editor = controller.get();
            TestApp.idle(1200);
            // The restored editor must have closed the dialog left open, not shown it again.
            assertNull(t[0], editor.getSupportFragmentManager().findFragmentByTag(t[1]));
        }
    }
}
