package com.fenvefen.activity.post.photo.features.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.mosaic.MosaicView;

/**
 * Colour splash and blur brush. Splash shows the photo in grey and the finger brings the colour
 * back; blur shows the photo sharp and the finger blurs it. Both use the mosaic screen's layout: the
 * brushed-in picture lies beneath, the other one over it is painted away. Save hands the result to
 * SplashListener; the bitmaps given in are left alone (the original is the editor's own photo).
 */
public class SplashDialog extends DialogFragment {

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private SplashListener listener;
    private MosaicView brushView;

    /** Exactly one of blurred and gray is given: gray for splash, blurred for blur. */
    public static SplashDialog show(AppCompatActivity activity, Bitmap original, Bitmap blurred, Bitmap gray,
                                    SplashListener listener, boolean isSplash) {
        SplashDialog dialog = new SplashDialog();
        dialog.topBitmap = isSplash ? gray : original;
        dialog.bottomBitmap = isSplash ? original : blurred;
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "SplashDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Made again by the system after the app was killed, the dialog has lost the bitmaps that
        // show() gave it, so it closes.
        if (topBitmap == null) {
            dismiss();
        }
    }

    /** After a rotation the retained dialog hands its result to the editor made anew. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SplashListener) {
            listener = (SplashListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.mosaic_layout, container, false);
        view.findViewById(R.id.loadingView).setVisibility(View.GONE);
        view.findViewById(R.id.rvMosaic).setVisibility(View.GONE);
        view.findViewById(R.id.eraseSize).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.backgroundView)).setImageBitmap(bottomBitmap);
        brushView = view.findViewById(R.id.mosaicView);
        brushView.setImageBitmap(topBitmap);
        ((SeekBar) view.findViewById(R.id.mosaicSize)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushView.setBrushBitmapSize(progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.refreshBrush();
            }
        });
        view.findViewById(R.id.undo).setOnClickListener(v -> brushView.undo());
        view.findViewById(R.id.redo).setOnClickListener(v -> brushView.redo());
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSave).setOnClickListener(v -> {
            listener.onImageUpdated(brushView.createResultBitmap(topBitmap, bottomBitmap));
            dismiss();
        });
        return view;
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

    /** Receives the brushed photo. */
    public interface SplashListener {
        void onImageUpdated(Bitmap bitmap);
    }
}
