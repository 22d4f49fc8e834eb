/*
 * Emulates view alpha, rotation, scale and translation on API levels below 11. Each view gets one
 * zero-length Animation that is filled after, and applyTransformation writes the stored values
 * into the Transformation on every draw. attach finds or creates the instance for a view through a
 * weak map. The setters invalidate the view so the new values are drawn.
 */
package com.fenvefen.activity.chatting;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/* Applies alpha and transforms to a view through an Animation on devices without native view properties */
public class ViewTransformAnimation extends Animation
{
    /**
     * True only below API 11. The field is public and non-final, so other code can read it, and
     * also change it.
     */
    public static boolean legacyMode = Build.VERSION.SDK_INT < 11;
    /**
     * Weak keys let a view and its animation be collected once nothing else refers to the view.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animators = new WeakHashMap();
    private float alpha;
    private final Camera camera;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float scaleX;
    private float scaleY;
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private final Matrix matrix;
    private final RectF rectAfter;
    private final RectF rectBefore;
    private float translationX;
    private float translationY;
    private final WeakReference<View> viewRef;

    private ViewTransformAnimation(View v)
    {
        this.camera = new Camera();
        this.alpha = 1.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.rectBefore = new RectF();
        this.rectAfter = new RectF();
        this.matrix = new Matrix();
        // Zero duration with fill-after makes the transformation apply immediately and stay in
        // force, rather than playing out and resetting.
        this.setDuration(0L);
        this.setFillAfter(true);
        v.setAnimation(this);
        this.viewRef = new WeakReference(v);
    }

    private void applyMatrix(Matrix mat, View v)
    {
        float w = (float) v.getWidth();
        float h = (float) v.getHeight();
        // Without an explicit pivot, rotation and scale are centred on the view, e.g. (50, 25) for
        // a 100×50 view.
        float px = (float) (this.hasPivot ? this.pivotX : w / 2.0F);
        float py = (float) (this.hasPivot ? this.pivotY : h / 2.0F);
        float rx = this.rotationX;
        float ry = this.rotationY;
        float rz = this.rotationZ;
        if (rx != 0.0F || ry != 0.0F || rz != 0.0F)
        {
            Camera t = this.camera;
            t.save();
            t.rotateX(rx);
            t.rotateY(ry);
            t.rotateZ(-rz);
            t.getMatrix(mat);
            t.restore();
            // Translating by the negative pivot before the camera matrix and back after it makes
            // the rotation turn around the pivot instead of the top-left corner.
            mat.preTranslate(-px, -py);
            mat.postTranslate(px, py);
        }

        float sx = this.scaleX;
        float sy = this.scaleY;
        if (sx != 1.0F || sy != 1.0F)
        {
            mat.postScale(sx, sy);
            // The correction keeps the pivot fixed under scaling. For example, with w=100, px=50
            // and sx=2, postScale moves the pivot from 50 to 100. The term -(50/100)*(200-100) =
            // -50 moves it back to 50.
            mat.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
        }

        mat.postTranslate(this.translationX, this.translationY);
    }

    public static ViewTransformAnimation attach(View view)
    {
        WeakHashMap animators = ViewTransformAnimation.animators;
        ViewTransformAnimation vta = (ViewTransformAnimation) animators.get(view);
        Animation old = view.getAnimation();
        // A new instance is made when none is cached, or when the view now carries a different
        // animation. That replacement keeps this class's transform in charge of the view.
        if (vta == null || vta != old && old != null)
        {
            vta = new ViewTransformAnimation(view);
            animators.put(view, vta);
        }
        else if (old == null)
        {
            // The cached instance is put back on a view whose animation was cleared, so its stored
            // values apply again.
            view.setAnimation(vta);
        }

        return vta;
    }

    public float getTranslatedLeft()
    {
        View v = this.viewRef.get();
        // Returns 0 once the view has been collected.
        return v == null ? 0.0F : (float) v.getLeft() + this.translationX;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        View v = this.viewRef.get();
        if (v != null)
        {
            t.setAlpha(this.alpha);
            this.applyMatrix(t.getMatrix(), v);
        }
    }

    public void setAlpha(float alpha)
    {
        // Invalidating only when the value actually changes avoids redrawing when the same alpha
        // is set again.
        if (this.alpha != alpha)
        {
            this.alpha = alpha;
            View v = this.viewRef.get();
            if (v != null)
            {
                v.invalidate();
            }
        }
    }
}
