/*
 * Callback interface through which a selected filter is reported by name.
 */
package com.fenvefen.activity.post.photo.filters;

public interface OnSelectListener{

    public void onSelect(String filter_name );

}
