package com.fenvefen.activity.post.photo.sticker;

import android.view.MotionEvent;

/** What a sticker handle does while it is dragged and when it is let go. */
public interface StickerIconEvent {
    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
