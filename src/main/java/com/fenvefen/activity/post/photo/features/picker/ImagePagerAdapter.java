/*
 * Pages through images given as a list of paths in a ViewPager. Each page inflates an image view,
 * loads the web or local path through the shared Glide RequestManager, and goes back when tapped.
 * destroyItem removes the page and clears its Glide request, and getItemPosition makes every page
 * rebuild after notifyDataSetChanged.
 */
package com.fenvefen.activity.post.photo.features.picker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.util.ActivityUtils;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  private List<String> paths;
  private RequestManager requestManager;

  public ImagePagerAdapter(RequestManager requestManager, List<String> paths) {
    this.paths       = paths;
    this.requestManager = requestManager;
  }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Context context = container.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container, false);
    ImageView draweeView = view.findViewById(R.id.iv_pager);

    String path = paths.get(position);
    Uri uri;
    if (path.startsWith("http")) {
      uri = Uri.parse(path);
    } else {
      uri = Uri.fromFile(new File(path));
    }

    // A finishing or destroyed activity gets no load; the page is still added, left empty.
    if (ActivityUtils.isContextAlive(context)) {
      RequestOptions options = new RequestOptions();
      options.dontAnimate().dontTransform().override(800, 800);
      // setDefaultRequestOptions changes the defaults of the shared RequestManager for its later
      // loads too; images are decoded at most 800 by 800, with a tenth-size thumbnail shown first.
      requestManager.setDefaultRequestOptions(options).load(uri).thumbnail(0.1f).into(draweeView);
    }

    draweeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Skipping a finishing activity keeps repeated taps from calling back more than once.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
          ((Activity) context).onBackPressed();
        }
      }
    });

    container.addView(view);
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {
    // position none: pages are always recreated
    return -2;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    // Cancels any pending load for the removed page and lets Glide release its resources.
    requestManager.clear(view);
  }

}
