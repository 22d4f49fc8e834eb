/*
 * Records finger drawing as a stack of draw actions and repaints them on every draw. Touch down
 * starts a path; a move extends it with quadratic segments, or in draw mode 3 stamps magic-brush
 * bitmaps at spaced intervals; touch up turns the gesture into one group of actions pushed on the
 * undo stack. Undo takes a group out of the visible strokes and moves it to redo, redo puts it
 * back, and a new touch clears redo. Mode 2 adds a blurred glow copy of each path, mode 4 erases
 * with CLEAR, and renderBitmap composes the strokes over a photo.
 */
package com.fenvefen.activity.post.photo.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvefen.activity.post.photo.features.palette.BrushAdapter;
import com.fenvefen.activity.post.photo.font.ColorPalette;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class PhotoEditorView2 extends View {
    private float brushSize = 25;
    private float eraserSize = 50;
    /**
     * Modes used here: 0 and 1 plain brush, 2 glow, 3 magic stamps, 4 eraser.
     */
    private int drawMode;
    /**
     * While false, onTouchEvent returns false and touches pass to views below.
     */
    private boolean drawingMode;
    private float lastX;
    private float lastY;
    private int opacity = 255;

    private Paint bitmapPaint;
    private Paint brushPaint;
    private Paint glowPaint;
    private Canvas canvas;
    private Path currentPath;
    private BrushViewListener listener;
    /**
     * Everything currently visible, in draw order; onDraw and renderBitmap both iterate it.
     */
    private Stack<DrawAction> strokes = new Stack<>();
    /**
     * Each entry is one gesture's actions, so one undo removes a whole gesture: a path and its
     * glow copy, or all of its stamps.
     */
    private Stack<List<DrawAction>> undoStack = new Stack<>();
    private Stack<List<DrawAction>> redoStack = new Stack<>();

    private MagicBrush magicBrush;
    /**
     * Field initializers run after the View constructor, so getContext is already set here.
     */
    private int magicBrushSize = DimensionUtils.dpToPx(getContext(), 25);
    private int magicSpacing = DimensionUtils.dpToPx(getContext(), 3);
    /**
     * Reset to 0 on touch up, so a gesture's first stamp waits until the finger is more than size
     * plus spacing from (0, 0) on one axis: with a 56 px threshold, a move to (30, 30) stamps
     * nothing but (60, 10) stamps.
     */
    private float lastMagicX;
    private float lastMagicY;

    /**
     * Stamps of the gesture in progress, gathered so touch up can push them as one undo group.
     */
    private List<DrawAction> magicStrokes = new ArrayList<>();

    /**
     * Reused for every stamp to avoid allocating a Rect per draw.
     */
    private Rect bounds = new Rect();

    /**
     * Each constructor sets exactly one of the two fields; drawing checks magicStroke first.
     */
    class DrawAction {
        PaintedPath painted;
        PhotoEditorView2.MagicStroke magicStroke;

        DrawAction(PaintedPath painted) {
            this.painted = painted;
        }

        DrawAction(PhotoEditorView2.MagicStroke magicStroke) {
            this.magicStroke = magicStroke;
        }
    }

    public PhotoEditorView2(Context context) {
        this(context, null);
    }

    public PhotoEditorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Unlike initPaints, this switches the brush to STROKE style and uses a glow blur radius of
     * 30; colours are left as they are, and any path in progress is dropped.
     */
    private void configurePaints() {
        drawingMode = true;
        currentPath = new Path();

        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAlpha(opacity);
        // This replaces a CLEAR mode set by setEraserMode, so setEraserMode must be applied again
        // afterwards to keep erasing.
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.OUTER));
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeWidth(brushSize * 1.1f);
        glowPaint.setAlpha(opacity);
        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeWidth(brushSize);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The second call wins, so the view renders through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        brushPaint = new Paint();
        currentPath = new Path();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        // The default colour is the first palette entry, parsed from its string form.
        brushPaint.setColor(Color.parseColor(
                (String) ColorPalette.getColors().get(0)));
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAlpha(opacity);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER));
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeWidth(brushSize * 1.1f);
        glowPaint.setColor(Color.parseColor(
                (String) ColorPalette.getColors().get(0)));
        glowPaint.setAlpha(opacity);
        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeWidth(brushSize);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Hidden until setBrushDrawingMode(true) makes it visible.
        setVisibility(View.GONE);
    }

    private void onTouchMove(int x, int y) {
        float dx = Math.abs((float) x - lastX);
        float dy = Math.abs((float) y - lastY);
        // lastX and lastY are not updated here, so small moves add up until one passes 4 px on
        // either axis.
        if (dx < 4.0f && dy < 4.0f) {
            return;
        }

        if (drawMode != 3) {
            // The last point is the control point and the midpoint is the end: from (10, 10) to a
            // touch at (20, 30) the curve runs to (15, 20).
            currentPath.quadTo(lastX, lastY, (((float) x) + lastX) / 2.0f, (((float) y) + lastY) / 2.0f);
            lastX = (float) x;
            lastY = (float) y;
        } else {
            // Magic brush: stamp a random brush bitmap, never the same one twice in a row
            if (Math.abs((float) x - lastMagicX) > magicBrushSize + magicSpacing
                    || Math.abs((float) y - lastMagicY) > magicBrushSize + magicSpacing) {
                Random random = new Random();
                int brushIndex, lastBrushIndex = -1;
                List<MagicStroke> strokes = magicBrush.getMagicStrokes();
                if (strokes.size() > 0) {
                    lastBrushIndex = strokes.get(strokes.size() - 1).brushIndex;
                }
                do {
                    // The last index comes from the brush's own stroke list, which persists across
                    // gestures, so the first stamp of a new gesture also avoids the previous
                    // image.
                    brushIndex = random.nextInt(magicBrush.getResourceIds().size());
                } while (brushIndex == lastBrushIndex);
                // The touch point is the top-left corner and the stamp extends magicBrushSize to
                // the right and down.
                MagicStroke stroke = new MagicStroke(
                        x,
                        y,
                        x + magicBrushSize,
                        y + magicBrushSize,
                        brushIndex,
                        magicBrush.getBitmap(brushIndex)
                );
                strokes.add(stroke);
                DrawAction drawAction = new DrawAction(stroke);
                // Pushed at once so stamps show while drawing; magicStrokes keeps the same object
                // for the undo group.
                this.strokes.push(drawAction);
                magicStrokes.add(drawAction);
                lastMagicX = (float) x;
                lastMagicY = (float) y;
            }

        }
    }

    private void onTouchDown(float x, float y) {
        // A new gesture discards redo history; the listener hears of it only at touch up.
        redoStack.clear();
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        if (listener != null) {
            listener.onStrokeStarted();
        }

        if (drawMode == 3) {
            // Starts this gesture's stamp group empty.
            magicStrokes.clear();
        }
    }

    private void onTouchUp() {
        if (drawMode != 3) {
            List<DrawAction> temp = new ArrayList<>();
            // PaintedPath copies the path and paint, so later colour, size or path changes leave
            // the committed stroke unchanged.
            DrawAction action = new DrawAction(new PaintedPath(currentPath, brushPaint));
            strokes.push(action);
            temp.add(action);
            if (drawMode == 2) {
                // The glow copy is pushed after the brush path, so it is drawn on top of it.
                action = new DrawAction(new PaintedPath(currentPath, glowPaint));
                strokes.push(action);
                temp.add(action);
            }
            undoStack.push(temp);
        } else {
            // A copy is needed because magicStrokes is cleared right after and reused by the next
            // gesture.
            undoStack.push(new ArrayList<>(magicStrokes));
            magicStrokes.clear();
        }

        // A fresh path stops onDraw from painting the finished gesture a second time over its
        // committed copy.
        currentPath = new Path();
        if (listener != null) {
            listener.onStrokeEnded();
            // Redo was cleared at touch down, so the listener is told here.
            listener.onRedoStackChanged(this);
        }

        lastMagicX = 0;
        lastMagicY = 0;
    }


    public void setEraserMode() {
        drawingMode = true;
        drawMode = 4;
        brushPaint.setStrokeWidth(eraserSize);
        // CLEAR wipes pixels under the path instead of painting, at eraserSize width.
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action only triggers a
        // redraw.
        switch (event.getAction()) {
            case 0:
                onTouchDown(x, y);
                break;
            case 1:
                onTouchUp();
                break;
            case 2:
                onTouchMove(x, y);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Brush bitmaps come from BrushAdapter's shared list; only active brushes are cleared and
     * deactivated, and the offscreen canvas from onSizeChanged is wiped if it exists.
     */
    public void clearAll() {
        redoStack.clear();
        strokes.clear();
        undoStack.clear();
        for (MagicBrush brush : BrushAdapter.brushes) {
            if (brush.isActive()) {
                brush.recycleBitmaps();
                brush.setActive(false);
            }
        }
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    public boolean redo() {
        List<DrawAction> temp;
        if (!redoStack.empty()) {
            temp = redoStack.pop();
            for (DrawAction a : temp) {
                // Redo is only possible while no gesture has happened since the undo, so
                // re-pushing the group restores its original place at the top of the draw order.
                strokes.push(a);
            }
            undoStack.push(temp);
            invalidate();
        }
        if (listener != null) {
            listener.onRedoStackChanged(this);
        }
        // Returns whether more redo steps remain.
        return !redoStack.empty();
    }

    public int getBrushColor() {
        return brushPaint.getColor();
    }

    public boolean getBrushDrawingMode() {
        return drawingMode;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public boolean undo() {
        List<DrawAction> temp;
        if (!undoStack.empty()) {
            temp = undoStack.pop();
            redoStack.push(temp);
            // DrawAction does not override equals, so removal matches these exact objects wherever
            // they are in the stack.
            strokes.removeAll(temp);
            invalidate();
        }
        if (listener != null) {
            listener.onUndoStackChanged(this);
        }
        // Returns whether more undo steps remain.
        return !undoStack.empty();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (DrawAction a : strokes) {
            if (a.magicStroke != null) {
                bounds.set(a.magicStroke.left, a.magicStroke.top, a.magicStroke.right,
                        a.magicStroke.bottom);
                // The stamp bitmap is scaled to fill its stored rectangle.
                canvas.drawBitmap(a.magicStroke.bitmap, null, bounds, bitmapPaint);
            } else if (a.painted != null) {
                canvas.drawPath(a.painted.getPath(), a.painted.getPaint());
            }
        }
        // For the live gesture the glow is drawn first, under the white core.
        if (drawMode == 2) canvas.drawPath(currentPath, glowPaint);
        canvas.drawPath(currentPath, brushPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because createBitmap throws on them.
        if (w > 0 && h > 0) {
            canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Scales the photo to the view size and then replays the strokes on top. The view must be laid
     * out, because createBitmap throws on a width or height of 0. The strokes are replayed on a
     * separate layer, so CLEAR strokes remove only drawn strokes and leave the photo intact.
     */
    public Bitmap renderBitmap(Bitmap bitmap) {
        int width = getWidth();
        int height = getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The photo is stretched to the view's full size, because stroke coordinates are in view
        // pixels.
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);
        canvas.saveLayer(null, null);
        for (DrawAction a : strokes) {
            if (a.magicStroke != null) {
                bounds.set(a.magicStroke.left, a.magicStroke.top, a.magicStroke.right,
                        a.magicStroke.bottom);
                canvas.drawBitmap(a.magicStroke.bitmap, null, bounds, bitmapPaint);
            } else if (a.painted != null) {
                canvas.drawPath(a.painted.getPath(), a.painted.getPaint());
            }
        }
        // Restoring composites the stroke layer onto the photo.
        canvas.restore();
        return result;
    }

    /**
     * Rectangle in view pixels, the image index used to avoid repeats, and the bitmap drawn.
     */
    public static final class MagicStroke {
        public int left;
        public int top;
        int right;
        int bottom;
        public Bitmap bitmap;
        int brushIndex;

        MagicStroke(int left, int top, int right, int bottom, int brushIndex, Bitmap bitmap) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.bitmap = bitmap;
            this.brushIndex = brushIndex;
        }
    }

    public static class PaintedPath {
        private Paint paint;
        private Path path;

        public PaintedPath(Path path, Paint paint) {
            // Copies taken here keep a committed stroke independent of the live paint and path.
            this.paint = new Paint(paint);
            this.path = new Path(path);
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }
    }

    /**
     * In glow mode the colour goes to the glow and the core stays white. In plain-brush modes 0 and
     * 1 the colour goes to the brush. In other modes the colour is not changed.
     */
    public void setBrushColor(int color) {
        if (drawMode == 0 || drawMode == 1) {
            brushPaint.setColor(color);
        } else if (drawMode == 2) {
            glowPaint.setColor(color);
        }
        // configurePaints runs through this call, so a path in progress is dropped and the
        // xfermode returns to SRC_OVER.
        setBrushDrawingMode(true);
    }

    /**
     * Passing false only stops touch handling; the view stays visible.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        drawingMode = brushDrawingMode;
        if (drawingMode) {
            setVisibility(View.VISIBLE);
            configurePaints();
        }
    }

    public void setBrushEraserColor(int color) {
        // Sets the brush colour in any mode, unlike setBrushColor.
        brushPaint.setColor(color);
        setBrushDrawingMode(true);
    }

    public void setBrushEraserSize(float brushEraserSize) {
        eraserSize = brushEraserSize;
        setBrushDrawingMode(true);
        if (drawMode == 4) {
            // Re-applied after setBrushDrawingMode, because configurePaints reset the width and
            // xfermode.
            setEraserMode();
        }
    }

    public void setBrushSize(float size) {
        if (drawMode == 3) {
            // In magic mode only the stamp size changes, truncated to whole dp first, so 30.7
            // becomes 30; brushSize keeps its value.
            this.magicBrushSize = DimensionUtils.dpToPx(getContext(), (int) size);
        } else {
            brushSize = size;
            setBrushDrawingMode(true);
        }
    }

    public void setBrushViewChangeListener(BrushViewListener brushViewChangeListener) {
        listener = brushViewChangeListener;
    }

    public void setCurrentMagicBrush(MagicBrush brush) {
        magicBrush = brush;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
        if (mode == 2) {
            // Switching modes resets colours to the first palette entry, so a colour chosen
            // earlier is lost.
            brushPaint.setColor(Color.WHITE);
            glowPaint.setColor(Color.parseColor(
                    (String) ColorPalette.getColors().get(0)));
        } else {
            brushPaint.setColor(Color.parseColor(
                    (String) ColorPalette.getColors().get(0)));
        }
        // configurePaints enables drawing but, unlike setBrushDrawingMode, leaves visibility
        // alone.
        configurePaints();

    }

    public void setOpacity(int alpha) {
        // setColor also replaces alpha, so configurePaints re-applies this value after every
        // colour change made through setDrawMode.
        opacity = alpha;
        setBrushDrawingMode(true);
    }
}
