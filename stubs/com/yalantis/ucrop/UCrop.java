// Stand-in for uCrop (served only before AndroidX, and without setToolbarCancelDrawable): builds the
// request that the stand-in UCropActivity serves. As with uCrop, the activity answers request code 69
// with RESULT_OK and the output Uri (getOutput), or RESULT_ERROR and the error (getError).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

    public static final int RESULT_ERROR = 96;

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_CANCEL_DRAWABLE = "com.yalantis.ucrop.CancelDrawable";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
    static final String EXTRA_QUALITY = "com.yalantis.ucrop.CompressionQuality";
    static final String EXTRA_RATIO_SELECTED = "com.yalantis.ucrop.AspectRatioSelectedByDefault";
    static final String EXTRA_RATIO_TITLES = "com.yalantis.ucrop.AspectRatioTitles";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(EXTRA_INPUT_URI, source);
        request.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        request.putExtras(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(request.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {

        private final Intent extras = new Intent();

        public void setToolbarCancelDrawable(int drawable) {
            extras.putExtra(EXTRA_CANCEL_DRAWABLE, drawable);
        }

        public void setToolbarColor(int color) {
            extras.putExtra(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setCompressionQuality(int quality) {
            extras.putExtra(EXTRA_QUALITY, quality);
        }

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            String[] titles = new String[ratios.length];
            float[] x = new float[ratios.length];
            float[] y = new float[ratios.length];
            for (int i = 0; i < ratios.length; i++) {
                titles[i] = ratios[i].getAspectRatioTitle();
                x[i] = ratios[i].getAspectRatioX();
                y[i] = ratios[i].getAspectRatioY();
            }
            extras.putExtra(EXTRA_RATIO_SELECTED, selectedByDefault);
            extras.putExtra(EXTRA_RATIO_TITLES, titles);
            extras.putExtra(EXTRA_RATIO_X, x);
            extras.putExtra(EXTRA_RATIO_Y, y);
        }
    }
}
