package com.fenvefen.activity.post.photo;

/** Sizes shared by the photo editor's lists. */
public class PhotoConstants {

    /** Width in dp of the border around the selected thumbnail in the filter and mosaic lists. */
    public static final int BORDER_WIDTH = 2;
}
