package com.fenvefen.activity.post.photo.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvefen.activity.post.photo.sticker.StickerView;

import org.wysaid.nativePort.CGEImageHandler;

import imaging.render.context.RenderContext;

/**
 * The photo being edited, in layers: the photo itself, the filter layer (the photo with the current
 * effect, drawn over it at the filter intensity; getGLSurfaceView), the brush layer
 * (PhotoEditorView2) and the stickers. Hiding the filter layer shows the photo without the effect.
 * With a wrap_content height the view is as tall as the photo at its width.
 */
public class PhotoEditorView extends StickerView {

    private final ImageView sourceView;
    private final FilterView filterView;
    private final PhotoEditorView2 brushView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sourceView = new ImageView(context);
        sourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        filterView = new FilterView(context);
        brushView = new PhotoEditorView2(context);
        addView(sourceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(filterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(brushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called with the rendered bitmap. */
    public interface OnSaveBitmap {
        void onBitmapReady(Bitmap bitmap);
    }

    /** Makes the bitmap the photo being edited, with no effect on it. */
    public void setImageSource(Bitmap bitmap) {
        filterView.source = bitmap;
        sourceView.setImageBitmap(bitmap);
        setFilteredBitmap(null);
        requestLayout();
    }

    public Bitmap getCurrentBitmap() {
        return filterView.source;
    }

    /** The layer that shows the photo with the current effect. */
    public FilterView getGLSurfaceView() {
        return filterView;
    }

    /**
     * Shows the photo through a filter config (e.g. "@adjust lut filters/film01.webp"); an empty
     * config removes the effect.
     */
    public void setFilterEffect(String config) {
        if (config.isEmpty() || getCurrentBitmap() == null) {
            setFilteredBitmap(null);
            return;
        }
        RenderContext renderContext = RenderContext.getInstance();
        renderContext.acquire();
        Bitmap result;
        try {
            CGEImageHandler handler = new CGEImageHandler();
            try {
                handler.initWithBitmap(getCurrentBitmap());
                handler.setFilterWithConfig(config);
                handler.processFilters();
                result = handler.getResultBitmap();
            } finally {
                handler.release();
            }
        } finally {
            renderContext.release();
        }
        setFilteredBitmap(result);
    }

    /** 0 shows the plain photo, 1 the full effect. */
    public void setFilterIntensity(float intensity) {
        filterView.setFilterIntensity(intensity);
    }

    /** Hands over the photo as shown: the effect mixed in at the current intensity. */
    public void saveGLSurfaceViewAsBitmap(OnSaveBitmap callback) {
        callback.onBitmapReady(filterView.render());
    }

    /** Shows an effect already rendered from the current photo, at full intensity; null for none. */
    void setFilteredBitmap(Bitmap filtered) {
        filterView.filtered = filtered;
        filterView.intensity = 1f;
        filterView.invalidate();
    }

    PhotoEditorView2 getBrushView() {
        return brushView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = getCurrentBitmap();
        if (bitmap != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * bitmap.getHeight() / bitmap.getWidth();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Draws the effect over the photo, fitted and centred in the view as the photo is, with the
     * intensity as its opacity.
     */
    public static class FilterView extends View {

        /** Where the photo is drawn in the view, in pixels. */
        public static class Viewport {
            public int x, y, width, height;
        }

        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap source;
        Bitmap filtered;
        float intensity = 1f;

        FilterView(Context context) {
            super(context);
        }

        public void setFilterIntensity(float intensity) {
            this.intensity = intensity;
            invalidate();
        }

        /** The photo fitted in the view; the photo's own size while the view has none. */
        public Viewport getRenderViewport() {
            Viewport viewport = new Viewport();
            if (source == null) {
                return viewport;
            }
            float scale = getWidth() > 0 && getHeight() > 0
                    ? Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight()) : 1f;
            viewport.width = Math.round(source.getWidth() * scale);
            viewport.height = Math.round(source.getHeight() * scale);
            viewport.x = Math.max(0, (getWidth() - viewport.width) / 2);
            viewport.y = Math.max(0, (getHeight() - viewport.height) / 2);
            return viewport;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (filtered == null) {
                return;
            }
            Viewport v = getRenderViewport();
            paint.setAlpha(Math.round(255 * intensity));
            canvas.drawBitmap(filtered, null, new Rect(v.x, v.y, v.x + v.width, v.y + v.height), paint);
        }

        /** A new bitmap of the photo's size: the photo with the effect mixed in. */
        Bitmap render() {
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            if (filtered != null) {
                Paint mix = new Paint(Paint.FILTER_BITMAP_FLAG);
                mix.setAlpha(Math.round(255 * intensity));
                new Canvas(result).drawBitmap(filtered, null, new Rect(0, 0, result.getWidth(), result.getHeight()), mix);
            }
            return result;
        }
    }
}
