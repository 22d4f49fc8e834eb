/*
 * Turns the positions of three sliders into edit values for a listener set through setListener,
 * reporting only drags made by the user. onCreateView sets each slider's maximum and neutral
 * position before attaching this fragment as their change listener.
 */
package com.fenvefen.imagefilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.fenvefen.R;

/**
 * The Edit tab of ImageFilterActivity: brightness (-100 to 100, sent as onColorChanged), contrast
 * (1.0 to 3.0, sent as onBrightnessChanged) and saturation (0.0 to 3.0) sliders. A drag is framed
 * by onEditStarted and onEditCompleted.
 */
public class EditImageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private EditImageFragmentListener listener;
    private SeekBar brightnessBar, contrastBar, saturationBar;

    public void setListener(EditImageFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        brightnessBar = view.findViewById(R.id.seekbar_brightness);
        contrastBar = view.findViewById(R.id.seekbar_contrast);
        saturationBar = view.findViewById(R.id.seekbar_saturation);
        // With the offsets in onProgressChanged these maxima give the ranges: brightness 0..200
        // minus 100 is -100..100, contrast (0..20 + 10) / 10 is 1.0..3.0, and saturation 0..30 /
        // 10 is 0.0..3.0.
        brightnessBar.setMax(200);
        contrastBar.setMax(20);
        saturationBar.setMax(30);
        // Runs before the listeners are attached, so setting the starting positions reports
        // nothing.
        resetControls();
        brightnessBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);
        return view;
    }

    /** Puts the sliders back to no change; the listener hears nothing. */
    public void resetControls() {
        // Before onCreateView the bars are still null, so an early call does nothing; all three
        // are set together, so checking one is enough.
        if (brightnessBar != null) {
            // The neutral positions: 100 gives brightness 0, 0 gives contrast 1.0 and 10 gives
            // saturation 1.0.
            brightnessBar.setProgress(100);
            contrastBar.setProgress(0);
            saturationBar.setProgress(10);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Position changes made in code, such as those from resetControls, arrive with fromUser
        // false and are dropped.
        if (!fromUser || listener == null) {
            return;
        }
        if (seekBar == brightnessBar) {
            listener.onColorChanged(progress - 100);
        } else if (seekBar == contrastBar) {
            // A position of 5, for example, gives (5 + 10) / 10 = 1.5.
            listener.onBrightnessChanged((progress + 10) / 10f);
        } else {
            listener.onSaturationChanged(progress / 10f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Fires for a touch on any of the three sliders, since all of them share this fragment as
        // their listener.
        if (listener != null) {
            listener.onEditStarted();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onEditCompleted();
        }
    }

    public interface EditImageFragmentListener {
        void onColorChanged(int color);

        void onSaturationChanged(float saturation);

        void onBrightnessChanged(float brightness);

        void onEditStarted();

        void onEditCompleted();
    }
}
