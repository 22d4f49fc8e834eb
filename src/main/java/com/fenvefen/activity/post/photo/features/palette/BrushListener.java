/*
 * Callback that receives the MagicBrush a user tapped in BrushAdapter.
 */
package com.fenvefen.activity.post.photo.features.palette;

import com.fenvefen.activity.post.photo.photoeditor.MagicBrush;

public interface BrushListener {
    void onBrushSelected(MagicBrush magicBrush);
}
