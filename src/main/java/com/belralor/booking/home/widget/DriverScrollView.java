/*
 * Extends ScrollView to pass every scroll position change to one optional listener, after the base
 * class has handled it. Callers register through setScrollChangeListener.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one listener only. Each setter call replaces it, and null turns the callbacks off.
     */
    public ScrollListener scrollListener;
    public float startX = 0;
    public float startY = 0;

    public DriverScrollView(Context context) {
        super(context);
    }

    public DriverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 16162, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass runs first, so the listener sees the scroll after ScrollView has
        // processed it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the new and previous horizontal and vertical scroll offsets in the order ScrollView
     * reports them.
     */
    public static interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
