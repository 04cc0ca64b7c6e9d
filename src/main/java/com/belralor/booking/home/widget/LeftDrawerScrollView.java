/*
 * Scroll view that, on every scroll change, tells one registered listener whether it sits at the
 * top: true when the vertical offset is zero or less, false otherwise. A Robust PatchProxy check
 * at the start of onScrollChanged can take over the whole method.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LeftDrawerScrollView extends ScrollView {
    /*=========================Robust补丁===========================*/
    public static ChangeQuickRedirect changeQuickRedirect;
    public interface ScrollTopListener{
        /**
         * Sent on every scroll event, not only when the state flips, so the same value can arrive
         * many times.
         */
        void onScrollTopChanged(boolean isTop);
    }

    public ScrollTopListener scrollTopListener;

    public LeftDrawerScrollView(final Context context) {
        super(context);
    }

    public LeftDrawerScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawerScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // When a patch handles this call, the super call and the listener notice are both skipped.
        if (PatchProxy.proxy(new Object[]{l,t,oldl,oldt},this,changeQuickRedirect,false,16522,new Class[]{int.class,int.class,int.class,int.class},Void.TYPE).isSupported){
          return;
        }
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollTopListener == null) {
            return;
        }
        // Reads the current getScrollY() rather than t; scrolling from 40 back to 0 sends true.
        if (getScrollY() > 0) {
            scrollTopListener.onScrollTopChanged(false);
        } else {
            scrollTopListener.onScrollTopChanged(true);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notices.
     */
    public void setScrollTopListener(ScrollTopListener scrollTopListener) {
        this.scrollTopListener = scrollTopListener;
    }
}
