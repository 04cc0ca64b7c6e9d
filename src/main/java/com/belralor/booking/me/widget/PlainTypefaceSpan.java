/*
 * Replaces the typeface of a span's text in both the measure and draw passes, and fakes bold or
 * italic with paint flags where the previous typeface had that style and the new one lacks it.
 */
package com.belralor.booking.me.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 应用指定字体的 Span
 */
public class PlainTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public PlainTypefaceSpan(final Typeface type) {
        typeface = type;
    }

    /**
     * 对画笔应用字体给定的粗体设置
     */
    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These bits are the styles the old typeface had that the new one lacks. For example, old
        // BOLD_ITALIC (3) and new BOLD (1) give 3 & ~1 = 2, so only italic is faked. A null old
        // typeface counts as style 0, so nothing is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
