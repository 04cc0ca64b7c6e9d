/*
 * Draws text centred over a rounded GradientDrawable whose corner radii, colours and optional
 * stroke come from XML attributes. The constructor reads the attributes, then initBackground
 * builds the drawable once and installs it as the background. Every public setter changes that
 * same drawable and invalidates it. A shared radius and four per-corner radii combine so that
 * per-corner values win over the shared one. The colour mode picks a solid start colour, a solid
 * end colour or a left-to-right gradient, and setters can later switch colours, stroke, corners
 * and gradient direction.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class CornerTextView extends AppCompatTextView {

    public Context context;
    public GradientDrawable backgroundDrawable;
    public float radius;

    public int startColor;
    public int endColor;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    /**
     * 0 means solid start colour, 1 means solid end colour, and any other value means a
     * start-to-end gradient.
     */
    public int colorMode;

    public int strokeColor;
    public float strokeWidth;

    /**
     * These flags record which attributes were present, because getDimension alone cannot tell a
     * set value from its default.
     */
    public boolean hasStroke = false;
    public boolean hasAnyCornerRadius = false;
    public boolean hasRadius = false;
    public boolean hasTopLeftRadius = false;
    public boolean hasTopRightRadius = false;
    public boolean hasBottomRightRadius = false;
    public boolean hasBottomLeftRadius = false;



    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index position in the CornerTextView styleable. Each radius
        // defaults to 20 dp in pixels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CornerTextView, 0, 0);
        try {
            radius = typedArray.getDimension(6, ScreenUtil.dpToPxInt(context, 20));

            hasRadius = typedArray.hasValue(6);

            topLeftRadius = typedArray.getDimension(7, ScreenUtil.dpToPxInt(context, 20));
            topRightRadius = typedArray.getDimension(8, ScreenUtil.dpToPxInt(context, 20));
            bottomLeftRadius = typedArray.getDimension(0, ScreenUtil.dpToPxInt(context, 20));
            bottomRightRadius = typedArray.getDimension(1, ScreenUtil.dpToPxInt(context, 20));
            hasTopLeftRadius = typedArray.hasValue(7);
            hasTopRightRadius = typedArray.hasValue(8);
            hasBottomLeftRadius = typedArray.hasValue(0);
            hasBottomRightRadius = typedArray.hasValue(1);

            hasAnyCornerRadius = hasTopLeftRadius || hasTopRightRadius || hasBottomLeftRadius || hasBottomRightRadius;

            startColor = typedArray.getColor(2, context.getResources().getColor(R.color.color_5C6A78));
            endColor = typedArray.getColor(3, context.getResources().getColor(R.color.color_CED5DC));
            colorMode = typedArray.getInt(5, 0);
            strokeColor = typedArray.getColor(4, context.getResources().getColor(R.color.color_1C1F21));
            // The default width of 0.5 is used only when a stroke colour is set without a width.
            strokeWidth = typedArray.getDimension(9, 0.5f);
            // A stroke is drawn if either the colour or the width is given. The missing one falls
            // back to its default.
            hasStroke = typedArray.hasValue(4) || typedArray.hasValue(9);
        } catch (Exception e) {
            // On failure the stack trace is printed and the fields keep whatever was read so far.
            // recycle runs in either case.
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        initBackground();
    }

    public final void initBackground() {
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left. With no corner attributes, all eight use the shared radius.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // When both kinds are set, unset corners fall back to the shared radius, e.g. radius 8
        // with only top-left set to 0 gives [0,0,8,8,8,8,8,8].
        if (hasRadius && hasAnyCornerRadius) {
            radii = new float[]{hasTopLeftRadius ? topLeftRadius : radius, hasTopLeftRadius ? topLeftRadius : radius,
                    hasTopRightRadius ? topRightRadius : radius, hasTopRightRadius ? topRightRadius : radius,
                    hasBottomRightRadius ? bottomRightRadius : radius, hasBottomRightRadius ? bottomRightRadius : radius,
                    hasBottomLeftRadius ? bottomLeftRadius : radius, hasBottomLeftRadius ? bottomLeftRadius : radius};
        } else if (hasAnyCornerRadius) {
            // When only corner attributes are set, unset corners use their own 20 dp default, not
            // the shared radius.
            radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        }
        backgroundDrawable = new GradientDrawable();
        if (colorMode == 0) {
            backgroundDrawable.setColors(new int[]{startColor, startColor});
        } else if (colorMode == 1) {
            backgroundDrawable.setColors(new int[]{endColor, endColor});
        } else {
            backgroundDrawable.setColors(new int[]{startColor, endColor});
        }
        if (hasStroke) {
            // setStroke takes an int width, so the float is truncated, e.g. 2.7 px becomes 2 px.
            backgroundDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        backgroundDrawable.setCornerRadii(radii);
        backgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        // Text is always centred here. A later setGravity call overrides this.
        setGravity(Gravity.CENTER);

        setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * 将背景设为起始颜色
     */
    public void applyStartColor() {
        // Two equal colours draw a solid fill while the drawable stays a gradient.
        backgroundDrawable.setColors(new int[]{startColor, startColor});
        invalidateDrawable(backgroundDrawable);
    }

    /**
     * 将背景设为结束颜色
     */
    public void applyEndColor() {
        backgroundDrawable.setColors(new int[]{endColor, endColor});
        invalidateDrawable(backgroundDrawable);
    }

    public void setBgColor(int color) {
        int[] colors = new int[2];

        for (int i = 0; i < colors.length; i++) {
            // color is a colour resource id, resolved once for each slot. Both slots get the same
            // value, so the fill is solid.
            colors[i] = context.getResources().getColor(color);
        }

        backgroundDrawable.setColors(colors);
        invalidateDrawable(backgroundDrawable);
    }

    public void setBgColorsPro(@ColorInt int startColor, @ColorInt int endColor) {
        // Takes resolved colour ints, unlike setBgColor and setBgColors, which take resource ids.
        backgroundDrawable.setColors(new int[]{startColor, endColor});
        invalidateDrawable(backgroundDrawable);
    }

    public void setBgColorPro(@ColorInt int color) {
        setBgColorsPro(color, color);
    }

    public void setBgColors(@ColorRes int... color) {
        int[] colors = new int[2];

        // Expects at most two resource ids. A single id leaves the second slot at 0, which is
        // fully transparent, so the fill fades out toward the end.
        for (int i = 0; i < color.length; i++) {
            colors[i] = context.getResources().getColor(color[i]);
        }

        backgroundDrawable.setColors(colors);
        invalidateDrawable(backgroundDrawable);
    }

    public void setBgStroke(float strokeWidth, int strokeColor) {
        // strokeColor is a resource id here and is resolved before use. The width is truncated to
        // int.
        backgroundDrawable.setStroke((int) strokeWidth, context.getResources().getColor(strokeColor));
        invalidateDrawable(backgroundDrawable);
    }

    public void setCorners(float topLeftRadius, float topRightRadius,
                           float bottomRightRadius, float bottomLeftRadius) {
        // Replaces every corner radius, ignoring the values read from XML.
        backgroundDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        invalidateDrawable(backgroundDrawable);
    }

    public void setVerticalBgColorsPro(@ColorInt int startColor, @ColorInt int endColor) {
        // The orientation change persists, so later calls to setBgColorsPro or setBgColors still
        // draw top to bottom.
        backgroundDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        setBgColorsPro(startColor, endColor);
    }

    public void setVerticalBgColors(@ColorRes int... color) {
        backgroundDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        setBgColors(color);
    }
}
