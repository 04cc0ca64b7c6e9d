/*
 * Nested scroll view that lets its content be pulled down past the top with resistance and springs
 * back when the finger lifts. onTouchEvent watches moves: when the normal scroll leaves a downward
 * drag unconsumed at scroll position zero it sets isOverScrolledTop, and later moves translate the
 * whole view instead of scrolling. On up or cancel springBack animates the translation back to
 * zero over 300ms, reporting each step through onScrollChanged as negative scroll positions. With
 * enableSpring false touches get plain NestedScrollView handling; otherwise touches during the
 * spring-back are refused.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class SpringScrollView extends NestedScrollView {

    public float pullDistance; // 上下拉动的拉距离
    public int lastTouchY;// 上一次按下触屏的Y坐标
    public boolean isOverScrolledTop;//顶部
    public boolean isOverScrolledBottom;//底部
    /**
     * Receives both real scrolls and the negative positions produced by pulling and spring-back.
     */
    public OnCustomScrollChangeListener scrollChangeListener;
    public ValueAnimator springBackAnimator;
    /**
     * When set, touches whose y lies above its top are not handled by this view.
     */
    public View targetView;
    public boolean enableSpring = true;

    public SpringScrollView(@NonNull Context context) {
        this(context, null);
    }

    public SpringScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator(context);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Current pull offset; while pulled the view is translated down by this many pixels.
     */
    private int getOffsetTop() {
        return (int) getTranslationY();
    }

    /**
     * The flag is cleared first; if an animation already runs nothing else changes, otherwise a
     * positive offset animates back to zero and pullDistance resets.
     */
    public final void springBack() {
        isOverScrolledTop = false;
        if (springBackAnimator.isRunning()) {
            return;
        }
        if (getOffsetTop() > 0) {
            springBackAnimator.setIntValues((int) getTranslationY(), 0);
            springBackAnimator.start();
        }
        pullDistance = 0;
    }

    /**
     * Empty hook called when the spring-back ends, including when it is cancelled on detach.
     */
    public void onSpringBackEnd() {

    }

    public final void initAnimator(Context ctx) {
        springBackAnimator = new ValueAnimator();
        springBackAnimator.setDuration(300);
        springBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int offsetTop = getOffsetTop();
                // The old offset is read before the new one is set, so a step from 80 to 60
                // reports position -60 from -80.
                setTranslationY(value);
                onScrollChanged(0, -value, 0, -offsetTop);
            }
        });
        springBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSpringBackEnd();
            }
        });
    }


    // 手指抬起或取消时回弹
    public final void onTouchRelease() {
        springBack();
    }

    @Override
    public void onDetachedFromWindow() {
        if (springBackAnimator != null) {
            springBackAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView != null && ev.getY() < targetView.getTop()) {
            //当前滚动的控件非顶层 无效
            return false;
        }
        if (!enableSpring) {
            return super.onInterceptTouchEvent(ev);
        }
        // No interception while springing back, so children get the gesture.
        if (springBackAnimator.isRunning()) {
            return false;
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the start y so the first move measures its delta from here.
                lastTouchY = (int) ev.getY();
                isOverScrolledTop = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchRelease();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldLeft, int oldTop) {
        super.onScrollChanged(l, t, oldLeft, oldTop);
        if (scrollChangeListener != null) {
            scrollChangeListener.onCustomScrollChanged(this, t, oldTop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (targetView != null && ev.getY() < targetView.getTop()) {
            //当前滚动的控件非顶层 无效
            return false;
        }
        if (!enableSpring) {
            return super.onTouchEvent(ev);
        }
        int scrollY = getScrollY();
        if (springBackAnimator.isRunning()) {
            return false;
        }
        //获取当前触屏动作
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                isOverScrolledTop = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pull branch: the finger delta is scaled by a resistance factor capped at 0.6 and
                // smaller when the move is small next to the distance already pulled; pulled 100,
                // finger moves 30, factor min(0.3, 0.6) = 0.3, offset 9.
                if (isOverScrolledTop) {
                    float offsetY = ev.getY() - lastTouchY;
                    // Once the pull is back to zero, the next move returns to normal scrolling.
                    if (pullDistance <= 0) {
                        isOverScrolledTop = false;
                    }
                    int curT = getOffsetTop();

                    //手指上下移动的时候自动计算一个速率
                    int offset;
                    if (pullDistance <= 0) {
                        offset = (int) (offsetY * 0.6f);
                    } else {
                        offset = (int) (offsetY * Math.min(Math.abs(offsetY / pullDistance), 0.6));
                    }
                    // Pushing up stops at the rest position: with an offset of 20 and a move of
                    // -50, the offset is clamped to -20.
                    if (offset + curT < 0) {
                        offset = -curT;
                    }
                    pullDistance += offset;
                    setTranslationY(offset + curT);
                    onScrollChanged(0, -curT - offset, 0, -curT);
                    // Advances by the applied offset, not the finger delta, so the unapplied part
                    // of the movement carries into the next delta.
                    lastTouchY += offset;
                    return true;
                }
                break;
        }

        // Normal path: the drag left over after the parent's scroll decides overscroll; a 20px
        // downward drag at scroll 0 gives dy -20, no scroll change, curDy -20, so the pull arms
        // for the next move.
        if (action == MotionEvent.ACTION_MOVE) {
            int curY = (int) ev.getY();
            int dy = lastTouchY - curY;
            int curDy = dy;
            lastTouchY = (int) ev.getY();
            boolean isHandled = super.onTouchEvent(ev);
            int offsetY = getScrollY() - scrollY;
            curDy -= offsetY;
            if (curDy < 0 && getScrollY() == 0) {
                isOverScrolledTop = true;
            } else if (curDy > 0) {
                isOverScrolledBottom = true;
            }
            return isHandled;
        }
        // An exception from the default handling is treated as a consumed event.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            return true;
        }
    }


    public interface OnCustomScrollChangeListener {
        void onCustomScrollChanged(View scrollView, int y, int oldY);
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    public void setCustomOnScrollChangeListener(OnCustomScrollChangeListener listener1) {
        scrollChangeListener = listener1;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setEnableSpring(boolean enableSpring) {
        this.enableSpring = enableSpring;
    }
}
