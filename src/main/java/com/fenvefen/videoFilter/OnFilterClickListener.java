/*
 * Callback that reports a tapped filter row's view and position.
 */
package com.fenvefen.videoFilter;

import android.view.View;

public interface OnFilterClickListener {
    void onFilterClick(View view, int position);
}
