package com.fenvefen.activity.chatting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The voice-note record panel of activity_message (slide-to-cancel text and timer). A plain
 * FrameLayout, so that its child slideText takes FrameLayout.LayoutParams.
 */
public class FrameLayoutFixed extends FrameLayout
{
    public FrameLayoutFixed(Context context)
    {
        super(context);
    }

    public FrameLayoutFixed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FrameLayoutFixed(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
