/*
 * Does the same typeface swap as PlainTypefaceSpan, then lowers the text by 1dp in both the
 * measure and draw passes so the measured size and the drawn position agree.
 */
package com.belralor.booking.me.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import app.util2.ScreenUtil;


/**
 * 应用指定字体并将基线下移 1dp 的 Span
 */
public class ShiftedTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public ShiftedTypefaceSpan(final Typeface type) {
        typeface = type;
    }

    /**
     * 对画笔应用字体给定的粗体设置
     */
    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int fake = oldStyle & ~tf.getStyle();
        // Flags are only switched on here. Fake bold or skew that is already on the paint stays in
        // place, even when the new typeface has that style itself.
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
        // This adds to baselineShift rather than setting it, so shifts from other spans on the
        // same range add up. A positive shift moves the baseline down.
        ds.baselineShift += ScreenUtil.dpToPxDefault(1.0f);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
        paint.baselineShift += ScreenUtil.dpToPxDefault(1.0f);
    }
}
