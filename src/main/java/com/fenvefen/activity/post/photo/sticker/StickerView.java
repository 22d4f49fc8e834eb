/*
 * Keeps a list of stickers drawn over the layout's children, plus one selected sticker that
 * gestures move by rewriting its matrix. onInterceptTouchEvent claims a down that hits a handle or
 * a sticker. onTouchDown then picks a mode and records the start matrix, pivot, distance and
 * angle; onTouchMove and the zoom handle rebuild the matrix from that start state on every move
 * rather than adding to the last move. onTouchUp tells a tap from a drag by touch slop, and a
 * double tap by the platform timeout. dispatchDraw stores where each handle was drawn, and
 * findIcon hit-tests those stored points.
 */
package com.fenvefen.activity.post.photo.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. A touch on a sticker selects it (the handling
 * sticker, drawn with a frame and its corner handles); dragging moves it, two fingers zoom and turn
 * it, a double tap reports it. A touch that misses every sticker goes to the children, and when no
 * child takes it, it deselects. A locked view leaves stickers untouched and draws no frame.
 */
public class StickerView extends FrameLayout {

    /**
     * DRAG is set on every down. ICON replaces it when the down hits a handle, and
     * ZOOM_WITH_TWO_FINGERS replaces it when a second finger lands on a selection. Up and
     * second-finger-up return to NONE.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGERS = 2, ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle size in pixels: at density 3 this is 42 px, and findIcon accepts touches up to 1.5
     * times that, 63 px, from the handle's centre.
     */
    private final float iconRadius;
    /**
     * A press that moves less than this on both axes counts as a tap, not a drag.
     */
    private final int touchSlop;

    private Sticker handlingSticker;
    /**
     * Only handle() writes this, and only when it replaces a non-null selection, so deselecting
     * keeps the sticker that was just selected.
     */
    private Sticker lastHandlingSticker;
    /**
     * The handle hit by the last down, used while mode is ICON.
     */
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;

    private int mode = NONE;
    private float downX, downY;
    /**
     * The selected sticker's matrix when the gesture started; each move composes onto a fresh copy
     * of it.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Pivot for scaling and turning: the sticker's centre for a single finger, or the point
     * between two fingers.
     */
    private PointF midPoint = new PointF();
    private float oldDistance, oldRotation;
    /**
     * Tap history for double taps; cleared after a double tap so that a third tap starts a new
     * pair.
     */
    private Sticker lastClickedSticker;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Handles are sized in dp, so they keep the same physical size across screens.
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
    }

    /**
     * Copies the list; its order matters because shownIcons keeps the first icon listed for each
     * corner.
     */
    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps each sticker's centre inside it while dragging. */
    public void setConstrained(boolean constrained) {
        // Only applied in DRAG mode; zooming and handle gestures can still move the centre
        // outside.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** The stickers in drawing order; callers may remove from it or clear it. */
    public List<Sticker> getStickers() {
        // Returns the live list, so changes show on the next draw; dispatchDraw and findIcon check
        // that the selection is still in it.
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** The sticker that was selected before the current selection was set. */
    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        // Changes the selection without telling the listener.
        handle(sticker);
        invalidate();
    }

    /** Shows the last selected sticker again and selects it. */
    public void showLastHandlingSticker() {
        if (lastHandlingSticker != null) {
            lastHandlingSticker.setShow(true);
            handle(lastHandlingSticker);
            invalidate();
        }
    }

    /**
     * Adds the sticker in the middle of the view, scaled so that its longer side is half the view's
     * shorter side, and selects it.
     */
    public void addSticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            // Example: a 1080×1920 view and a 400×200 sticker give a scale of 1080 / 2 / 400 =
            // 1.35, so the sticker is 540×270. It is then moved by (1080 − 540) / 2 = 270 and
            // (1920 − 270) / 2 = 825, which centres it. Before layout the view has zero size, so
            // the matrix stays identity and the sticker sits at the left top corner at its own
            // size.
            float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        }
        // Appended last, so it is drawn on top and is the first sticker findSticker hits.
        stickers.add(sticker);
        handle(sticker);
        if (listener != null) {
            listener.onAddSticker(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in the place of the selected one, at the same position, size and angle, and
     * selects it. Passing the selected sticker itself just redraws it.
     */
    public void replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return;
        }
        // The matrix is copied, so the new sticker keeps the old one's scale, angle and left top
        // corner at its own width and height. The selection is set directly, so
        // lastHandlingSticker is left as it was.
        if (sticker != handlingSticker && stickers.contains(handlingSticker)) {
            sticker.getMatrix().set(handlingSticker.getMatrix());
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) {
            Sticker removed = handlingSticker;
            // The selection is cleared without onStickerDeselected and without updating
            // lastHandlingSticker.
            stickers.remove(removed);
            handlingSticker = null;
            if (listener != null) {
                listener.onStickerDeleted(removed);
            }
            invalidate();
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            // Toggles the mirroring, so two flips restore the original.
            handlingSticker.flip();
            if (listener != null) {
                listener.onStickerFlipped(handlingSticker);
            }
            invalidate();
        }
    }

    /** Asks for the selected sticker to be edited, as a double tap on it does. */
    public void editCurrentSticker() {
        if (handlingSticker != null && listener != null) {
            listener.onStickerDoubleTapped(handlingSticker);
        }
    }

    public void alignCurrentStickerHorizontally() {
        if (handlingSticker != null) {
            // Moves only along x by the gap between the view's centre and the sticker's. For
            // example, a width of 1080 and a centre x of 300 move the sticker 240 right.
            handlingSticker.getMatrix().postTranslate(getWidth() / 2f - handlingSticker.getCenter().x, 0);
            invalidate();
        }
    }

    /**
     * Scales and turns the selected sticker about its centre so that the corner handle follows the
     * finger, from where the touch went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker != null) {
            // Uses the state onTouchDown recorded for a handle press: the pivot is the sticker's
            // centre, and the distance and angle run from that centre to the down point. A finger
            // that started 100 px out and is now 150 px out scales by 1.5; a line that has turned
            // from 0° to 30° rotates the sticker 30°.
            Matrix matrix = new Matrix(downMatrix);
            float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
            matrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
            handlingSticker.getMatrix().set(matrix);
            invalidate();
        }
    }

    private void handle(Sticker sticker) {
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
        }
        handlingSticker = sticker;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers appear above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.isShow()) {
                sticker.render(canvas);
            }
        }
        // The frame and handles appear only for a visible selection that is still in the list, and
        // never while locked.
        if (locked || handlingSticker == null || !handlingSticker.isShow() || !stickers.contains(handlingSticker)) {
            return;
        }
        float[] c = handlingSticker.getCorners();
        // Edges drawn: top (corners 0–1), left (0–2), right (1–3) and bottom (2–3).
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        for (BitmapStickerIcon icon : shownIcons(handlingSticker)) {
            // The corner index times two picks that corner's x, y pair; for example, corner 3
            // reads c[6] and c[7]. The position is stored for findIcon.
            icon.x = c[icon.corner * 2];
            icon.y = c[icon.corner * 2 + 1];
            icon.drawable.setBounds(Math.round(icon.x - iconRadius), Math.round(icon.y - iconRadius),
                    Math.round(icon.x + iconRadius), Math.round(icon.y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    /** The handles for this sticker: EDIT only on text, FLIP only on images, one per corner. */
    private List<BitmapStickerIcon> shownIcons(Sticker sticker) {
        List<BitmapStickerIcon> shown = new ArrayList<>();
        // Icon corners must be 0 to 3, since they index this array and the corner pairs.
        boolean[] taken = new boolean[4];
        boolean text = sticker instanceof TextSticker;
        for (BitmapStickerIcon icon : icons) {
            // For example, with EDIT and FLIP both on corner 1, a text sticker shows EDIT, while
            // an image sticker skips EDIT and FLIP takes the corner.
            if (("EDIT".equals(icon.tag) && !text) || ("FLIP".equals(icon.tag) && text) || taken[icon.corner]) {
                continue;
            }
            taken[icon.corner] = true;
            shown.add(icon);
        }
        return shown;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || !handlingSticker.isShow() || !stickers.contains(handlingSticker)) {
            return null;
        }
        for (BitmapStickerIcon icon : shownIcons(handlingSticker)) {
            // Checks handles in shownIcons order and returns the first one within reach.
            if (distance(icon.x, icon.y, x, y) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the end of the list, so the sticker drawn on top wins where stickers
        // overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isShow() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claiming the down sends the rest of the gesture to onTouchEvent, so a sticker lying
            // over a child is handled before the child.
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view falls back to plain FrameLayout touch handling.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() >= 2) {
                    // Only the first two pointers are used. For fingers at (100,100) and
                    // (300,100), the pivot is (200,100), the distance 200 and the angle 0°.
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // Restarts the gesture from the current matrix, so any drag done before the
                    // second finger landed is kept.
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGERS;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom, and later moves of the remaining finger do
                // nothing until a new down.
                mode = NONE;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void onTouchDown(float x, float y) {
        downX = x;
        downY = y;
        mode = DRAG;
        currentIcon = findIcon(x, y);
        if (currentIcon != null) {
            mode = ICON;
        } else {
            Sticker touched = findSticker(x, y);
            if (touched != null) {
                if (touched != handlingSticker) {
                    handle(touched);
                    if (listener != null) {
                        listener.onStickerSelected(touched);
                    }
                }
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
            } else if (handlingSticker != null) {
                // handle(null) stores the old selection as lastHandlingSticker, so
                // showLastHandlingSticker can bring it back.
                handle(null);
                if (listener != null) {
                    listener.onStickerDeselected();
                }
            }
        }
        if (handlingSticker != null) {
            // Recorded after the selection is settled, so a drag or handle gesture starts from the
            // sticker's current matrix.
            downMatrix.set(handlingSticker.getMatrix());
            midPoint = handlingSticker.getCenter();
            oldDistance = distance(midPoint.x, midPoint.y, x, y);
            oldRotation = rotation(midPoint.x, midPoint.y, x, y);
        }
        if (listener != null) {
            listener.onTouchDown(x, y);
        }
        invalidate();
    }

    private void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mode == DRAG && handlingSticker != null) {
            Matrix matrix = new Matrix(downMatrix);
            // Uses the whole offset since the down. For example, a down at (100,100) and a finger
            // now at (130,90) give (30, −10) applied to the start matrix.
            matrix.postTranslate(x - downX, y - downY);
            handlingSticker.getMatrix().set(matrix);
            if (constrained) {
                PointF center = handlingSticker.getCenter();
                // Clamps the centre into the view. A centre at (−20, 500) in a 1080-wide view is
                // shifted 20 right.
                handlingSticker.getMatrix().postTranslate(
                        Math.max(0, Math.min(getWidth(), center.x)) - center.x,
                        Math.max(0, Math.min(getHeight(), center.y)) - center.y);
            }
            if (listener != null) {
                listener.onTouchDrag(x, y);
            }
        } else if (mode == ZOOM_WITH_TWO_FINGERS && handlingSticker != null && event.getPointerCount() >= 2) {
            Matrix matrix = new Matrix(downMatrix);
            // The ratio of the current finger gap to the starting gap, so 200 to 300 px gives 1.5.
            // The pivot stays at the starting midpoint.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
            matrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, midPoint.x, midPoint.y);
            handlingSticker.getMatrix().set(matrix);
        } else if (mode == ICON && currentIcon.iconEvent != null) {
            currentIcon.iconEvent.onActionMove(this, event);
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Handles other than zoom act only when the finger lifts.
        if (mode == ICON && currentIcon.iconEvent != null) {
            currentIcon.iconEvent.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null) {
            // A tap needs both axes under the slop; anything larger reports onStickerDragFinished
            // instead.
            if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                Sticker clicked = handlingSticker;
                if (listener != null) {
                    listener.onStickerClicked(clicked);
                }
                long now = event.getEventTime();
                // Two taps on the same sticker within the platform double-tap timeout, measured on
                // event times in milliseconds, make a double tap.
                if (clicked == lastClickedSticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    lastClickedSticker = null;
                    if (listener != null) {
                        listener.onStickerDoubleTapped(clicked);
                    }
                } else {
                    lastClickedSticker = clicked;
                    lastClickTime = now;
                }
            } else if (listener != null) {
                listener.onStickerDragFinished(handlingSticker);
            }
        }
        if (listener != null) {
            listener.onTouchUp(x, y);
        }
        mode = NONE;
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Angle in degrees of the line from the first point to the second. */
    private static float rotation(float x1, float y1, float x2, float y2) {
        // The result lies between −180° and 180°. A turn across that line, such as 179 − (−179) =
        // 358, rotates the same as −2°.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * On a down that selects a sticker, the callbacks run in this order: onStickerSelected (only
     * if the selection changed), onStickerTouchedDown, then onTouchDown.
     */
    public interface OnStickerOperationListener {
        void onAddSticker(Sticker sticker);

        void onStickerDeselected();

        void onStickerClicked(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onTouchDown(float x, float y);

        void onStickerDragFinished(Sticker sticker);

        void onTouchDrag(float x, float y);

        void onTouchUp(float x, float y);

        void onStickerFlipped(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
