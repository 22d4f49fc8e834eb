/*
 * Builds sticker asset paths from a fixed pattern and never checks that the files exist. A missing
 * file only shows up later, when decoding it yields null. The numbered getters are shortcuts for
 * getTabStickers with fixed tab numbers.
 */
package com.fenvefen.activity.post.photo.font;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset paths of the stickers in each of the 13 sticker tabs: stickers/tabN/1.png and on.
 */
public class StickerAssets {

    /**
     * Every tab is assumed to hold exactly this many files, numbered from 1.png; changing it
     * changes the list of every tab.
     */
    private static final int STICKERS_PER_TAB = 4;

    /** Tab 1 to 13. */
    public static List<String> getTabStickers(int tab) {
        // A new list on each call, so a caller may change it without affecting other callers.
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= STICKERS_PER_TAB; i++) {
            // For example, tab 3 with i = 2 gives "stickers/tab3/2.png".
            paths.add("stickers/tab" + tab + "/" + i + ".png");
        }
        return paths;
    }

    /**
     * Each named getter fixes one tab number; StickerTabAdapter calls getTabStickers directly with
     * a computed tab number.
     */
    public static List<String> getFirstTabStickers() {
        return getTabStickers(1);
    }

    public static List<String> getSecondTabStickers() {
        return getTabStickers(2);
    }

    public static List<String> getThirdTabStickers() {
        return getTabStickers(3);
    }

    public static List<String> getFourthTabStickers() {
        return getTabStickers(4);
    }

    public static List<String> getFifthTabStickers() {
        return getTabStickers(5);
    }

    public static List<String> getSixthTabStickers() {
        return getTabStickers(6);
    }

    public static List<String> getSeventhTabStickers() {
        return getTabStickers(7);
    }

    public static List<String> getEighthTabStickers() {
        return getTabStickers(8);
    }

    public static List<String> getNinthTabStickers() {
        return getTabStickers(9);
    }

    public static List<String> getTenthTabStickers() {
        return getTabStickers(10);
    }

    public static List<String> getEleventhTabStickers() {
        return getTabStickers(11);
    }

    public static List<String> getTwelfthTabStickers() {
        return getTabStickers(12);
    }

    public static List<String> getThirteenthTabStickers() {
        return getTabStickers(13);
    }
}
