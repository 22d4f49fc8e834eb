package com.fenvefen.activity.post.photo.sticker.event;

import android.view.MotionEvent;

import com.fenvefen.activity.post.photo.sticker.StickerIconEvent;
import com.fenvefen.activity.post.photo.sticker.StickerView;

/** Dragging the handle scales and turns the selected sticker about its centre. */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
