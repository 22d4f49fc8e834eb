/*
 * A full-screen dialog that previews a bitmap, with a horizontal colour list beneath it. show()
 * creates the fragment, hands it the bitmap and adds it to the activity. onCreateView puts the
 * original bitmap in the preview and attaches a ColorAdapter that reports picks back to this
 * dialog. Each pick replaces the preview with a new grayscale copy of the original bitmap. The
 * bitmap is held only in a field, never in fragment arguments.
 */
package com.fenvefen.activity.post.photo.features;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.palette.ColorAdapter;
import com.fenvefen.activity.post.photo.features.palette.ColorListener;

public class ColorSplashDialog extends DialogFragment implements ColorListener {
    private Bitmap bitmap;
    private ImageView previewView;
    private RecyclerView colorList;

    /**
     * The bitmap must be set before showing, since onCreate closes the dialog when it has none.
     */
    public static ColorSplashDialog show(AppCompatActivity activity, Bitmap bitmap) {
        ColorSplashDialog colorSplashDialog = new ColorSplashDialog();
        colorSplashDialog.setBitmap(bitmap);
        colorSplashDialog.show(activity.getSupportFragmentManager(), "ColorSplashDialog");
        return colorSplashDialog;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system from saved state, the dialog has lost the bitmap that show()
        // gave it, so it closes.
        if (bitmap == null) {
            dismiss();
        }
    }

    // Shows a grayscale copy of the bitmap
    @Override
    public void onColorSelected(String color) {
        if (this.bitmap == null) {
            return;
        }
        // A new ARGB_8888 bitmap of the same size is allocated on every pick; the original bitmap
        // is only read.
        int bw = this.bitmap.getWidth(), bh = this.bitmap.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to its gray level, so the chosen colour string does not
        // change the result.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(this.bitmap, 0, 0, paint);
        // previewView exists only after onCreateView, so this relies on picks coming from the list
        // created there.
        previewView.setImageBitmap(bmpGrayscale);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must come before the window gets its content, which DialogFragment sets
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.color_splash, container, false);
        previewView = view.findViewById(R.id.preview);
        colorList = view.findViewById(R.id.rvColorBush);
        // The untouched original is shown first, until a colour is picked.
        previewView.setImageBitmap(bitmap);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The list's own size does not depend on its contents, so item changes skip a relayout of
        // the RecyclerView.
        colorList.setHasFixedSize(true);
        ColorAdapter adapter = new ColorAdapter(getContext(), this);
        colorList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so window setup is
        // skipped then.
        if (dialog != null) {
            // Set in onStart, after the dialog window exists, so the dialog fills the screen
            // instead of wrapping its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
