package com.fenvefen.activity.post.photo.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.fenvefen.activity.post.photo.features.addtext.TextStyle;
import com.fenvefen.activity.post.photo.font.FontLoader;

/**
 * Text drawn as the TextStyle says: font, bold or italic, colour or shader, outline (stroke width
 * and colour), shadow and padding, centred line by line. The sticker's alpha is the style's alpha,
 * so a text edited again keeps it.
 */
public class TextSticker extends Sticker {

    private final TextStyle style;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final StaticLayout layout;
    private final int paddingX;
    private final int paddingY;

    public TextSticker(Context context, TextStyle style) {
        this.style = style;
        int typefaceStyle = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(FontLoader.getTypeface(context, style.getFontName()), typefaceStyle));
        // Drawn large so the text stays sharp; StickerView scales a new sticker to fit the photo.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.getFontSize() * 4,
                context.getResources().getDisplayMetrics()));
        TextStyle.TextShadow shadow = style.getShadow();
        if (shadow != null && shadow.getRadius() > 0) {
            int color = shadow.getColor();
            paint.setShadowLayer(shadow.getRadius(), shadow.getDx(), shadow.getDy(),
                    Color.argb(style.getShadowAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
        }
        String text = style.getText() == null ? "" : style.getText();
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        float density = context.getResources().getDisplayMetrics().density;
        paddingX = Math.round(style.getPaddingX() * density);
        paddingY = Math.round(style.getPadding() * density);
    }

    /** Changes the text colour, kept in the style so that editing the text again keeps it. */
    public void setTextColor(int color) {
        style.setTextColor(color);
    }

    public TextStyle getTextStyle() {
        return style;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(paddingX, paddingY);
        if (style.getStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            paint.setAlpha(style.getAlpha());
            paint.setShader(null);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(style.getTextColor());
        paint.setAlpha(style.getAlpha());
        paint.setShader(style.getShader());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * paddingX;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * paddingY;
    }

    @Override
    public void setAlpha(int alpha) {
        style.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return style.getAlpha();
    }
}
