/*
 * Retouches a photo with two sliders and hands back a new bitmap. show() stores the photo and
 * listener. onCreateView makes one softened copy through CgeFilters.applyBlurAmount, and each
 * slider release rebuilds the preview through retouch. Save runs retouch once more and passes that
 * result on. Only new bitmaps are drawn into; the photo given in is read, never written.
 */
package com.fenvefen.activity.post.photo.features.beauty;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.fenvefen.activity.post.photo.filters.CgeFilters;
import com.fenvefen.R;

/**
 * Beauty retouch: "smooth" mixes a softened copy of the photo in (0 to 100 %), "whiten" lifts the
 * brightness (0 to 30 %). Save hands the retouched photo to OnBeautySave; the photo given in is
 * left alone.
 */
public class BeautyDialog extends DialogFragment {

    private Bitmap bitmap;
    private Bitmap softBitmap;
    private OnBeautySave listener;
    private ImageView preview;
    private SeekBar smooth, whiten;

    public static BeautyDialog show(AppCompatActivity activity, Bitmap bitmap, OnBeautySave listener) {
        BeautyDialog dialog = new BeautyDialog();
        dialog.bitmap = bitmap;
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "BeautyDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment keeps the photo and its soft copy across a rotation instead of
        // rebuilding them.
        setRetainInstance(true);
        // Made again by the system after the app was killed, the dialog has lost what show() gave
        // it, so it closes.
        if (bitmap == null) {
            dismiss();
        }
    }

    /** After a rotation the retained dialog hands its result to the editor made anew. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is replaced only when the host activity implements OnBeautySave. Otherwise
        // the one from show() stays.
        if (context instanceof OnBeautySave) {
            listener = (OnBeautySave) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.beauty_layout, container, false);
        preview = view.findViewById(R.id.preview);
        preview.setImageBitmap(bitmap);
        // The soft copy is made once per view, so moving the sliders never repeats the blur.
        softBitmap = CgeFilters.applyBlurAmount(bitmap, 10f);
        smooth = view.findViewById(R.id.smoothSize);
        whiten = view.findViewById(R.id.whitenSize);
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a released thumb redraws, so dragging does not build a new full-size bitmap
                // on each step.
                preview.setImageBitmap(retouch());
            }
        };
        smooth.setOnSeekBarChangeListener(update);
        whiten.setOnSeekBarChangeListener(update);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSave).setOnClickListener(v -> {
            listener.onImageReplaced(retouch());
            dismiss();
        });
        return view;
    }

    /** A new bitmap: the photo, brightened by whiten, with the soft copy mixed in by smooth. */
    private Bitmap retouch() {
        // Each call draws into a fresh bitmap, so the photo and the soft copy are never changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // This is an offset added to red, green and blue. For example, whiten at 50 gives 50 / 100
        // × 0.3 × 255 = 38.25, and at 100 it gives 76.5.
        float lift = whiten.getProgress() / 100f * 0.3f * 255;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // This is the identity matrix with the lift in the last column of the first three rows.
        // Alpha is unchanged, and channels past 255 are clamped.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, lift, 0, 1, 0, 0, lift, 0, 0, 1, 0, lift, 0, 0, 0, 1, 0})));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The paint is reused, so the soft copy is also brightened. Smooth at 40 gives
        // round(102.0) = 102, so it covers about 40 % of the photo.
        paint.setAlpha(Math.round(255 * smooth.getProgress() / 100f));
        // The target rectangle stretches the soft copy to the result's size, in case the two sizes
        // differ.
        canvas.drawBitmap(softBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    /** Receives the retouched photo. */
    public interface OnBeautySave {
        void onImageReplaced(Bitmap bitmap);
    }
}
