package com.fenvefen.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A decoration that adds the same spacing on the left and right of each item
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        // Store the spacing amount via the constructor
        this.spacing = spacing;
    }

    /**
     * Every item gets the same pixel inset on both sides, so neighbours end up 2 × spacing apart.
     * Top and bottom stay 0.
     */
    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
    }

}
