package com.fenvefen.activity.post.photo.features.sticker.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs kept in step with a ViewPager: while the pager scrolls, the marked tab
 * moves on once the page has scrolled past the position threshold (0 to 1), and the strip scrolls
 * the marked tab into view.
 */
public class RecyclerTabLayout extends RecyclerView {

    private float positionThreshold = 0.6f;
    private StickerTabAdapter adapter;
    private int selected = -1;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    public void setUpWithAdapter(StickerTabAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        ViewPager viewPager = adapter.getViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                select(positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        if (position != selected) {
            selected = position;
            adapter.setCurrentIndicatorPosition(position);
            smoothScrollToPosition(position);
        }
    }
}
