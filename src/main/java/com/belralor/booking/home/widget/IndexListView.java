/*
 * A ListView that takes vertical drags away from its children once they pass the paging slop, and
 * that measures itself tall enough to show every row, so its height follows its content rather
 * than its parent.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IndexListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ViewConfiguration viewConfiguration;
    /**
     * Y of the last ACTION_DOWN, the origin each later move is compared against.
     */
    public double lastTouchY = 0.0d;


    public IndexListView(Context context) {
        this(context, null);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewConfiguration = ViewConfiguration.get(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 16438, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // getAction keeps the pointer-index bits, so multi-touch pointer events match neither case
        // and go to super.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = motionEvent.getY();
                break;
            // A move is judged only by its distance from the down point; beyond the paging slop
            // the list claims the gesture, and within it false is returned without consulting
            // super.
            case MotionEvent.ACTION_MOVE:
                // 纵向移动超过翻页阈值时拦截
                return Math.abs(motionEvent.getY() - lastTouchY) > viewConfiguration.getScaledPagingTouchSlop();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 16437, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The top two bits of a MeasureSpec hold its mode, so the size is shifted down to fit the
        // remaining 30 bits; with AT_MOST at this size ListView measures all rows and reports
        // their total height, while the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
