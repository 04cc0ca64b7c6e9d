/*
 * A ListView whose measure pass ignores the height limit the parent offers and caps the list's
 * height at maxHeight instead, so it can size itself to its rows, for example inside a scrolling
 * parent.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoHeightListView
        extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is 2^30 - 1, the largest size a MeasureSpec can carry, because its top two bits hold
     * the mode.
     */
    public int maxHeight = Integer.MAX_VALUE >> 1;

    public AutoHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 34827, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST));
    }
}
