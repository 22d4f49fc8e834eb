package com.fenvefen.activity.post.photo.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something StickerView draws over the photo. The sticker draws itself in its own space, from
 * (0, 0) to (getWidth(), getHeight()); its matrix places it in the view (move, zoom, rotate), and a
 * flip mirrors it about its centre.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flipped;
    private boolean show = true;

    /** Draws the sticker in its own space. */
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** 0 (clear) to 255 (opaque). */
    public abstract void setAlpha(int alpha);

    public abstract int getAlpha();

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isShow() {
        return show;
    }

    /** A hidden sticker is neither drawn nor touched. */
    public void setShow(boolean show) {
        this.show = show;
    }

    void flip() {
        flipped = !flipped;
    }

    /** Draws the sticker in view coordinates. */
    public void render(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        draw(canvas);
        canvas.restore();
    }

    /** The corners in view coordinates as x, y pairs: left top, right top, left bottom, right bottom. */
    float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    PointF getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
