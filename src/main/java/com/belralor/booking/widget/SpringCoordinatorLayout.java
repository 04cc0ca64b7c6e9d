/*
 * Adds an elastic over-pull to a vertical list: when a touch moves down past the touch slop while
 * the target view cannot scroll up any further, the layout takes the gesture and shifts its own
 * translationY by a damped amount, then animates back to zero on release. onInterceptTouchEvent
 * decides when to take the gesture, onTouchEvent applies the damped offset, and endDrag with
 * springBack starts the return animation. lastTouchY, activePointerId, isPulling and dragDistance
 * are shared between these methods for the length of one gesture. Every offset change, from a drag
 * or from the animator, is reported through onScrollChanged with a negated top, so scrollListener
 * sees the pull. Each method first calls PatchProxy.proxy, and when its result is supported it
 * returns that result instead of running its own body.
 */
package com.belralor.booking.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 弹抖动滚动Layout，可用于弹抖动子列表支持嵌套滚动的子View
 */
public class SpringCoordinatorLayout extends CoordinatorLayout {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy result is supported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Means no pointer is being tracked; the intercept logic ignores a MOVE while activePointerId
     * holds this value.
     */
    public static final int INVALID_POINTER = -1;


    /**
     * Running sum of finger movement and applied offset during the current pull; its ratio to each
     * step sets the damping, and springBack resets it to zero.
     */
    public float dragDistance;
    /**
     * Animates translationY from the current pull back to 0; it is created in initAnimator, which
     * both constructors call before any touch can arrive.
     */
    public ValueAnimator offsetAnimator;
    //是否向下拉动，是Scroll到顶时向下滑动才会伸缩
    public boolean isPulling;
    public int touchSlop;
    /**
     * Id of the pointer whose Y drives the pull; it is reset on UP and CANCEL and moved to another
     * finger by handlePointerUp.
     */
    public int activePointerId = INVALID_POINTER;
    /**
     * Y of the last accepted touch. During a pull it advances only by the offset actually applied,
     * so the unapplied remainder carries over into the next move.
     */
    public int lastTouchY;
    /**
     * Set by onInterceptTouchEvent once a downward pull is detected, which makes it return true so
     * later events go to onTouchEvent.
     */
    public boolean isDragging;

    /**
     * Scrolling child that is checked for upward scroll room; touches that start above its top are
     * not tracked.
     */
    public View targetView;

    public SpringScrollView.OnCustomScrollChangeListener scrollListener;

    public SpringCoordinatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpringCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator(context);
    }

    private void initAnimator(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35766, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Start and end values are set later by springBack; only the fixed 300 ms duration is set
        // here.
        offsetAnimator = new ValueAnimator();
        offsetAnimator.setDuration(300);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35776, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The animated value is the new translationY; offsetTop is read before it is
                // applied, so the report carries the old offset as oldt.
                int curValue = (int) animation.getAnimatedValue();
                int offsetTop = getOffsetTop();
                SpringCoordinatorLayout.this.setTranslationY(curValue);
                onScrollChanged(0, -curValue, 0, -offsetTop);
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SpringCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator(context);
    }


    /**
     * A negative direction asks whether the target can still scroll up. With no target this
     * returns false, so a downward pull may start anywhere.
     */
    private boolean canChildScroll(int direction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 35775, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (targetView != null) {
            return targetView.canScrollVertically(direction);
        }
        return false;
    }


    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    private void handlePointerUp(MotionEvent ev) {
        if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 35769, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private int getOffsetTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35770, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The current pull is the view's translationY truncated to an int; it is 0 at rest.
        return (int) getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 35767, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // While springing back, touches pass through to the children instead of starting a new
        // pull.
        if (offsetAnimator.isRunning()) {
            return false;
        }
        final int action = ev.getActionMasked();
        int pointerIndex;
        int y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false;
                isDragging = false;
                lastTouchY = (int) ev.getY();

                // A down above the target's top returns early, so activePointerId is not set for
                // this gesture.
                if (targetView != null && lastTouchY < targetView.getTop()) {
                    return false;
                }

                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                y = (int) ev.getY(pointerIndex);
                int diffY = y - lastTouchY;
                // Only a downward move larger than the slop counts. With diffY = 20 and touchSlop
                // = 8, the gesture is taken only if the target can no longer scroll up.
                if (diffY > touchSlop) {
                    if (!canChildScroll(-diffY)) {
                        isDragging = true;
                        lastTouchY = y;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                endDrag();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                endDrag();
                break;
        }
        // The parent's own interception is checked first; otherwise a detected pull takes the
        // gesture from the child.
        return super.onInterceptTouchEvent(ev) || isDragging;
    }

    private void endDrag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        springBack();
    }

    private void springBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isPulling is cleared even while the animation runs, but dragDistance is reset only after
        // that check.
        isPulling = false;
        if (offsetAnimator.isRunning()) {
            return;
        }
        // Animates only when the layout is pulled down; at 0 no animation starts.
        if (getOffsetTop() > 0) {
            offsetAnimator.setIntValues((int) getTranslationY(), 0);
            offsetAnimator.start();
        }
        dragDistance = 0;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 35773, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // When called from a drag or from the animator, t and oldt are the negated translation
            // values.
            scrollListener.onCustomScrollChanged(this, t, oldt);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)}, this, changeQuickRedirect, false, 35774, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 35768, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = ev.getActionMasked();
        // The parent handles the event first; if it consumed the event, the pull logic below is
        // skipped.
        boolean consumed = super.onTouchEvent(ev);
        try {
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    activePointerId = INVALID_POINTER;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a down above the target means no further events of this
                    // gesture arrive here.
                    if (targetView != null && ev.getY() < targetView.getTop()) {
                        return false;
                    }

                    activePointerId = ev.getPointerId(0);
                    break;
            }
            if (consumed) {
                return true;
            } else {
                {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // Moves during the spring-back are swallowed without changing the offset.
                        if (offsetAnimator.isRunning()) {
                            return true;
                        }
                        int pointerIndex = ev.findPointerIndex(activePointerId);
                        // If the tracked pointer is gone, the first pointer is used instead.
                        if (pointerIndex < 0) {
                            pointerIndex = 0;
                        }
                        if (action == MotionEvent.ACTION_DOWN) {
                            lastTouchY = (int) ev.getY();
                            isPulling = false;
                        }
                        if (isPulling) {
                            float dy = ev.getY(pointerIndex) - lastTouchY;
                            dragDistance += dy;
                            if (dragDistance < 0) {
                                isPulling = false;
                            }
                            final int offset = getOffsetTop();
                            float ratio = 0.6f;
                            int pullValue;
                            // With dragDistance 0 and dy 20, dragDistance becomes 20, so pullValue
                            // is 20 times min(1, 0.6), which is 12, and dragDistance then becomes
                            // 32. If the finger holds still, the next dy is 8 and dragDistance is
                            // 40, so pullValue is 8 times 0.2, truncated to 1. The resistance
                            // grows as the pull lengthens.
                            if (dragDistance <= 0) {
                                pullValue = (int) (dy * ratio);
                            } else {
                                pullValue = (int) (dy * Math.min(Math.abs(dy / dragDistance), 0.6));
                            }
                            // Clamps the offset so translationY never goes below 0, even when the
                            // finger moves back up past the start.
                            if (offset + pullValue < 0) {
                                pullValue = -offset;
                            }
                            dragDistance += pullValue;
                            setTranslationY(pullValue + offset);
                            onScrollChanged(0, -offset - pullValue, 0, -offset);
                            lastTouchY += pullValue;
                        } else {
                            final float distance = ev.getY(pointerIndex);
                            // When not yet pulling, a downward move beyond touchSlop from
                            // lastTouchY starts a pull at the current position without shifting
                            // the view yet.
                            if (distance - lastTouchY > touchSlop) {
                                isPulling = true;
                                lastTouchY = (int) distance;
                            }
                        }
                    }
                }
            }
            // Any event the parent did not consume is still reported as handled, so the rest of
            // the gesture keeps arriving here.
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
