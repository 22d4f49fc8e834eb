// Stand-in for photofilters' ThumbnailItem (not served here): a filter, its name and its preview.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public String filterName;

    public Bitmap image;

    public Filter filter = new Filter();
}
