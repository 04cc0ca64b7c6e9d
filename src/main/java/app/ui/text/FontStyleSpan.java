/*
 * Span that sets a given Typeface on the paint both when text is measured and when it is drawn, so
 * widths match the drawn glyphs; styles the previous typeface had but the new one lacks are
 * simulated on the paint.
 */
package app.ui.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FontStyleSpan extends MetricAffectingSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be non-null, since applyTypeface reads its style.
     */
    public final Typeface typeface;

    public FontStyleSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 21678, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        applyTypeface(textPaint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 21679, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        applyTypeface(textPaint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        if (PatchProxy.proxy(new Object[]{paint, tf}, null, changeQuickRedirect, true, 21680, new Class[]{Paint.class, Typeface.class}, Void.TYPE).isSupported) {
            return;
        }
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        int oldStyle = old != null ? old.getStyle() : 0;
        // Styles the old typeface had but the new one lacks are faked
        int fakeStyle = oldStyle & ~tf.getStyle();

        // For example, an old BOLD_ITALIC paint (style 3) given a NORMAL typeface (style 0) gets
        // fakeStyle 3 and both effects; if the new typeface is already bold, only the -0.25 skew
        // is added.
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
