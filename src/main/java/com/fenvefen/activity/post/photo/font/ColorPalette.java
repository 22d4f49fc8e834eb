package com.fenvefen.activity.post.photo.font;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The colours offered by the brush, text, frame and background pickers, as "#RRGGBB" strings.
 */
public class ColorPalette {

    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3",
            "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#9E9E9E",
    };

    /**
     * A new list on every call: callers add to it (ColorAdapter puts a transparent entry first), and
     * that must not change the palette the next caller sees.
     */
    public static List<String> getColors() {
        return new ArrayList<>(Arrays.asList(COLORS));
    }
}
