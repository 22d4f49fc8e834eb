package com.fenvefen.activity.post.photo.sticker;

import android.graphics.drawable.Drawable;

/**
 * A handle StickerView draws at one corner of the selected sticker (0 left top, 1 right top,
 * 2 left bottom, 3 right bottom); touching it runs its event. The tag names what it does:
 * "EDIT" is shown on text stickers only, "FLIP" on image stickers only.
 */
public class BitmapStickerIcon {

    final Drawable drawable;
    final int corner;
    final String tag;
    StickerIconEvent iconEvent;
    /** Where the icon was last drawn, in view coordinates. */
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int corner, String tag) {
        this.drawable = drawable;
        this.corner = corner;
        this.tag = tag;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
