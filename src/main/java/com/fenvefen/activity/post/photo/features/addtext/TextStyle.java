/*
 * A mutable bag of settings for a piece of styled text: content, font, size, colours, alpha,
 * spacing, padding, rotation, stroke, outline, shader and shadow. Setters store values exactly as
 * given, with no range checks or clamping. createDefault supplies the starting values and
 * createShadowPresets builds the fixed list of shadow choices. Units and meanings of the numbers
 * are left to whichever code reads the getters.
 */
package com.fenvefen.activity.post.photo.features.addtext;

import android.graphics.Color;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class TextStyle {
    private boolean italic;
    private boolean bold;
    private String text;
    /**
     * No units are defined here; createDefault gives, for example, fontSize 12, paddingX 16 and
     * lineSpacing 30.
     */
    private int fontSize, padding, shadowAlpha, textColor, paddingX, letterSpacing, outlineWidth, rotation, lineSpacing, maxWidth;
    private int shadowDx, shadowDy, shadowRadius, strokeWidth;
    private String fontName;
    /**
     * createDefault sets alpha to 255, which is full opacity; strokeColor stays 0.
     */
    private int strokeColor, alpha;
    /**
     * Null unless setShader is called; createDefault leaves it null.
     */
    private Shader shader;
    private TextShadow shadow;

    /**
     * Fields not set here keep Java defaults: text, shader and shadow are null, italic is false,
     * and rotation, letterSpacing, maxWidth and shadowDx are 0. The shadow offset is therefore (0,
     * 21).
     */
    static TextStyle createDefault() {
        TextStyle textStyle = new TextStyle();
        textStyle.setLineSpacing(30);
        textStyle.setPadding(4);
        textStyle.setFontName("36.ttf");
        textStyle.setTextColor(Color.WHITE);
        textStyle.setShadowAlpha(255);
        textStyle.setAlpha(255);
        textStyle.setFontSize(12);
        textStyle.setOutlineWidth(7);
        textStyle.setShadowDy(21);
        textStyle.setPaddingX(16);
        textStyle.setStrokeWidth(0);
        textStyle.setBold(false);
        textStyle.setShadowRadius(8);
        textStyle.setPadding(4);
        return textStyle;
    }

    /**
     * Returns 25 presets. Index 0 is cyan with radius 0 and no offset. After it come four groups
     * of six colours with offsets (4,4), (-4,-4), (-4,4) and (4,-4). For index i of 1 or more, the
     * group is (i-1)/6 and the colour is (i-1)%6; for example, index 8 is group 1, colour 1, which
     * is magenta at offset (-4,-4).
     */
    static List<TextShadow> createShadowPresets() {
        List<TextShadow> shadows = new ArrayList<>();
        // Every preset after the first shares this radius, and the offset magnitude is the same on
        // both axes.
        int radius = 8, dxy = 4;
        TextShadow shadow = new TextShadow(0, 0, 0, Color.CYAN);
        shadows.add(shadow);

        shadows.add(new TextShadow(radius, dxy, dxy, Color.parseColor("#FF1493")));//Deep Pink
        shadows.add(new TextShadow(radius, dxy, dxy, Color.MAGENTA));
        shadows.add(new TextShadow(radius, dxy, dxy, Color.parseColor("#24ffff")));
        shadows.add(new TextShadow(radius, dxy, dxy, Color.YELLOW));
        shadows.add(new TextShadow(radius, dxy, dxy, Color.WHITE));
        shadows.add(new TextShadow(radius, dxy, dxy, Color.GRAY));//Gray

        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.parseColor("#FF1493")));//Deep Pink
        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.MAGENTA));
        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.parseColor("#24ffff")));
        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.YELLOW));
        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.WHITE));
        shadows.add(new TextShadow(radius, -dxy, -dxy, Color.parseColor("#696969")));//Gray

        shadows.add(new TextShadow(radius, -dxy, dxy, Color.parseColor("#FF1493")));//Deep Pink
        shadows.add(new TextShadow(radius, -dxy, dxy, Color.MAGENTA));
        shadows.add(new TextShadow(radius, -dxy, dxy, Color.parseColor("#24ffff")));
        shadows.add(new TextShadow(radius, -dxy, dxy, Color.YELLOW));
        shadows.add(new TextShadow(radius, -dxy, dxy, Color.WHITE));
        shadows.add(new TextShadow(radius, -dxy, dxy, Color.parseColor("#696969")));//Gray

        shadows.add(new TextShadow(radius, dxy, -dxy, Color.parseColor("#FF1493")));//Deep Pink
        shadows.add(new TextShadow(radius, dxy, -dxy, Color.MAGENTA));
        shadows.add(new TextShadow(radius, dxy, -dxy, Color.parseColor("#24ffff")));
        shadows.add(new TextShadow(radius, dxy, -dxy, Color.YELLOW));
        shadows.add(new TextShadow(radius, dxy, -dxy, Color.WHITE));
        shadows.add(new TextShadow(radius, dxy, -dxy, Color.parseColor("#696969")));//Gray
        return shadows;
    }

    /**
     * An immutable shadow description. Its constructor is package-private, so instances come from
     * this package, such as the presets above.
     */
    public static class TextShadow {
        private int radius, dx, dy, color;

        TextShadow(int radius, int dx, int dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public int getDx() {
            return dx;
        }

        public int getDy() {
            return dy;
        }

        public int getRadius() {
            return radius;
        }
    }

    /**
     * The shadowDx, shadowDy and shadowRadius ints are separate from the TextShadow set by
     * setShadow; changing one does not update the other.
     */
    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setPaddingX(int paddingX) {
        this.paddingX = paddingX;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    /**
     * Stores a reference, so a preset from createShadowPresets may be shared by several styles;
     * this is harmless since TextShadow cannot change.
     */
    public void setShadow(TextShadow shadow) {
        this.shadow = shadow;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getFontName() {
        return fontName;
    }


    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getText() {
        return text;
    }

    public int getPadding() {
        return padding;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public Shader getShader() {
        return shader;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public TextShadow getShadow() {
        return shadow;
    }

    public int getRotation() {
        return rotation;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * Stored unchecked; values outside 0..255 pass through to whoever applies them.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * createDefault sets this to 8, the same radius as the shadow presets.
     */
    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }
}
