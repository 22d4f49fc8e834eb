/*
 * Generated ButterKnife binder: it finds a ThumbnailsAdapter.MyViewHolder's thumbnail image and
 * filter-name label in the item view by id, and clears them on unbind.
 */
package com.fenvefen.imagefilter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvefen.R;

public class ThumbnailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ThumbnailsAdapter.MyViewHolder holder;

  public ThumbnailsAdapter$MyViewHolder_ViewBinding(ThumbnailsAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // Fails with the quoted field name if the id is missing from the layout or the view has
    // another type.
    holder.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", AppCompatImageView.class);
    holder.filterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterName'", TextView.class);
  }

  @Override
  public void unbind() {
    ThumbnailsAdapter.MyViewHolder holder = this.holder;
    // A second unbind throws, because the holder reference is cleared on the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.thumbnail = null;
    holder.filterName = null;
  }
}
