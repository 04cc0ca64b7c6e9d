/*
 * Measures as a LinearLayout, but swaps a parent's AT_MOST height limit for a cap taken from the
 * screen height and passes exact and unspecified height specs through unchanged; the constructors
 * store the Context that this cap needs.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ScreenUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * AT_MOST 模式下高度最多为屏幕高度的 90%
 */
public class MaxHeightLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by both constructors and read in onMeasure to get the screen height.
     */
    public Context context;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When this reports isSupported, the method returns at once and none of the measuring
        // below runs.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35347, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (hMode) {
            case MeasureSpec.AT_MOST:
                // The parent's own AT_MOST size is dropped, so the cap can be larger than it; for
                // example, a height of 1333 gives 1199.7, which truncates to 1199.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ScreenUtil.getScreenHeight(context) * 0.9), MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            // Both of these modes keep the incoming spec as it is.
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }
}
