// Stand-in for SmoothBottomBar (not served here): a bottom bar drawing the items of the menu that the
// layout names with app:menu, in equal cells. The selected item gets a rounded highlight with its
// title beside the icon. A tap on another item selects it and calls the selected listener; a tap on
// the selected one calls the reselected listener.
package me.ibrahimsn.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

/**
 * In this stub, colours and sizes are fixed (a translucent white highlight, white bold 12 dp text
 * and 24 dp icons), only app:menu is read from the layout, and a new selection moves the highlight
 * at once. The library instead takes such colours from layout attributes and animates the
 * highlight from item to item.
 */
public class SmoothBottomBar extends View {

    private final Menu menu;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float dp;

    private int selected = 0;

    private OnItemSelectedListener onItemSelectedListener;

    private OnItemReselectedListener onItemReselectedListener;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        PopupMenu holder = new PopupMenu(context, this);
        menu = holder.getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{androidx.appcompat.R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            holder.getMenuInflater().inflate(menuRes, menu);
        }
        indicatorPaint.setColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * dp);
        textPaint.setFakeBoldText(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
        onItemReselectedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = menu.size();
        if (count == 0) {
            return;
        }
        float cell = (float) getWidth() / count;
        float iconSize = 24 * dp;
        float top = (getHeight() - iconSize) / 2f;
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            CharSequence title = i == selected && item.getTitle() != null ? item.getTitle() : "";
            float textWidth = title.length() > 0
                    ? textPaint.measureText(title, 0, title.length()) + 8 * dp : 0;
            float left = i * cell + (cell - iconSize - textWidth) / 2f;
            if (i == selected) {
                RectF pill = new RectF(left - 8 * dp, top - 6 * dp, left + iconSize + textWidth + 8 * dp,
                        top + iconSize + 6 * dp);
                canvas.drawRoundRect(pill, pill.height() / 2, pill.height() / 2, indicatorPaint);
                canvas.drawText(title, 0, title.length(), left + iconSize + 8 * dp,
                        getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds((int) left, (int) top, (int) (left + iconSize), (int) (top + iconSize));
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && menu.size() > 0) {
            int index = Math.min(menu.size() - 1,
                    Math.max(0, (int) (event.getX() * menu.size() / getWidth())));
            if (index == selected) {
                if (onItemReselectedListener != null) {
                    onItemReselectedListener.onItemReselect(index);
                }
            } else {
                selected = index;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelect(index);
                }
            }
            performClick();
        }
        return true;
    }
}
