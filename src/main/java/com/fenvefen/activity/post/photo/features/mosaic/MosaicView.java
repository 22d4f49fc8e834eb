package com.fenvefen.activity.post.photo.features.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo that the finger paints away: a BLUR or MOSAIC stroke (or any stroke before a
 * mosaic item is set) clears the photo, so the effect shown beneath this view comes through; a
 * SHADER stroke paints the item's pattern texture over it. Strokes are kept in bitmap pixels, can be
 * undone and redone, and createResultBitmap lays them over a bitmap of the photo's size.
 */
public class MosaicView extends AppCompatImageView {

    /** One finger stroke: its path and width in bitmap pixels and its texture (null to clear). */
    private static class Stroke {
        final Path path = new Path();
        float width;
        Bitmap texture;
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Bitmap texture;
    private int brushSize;
    private Stroke current;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBrushBitmapSize(40);
    }

    /** SHADER items paint their second drawable as a texture; the others clear. */
    public void setMosaicItem(MosaicAdapter.MosaicItem item) {
        texture = item.type == MosaicAdapter.MosaicType.SHADER && item.selectedRes != 0
                ? BitmapFactory.decodeResource(getResources(), item.selectedRes) : null;
    }

    /** The brush width in dp. */
    public void setBrushBitmapSize(int size) {
        brushSize = Math.round(size * getResources().getDisplayMetrics().density);
    }

    /** Applies the brush settings to the strokes to come. */
    public void refreshBrush() {
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** A new bitmap: the effect, with the original over it except where the strokes cleared it. */
    public Bitmap createResultBitmap(Bitmap original, Bitmap effect) {
        Bitmap layer = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        canvas.drawBitmap(original, 0, 0, null);
        drawStrokes(canvas);
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas out = new Canvas(result);
        out.drawBitmap(effect, null, new android.graphics.Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        out.drawBitmap(layer, 0, 0, null);
        layer.recycle();
        return result;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(stroke.width);
            if (stroke.texture == null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setShader(new BitmapShader(stroke.texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** Bitmap pixels to view pixels, as the photo is drawn. */
    private Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.concat(toView());
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        toView().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.width = toBitmap.mapRadius(brushSize);
                current.texture = texture;
                current.path.moveTo(point[0], point[1]);
                current.path.lineTo(point[0], point[1]);
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
