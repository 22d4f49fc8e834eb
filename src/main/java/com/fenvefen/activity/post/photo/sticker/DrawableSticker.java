/*
 * Shows one Drawable as a sticker: the drawable's intrinsic size is the sticker's size, and the
 * alpha is kept here and pushed to the drawable at each draw, so a value set between draws takes
 * effect on the next one.
 */
package com.fenvefen.activity.post.photo.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An image sticker, at the drawable's own size. */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;
    private int alpha = 255;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are set on every draw from the intrinsic size, so the drawable fills exactly the
        // sticker's own space that the matrix then places.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        // Applied here, not in setAlpha, so the stored value wins over any alpha the drawable held
        // before.
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }
}
