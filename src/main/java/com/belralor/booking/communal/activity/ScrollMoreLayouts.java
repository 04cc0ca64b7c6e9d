/*
 * Wraps a RecyclerView child in a horizontal LinearLayout that puts a blank view before the list
 * and a pull indicator after it. Each side view is offsetWidth wide, and the layout rests scrolled
 * by offsetWidth so only the list shows. When the list hits an edge, its nested pre-scroll
 * callbacks move this layout by half the finger distance, and the indicator is updated as it is
 * pulled. When the nested scroll stops, a pull past half the indicator's width fires the start
 * listener, then the layout jumps back to rest. Touch dispatch decides whether ancestors may
 * intercept, and the locked flag blocks list touches and new nested scrolls.
 */
package com.belralor.booking.communal.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScrollMoreLayouts extends LinearLayout implements NestedScrollingParent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of offsetWidth widths the scroll range spans. scrollTo clamps scrollX to
     * 0..2*offsetWidth, so the range runs from the blank view fully shown to the indicator fully
     * shown.
     */
    public static final int PAGE_COUNT = 2;
    /**
     * Width in pixels of each side view, and also the resting scrollX. It is set from 120 dp in
     * the constructor, which gives 360 px at density 3.0.
     */
    public int offsetWidth = 0;
    public RecyclerView recyclerView;
    public String hintText = "";
    public int textSize = 40;
    public View placeholderView;
    public AnimatorView refreshView;
    public NestedScrollingParentHelper parentHelper;
    /**
     * True while a ScrollBackAnimation runs; while it is set, the list's touch listener consumes
     * events and onStartNestedScroll refuses new nested scrolls.
     */
    public boolean locked;
    /**
     * Raw coordinates of the current down event, or -1 when no horizontal gesture is being
     * tracked.
     */
    public float downX = -1;
    public float downY = -1;
    public int touchSlop;
    public OnStartActivityListener startListener;

    public ScrollMoreLayouts(Context context, AttributeSet attr) {
        super(context, attr);

        placeholderView = new View(context);
        placeholderView.setBackgroundColor(Color.WHITE);
        refreshView = new AnimatorView(context);
        refreshView.setBackgroundColor(Color.WHITE);
        offsetWidth = dipToPx(context, 120f);
        parentHelper = new NestedScrollingParentHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the PatchProxy call reports a supported result, that result is returned and the
        // rest of the method is skipped; the same check opens most methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2060, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                downX = -1;
                downY = -1;
                // Only a list that can scroll in at least one direction claims the gesture from
                // ancestors and starts tracking. Otherwise downX stays -1 and later moves are
                // ignored here.
                if (isRecyclerScrollable()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                }
                break;

            case MotionEvent.ACTION_MOVE :
                // While a horizontal gesture is tracked, parents are asked not to intercept, so
                // this view keeps the horizontal drag.
                if (downX >= 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float moveX = Math.abs(ev.getRawX() - downX);
                    float moveY = Math.abs(ev.getRawY() - downY);
                    // A move that is mostly vertical and at least the touch slop hands the gesture
                    // back. For example, with slop 24, moving 5 px across and 30 px down lets
                    // ancestors intercept and stops tracking until the next down.
                    if (moveY > moveX && moveY >= touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        downX = -1;
                        downY = -1;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Up and cancel also keep ancestors from intercepting; the tracking state is only
                // reset on the next down.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();

        setOrientation(HORIZONTAL);
        // Side views are set up only when the first inflated child is a RecyclerView; otherwise
        // nothing is added and recyclerView stays null.
        View view = getChildAt(0);
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
            LayoutParams lp = new LayoutParams(offsetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // The blank view goes before the list and the indicator after it, and both share lp:
            // offsetWidth wide and vertically centred.
            addView(placeholderView, 0, lp);
            addView(refreshView, getChildCount(), lp);
            // Starting at scrollX equal to offsetWidth hides the blank view off the left edge;
            // this is the rest position every other path returns to.
            scrollBy(offsetWidth, 0);

            recyclerView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 2063, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Returning true while locked consumes the touch, so the list's own touch
                    // handling does not run during the return animation.
                    return locked;
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2054, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView != null) {
            // The list is given this layout's measured width so it fills the visible area, which
            // leaves both side views just outside it at rest.
            recyclerView.getLayoutParams().width = getMeasuredWidth();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Any axis is accepted, but only from a RecyclerView and only while not locked.
        return (target instanceof RecyclerView) && !locked;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 2055, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 2057, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Four cases, where dx > 0 scrolls toward the list's end: pulling back from the blank
        // view, pulling the blank view out at the list's start, pulling back from the indicator,
        // and pulling the indicator out at the list's end.
        boolean isInterceptLeft = (dx > 0) && (getScrollX() < offsetWidth) &&
                                  !ViewCompat.canScrollHorizontally(target, -1);
        boolean isRefreshLeft = (dx < 0) && !ViewCompat.canScrollHorizontally(target, -1);
        boolean isInterceptRight = (dx < 0) && (getScrollX() > offsetWidth) && !ViewCompat.canScrollHorizontally(target, 1);
        boolean isRefreshRight = (dx > 0) && !ViewCompat.canScrollHorizontally(target, 1);

        if (isInterceptLeft || isRefreshLeft || isInterceptRight || isRefreshRight) {
            // In every case this layout moves by half of dx and claims all of dx, so the list
            // itself does not move. For example, dx 40 at the list's end takes scrollX from 360 to
            // 380.
            scrollBy(dx / 2, 0);
            consumed[0] = dx;
        }
        if (isInterceptRight || isRefreshRight) {
            // The indicator receives the same half step, plus the hint text and size stored by
            // setStringText.
            refreshView.setRefresh(dx / 2, hintText, textSize);
        }

        //滑动解锁左侧，重新回到界面中
        if (dx > 0 && (getScrollX() > offsetWidth) && !ViewCompat.canScrollHorizontally(target, -1)) {
            // Stops an overshoot past rest. With offsetWidth 360, scrollX 350 and dx 40, the step
            // above lands on 370, so this snaps back to 360 instead of crossing to the indicator
            // side.
            scrollTo(offsetWidth, 0);
        }
        //右滑动解锁，重新回到界面中
        if (dx < 0 && getScrollX() < offsetWidth && !ViewCompat.canScrollHorizontally(target, 1)) {
            // Mirror case: a pull back from the indicator that lands below offsetWidth is snapped
            // to rest.
            scrollTo(offsetWidth, 0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {}

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(velocityX),
                                              new Float(velocityY)}, this, changeQuickRedirect, false, 2058, new Class[]{View.class, float.class, float.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //未回到初始位置时拦截该fling事件
        if (getScrollX() != offsetWidth) {
            // Consumes the fling so the list does not fling while this layout is displaced.
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2056, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        parentHelper.onStopNestedScroll(target);
        // The listener fires only when scrollX exceeds 1.5 × offsetWidth, meaning more than half
        // of the indicator is showing. With offsetWidth 360, a scrollX of 541 fires and 540 does
        // not.
        if ((getScrollX() > offsetWidth + offsetWidth / 2) && startListener != null) {
            startListener.onStart(this);
        }
        // Returns straight to rest with no animation and clears locked, so any stop also ends a
        // lock.
        scrollBy(offsetWidth - getScrollX(), 0);
        locked = false;

        refreshView.setRelease();
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2061, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (x < 0) {
            x = 0;
        } else if (x > offsetWidth * PAGE_COUNT) {
            x = offsetWidth * PAGE_COUNT;
        }
        super.scrollTo(x, y);
    }

    public void setOnStartActivity(OnStartActivityListener listener) {
        startListener = listener;
    }

    private boolean isRecyclerScrollable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2059, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True if the list can scroll in either direction; false when no list was found at inflate
        // time.
        return recyclerView != null && (recyclerView.canScrollHorizontally(-1) ||
                                        recyclerView.canScrollHorizontally(1));
    }

    private int dipToPx(Context ctx, float dip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, new Float(dip)}, this, changeQuickRedirect, false, 2062, new Class[]{Context.class, float.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 120 dp at density
        // 2.75 gives 330.5, which becomes 330 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * The stored text and size are passed to the indicator on each pull toward the list's end in
     * onNestedPreScroll.
     */
    public void setStringText(String hint, int size) {
        hintText = hint;
        textSize = size;
    }

    /**
     * Animation that scrolls the layout back to rest. It locks the layout from construction until
     * its final frame.
     */
    public class ScrollBackAnimation extends Animation {

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(parentWidth), new Integer(parentHeight)}, this, changeQuickRedirect, false, 2065, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.initialize(width, height, parentWidth, parentHeight);
            // Uses 300 ms with an accelerating interpolator, so the return starts slowly and ends
            // fast.
            this.setDuration(300);
            this.setInterpolator(new AccelerateInterpolator());
        }

        public ScrollBackAnimation() {
            locked = true;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.proxy(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 2064, new Class[]{float.class, Transformation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each frame moves by interpolatedTime times the distance still left, not the distance
            // from a fixed start. At time 1.0 it covers the full remainder, so scrollX lands
            // exactly on offsetWidth before unlocking.
            int offsetX = (int) (interpolatedTime * (offsetWidth - getScrollX()));
            scrollBy(offsetX, 0);
            if (interpolatedTime == 1.0f) {
                locked = false;
                refreshView.setRelease();
            }
        }

    }

    /**
     * Callback from onStopNestedScroll, passed this layout, when the indicator was pulled far
     * enough.
     */
    public interface OnStartActivityListener {
        void onStart(View v);
    }
}
