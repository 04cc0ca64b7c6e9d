/*
 * Wraps a horizontal RecyclerView so that dragging past either end of the list slides the whole
 * container at half speed, exposing a blank view on the left or an AnimatorView on the right, then
 * springs back when the drag ends. onFinishInflate builds the layout and parks the container at
 * scrollX == maxOffset, the resting position. The nested-scroll callbacks move scrollX away from
 * that position, and onStopNestedScroll animates it back and fires the listener after a far right
 * pull. The animating flag, shared with the inner animation class, blocks list touches and new
 * nested scrolls until the return finishes.
 */
package com.belralor.booking.communal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 横向列表两端越界滑动的容器，右侧越界超过一定距离时回调监听
 */
public class ScrollMoreNewLayouts extends LinearLayout implements NestedScrollingParent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView recyclerView;
    public View leftView;
    public NestedScrollingParentHelper parentHelper;
    /**
     * Width of each edge view and the resting scrollX; scrollTo keeps scrollX within
     * 0..2*maxOffset, so each side can be exposed by at most this much.
     */
    public int maxOffset = 0;
    public String refreshText = "";
    public AnimatorView animatorView;
    /**
     * True from the creation of a ScrollBackAnimation until its final frame; while set, the list's
     * touch listener swallows touches and onStartNestedScroll refuses new nested scrolls.
     */
    public boolean animating;
    public int refreshDistance = 40;
    public boolean overScrollEnabled = true;
    public boolean textVertical = false;
    /**
     * -1 means no gesture is being tracked; dispatchTouchEvent stores raw coordinates on a down
     * only when the list can scroll, and clears them once a move is judged vertical.
     */
    public float downX = -1;
    public float downY = -1;
    public int touchSlop;
    public ScrollMoreLayouts.OnStartActivityListener startActivityListener;
    public static final int MAX_SCROLL_MULTIPLE = 2;
    public ScrollMoreNewLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new View(context);
        leftView.setBackgroundColor(Color.WHITE);
        animatorView = new AnimatorView(context);
        animatorView.setBackgroundColor(Color.WHITE);
        // 120dp; at density 3 this gives 360px, so scrollX rests at 360 and ranges over 0..720.
        maxOffset = dpToPx(context, 120);
        parentHelper = new NestedScrollingParentHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFinishInflate() {
        // Each PatchProxy check in this class works the same way: if it reports the call as
        // supported, the method returns at once, with the proxy's result where there is one.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        if (getChildAt(0) instanceof RecyclerView) {
            recyclerView = (RecyclerView) getChildAt(0);
            // Both edge views share these params and are each maxOffset wide, so they sit just
            // outside the viewport when the list fills it (see onMeasure).
            LayoutParams layoutParams = new LayoutParams(maxOffset, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(leftView, 0, layoutParams);
            addView(animatorView, getChildCount(), layoutParams);
            // Shifts the content right by maxOffset so the left view starts hidden; this is the
            // position every drag returns to.
            scrollBy(maxOffset, 0);

            recyclerView.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2076, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    // Returning true consumes the event before the list handles it, so the list
                    // cannot be dragged while the scroll-back runs.
                    return animating;
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2067, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView != null) {
            // The list gets exactly the container's width, so at rest only the list is visible and
            // the edge views appear only when scrollX moves off maxOffset.
            recyclerView.getLayoutParams().width = getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2073, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down so state from an earlier gesture cannot leak in; tracking
                // starts only if the list can scroll.
                downX = -1;
                downY = -1;
                // 列表可横向滑动时，禁止父布局拦截事件
                if (canRecyclerScroll()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0) {
                    float moveX = Math.abs(ev.getRawX() - downX);
                    float moveY = Math.abs(ev.getRawY() - downY);
                    // 竖向距离大于横向即判断为竖向移动
                    if (moveY > moveX && moveY >= touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        downX = -1;
                        downY = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Gives interception back to the parent at the end of every gesture, whether or
                // not it was tracked.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts regardless of axis, but only from a RecyclerView and never during the
        // scroll-back, so a drag started mid-animation gets no overscroll.
        return overScrollEnabled && (target instanceof RecyclerView) && !animating;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, dx, dy, consumed}, this, changeQuickRedirect, false, 2070, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // dx > 0 pushes the content toward the list's end. The four flags cover pulling back from
        // the left edge, pulling into it, pulling back from the right edge and pulling into it,
        // each only while the list is at that end.
        boolean recyclerLeftScroll = false;
        if (dx > 0 && getScrollX() < maxOffset && !ViewCompat.canScrollHorizontally(target, -1)) {
            recyclerLeftScroll = true;
        }
        boolean recyclerLeftExpose = false;
        if (dx < 0 && !ViewCompat.canScrollHorizontally(target, -1)) {
            recyclerLeftExpose = true;
        }
        boolean recyclerRightScroll = false;
        if (dx < 0 && getScrollX() > maxOffset && !ViewCompat.canScrollHorizontally(target, 1)) {
            recyclerRightScroll = true;
        }
        boolean recyclerRightExpose = false;
        if (dx > 0 && !ViewCompat.canScrollHorizontally(target, 1)) {
            recyclerRightExpose = true;
        }
        if (recyclerLeftScroll || recyclerLeftExpose || recyclerRightScroll || recyclerRightExpose) {
            // All of dx is consumed so the list itself stays still, but the container moves only
            // dx / 2, so dx 10 moves it 5px; an odd dx loses its last pixel to integer division.
            scrollBy(dx / 2, 0);
            consumed[0] = dx;
        }
        if (recyclerRightScroll || recyclerRightExpose) {
            // These fixed values replace any textLength passed to setStringText before it reaches
            // the AnimatorView.
            if (textVertical) {
                refreshDistance = 80;
            } else {
                refreshDistance = 40;
            }
            animatorView.setRefresh(dx / 2, refreshText, refreshDistance);
        }
        // 越过原始位置时回到 maxOffset
        if (dx > 0 && (getScrollX() > maxOffset && !ViewCompat.canScrollHorizontally(target, -1))) {
            scrollTo(maxOffset, 0);
        }
        if (dx < 0 && (getScrollX() < maxOffset && !ViewCompat.canScrollHorizontally(target, 1))) {
            scrollTo(maxOffset, 0);
        }
        if (textVertical) {
            animatorView.setTextVertical();
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (PatchProxy.proxy(new Object[]{child, target, axes}, this, changeQuickRedirect, false, 2068, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2069, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With overscroll off nothing was moved, so this returns before the helper and the
        // animation.
        if (!overScrollEnabled) {
            return;
        }
        parentHelper.onStopNestedScroll(target);
        if (maxOffset != getScrollX()) {
            // Any offset left after the drag is animated back to rest.
            startAnimation(new ScrollBackAnimation());
        }
        // startAnimation does not move the view at once, so getScrollX still holds the release
        // position. The listener fires past 1.5 * maxOffset, e.g. scrollX above 540 for maxOffset
        // 360, which is a right pull of more than 180px.
        if (getScrollX() > (maxOffset + maxOffset / 2) && startActivityListener != null) {
            startActivityListener.onStart(this);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports no axis rather than the one recorded by parentHelper.
        return 0;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, velocityX, velocityY}, this, changeQuickRedirect, false, 2071, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Swallows the fling while the container is off rest, so the list does not fling during
        // the scroll-back.
        if (getScrollX() != maxOffset) {
            return true;
        } else
            return false;
    }

    /**
     * Left empty because all overscroll is decided in onNestedPreScroll before the list scrolls.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public void setEnableOverScroll(boolean enable) {
        overScrollEnabled = enable;
    }

    public void setOnStartActivity(ScrollMoreLayouts.OnStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    /**
     * textLength is stored in refreshDistance, but onNestedPreScroll overwrites it with 40 or 80
     * before each right-side update.
     */
    public void setStringText(String text, int textLength) {
        refreshText = text;
        refreshDistance = textLength;
    }

    /**
     * Only read by onNestedPreScroll, which passes it on to the AnimatorView at each step.
     */
    public void setTextVertical() {
        textVertical = true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 2074, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clamps every move to 0..2*maxOffset, including scrollBy calls, which View routes through
        // scrollTo. At 0 the whole left view shows, and at 2*maxOffset the whole AnimatorView
        // shows.
        if (x < 0) {
            x = 0;
        } else if (x > maxOffset * MAX_SCROLL_MULTIPLE) {
            x = maxOffset  * MAX_SCROLL_MULTIPLE;
        }
        super.scrollTo(x, y);
    }

    private boolean canRecyclerScroll() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2072, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // False without a list; true if the list can scroll in either direction.
        return recyclerView != null && (recyclerView.canScrollHorizontally(-1) || recyclerView.canScrollHorizontally(1));
    }

    public class ScrollBackAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set on construction, before the animation starts, so touches are blocked immediately.
         */
        ScrollBackAnimation() {
            animating = true;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.proxy(new Object[]{interpolatedTime, t}, this, changeQuickRedirect, false, 2077, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each frame moves the fraction interpolatedTime of the remaining gap, not of the
            // original one. Example: with scrollX 600 and maxOffset 360, t 0.25 moves -60 to 540,
            // t 0.5 moves -90 to 450, and t 1 moves the rest to exactly 360.
            scrollBy((int) ((maxOffset - getScrollX()) * interpolatedTime), 0);
            // Only the last frame clears the flag and releases the AnimatorView.
            if (interpolatedTime >= 1f) {
                animating = false;
                animatorView.setRelease();
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            if (PatchProxy.proxy(new Object[]{width, height, parentWidth, parentHeight}, this, changeQuickRedirect, false, 2078, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.initialize(width, height, parentWidth, parentHeight);
            // Duration and interpolator are applied on each initialize, giving a 300ms linear run.
            setDuration(300);
            setInterpolator(new LinearInterpolator());
        }


    }

    private int dpToPx(Context context, float dps) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dps}, this, changeQuickRedirect, false, 2075, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 120dp at density 2.75 gives 330.5, which truncates to 330.
        return (int) (dps * scale + 0.5f);
    }
}
