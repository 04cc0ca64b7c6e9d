/*
 * A ScrollView that passes each change of its scroll position to one optional listener. The setter
 * stores the listener, and onScrollChanged reads it after first letting a patch redirect take over
 * the call.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewWrapper extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets this view with the new scroll offsets and then the previous ones, in the order
     * onScrollChanged receives them.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Holds at most one listener: setting another replaces it, and null stops callbacks.
     */
    public OnScrollChangeListener scrollListener;

    public ScrollViewWrapper(Context context) {
        super(context);
    }

    public ScrollViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When the redirect reports the call as supported, it has handled the call, so neither the
        // superclass nor the listener runs.
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 21819, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass has already handled the change before the listener is told of it.
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }
}
