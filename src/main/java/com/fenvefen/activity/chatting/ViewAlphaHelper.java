/*
 * Reads a view's x position and sets its alpha. In legacy mode it goes through
 * ViewTransformAnimation; otherwise it uses the view's own properties.
 */
package com.fenvefen.activity.chatting;

import android.view.View;

public class ViewAlphaHelper
{
    public static float getViewX(View view)
    {
        // In legacy mode the x position is the view's left edge plus the stored translation, not
        // getX.
        return ViewTransformAnimation.legacyMode ? ViewTransformAnimation.attach(view).getTranslatedLeft() : view.getX();
    }

    public static void setViewAlpha(View view, float alpha)
    {
        if (ViewTransformAnimation.legacyMode)
        {
            ViewTransformAnimation.attach(view).setAlpha(alpha);
        }
        else
        {
            view.setAlpha(alpha);
        }
    }
}
