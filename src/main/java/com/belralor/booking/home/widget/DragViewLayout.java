/*
 * Hosts a floating child that the user can drag up and down within a band and that snaps to the
 * left or right edge when released, while a tap that barely moves still reaches the child as a
 * click. On each layout pass, the first visible child that implements DragListener becomes the
 * drag target, and its margins are set from the remembered side and top. Touch events go to a
 * ViewDragHelper whose callback limits the position, records the side and top on release, and
 * notifies the child. Because atLeft and fixedTop survive between layout passes, a relayout places
 * the child where it was last dropped.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;

/**
 * 可拖动view 最外层布局
 */
public class DragViewLayout extends FrameLayout {
    /**
     * Passed to every PatchProxy check in this class, including those in the anonymous drag
     * callback, which read this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewDragHelper dragHelper;
    public View dragView;
    /**
     * Both limits are recomputed in onLayout from the measured sizes, so they are zero until the
     * first layout pass.
     */
    public int maxLeft;
    public int maxTop;
    /**
     * Set on ACTION_DOWN when the press lands on the drag view. It is cleared on release, and
     * onTouchEvent returns it to keep or drop the gesture.
     */
    public boolean touchOnDragView;
    public boolean captured;
    public boolean atLeft = true;
    /**
     * Zero until the first drop. After that it holds the child's top at release and is reapplied
     * as its top margin on each layout.
     */
    public int fixedTop;
    public float downX;
    public float downY;
    /**
     * Upper limit for the child's top: 100dp below this layout's top edge.
     */
    public int minTop;

    // View的最小拖拽距离 用于处理点击事件
    public int touchSlop;

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dragCallback is a field initializer, and field initializers run after super() returns,
        // so it is already non-null here.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        minTop = ScreenUtil.dpToPx(context, 100);
        // Device-scaled distance below which a press-and-release counts as a tap rather than a
        // drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public View getDragView() {
        return dragView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When PatchProxy reports the call as supported, its result stands in and the body below
        // is skipped. Every overridden method here opens with this same check.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 16150, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 16151, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a visible DragListener child is picked, and the scan stops at the first one. If no
        // child qualifies, dragView keeps its earlier value, such as one set through
        // setDragTarget.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if ((view instanceof DragViewLayout.DragListener) && view.getVisibility() == View.VISIBLE) {
                dragView = view;
                break;
            }
        }
        if (dragView != null) {
            // Keeps the child's bottom edge 110dp above this layout's bottom. Example: height
            // 2000px, child 200px, 110dp = 330px at 3x density, so maxTop is 1470.
            maxTop = getMeasuredHeight() - dragView.getMeasuredHeight() - ScreenUtil.dpToPx(getContext(), 110);
            maxLeft = getMeasuredWidth() - dragView.getMeasuredWidth();
            // The margins are edited in place before super.onLayout, so FrameLayout positions the
            // child with them in this same pass.
            LayoutParams params = (LayoutParams) dragView.getLayoutParams();
            if (atLeft) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = maxLeft;
            }
            // A gravity of -1 drops any gravity from XML, so the child is placed from the top-left
            // corner using leftMargin and topMargin alone.
            if (fixedTop > 0) {
                params.rightMargin = 0;
                params.topMargin = fixedTop;
                params.bottomMargin = 0;
                params.gravity = -1;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 16152, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // With no visible target the layout never intercepts, and all touches pass to the
        // children.
        if (dragView == null || dragView.getVisibility() != VISIBLE) {
            return false;
        }
        // A press over the drag view is always intercepted, so the child itself receives none of
        // these events. That is why onTouchEvent forwards taps as clicks.
        boolean onDragView = dragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) == dragView;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOnDragView = onDragView;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchOnDragView = false;
                break;
        }
        // 如果不是可点击的view 调用默认拦截方法
        return onDragView || dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 16153, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Movement under touchSlop on both axes counts as a tap. Example: touchSlop 24px,
                // moved 10px and 5px, so the child's performClick runs.
                if (touchOnDragView && dragView != null && Math
                        .abs(ev.getX() - downX) < touchSlop &&
                        Math.abs(ev.getY() - downY) < touchSlop) {
                    dragView.performClick();
                }
        }
        // This runs after the tap check, because an UP that releases a captured view triggers
        // onViewReleased, which clears touchOnDragView.
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of a gesture that began on the drag view coming here.
        // Otherwise the stream stops.
        return touchOnDragView;
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child, new Integer(pointerId)}, this, changeQuickRedirect, false, 16154, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
            // Only the current drag target can be captured; other children stay fixed.
            if (child == dragView) {
                captured = true;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (PatchProxy.proxy(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, changeQuickRedirect, false, 16155, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            captured = false;
            touchOnDragView = false;
            if (dragView != null) {
                fixedTop = releasedChild.getTop();

                // The side is chosen by the midpoint of the horizontal range. Example: maxLeft
                // 800, left 350, which is below 400, so the child snaps left.
                atLeft = releasedChild.getLeft() < (maxLeft / 2);
                if (dragView instanceof DragListener) {
                    ((DragListener) dragView).onSideChanged(atLeft);
                }
                if (atLeft) {
                    // The child moves straight to its edge by offsetting, with no settle
                    // animation. onLayout later reproduces the same spot from atLeft and fixedTop.
                    ViewCompat.offsetLeftAndRight(releasedChild, -releasedChild.getLeft());
                } else {
                    ViewCompat.offsetLeftAndRight(releasedChild, maxLeft - releasedChild.getLeft());
                }
            }

            super.onViewReleased(releasedChild, xvel, yvel);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 16156, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onViewDragStateChanged(state);
            // Fires when the helper enters dragging, not on capture, so a plain tap never reports
            // a drag start.
            if (state == ViewDragHelper.STATE_DRAGGING && dragView != null && dragView instanceof DragListener) {
                ((DragListener) dragView).onDragStarted();
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child, new Integer(top), new Integer(dy)}, this, changeQuickRedirect, false, 16158, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Example with minTop 300 and maxTop 1470: top 50 becomes 300, 800 stays 800, 2000
            // becomes 1470. If maxTop is below minTop, any top at or past maxTop yields maxTop.
            if (top > minTop && top < maxTop) {
                return top;
            } else if (top >= maxTop) {
                return maxTop;
            }
            return minTop;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child, new Integer(left), new Integer(dx)}, this, changeQuickRedirect, false, 16157, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // The left position is held between 0 and maxLeft, so the child never leaves this
            // layout horizontally.
            if (left > 0 && left < maxLeft) {
                return left;
            } else if (left >= maxLeft) {
                return maxLeft;
            }
            return 0;
        }
    };

    /**
     * The next onLayout replaces this value if a visible DragListener child exists.
     */
    public void setDragTarget(View target) {
        this.dragView = target;
    }

    /**
     * Implemented by the draggable child. onSideChanged receives true when the child ends on the
     * left, and it is called before the snap offset is applied.
     */
    public static interface DragListener {
        void onDragStarted();

        void onSideChanged(boolean left);
    }
}
