/*
 * Filters nested scrolling so that only a RecyclerView child can start it, then hands the
 * accepted, pre-scroll, scroll, fling and stop callbacks on to the ViewGroup defaults. Each
 * callback except the start check and the axes getter first asks PatchProxy.proxy whether to
 * replace its body, and returns at once if so. Below API 21 the callbacks do nothing, and the
 * fling ones report false.
 */
package com.belralor.booking.communal.activity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/*
 * 通过实现NestedScrollingParent接口来处理嵌套滚动，
 * 各回调在 API 21 及以上交给父类处理。
 */
public class DriverUserRouteLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Static hook passed to every PatchProxy.proxy call below; the proxy result's isSupported flag
     * decides whether the rest of the method runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only constructor takes an AttributeSet, the form the platform calls when it inflates
     * this layout from XML.
     */
    public DriverUserRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A false return here means no other callback in this class is called for that scroll, so
     * non-RecyclerView children scroll on their own.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // 只有RecyclerView发起的嵌套滚动才被接受
        return target instanceof RecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // When isSupported is true, the super call is skipped entirely.
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 1831,
                new Class[]{View.class, View.class, int.class}, void.class).isSupported) {
            return;
        }
        // 嵌套滚动被接受时的处理逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ViewGroup declares these nested-scroll methods only from API 21, so the guard keeps
            // older devices from calling a method that does not exist there.
            super.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1830,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // 嵌套滚动停止时的处理逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The ints are boxed into the argument array to match the Class array passed with them.
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed),
                        new Integer(dxUnconsumed), new Integer(dyUnconsumed)}, this, changeQuickRedirect, false, 1832,
                new Class[]{View.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // 嵌套滚动的处理逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this,
                changeQuickRedirect, false, 1833,
                new Class[]{View.class, int.class, int.class, int[].class}, void.class).isSupported) {
            return;
        }
        // 预处理嵌套滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The boolean is passed as a Byte of 1 or 0, while the Class array still lists
        // boolean.class; a supported result is unboxed as Boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY),
                        new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1834,
                new Class[]{View.class, float.class, float.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 处理嵌套滚动的惯性滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } else {
            // Returning false reports the fling as not consumed, leaving the child to fling by
            // itself.
            return false;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY)},
                this, changeQuickRedirect, false, 1835,
                new Class[]{View.class, float.class, float.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 预处理嵌套滚动的惯性滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
        // Below API 21 a pre-fling is never intercepted.
        return false;
    }

    /**
     * Reports no axes even after super.onNestedScrollAccepted has run on API 21 and above.
     */
    @Override
    public int getNestedScrollAxes() {
        // 返回 SCROLL_AXIS_NONE
        return 0;
    }
}
