/*
 * Adds space between RecyclerView items: every item except the last gets it on the right, and the
 * last gets it on the left instead.
 */
package com.fenvefen.imagefilter.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // With three items, items 0 and 1 get right spacing and item 2 gets left spacing, so the
        // gap between the last two items is twice as wide.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.right = spacing;
            outRect.left = 0;
        }

    }
}
