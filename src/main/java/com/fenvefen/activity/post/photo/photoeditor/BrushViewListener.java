/*
 * Callbacks from the drawing view for stroke start and end and for undo or redo changes.
 */
package com.fenvefen.activity.post.photo.photoeditor;

interface BrushViewListener {
    void onUndoStackChanged(PhotoEditorView2 view);

    void onRedoStackChanged(PhotoEditorView2 view);

    void onStrokeEnded();

    void onStrokeStarted();
}
