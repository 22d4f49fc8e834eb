/*
 * Binds and clears the one ButterKnife-annotated view of VideoFeedAdapter.MyView: the constructor
 * looks up image_option_menu as a required ImageView and stores it in ivOpenMenu.
 */
package com.fenvefen.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvefen.R;

public class VideoFeedAdapter$MyView_ViewBinding implements Unbinder {
  private VideoFeedAdapter.MyView target;

  public VideoFeedAdapter$MyView_ViewBinding(VideoFeedAdapter.MyView target, View source) {
    this.target = target;

    target.ivOpenMenu = Utils.findRequiredViewAsType(source, R.id.image_option_menu, "field 'ivOpenMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoFeedAdapter.MyView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOpenMenu = null;
  }
}
