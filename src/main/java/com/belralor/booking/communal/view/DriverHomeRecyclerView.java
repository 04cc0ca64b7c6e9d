/*
 * A horizontal LinearLayout that wraps a RecyclerView and stops its ancestors from taking touch
 * gestures while that list can still scroll sideways. onFinishInflate picks up the list from the
 * first child, and onMeasure stretches it to this view's width. dispatchTouchEvent records where a
 * press lands in touchDownX and touchDownY and reads them on later move events, handing the
 * gesture back to the ancestors once it turns mostly vertical. As a nested scrolling parent it
 * accepts only RecyclerView targets and blocks ancestor interception during each nested
 * pre-scroll.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DriverHomeRecyclerView extends LinearLayout implements NestedScrollingParent {
    /**
     * When PatchProxy reports a call as supported through this redirect, its result replaces the
     * body of the method making that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int initialScrollX = 0;
    /**
     * A value of -1 on both touch fields means no gesture is being tracked; otherwise they hold
     * raw screen coordinates of the press, which are never negative.
     */
    public float touchDownX = -1;
    public float touchDownY = -1;
    public RecyclerView recyclerView;
    public NestedScrollingParentHelper parentHelper;
    public ScrollMoreLayouts.OnStartActivityListener startActivityListener;
    public int touchSlop;

    public DriverHomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parentHelper = new NestedScrollingParentHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        // Only the first child is checked; if it is not a RecyclerView, the field stays null and
        // the null checks elsewhere skip the list logic.
        if (getChildAt(0) instanceof RecyclerView) {
            recyclerView = (RecyclerView) getChildAt(0);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return target instanceof RecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (PatchProxy.proxy(new Object[]{child, target, Integer.valueOf(axes)}, this, changeQuickRedirect, false, 2429, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 2428, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView != null) {
            // This writes the child's width parameter after this view has been measured, so the
            // list is laid out as wide as this layout.
            recyclerView.getLayoutParams().width = getMeasuredWidth();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, Integer.valueOf(dx), Integer.valueOf(dy), consumed}, this, changeQuickRedirect, false, 2431, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is written into consumed, so the child keeps the whole scroll; the call only
        // keeps ancestors from intercepting during it.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, Float.valueOf(velocityX), Float.valueOf(velocityY)}, this, changeQuickRedirect, false, 2432, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The fling is consumed only when this layout has been scrolled away from initialScrollX;
        // with scrollX 0 and initialScrollX 0 this returns false and the RecyclerView flings by
        // itself.
        return getScrollX() != initialScrollX;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 2430, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        parentHelper.onStopNestedScroll(child);
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    public void setOnStartActivity(ScrollMoreLayouts.OnStartActivityListener listener) {
        this.startActivityListener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2434, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Tracking is cleared on every press, so a stale position from an earlier gesture
                // never reaches the move check.
                touchDownX = -1;
                touchDownY = -1;
                if (canScrollRecyclerView()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchDownX >= 0) {
                    float xMove = Math.abs(ev.getRawX() - touchDownX);
                    float yMove = Math.abs(ev.getRawY() - touchDownY);

                    // Example: a press at (100, 200) moving to (110, 230) gives xMove 10 and yMove
                    // 30; with a touchSlop of 24 the gesture counts as vertical, so the ancestors
                    // may intercept again and tracking stops for the rest of the gesture.
                    if (yMove > xMove && yMove >= touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchDownX = -1;
                        touchDownY = -1;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Cancel and up both lift the block so that the next gesture starts with
                // interception allowed.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }
        // The base dispatch always runs, so the children still receive every event whatever this
        // method decided.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScrollRecyclerView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2433, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Direction -1 tests whether the list can scroll left and 1 tests right; a missing list,
        // or one whose content fits, returns false.
        return recyclerView != null && (recyclerView.canScrollHorizontally(-1) || recyclerView.canScrollHorizontally(1));
    }
}
