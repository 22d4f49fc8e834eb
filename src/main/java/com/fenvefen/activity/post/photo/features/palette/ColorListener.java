/*
 * Callback that receives the hex color string a user tapped in ColorAdapter.
 */
package com.fenvefen.activity.post.photo.features.palette;

public interface ColorListener {
    void onColorSelected(String color);
}
