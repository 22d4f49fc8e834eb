/*
 * A ViewPager that shows a horizontal strip of picker pages, each page being either an image or a
 * solid colour swatch. PickerAdapter inflates one layout per PickerItem and fills the icon view
 * for image items or the colour view's background for colour items. StringItem and DrawableItem
 * are the two item kinds. The pager measures itself to its tallest page and sets a negative page
 * margin from the item_width attribute, so several pages sit side by side. setAdapter raises the
 * offscreen limit to the page count, so every page stays attached.
 */
package com.fenvefen.activity.post.photo.features;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R.attr;
import com.fenvefen.R.id;
import com.fenvefen.R.layout;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import java.util.List;

public class CarouselPicker extends ViewPager {
    /**
     * Attribute set read in init; index 0 of the resulting TypedArray is item_width.
     */
    public static final int[] ITEM_WIDTH_ATTRS = {
            attr.item_width,
    };

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before init runs, because init reads the styled attributes through this context.
        this.context = context;
        init(attrs);
    }

    /**
     * Width of one page before conversion by DimensionUtils.toPixels in onMeasure; it is 15 when
     * the attribute is absent.
     */
    private int itemWidth;

    private void init(AttributeSet attrs) {
        // Lets pages draw beyond their own bounds, which neighbouring pages overlapped by the
        // negative margin need.
        setClipChildren(false);
        setFadingEdgeLength(0);
        final TypedArray a = context.obtainStyledAttributes(attrs, ITEM_WIDTH_ATTRS, 0, 0);
        // Read as a plain integer rather than a dimension, so the unit conversion happens later in
        // onMeasure.
        itemWidth = a.getInt(0, 15);
        // A TypedArray must be recycled after use; the value has already been copied into
        // itemWidth.
        a.recycle();
    }

    private Context context;

    public static class PickerAdapter extends PagerAdapter {
        Context context;
        int layoutRes;
        List<PickerItem> items;
        int selectedIndex = 0;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key returned by instantiateItem is the inflated view itself, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With a null parent, the root's layout_ attributes are not applied; addView below
            // gives the page its container's default layout params.
            View inflate = LayoutInflater.from(context).inflate(layoutRes, null);
            ImageView imageView = inflate.findViewById(id.icon);
            View colorView = inflate.findViewById(id.color);
            PickerItem pickerItem = items.get(position);
            imageView.setVisibility(View.VISIBLE);
            // Image items win over colour. A colour item with a null colour leaves both views as
            // the layout defines them, except the icon, which was made visible above. For example,
            // StringItem("#FF0000") hides the icon and paints the colour view red.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if (pickerItem.isImage()) {
                imageView.setVisibility(View.VISIBLE);
                colorView.setVisibility(View.GONE);
                imageView.setImageDrawable(pickerItem.getDrawable());
            } else if (pickerItem.getColor() != null) {
                imageView.setVisibility(View.GONE);
                colorView.setVisibility(View.VISIBLE);
                colorView.setBackgroundColor(Color.parseColor(pickerItem.getColor()));
            }
            // The position is stored as a tag so that a page view can be mapped back to its item
            // index.
            inflate.setTag(Integer.valueOf(position));
            container.addView(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because each page object is its view.
            return view == object;
        }

        public PickerAdapter(Context context, List<PickerItem> items, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;
            // A layoutRes of 0 means no layout was given, so the built-in carousel_picker layout
            // is used.
            if (layoutRes == 0) {
                this.layoutRes = layout.carousel_picker;
            }
        }
    }

    /**
     * A colour item; its string goes to Color.parseColor when the page is built, for example
     * "#RRGGBB".
     */
    public static class StringItem implements PickerItem {
        private String color;

        public StringItem(String s) {
            this.color = s;
        }

        @Override
        public boolean isImage() {
            return false;
        }

        @Override
        public Bitmap getBitmap2() {
            return null;
        }

        @Override
        public String getColor() {
            return this.color;
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }
    }

    public static class DrawableItem implements PickerItem {
        private Drawable drawable;
        private Bitmap bitmap;
        public DrawableItem(@NonNull Drawable drawable) {
            this.drawable = drawable;
            // The cast means only a BitmapDrawable is accepted; any other Drawable throws
            // ClassCastException here, at construction.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        @Override
        public boolean isImage() {
            return true;
        }

        @Override
        public Bitmap getBitmap2() {
            return bitmap;
        }

        @Override
        public String getColor() {
            return null;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager is as tall as its tallest page
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Each page gets the pager's width spec and an unconstrained height, so it reports its
            // natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // Fixes the pager height to that of the tallest page; with no pages attached, the height
        // is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Negative margin so that neighbouring items show beside the current one
        int adjust = -getMeasuredWidth() + DimensionUtils.toPixels(context, itemWidth);
        // Each page then advances by only the converted item width. If the measured width is 1080
        // and toPixels returns 45, the margin is -1035, so page n+1 starts 45 px after page n.
        setPageMargin(adjust);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // A limit equal to the page count keeps every page instantiated, so no pages are
            // destroyed and rebuilt while scrolling.
            setOffscreenPageLimit(adapter.getCount());
        }
    }

    public interface PickerItem {
        boolean isImage();

        Bitmap getBitmap2();

        String getColor();

        Drawable getDrawable();
    }
}
