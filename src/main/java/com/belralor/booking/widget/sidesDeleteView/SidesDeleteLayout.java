package com.belralor.booking.widget.sidesDeleteView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row that slides left to show its delete buttons. The first child is the content and fills the
 * row; the other children are laid out to its right and shown by dragging. Only one row is open
 * at a time: the open one is kept in {@link #getViewCache()}.
 */
public class SidesDeleteLayout extends ViewGroup {

    public interface OnExpandListener {
        void onExpand();
    }

    public interface OnExpandStatusListener {
        void onExpandStatusChanged(boolean expand);
    }

    private static SidesDeleteLayout viewCache;

    private final int touchSlop;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    private boolean swipeEnable = true;
    private boolean expanded;
    private ValueAnimator animator;
    private OnExpandListener onExpandListener;
    private OnExpandStatusListener onExpandStatusListener;

    public SidesDeleteLayout(Context context) {
        this(context, null);
    }

    public SidesDeleteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidesDeleteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public static SidesDeleteLayout getViewCache() {
        return viewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.onExpandListener = listener;
    }

    public void setOnExpandStatusListener(OnExpandStatusListener listener) {
        this.onExpandStatusListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                if (viewCache != null && viewCache != this) {
                    viewCache.close();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking it.
                if (expanded && ev.getX() < getWidth() - menuWidth) {
                    close();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(target, menuWidth)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getScrollX() > menuWidth / 2) {
                        expand();
                    } else {
                        close();
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && expanded && ev.getX() < getWidth() - menuWidth) {
                    close();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Slides the row open and shows the menu. */
    public void expand() {
        viewCache = this;
        smoothTo(menuWidth);
        setExpanded(true);
        if (onExpandListener != null) {
            onExpandListener.onExpand();
        }
    }

    /** Slides the row closed. */
    public void close() {
        if (viewCache == this) {
            viewCache = null;
        }
        smoothTo(0);
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (onExpandStatusListener != null) {
                onExpandStatusListener.onExpandStatusChanged(expanded);
            }
        }
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewCache == this) {
            viewCache = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        expanded = false;
        super.onDetachedFromWindow();
    }
}
