/*
 * Receives the AdjustItem the user taps in AdjustAdapter's row list.
 */
package com.fenvefen.activity.post.photo.features.adjust;

public interface AdjustListener
{
    void onItemSelected(AdjustAdapter.AdjustItem selected);
}
