package com.fenvefen.activity.post.photo.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenvefen.activity.post.photo.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on a PhotoEditorView: the brush (its PhotoEditorView2 layer), the filter and adjust
 * effects, and flattening the stickers into the photo.
 */
public class PhotoAdjuster implements BrushViewListener {

    private final PhotoEditorView photoEditorView;
    private final PhotoEditorView2 brushView;
    private OnPhotoEditorListener listener;
    /** The adjust steps, e.g. "brightness" 0, as setAdjustFilter read them and applyAdjust changes them. */
    private final List<String> adjustNames = new ArrayList<>();
    private final List<Float> adjustValues = new ArrayList<>();

    private PhotoAdjuster(Builder builder) {
        photoEditorView = builder.photoEditorView;
        brushView = photoEditorView.getBrushView();
        brushView.setBrushViewChangeListener(this);
    }

    public static class Builder {
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.photoEditorView = photoEditorView;
        }

        /** Text stickers can always be pinched to size here. */
        public Builder setPinchTextScalable(boolean scalable) {
            return this;
        }

        public PhotoAdjuster build() {
            return new PhotoAdjuster(this);
        }
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void setBrushDrawingMode(boolean drawing) {
        brushView.setBrushDrawingMode(drawing);
    }

    public void setBrushSize(int size) {
        brushView.setBrushSize(size);
    }

    public void setBrushEraserSize(int size) {
        brushView.setBrushEraserSize(size);
    }

    public void brushEraser() {
        brushView.setEraserMode();
    }

    /** 1 paint, 2 glow, 3 magic stamps. */
    public void setBrushMode(int mode) {
        brushView.setDrawMode(mode);
    }

    public void setBrushMagic(MagicBrush brush) {
        // An active brush has its stamp images dropped when the drawing is cleared.
        brush.setActive(true);
        brushView.setCurrentMagicBrush(brush);
    }

    public void setBrushColor(int color) {
        brushView.setBrushColor(color);
    }

    public void undo() {
        brushView.undo();
    }

    public void redo() {
        brushView.redo();
    }

    public void clearBrushAllViews() {
        brushView.clearAll();
    }

    public PhotoEditorView2 getBrushDrawingView() {
        return brushView;
    }

    public void setFilterEffect(String config) {
        photoEditorView.setFilterEffect(config);
    }

    /**
     * Starts the adjust tool from a config of "@adjust NAME VALUE" steps (brightness, contrast,
     * saturation, sharpen) and shows the photo with them.
     */
    public void setAdjustFilter(String config) {
        adjustNames.clear();
        adjustValues.clear();
        for (String step : config.split("@")) {
            String[] words = step.trim().split("\\s+");
            if (words.length == 3) {
                adjustNames.add(words[1]);
                adjustValues.add(Float.parseFloat(words[2]));
            }
        }
        photoEditorView.setFilteredBitmap(adjust(photoEditorView.getCurrentBitmap()));
    }

    /** Sets the value of the index-th adjust step and shows the result. */
    public void applyAdjust(float value, int index, boolean showLoading) {
        adjustValues.set(index, value);
        photoEditorView.setFilteredBitmap(adjust(photoEditorView.getCurrentBitmap()));
    }

    /**
     * The photo with the adjust steps: brightness -1..1 adds to every channel, contrast scales about
     * mid grey, saturation 0 is grey and 1 unchanged, sharpen above 0 sharpens and below 0 softens.
     */
    private Bitmap adjust(Bitmap source) {
        ColorMatrix colors = new ColorMatrix();
        float sharpen = 0;
        for (int i = 0; i < adjustNames.size(); i++) {
            float value = adjustValues.get(i);
            ColorMatrix step = new ColorMatrix();
            switch (adjustNames.get(i)) {
                case "brightness":
                    float offset = value * 255;
                    step.set(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
                    break;
                case "contrast":
                    float shift = 128 * (1 - value);
                    step.set(new float[]{value, 0, 0, 0, shift, 0, value, 0, 0, shift, 0, 0, value, 0, shift, 0, 0, 0, 1, 0});
                    break;
                case "saturation":
                    step.setSaturation(value);
                    break;
                case "sharpen":
                    sharpen = value;
                    break;
                default:
                    break;
            }
            colors.postConcat(step);
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        if (sharpen != 0) {
            sharpen(result, sharpen);
        }
        return result;
    }

    /** Moves each pixel away from (amount above 0) or towards (below 0) a softened copy of the image. */
    private static void sharpen(Bitmap bitmap, float amount) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 2), Math.max(1, height / 2), true);
        Bitmap soft = Bitmap.createScaledBitmap(small, width, height, true);
        int[] pixels = new int[width * height];
        int[] softPixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        soft.getPixels(softPixels, 0, width, 0, 0, width, height);
        float k = amount / 2;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int s = softPixels[i];
            pixels[i] = Color.argb(Color.alpha(p),
                    clamp(Color.red(p) + k * (Color.red(p) - Color.red(s))),
                    clamp(Color.green(p) + k * (Color.green(p) - Color.green(s))),
                    clamp(Color.blue(p) + k * (Color.blue(p) - Color.blue(s))));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Draws the stickers into the photo and hands over the result, at the photo's resolution. What
     * lies outside the photo and under no sticker is cut away.
     */
    public void saveStickerAsBitmap(PhotoEditorView.OnSaveBitmap callback) {
        Bitmap source = photoEditorView.getCurrentBitmap();
        PhotoEditorView.FilterView.Viewport v = photoEditorView.getGLSurfaceView().getRenderViewport();
        float scale = (float) source.getWidth() / v.width;
        Bitmap result = Bitmap.createBitmap(Math.round(photoEditorView.getWidth() * scale),
                Math.round(photoEditorView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, null, new RectF(v.x, v.y, v.x + v.width, v.y + v.height), new Paint(Paint.FILTER_BITMAP_FLAG));
        for (Sticker sticker : photoEditorView.getStickers()) {
            if (sticker.isShow()) {
                sticker.render(canvas);
            }
        }
        callback.onBitmapReady(BitmapCropper.cropToContent(result));
    }

    @Override
    public void onStrokeStarted() {
        if (listener != null) {
            listener.onStartViewChange(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onStrokeEnded() {
        if (listener != null) {
            listener.onStopViewChange(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onUndoStackChanged(PhotoEditorView2 view) {
    }

    @Override
    public void onRedoStackChanged(PhotoEditorView2 view) {
    }
}
