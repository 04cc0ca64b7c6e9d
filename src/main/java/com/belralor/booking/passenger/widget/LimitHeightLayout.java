/*
 * Lays out children as a LinearLayout but caps its own height at the display height minus a margin
 * of 100dp converted to pixels.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

public class LimitHeightLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every constructor replaces the initial 100 with 100dp in pixels, so the field holds pixels,
     * not dp.
     */
    public int maxHeightMargin = 100;

    public LimitHeightLayout(Context context) {
        super(context);
        maxHeightMargin = (int) ScreenUtil.dpToPx(100);
    }

    public LimitHeightLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxHeightMargin = (int) ScreenUtil.dpToPx(100);
    }

    public LimitHeightLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeightMargin = (int) ScreenUtil.dpToPx(100);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 28429, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = ScreenUtils.getDisplayHeight(getContext()) - maxHeightMargin;
        int realHeight = getMeasuredHeight();
        if (maxHeight < realHeight) {
            // Example: display 2000px and margin 300px give maxHeight 1700; content measured at
            // 1900px is measured again at exactly 1700px. An exact spec makes the measured height
            // equal maxHeight, so if onMeasure runs again the check fails and the measuring does
            // not repeat.
            measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }
}
