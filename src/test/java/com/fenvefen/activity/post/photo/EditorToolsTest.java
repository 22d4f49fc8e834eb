/*
 * Robolectric tests that open a fresh photo editor before each test, drive one tool, and check
 * that leaving it without saving, or giving it empty input, puts nothing new on the photo. The
 * editor is opened and the tools and dialogs are reached through static helpers from
 * EditImageActivityTest. Most tests expect the mode to return to NONE, the editor to stay open,
 * and the bitmap captured in open() to still be the current one.
 */
package com.fenvefen.activity.post.photo;

import static com.fenvefen.activity.post.photo.EditImageActivityTest.dialogView;
import static com.fenvefen.activity.post.photo.EditImageActivityTest.drawn;
import static com.fenvefen.activity.post.photo.EditImageActivityTest.row;
import static com.fenvefen.activity.post.photo.EditImageActivityTest.tool;
import static com.fenvefen.activity.post.photo.EditImageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.photoeditor.PhotoEditorView2;
import com.fenvefen.activity.post.photo.sticker.Sticker;
import com.fenvefen.activity.post.photo.tools.ToolType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.PhotoFileShadow;
import testsupport.TestApp;

/** The rules the editor's tools rest on: leaving a tool without saving, empty input, undo with nothing to undo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoFileShadow.class)
public class EditorToolsTest {

    EditImageActivity editor;
    /**
     * The bitmap shown right after opening; assertSame compares the instance, so a copy with equal
     * pixels would still fail.
     */
    Bitmap loaded;

    @Before
    public void open() throws Exception {
        TestApp.backend();
        editor = EditImageActivityTest.openEditor(false);
        loaded = editor.photoEditorView.getCurrentBitmap();
    }

    /**
     * Clicks a view by id, then idles 500 ms so work posted by the click has run before the caller
     * asserts.
     */
    void click(int id) {
        editor.findViewById(id).performClick();
        TestApp.idle(500);
    }

    @Test
    public void undoAndRedoWithNothingDrawnThenCloseKeepsThePhoto() {
        tool(editor, "Brush");
        PhotoEditorView2 brush = editor.photoAdjuster.getBrushDrawingView();
        // Baseline history count on the brush's drawn object; later checks compare against it
        // rather than against zero.
        int empty = shadowOf(drawn(brush)).getPathPaintHistoryCount();
        // Undo then redo with nothing drawn; the count after both must equal the baseline.
        click(R.id.undo);
        click(R.id.redo);
        assertEquals(empty, shadowOf(drawn(brush)).getPathPaintHistoryCount());
        // The stroke is drawn but never saved, so closing the brush must drop it and bring the
        // count back to the baseline.
        EditImageActivityTest.stroke(editor.photoEditorView, 40, 40, 200, 200);
        click(R.id.imgCloseBrush);
        assertEquals(ToolType.NONE, editor.currentMode);
        assertSame(loaded, editor.photoEditorView.getCurrentBitmap());
        assertEquals(empty, shadowOf(drawn(brush)).getPathPaintHistoryCount());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void emptyTextAddsNoStickerAndLeavesTextMode() {
        tool(editor, "Text");
        View dialog = dialogView(editor, "TextInputDialog");
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("   ");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        TestApp.idle(500);
        assertTrue(editor.photoEditorView.getStickers().isEmpty());
        assertEquals(ToolType.NONE, editor.currentMode);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void cancellingTheReEditShowsTheStickerAgain() {
        tool(editor, "Text");
        View dialog = dialogView(editor, "TextInputDialog");
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Hi");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        TestApp.idle(500);
        Sticker sticker = editor.photoEditorView.getStickers().get(0);
        // Reopening a sticker for editing hides it while the dialog is open, as the next assertion
        // checks.
        editor.photoEditorView.editCurrentSticker();
        TestApp.idle(500);
        assertFalse(sticker.isShow());
        View again = dialogView(editor, "TextInputDialog");
        ((EditText) again.findViewById(R.id.add_text_edit_text)).setText("Changed");
        // Cancel after changing the text: the same sticker instance must stay, be the only one,
        // and be shown again.
        again.findViewById(R.id.add_text_cancel).performClick();
        TestApp.idle(500);
        assertEquals(1, editor.photoEditorView.getStickers().size());
        assertSame(sticker, editor.photoEditorView.getStickers().get(0));
        assertTrue(sticker.isShow());
    }

    @Test
    public void backFromAFilterLeavesThePhotoUnfiltered() {
        tool(editor, "Filter");
        waitFor(() -> editor.filterRecyclerView.getAdapter() != null);
        // Picks the sixth row of the filter list, then closes without applying it.
        row(editor.filterRecyclerView, 5).performClick();
        click(R.id.imgCloseFilter);
        assertEquals(ToolType.NONE, editor.currentMode);
        assertSame(loaded, editor.photoEditorView.getCurrentBitmap());
        // Saving after the discarded filter must still start the next activity.
        click(R.id.save);
        assertTrue(shadowOf(editor).getNextStartedActivity() != null);
    }

    @Test
    public void backFromStickersFirstClosesAnOpenListThenDropsTheStickers() {
        tool(editor, "Sticker");
        editor.onStickerAdded(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, editor.addNewSticker.getVisibility());
        editor.addNewSticker.performClick(); // the list again
        // The first back closes only the open list; the mode stays STICKER and the added sticker
        // is kept.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.addNewSticker.getVisibility());
        assertEquals(ToolType.STICKER, editor.currentMode);
        assertEquals(1, editor.photoEditorView.getStickers().size());
        // The second back leaves the tool and removes the unsaved sticker.
        editor.onBackPressed();
        assertEquals(ToolType.NONE, editor.currentMode);
        assertTrue(editor.photoEditorView.getStickers().isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void closingTheMosaicWithoutSavingKeepsTheEditorsPhoto() {
        tool(editor, "Mosaic");
        dialogView(editor, "SplashDialog").findViewById(R.id.imgClose).performClick();
        TestApp.idle(500);
        assertSame(loaded, editor.photoEditorView.getCurrentBitmap());
        // Closing the mosaic dialog must not recycle the editor's bitmap.
        assertFalse(loaded.isRecycled());
    }
}
