package com.fenvefen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for use inside a scroll view: it takes the height of the page handed to
 * setCurrentView (ProfilePagerAdapter passes the view of the page being shown), since a plain
 * ViewPager cannot wrap its content.
 */
public class MyViewPager extends ViewPager {

    private View currentView;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the first pass lets the pager add its pages, which is when the adapter hands over the page
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentView != null) {
            // measured at the pager's width with no height limit, so the page reports its full height
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
        requestLayout();
    }
}
