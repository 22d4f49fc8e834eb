/*
 * Handle action that acts only on release, centring the selected sticker horizontally through
 * StickerView; dragging the handle does nothing.
 */
package com.fenvefen.activity.post.photo.sticker.event;

import android.view.MotionEvent;

import com.fenvefen.activity.post.photo.sticker.StickerIconEvent;
import com.fenvefen.activity.post.photo.sticker.StickerView;

/** Centres the selected sticker across the view. */
public class AlignHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Does nothing when no sticker is selected.
        stickerView.alignCurrentStickerHorizontally();
    }
}
