package com.fenvefen.imagefilter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.fenvefen.R;

public class ThumbnailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ThumbnailsAdapter.MyViewHolder holder;

  public ThumbnailsAdapter$MyViewHolder_ViewBinding(ThumbnailsAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    holder.thumbnail = c_2.c(source, R.id.thumbnail, "field 'thumbnail'", AppCompatImageView.class);
    holder.filterName = c_2.c(source, R.id.filter_name, "field 'filterName'", TextView.class);
  }
}
