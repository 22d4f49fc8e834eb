// Stand-in for SimpleCropView's CropImageView (not served here): shows the bitmap fitted in the view
// with a crop frame over it, the outside dimmed. Dragging inside the frame moves it; dragging a corner
// resizes it, freely in FREE mode or keeping the ratio given to setCustomRatio. getCroppedBitmap()
// returns the part of the bitmap inside the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * Only FREE here; SimpleCropView's CropMode also has fixed ratios such as SQUARE and
     * RATIO_4_3, plus FIT_IMAGE and CUSTOM.
     */
    public enum CropMode {FREE}

    /**
     * Only ROTATE_90D here, and rotateImage always turns the bitmap a quarter turn clockwise;
     * SimpleCropView also offers other angles.
     */
    public enum RotateDegrees {ROTATE_90D}

    private final Paint dimPaint = new Paint();

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float touchSlop;

    private Bitmap bitmap;

    /** Width over height of the frame; 0 in FREE mode. */
    private float ratio = 0;

    /** The frame, in bitmap pixels. */
    private final RectF frame = new RectF();

    private int dragCorner = -1;

    private boolean dragFrame;

    private float lastX, lastY;

    /**
     * Reads none of the scv_ layout attributes, so crop mode, colours and sizes set in XML have no
     * effect; SimpleCropView takes them from those attributes.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        touchSlop = 24 * dp;
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * dp);
    }

    public void setCropMode(CropMode mode) {
        ratio = 0;
        resetFrame();
    }

    public void setCustomRatio(int width, int height) {
        ratio = (float) width / height;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                rotation, true));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The largest frame of the current ratio, centred; the whole bitmap in FREE mode. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /** Bitmap to view coordinates, as the image is drawn. */
    private Matrix toView() {
        Matrix m = new Matrix(getImageMatrix());
        // The drawable's size can differ from the bitmap's pixels when their densities differ.
        m.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    /**
     * Draws only the dimmed surround and a plain white frame, with no corner handles or guide
     * lines as SimpleCropView draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF box = new RectF(frame);
        Matrix m = toView();
        m.mapRect(image);
        m.mapRect(box);
        canvas.drawRect(image.left, image.top, image.right, box.top, dimPaint);
        canvas.drawRect(image.left, box.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, image.right, box.bottom, dimPaint);
        canvas.drawRect(box, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF box = new RectF(frame);
                toView().mapRect(box);
                float[] xs = {box.left, box.right, box.left, box.right};
                float[] ys = {box.top, box.top, box.bottom, box.bottom};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(event.getX() - xs[i]) < touchSlop
                            && Math.abs(event.getY() - ys[i]) < touchSlop) {
                        dragCorner = i;
                    }
                }
                dragFrame = dragCorner < 0 && box.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = toView().mapRadius(1f);
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                if (dragCorner >= 0) {
                    resizeCorner(dx, dy);
                } else if (dragFrame) {
                    dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                }
                invalidate();
                return true;
            default:
                dragCorner = -1;
                dragFrame = false;
                return true;
        }
    }

    /** Moves the dragged corner; the opposite corner stays put. */
    private void resizeCorner(float dx, float dy) {
        boolean right = dragCorner == 1 || dragCorner == 3;
        boolean bottom = dragCorner >= 2;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        float maxW = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float min = touchSlop * 2 / toView().mapRadius(1f);
        float w = Math.min(maxW, Math.max(min, frame.width() + (right ? dx : -dx)));
        float h = Math.min(maxH, Math.max(min, frame.height() + (bottom ? dy : -dy)));
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float left = right ? anchorX : anchorX - w;
        float top = bottom ? anchorY : anchorY - h;
        frame.set(left, top, left + w, top + h);
    }
}
