/*
 * Shrinks a single line of text until it fits the view's height. A separate paint is measured from
 * ascent to descent, one pixel smaller per step from a starting size, and the size found is set in
 * sp. Fitting runs when the text changes and when the height changes.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FitHeightTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float minTextSize = 8.0F;
    /**
     * Starting size in pixels, taken from the view's text size when initPaint ran; every fit
     * shrinks down from here.
     */
    public float maxTextSize;
    /**
     * Copy of the view's paint used only to measure trial sizes, so the drawn text is untouched
     * until setTextSize.
     */
    public Paint measurePaint;

    public FitHeightTextView(Context context) {
        super(context);
        initPaint();
    }

    public FitHeightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initPaint();
    }


    private void initPaint() {
        // When the PatchProxy hook reports isSupported it has handled the call, so the body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        measurePaint = new TextPaint();
        measurePaint.set(getPaint());
        maxTextSize = getTextSize();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 35249, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Before layout getHeight() is 0, so fitting does nothing until onSizeChanged supplies a
        // height.
        fitTextToHeight(text.toString(), getHeight());
        super.onTextChanged(text, start, before, count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 35251, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Width changes alone never trigger a refit.
        if (h != oldh)
            fitTextToHeight(getText().toString(), h);
    }

    private void fitTextToHeight(String text, int heightLimit) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(heightLimit)}, this, changeQuickRedirect, false, 35250, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (heightLimit > 0) {
            // Example: a height of 40 with 4 px padding top and bottom leaves a 32 px limit for
            // the line.
            heightLimit -= getPaddingTop() + getPaddingBottom();
            float trySize = maxTextSize;

            measurePaint.setTextSize(trySize);
            // 逐步缩小字号，直到一行文字的高度放得下，但不小于最小字号
            while ((measurePaint.descent() - measurePaint.ascent()) > heightLimit) {
                trySize--;
                // At the minimum the loop stops without measuring, so the line may still exceed
                // the limit.
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                measurePaint.setTextSize(trySize);
            }

            // setTextSize reads its argument as sp, so converting back makes the applied pixel
            // size equal trySize.
            setTextSize(pxToSp(getContext(), trySize));
        }
    }

    public static float pxToSp(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 35252, new Class[]{Context.class, Float.TYPE},
                Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 30 px at a scaledDensity of 3.0 gives 10 sp.
        return pxValue / fontScale;
    }
}
