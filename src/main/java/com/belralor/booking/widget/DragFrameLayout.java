/*
 * Detects a mostly horizontal drag across this layout, takes the touch stream away from its
 * children once the drag starts, and reports the horizontal distance to an OnScrollListener when
 * the finger lifts. onInterceptTouchEvent examines each move. It yields to a scrollable child
 * under the finger unless the move starts in an edge zone and heads inward, and it gives up the
 * gesture on a mainly vertical move. Once a drag begins, onTouchEvent keeps following the active
 * pointer, moving the baseline when fingers are added or lifted. Both methods share the down
 * point, the baseline lastMotionX, the active pointer id and the two gesture flags. The edge zone
 * is only known after onMeasure has run.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *描述：拖拽控制的FrameLayout-选中拖拽某个View然后产生其他变化
 */
public class DragFrameLayout extends FrameLayout {
    /**
     * Static hook passed to PatchProxy.proxy at the top of each method; when that call reports
     * isSupported, the method returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public float downX, lastMotionX;
    public float downY, lastMotionY;

    /**
     * Paging touch slop in pixels; a horizontal move has to exceed it before it counts as a drag.
     */
    public int touchSlop;
    public static final int EDGE_WIDTH_DP = 16;
    /**
     * Width in pixels of the strip at each side where an inward move is not handed to a scrollable
     * child; it stays 0 until onMeasure runs.
     */
    public int edgeZone;
    public int edgeSize;

    /**
     * Per-gesture flags cleared on ACTION_DOWN in onInterceptTouchEvent. Once either is set, later
     * non-down events skip the move analysis there: dragging intercepts, ignoring passes through.
     */
    public boolean isDragging;
    public boolean ignoreTouch;

    public int activePointerId = INVALID_POINTER;
    public static final int INVALID_POINTER = -1;
    public OnScrollListener scrollListener;

    public DragFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35213, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;

        touchSlop = configuration.getScaledPagingTouchSlop();
        // Converts 16dp to pixels, so a density of 3 gives 48.
        edgeSize = (int) (EDGE_WIDTH_DP * density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35214, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The mask removes the pointer index bits, so multi-touch actions compare as plain action
        // codes.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The gesture has ended, so the pointer is forgotten and the event is never intercepted.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            activePointerId = INVALID_POINTER;
            return false;
        }

        // Decisions already made for this gesture are final until the next ACTION_DOWN.
        if(action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            } else if (ignoreTouch) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if(activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                if(pointerIndex == -1) {
                    break;
                }

                final float x = event.getX(pointerIndex);
                // dx is measured from the moving baseline lastMotionX, while yDiff is measured
                // from the original down point.
                final float dx = x - lastMotionX;
                final float xDiff = Math.abs(dx);
                final float y = event.getY(pointerIndex);
                final float yDiff = Math.abs(y - downY);

                // a scrollable child under the finger takes the horizontal move
                if (dx != 0 && !isInEdgeZone(lastMotionX, dx)
                        && canScrollRecursive(this, false, (int) dx, (int) x, (int) y)) {
                    lastMotionX = x;
                    lastMotionY = y;
                    ignoreTouch = true;
                    return false;
                }
                // A drag needs the horizontal travel to pass the slop and to be more than twice
                // the vertical travel. With a slop of 16, xDiff 30 and yDiff 10 start a drag. With
                // yDiff 20 no drag starts, and because 20 exceeds 16 the gesture is ignored
                // instead.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    isDragging = true;
                    requestParentDisallowIntercept(true);
                    if (dx > 0) {
                        // Moves the baseline to the point where the slop was crossed, so the slop
                        // is not counted in the reported distance: down at 100 with slop 16 and
                        // moving right gives 116, and lifting at 200 later reports 84.
                        lastMotionX = downX + touchSlop;
                    } else {
                        lastMotionX = downX - touchSlop;
                    }
                    lastMotionY = y;
                } else if (yDiff > touchSlop) {
                    ignoreTouch = true;
                }
                break;
            }
            // A new gesture resets all tracking. Returning isDragging, which is now false, means
            // ACTION_DOWN itself is never intercepted.
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = downX = event.getX();
                lastMotionY = downY = event.getY();
                activePointerId = event.getPointerId(0);
                ignoreTouch = false;
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(event);
                break;
            }
        }
        // true here makes the framework send this and later events to onTouchEvent and cancel them
        // for the children.
        return isDragging;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35212, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Caps the edge strip at a tenth of the width: width 300 with edgeSize 48 gives 30, and
        // width 1080 gives 48.
        edgeZone = Math.min(getMeasuredWidth() / 10, edgeSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35215, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A down event flagged as touching the screen edge is not consumed, so this layout
        // receives no more of that gesture.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {
            return false;
        }


        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = downX = event.getX();
                lastMotionY = downY = event.getY();
                activePointerId = event.getPointerId(0);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isDragging) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        activePointerId = INVALID_POINTER;
                        break;
                    }

                    final float x = event.getX(pointerIndex);
                    final float xDiff = Math.abs(x - lastMotionX);
                    final float y = event.getY(pointerIndex);
                    final float yDiff = Math.abs(y - lastMotionY);
                    // This path is reached when no child took the down event. Its test is looser
                    // than in onInterceptTouchEvent: horizontal travel only has to exceed vertical
                    // travel, and both are measured from the last baselines.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true;
                        requestParentDisallowIntercept(true);
                        // The direction is taken from the original down point, and the baseline is
                        // moved to the slop boundary, as in onInterceptTouchEvent.
                        final float dx = x - downX;
                        if (dx > 0) {
                            lastMotionX = downX + touchSlop;
                        } else {
                            lastMotionX = downX - touchSlop;
                        }
                        lastMotionY = y;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                if (isDragging) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex);
                }

                break;
            }
            // A new finger becomes the active pointer and shifts the x baseline, so the jump
            // between fingers is not counted.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                final float x = event.getX(index);
                final int activeIndex = event.findPointerIndex(activePointerId);
                // Keeps the current offset when the new finger takes over: a baseline of 116, the
                // old finger at 150 and the new one at 300 give 116 + 300 - 150 = 266, and the
                // offset stays 300 - 266 = 34.
                lastMotionX = activeIndex == -1 ? x : lastMotionX + x - event.getX(activeIndex);
                activePointerId = event.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The offset is saved before the handoff and reapplied to the new active pointer:
                // an offset of 34 and a remaining finger at 400 give a baseline of 366.
                final float offset = event.getX(event.findPointerIndex(activePointerId)) - lastMotionX;
                onSecondaryPointerUp(event);
                final float x = event.getX(event.findPointerIndex(activePointerId));
                lastMotionX = x - offset;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // only a finished drag reports its distance, a cancelled one does not
                if (action == MotionEvent.ACTION_UP && isDragging && scrollListener != null) {

                    final int index = event.findPointerIndex(activePointerId);
                    // Positive for a rightward drag and negative for a leftward one, truncated
                    // toward zero before it is passed on.
                    final float movePageDistance = event.getX(index) - lastMotionX;
                    scrollListener.onScroll((int) movePageDistance);

                }

                // The pointer is cleared only after a drag; without one, the id stays until the
                // next ACTION_DOWN replaces it.
                if(isDragging) {
                    activePointerId = INVALID_POINTER;
                }
                break;
            }
        }

        // Every event that gets past the edge check is consumed, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Stops ancestors from intercepting while a drag is in progress.
     */
    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        if (PatchProxy.proxy(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35216, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35217, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // When the active finger lifts, tracking moves to the other of the first two pointers,
            // and the baseline becomes that pointer's raw x.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private boolean isInEdgeZone(float x, float xOffset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(x), new Float(xOffset)}, this, changeQuickRedirect, false, 35218, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True near the left edge when moving right, or near the right edge when moving left. With
        // edgeZone 48 and width 1080, x 20 with offset +5 is true, x 1050 with offset -5 is true,
        // and x 20 with offset -5 is false.
        return x < edgeZone && xOffset > 0 || x > getWidth() - edgeZone && xOffset < 0;
    }

    public boolean canScrollRecursive(View v, boolean checkV, int xOffset, int x, int y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Byte(checkV ? (byte) 1 : (byte) 0), new Integer(xOffset), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 35219, new Class[]{View.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Children are walked from last to first, which is topmost first in drawing order, so
            // the child seen on top is checked first.
            for(int index = count - 1; index >= 0; index--) {
                final View child = group.getChildAt(index);
                // The point is shifted by the group's scroll and hit-tested against each child's
                // bounds; a hit child receives the point in its own coordinates, so x 100 over a
                // child whose left is 40 becomes 60.
                if(x + scrollX < child.getLeft() || x + scrollX >= child.getRight()
                        || y + scrollY < child.getTop() || y + scrollY >= child.getBottom()) {
                    continue;
                }
                if (canScrollRecursive(child, true, xOffset, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // The root is called with checkV false, so the layout itself is never tested. A finger
        // moving right (positive offset) asks whether the view can scroll toward its start, which
        // is direction -xOffset.
        return checkV && v.canScrollHorizontally(-xOffset);
    }

    public interface OnScrollListener {
        void onScroll(int xOffset);
    }
}
