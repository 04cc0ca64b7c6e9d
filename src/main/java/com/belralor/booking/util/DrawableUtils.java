/*
 * Builds GradientDrawable backgrounds in code: filled ovals, bordered ovals, ovals with an
 * intrinsic size, and rectangles with per-corner radii. The oval builders share solidDrawable and
 * strokedDrawable, and both rounded-rectangle builders funnel into cornerDrawable. Colours are
 * packed ARGB ints, while widths, sizes and radii are passed to the drawable unchanged as pixel
 * values.
 */
package com.belralor.booking.util;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

public class DrawableUtils {

    public static GradientDrawable solidDrawable(@ColorInt int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);

        return gradientDrawable;
    }

    public static GradientDrawable strokedDrawable(@ColorInt int color, @ColorInt int borderColor, int borderWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(borderWidth, borderColor);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);

        return gradientDrawable;
    }

    /**
     * A border is applied only when borderWidth is positive. Zero or negative widths fall back to
     * a plain filled oval, and borderColor is then ignored.
     */
    public static GradientDrawable sizedDrawable(@ColorInt int color, @ColorInt int borderColor, int borderWidth, int width, int height) {
        GradientDrawable gradientDrawable;

        if (borderWidth > 0) {
            gradientDrawable = strokedDrawable(color, borderColor, borderWidth);
        } else {
            gradientDrawable = solidDrawable(color);
        }

        gradientDrawable.setSize(width, height);

        return gradientDrawable;
    }

    /**
     * Uses one radius for all four corners and passes 0 for width and height. sizedRoundedDrawable
     * differs only in forwarding a real size.
     */
    public static GradientDrawable roundedDrawable(@ColorInt int color, @ColorInt int borderColor, int borderWidth, int radius) {
        return cornerDrawable(color, borderColor, borderWidth, 0, 0, radius, radius, radius, radius);
    }

    public static GradientDrawable sizedRoundedDrawable(@ColorInt int color, @ColorInt int borderColor, int borderWidth, int width, int height, int radius) {
        return cornerDrawable(color, borderColor, borderWidth, width, height, radius, radius, radius, radius);
    }

    public static GradientDrawable cornerDrawable(@ColorInt int color, @ColorInt int borderColor, int borderWidth, int width, int height,
                                                  int leftTop, int rightTop, int leftBottom, int rightBottom) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Unlike sizedDrawable, the stroke is set here whatever borderWidth is, without a
        // positive-width check.
        gradientDrawable.setStroke(borderWidth, borderColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setSize(width, height);
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. So rightBottom fills slots 4–5 and leftBottom fills slots 6–7, which is the
        // reverse of their parameter order.
        float[] radius = new float[8];
        radius[0] = radius[1] = (float) leftTop;
        radius[2] = radius[3] = (float) rightTop;
        radius[4] = radius[5] = (float) rightBottom;
        radius[6] = radius[7] = (float) leftBottom;
        gradientDrawable.setCornerRadii(radius);

        return gradientDrawable;
    }
}
