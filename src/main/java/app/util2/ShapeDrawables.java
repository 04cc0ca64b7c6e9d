/*
 * Factory helpers that build fresh GradientDrawable ovals and rectangles from a fill colour and
 * optional stroke. createSizedOval picks createStrokedOval or createOval by stroke width and then
 * sets a size. createRoundRect and createStrokedRoundRect both delegate to createCustomRoundRect.
 * createCustomRoundRect is the only place that expands corner radii into the eight-value array.
 * Every call returns a new drawable, so callers may mutate the result without affecting other
 * users.
 */
package app.util2;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShapeDrawables {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * strokeWidth is in pixels. The stroke is applied before shape and fill, and the order of
     * these setters does not change the outcome.
     */
    public static GradientDrawable createStrokedOval(@ColorInt int innerColor, @ColorInt int strokeColor, int strokeWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor, strokeColor, strokeWidth}, null, changeQuickRedirect, true, 34246, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(strokeWidth, strokeColor);
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(innerColor);
        return shape;
    }

    public static GradientDrawable createOval(@ColorInt int innerColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor}, null, changeQuickRedirect, true, 34247, new Class[]{Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(innerColor);
        return shape;
    }

    public static GradientDrawable createSizedOval(@ColorInt int innerColor, @ColorInt int strokeColor, int strokeWidth, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor, strokeColor, strokeWidth, width, height}, null, changeQuickRedirect, true, 34248, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable shape;
        // Only a positive strokeWidth adds a stroke; zero or negative gives a plain oval. For
        // example, (red, black, 0, 40, 40) yields an unstroked 40 by 40 oval.
        if (strokeWidth > 0) {
            shape = createStrokedOval(innerColor, strokeColor, strokeWidth);
        } else {
            shape = createOval(innerColor);
        }
        // setSize sets the drawable's intrinsic size in pixels, which the view uses when it wraps
        // content.
        shape.setSize(width, height);
        return shape;
    }

    public static GradientDrawable createCustomRoundRect(@ColorInt int innerColor, @ColorInt int strokeColor, int strokeWidth, int width, int height, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor, strokeColor, strokeWidth, width, height, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius}, null, changeQuickRedirect, true, 34249, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable shape = new GradientDrawable();
        // The stroke is set even when strokeWidth is 0, unlike createSizedOval, which skips it.
        shape.setStroke(strokeWidth, strokeColor);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(innerColor);
        shape.setSize(width, height);
        // setCornerRadii takes four x/y pairs in clockwise order: top-left, top-right,
        // bottom-right, bottom-left. The parameters list bottomLeft before bottomRight, so the two
        // are swapped into place here. For example, tl=8, tr=8, bl=0, br=4 gives
        // [8,8,8,8,4,4,0,0].
        float[] radii = new float[8];
        radii[0] = (float) topLeftRadius;
        radii[1] = (float) topLeftRadius;
        radii[2] = (float) topRightRadius;
        radii[3] = (float) topRightRadius;
        radii[4] = (float) bottomRightRadius;
        radii[5] = (float) bottomRightRadius;
        radii[6] = (float) bottomLeftRadius;
        radii[7] = (float) bottomLeftRadius;
        shape.setCornerRadii(radii);
        return shape;
    }

    public static GradientDrawable createRoundRect(@ColorInt int innerColor, @ColorInt int strokeColor, int strokeWidth, int width, int height, int radius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor, strokeColor, strokeWidth, width, height, radius}, null, changeQuickRedirect, true, 34250, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        // Uses one radius for all four corners. The width and height given here are passed through
        // as the intrinsic size.
        return createCustomRoundRect(innerColor, strokeColor, strokeWidth, width, height, radius, radius, radius, radius);
    }

    public static GradientDrawable createStrokedRoundRect(@ColorInt int innerColor, @ColorInt int strokeColor, int strokeWidth, int radius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{innerColor, strokeColor, strokeWidth, radius}, null, changeQuickRedirect, true, 34251, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        // Passes 0 for both width and height instead of a real size.
        return createCustomRoundRect(innerColor, strokeColor, strokeWidth, 0, 0, radius, radius, radius, radius);
    }
}
