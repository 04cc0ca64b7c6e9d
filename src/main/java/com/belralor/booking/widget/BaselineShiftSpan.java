/*
 * Shifts spanned text off its baseline by a fixed offset, applied both when measuring and when
 * drawing so the two agree.
 */
package com.belralor.booking.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class BaselineShiftSpan extends MetricAffectingSpan {
    public int baselineShift;

    public BaselineShiftSpan(int disdance) {
        baselineShift = disdance;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Adds rather than assigns, so shifts from nested spans stack.
        textPaint.baselineShift += baselineShift;
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        textPaint.baselineShift += baselineShift;
    }
}
