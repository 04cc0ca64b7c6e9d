/*
 * Pull-to-refresh header that drags a target view by scrolling it and drives a refresh view's pull
 * and spinner states. onMove turns raw overscroll into a damped scroll distance. onRelease either
 * animates to the refresh position, when the drag passed the header height, or springs back.
 * currentOffset, dragDistance and the refreshing flag are shared by the gesture callbacks and two
 * ValueAnimators: refreshAnimator settles at the header height and notifies the listener, and
 * returnAnimator scrolls back to 0 and then calls reset().
 */
package com.belralor.booking.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

@SuppressWarnings("unused")
public class DidaRefreshHeader implements RefreshHeader {


    /**
     * 默认背景颜色
     */
    private int backgroundColor = 0xFFFFFFFF;

    private Context context;
    private View targetView;

    /**
     * {@link DidaRefreshView}刷新动画的高度
     */
    private final int heightDp = 80;
    /**
     * Header height in pixels, heightDp times density; at density 3 this is 240.
     */
    private int refreshHeight;
    /**
     * 初始偏移量为-refreshHeight
     */
    private int initialOffset;
    /**
     * 下拉阻力作用的范围
     */
    private final float resistanceRange;
    /**
     * 当前偏移量初始化于{@link #initialOffset}
     */
    private int currentOffset;
    private final int durationMs = 300;
    private boolean refreshing = false;
    /**
     * 回弹动画
     */
    private ValueAnimator returnAnimator;
    /**
     * 刷新动画
     */
    private ValueAnimator refreshAnimator;
    /**
     * Damped distance the content is currently pulled down, in pixels; it is set to refreshHeight
     * while refreshing.
     */
    private float dragDistance;
    /**
     * True only when the refresh came from the user's release, so the listener fires once at the
     * end of refreshAnimator; it stays false for setRefreshing(true).
     */
    private boolean notifyOnRefresh = false;
    private SwipeRefreshPlus.OnRefreshListener refreshListener;
    private DidaRefreshView refreshView;
    private HeaderStateListener stateListener;

    /**
     * Raw overscroll from the previous onMove, used for the 10% step once resistance is nearly
     * exhausted.
     */
    private float lastRawOverscroll;

    public DidaRefreshHeader(Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        refreshHeight = (int) (heightDp * metrics.density);
        initialOffset = -refreshHeight;
        currentOffset = initialOffset;
        initAnimators();
        refreshView = new DidaRefreshView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight);
        refreshView.setLayoutParams(layoutParams);
        refreshView.setDefaultThreshold(refreshHeight);
        // Resistance fades out over 1.8 header heights; at 240 px that is 432 px of damped travel.
        resistanceRange = refreshHeight * 1.8f;
    }

    @Override
    public void onRelease(float overscrollTop) {
        // Refresh starts only once the damped drag goes past the header height; a shorter drag
        // springs back.
        if (dragDistance > refreshHeight) {
            updateRefreshState(true, true);
        } else {
            animateReturn();
        }
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onMove(float overscrollTop) {
        float scrolledY;
        if (overscrollTop < 10) {//最初的10像素内不加阻力
            scrolledY = overscrollTop;
        } else {
            // currentOffset - initialOffset is the previous damped distance, so percent shrinks as
            // the pull grows: previous 216 of 432 gives 0.5.
            float percent = 1 - Math.min(1, Math.abs((currentOffset - initialOffset) / resistanceRange));
            //剩余比例大于3%时按比例加阻力,否则只相加10%的真实滑动距离
            if (percent > 0.03f) {
                // This equals previous + percent × (raw − previous), moving part of the way toward
                // the raw value; with previous 216, percent 0.5 and raw 300, the result is 258.
                scrolledY = percent * (overscrollTop - currentOffset + initialOffset) + currentOffset - initialOffset;
            } else {
                scrolledY = dragDistance + (overscrollTop - lastRawOverscroll) * 0.1f;
            }
        }

        // A negative scroll y shifts the target's content downward to reveal the header.
        targetView.scrollTo(0, -(int) scrolledY);
        currentOffset = (int) (initialOffset + scrolledY);
        // The refresh view's pull progress is capped by skipping updates at or beyond the header
        // height.
        if (scrolledY < refreshHeight) {
            refreshView.setPullDistance((int) scrolledY);
        }
        dragDistance = scrolledY;
        lastRawOverscroll = overscrollTop;

    }

    @Override
    public View create() {
        return refreshView;
    }

    @Override
    public void onCancel() {
        refreshAnimator.cancel();
        returnAnimator.cancel();
        dragDistance = 0;
        if (stateListener != null) {
            stateListener.onCancel();
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public int getInitialOffset() {
        return initialOffset;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the false-to-true change snaps straight into refreshing, with no animation and no
        // listener call; every other call goes through updateRefreshState without notifying.
        if (refreshing && this.refreshing != refreshing) {
            if (returnAnimator.isRunning()) returnAnimator.cancel();
            if (refreshAnimator.isRunning()) refreshAnimator.cancel();
            targetView.scrollTo(0, -refreshHeight);
            dragDistance = refreshHeight;
            currentOffset = 0;
            this.refreshing = refreshing;
            notifyOnRefresh = false;
            refreshView.startRefreshAnimation();
        } else {
            updateRefreshState(refreshing, false);
        }
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void onLayoutOffset(int delta, boolean overScrolling) {
        // Layout shifts are ignored while refreshing or animating, so the animators' scroll
        // position is not disturbed.
        if (refreshing) return;
        if (returnAnimator.isRunning()) return;
        if (refreshAnimator.isRunning()) return;
        ViewCompat.offsetTopAndBottom(targetView, delta);
        currentOffset = refreshView.getTop();
    }

    private void animateToRefresh() {
        if (refreshAnimator.isRunning()) return;
        // initialOffset − currentOffset is the current negative scroll; a 300 px drag at height
        // 240 gives currentOffset 60, so the animation runs from −300 to −240.
        refreshAnimator.setIntValues(initialOffset - currentOffset, -refreshHeight);
        refreshAnimator.start();
        // A later animateReturn therefore starts from the refresh position.
        dragDistance = refreshHeight;
    }

    private void initAnimators() {
        returnAnimator = new ValueAnimator();
        returnAnimator.setDuration(durationMs);
        returnAnimator.setInterpolator(new DecelerateInterpolator());
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                targetView.scrollTo(0, value);
                currentOffset = refreshView.getTop();
            }
        });
        returnAnimator.addListener(resetListener);

        refreshAnimator = new ValueAnimator();
        refreshAnimator.setDuration(durationMs - 50);
        refreshAnimator.setInterpolator(new DecelerateInterpolator());
        refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                targetView.scrollTo(0, value);
                currentOffset = refreshView.getTop();
            }
        });
        refreshAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is cleared after the call, so a user-started refresh notifies exactly
                // once.
                if (notifyOnRefresh && refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                    notifyOnRefresh = false;
                }
                refreshView.startRefreshAnimation();
            }
        });
    }

    private void animateReturn() {
        if (returnAnimator.isRunning()) returnAnimator.cancel();
        // Springs from the current pull, as a negative scroll, back to 0.
        returnAnimator.setIntValues(-(int) dragDistance, 0);
        returnAnimator.start();
    }

    public void setHeaderColor(@ColorInt int color) {
        this.backgroundColor = color;
        if (refreshView != null) refreshView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void reset() {
        refreshView.resetAnimation();
        currentOffset = -refreshHeight;
        dragDistance = 0;
        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    /**
     * On Android, cancel() also ends a running ValueAnimator, so cancelling returnAnimator reaches
     * reset() as well.
     */
    private Animator.AnimatorListener resetListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            refreshView.resetAnimation();
        }
    };

    public void setStateListener(HeaderStateListener listener) {
        stateListener = listener;
    }

    public interface HeaderStateListener {
        void onReset();

        void onCancel();
    }

    /**
     * This acts only on a change of state; a repeated true or false does nothing.
     */
    private void updateRefreshState(boolean refreshing, boolean scrolledUp) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            notifyOnRefresh = scrolledUp;
            if (refreshing) {
                animateToRefresh();
            } else {
                animateReturn();
            }
        }
    }
}
