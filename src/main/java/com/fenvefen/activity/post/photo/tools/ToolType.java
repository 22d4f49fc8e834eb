package com.fenvefen.activity.post.photo.tools;

/** The photo editor's tools; NONE while no tool is open. */
public enum ToolType {
    NONE, BRUSH, TEXT, ADJUST, FILTER, STICKER, OVERLAY, INSTA, SPLASH, BLUR, MOSAIC, COLOR, CROP, BEAUTY
}
