package com.fenvefen.activity.post.photo.photoeditor;

/** What an OnPhotoEditorListener event is about. */
public enum ViewType {
    BRUSH_DRAWING
}
