package com.fenvefen.activity.post.photo.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The text tool's fonts are the files in assets/fonts, named by file name (e.g. "36.ttf").
 */
public class FontLoader {

    private static final String FOLDER = "fonts";

    /** Shows the font's name, without its extension, in that font. */
    public static void applyFont(Context context, TextView view, String fontName) {
        view.setTypeface(getTypeface(context, fontName));
        int dot = fontName.lastIndexOf('.');
        view.setText(dot > 0 ? fontName.substring(0, dot) : fontName);
    }

    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), FOLDER + "/" + fontName);
    }

    /** The font file names in assets/fonts, sorted; empty if the folder cannot be read. */
    public static List<String> getFonts(Context context) {
        try {
            List<String> fonts = new ArrayList<>(Arrays.asList(context.getAssets().list(FOLDER)));
            Collections.sort(fonts);
            return fonts;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
