package com.fenvefen.activity.post.photo.photoeditor;

/**
 * Events of the photo editor. PhotoAdjuster reports the start and end of each brush stroke; the
 * other events are part of the interface the editor screen implements.
 */
public interface OnPhotoEditorListener {
    void onAddViewAdded(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewAdded(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewCount(int numberOfAddedViews);

    void onStartViewChange(ViewType viewType);

    void onStopViewChange(ViewType viewType);

    void onSaveResult(boolean isSuccess, String error);
}
