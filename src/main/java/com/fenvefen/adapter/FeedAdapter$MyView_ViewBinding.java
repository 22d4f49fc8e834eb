/*
 * Connects the options-menu icon of a feed row holder to its view and releases it again. The
 * constructor does the lookup, and unbind clears both the stored holder and the field.
 */
package com.fenvefen.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvefen.R;

public class FeedAdapter$MyView_ViewBinding implements Unbinder {
  private FeedAdapter.MyView target;

  public FeedAdapter$MyView_ViewBinding(FeedAdapter.MyView target, View source) {
    this.target = target;

    target.ivOpenMenu = Utils.findRequiredViewAsType(source, R.id.image_option_menu, "field 'ivOpenMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.MyView target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOpenMenu = null;
  }
}
