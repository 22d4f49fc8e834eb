/*
 * Handle action that acts only on release, removing the selected sticker through StickerView;
 * dragging the handle does nothing.
 */
package com.fenvefen.activity.post.photo.sticker.event;

import android.view.MotionEvent;

import com.fenvefen.activity.post.photo.sticker.StickerIconEvent;
import com.fenvefen.activity.post.photo.sticker.StickerView;

/** Removes the selected sticker. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // StickerView reports the removal through onStickerDeleted.
        stickerView.removeCurrentSticker();
    }
}
