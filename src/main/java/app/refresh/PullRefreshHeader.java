/*
 * Moves a target view down to reveal a refresh header above it while the user drags, then either
 * settles it at the header height and refreshes or scrolls it back. onMove turns raw overscroll
 * into a damped height, and onRelease picks the outcome. Two ValueAnimators finish the motion:
 * refreshAnimator ends by optionally calling onPullDownToRefresh and starting the refresh
 * animation, and returnAnimator ends in reset(). offset, currentTop and refreshing are shared by
 * the drag, both animators and setRefreshing.
 */
package app.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.belralor.booking.widget.refresh.DidaRefreshView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.belralor.booking.widget.refresh.RefreshHeader;

/**
 * 拉新头部
 */
public class PullRefreshHeader implements RefreshHeader {

    public interface RefreshListener {

        /**
         * 取消下拉动画时的回调
         */
        void onPullStart();

        /**
         * 重置回调
         */
        void onReset();

    }

    /**
     * 拉新的监听触发条件
     */
    private final int dragThresholdDp = 80;
    /**
     * 允许滚动的总时间
     */
    private final int scrollDurationMs = 300;
    /**
     * 刷新状态
     */
    private boolean refreshing = false;

    private Context context;
    /**
     * 目标View
     */
    private View targetView;
    /**
     * 刷新View
     */
    private DidaRefreshView refreshView;
    /**
     * 通过此刷新View向上滚动,将目标View暴露出来
     */
    private ValueAnimator returnAnimator;
    private ValueAnimator refreshAnimator;

    /**
     * 目标View偏移距离
     */
    private float offset;
    /**
     * 上一次的下拉距离
     */
    private float lastOverscroll;
    /**
     * 最大允许偏移
     */
    private final float maxPull;

    /**
     * 当前Top位置
     */
    private int currentTop;
    /**
     * 影藏位置
     */
    private final int hiddenTop;

    /**
     * Header height in pixels, 80 dp times density, e.g. 240 at density 3; it serves as the
     * release threshold, the refresh position and, negated, the hidden top.
     */
    private int headerHeight;
    /**
     * Set only by a drag release; refreshAnimator's end listener then calls onPullDownToRefresh
     * once and clears it.
     */
    private boolean notifyOnEnd = false;

    private RefreshListener listener;

    private int backgroundColor = -1;
    private SwipeRefreshPlus.OnRefreshListener refreshCallback;

    public PullRefreshHeader(Context context, View target) {
        this.context = context;
        this.targetView = target;
        headerHeight = (int) (context.getResources().getDisplayMetrics().density * dragThresholdDp);
        currentTop = -headerHeight;
        hiddenTop = currentTop;
        // initAnimators runs before refreshView exists, which works because the animator listeners
        // read refreshView only when they fire.
        initAnimators();
        refreshView = new DidaRefreshView(this.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        refreshView.setLayoutParams(params);
        refreshView.setDefaultThreshold(headerHeight);
        refreshView.setVisibility(View.GONE);
        maxPull = headerHeight * 1.8f;
    }

    /**
     * Added to returnAnimator only. Field initializers run before the constructor body, so this is
     * already set when initAnimators adds it. onAnimationEnd also fires after cancel(), so
     * cancelling a running return still ends in reset().
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            refreshView.stopRefreshAnimation();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
        }
    };

    /**
     * 重置状态
     */
    @Override
    public void reset() {
        refreshView.stopRefreshAnimation();
        refreshView.setVisibility(View.GONE);
        currentTop = -headerHeight;
        offset = 0;
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * 恢复动画
     */
    private void animateBackToStart() {
        if (returnAnimator.isRunning()) {
            returnAnimator.cancel();
        }

        // Scrolls from -offset back to 0, e.g. from -240 to 0 after a refresh with a 240 px
        // header.
        returnAnimator.setIntValues(-(int) offset, 0);
        returnAnimator.start();
    }

    /**
     * 下拉触发刷新动画
     */
    private void animateToRefreshPosition() {
        if (refreshAnimator.isRunning()) {
            return;
        }
        // Since onMove sets currentTop to hiddenTop + height, the start value is -height: a
        // release at 300 px with a 240 px header animates the scroll from -300 to -240. offset
        // takes the end value at once.
        refreshAnimator.setIntValues(hiddenTop - currentTop, -headerHeight);
        refreshAnimator.start();
        offset = headerHeight;
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        returnAnimator = new ValueAnimator();
        returnAnimator.setDuration(scrollDurationMs);
        returnAnimator.setInterpolator(new DecelerateInterpolator());
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int top = (int) valueAnimator.getAnimatedValue();
                targetView.scrollTo(0, top);
                setCurrentTop(refreshView.getTop());
            }
        });
        returnAnimator.addListener(animatorListener);

        refreshAnimator = new ValueAnimator();
        refreshAnimator.setDuration(250);
        refreshAnimator.setInterpolator(new DecelerateInterpolator());
        refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int top = (int) valueAnimator.getAnimatedValue();
                targetView.scrollTo(0, top);
                setCurrentTop(refreshView.getTop());
            }
        });
        refreshAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Programmatic refreshes leave notifyOnEnd false, so only a drag release reaches
                // onPullDownToRefresh.
                if (notifyOnEnd && refreshCallback != null) {
                    refreshCallback.onPullDownToRefresh();
                    notifyOnEnd = false;
                }

                refreshView.startRefreshAnimation();
            }
        });
    }

    /**
     * 记录当前的TopLocation
     */
    private int setCurrentTop(int top) {
        return this.currentTop = top;
    }

    @Override
    public View create() {
        return refreshView;
    }

    /**
     * Below 10 px the drag is followed one to one. Otherwise slingshotDist shrinks as the distance
     * already pulled (currentTop - hiddenTop) nears maxPull, and the new height moves that
     * fraction of the way toward overscroll. Example: header 240, maxPull 432, pulled 100,
     * overscroll 200 gives slingshotDist ≈ 0.769 and height ≈ 0.769 × 100 + 100 ≈ 177. Once
     * slingshotDist is 0.03 or less, each further change in overscroll adds only a tenth of itself
     * to offset.
     */
    @Override
    public void onMove(float overscroll) {
        float height;
        if (overscroll < 10) {
            height = overscroll;
        } else {
            float slingshotDist = 1f - Math.min(1f, Math.abs((currentTop - hiddenTop) / maxPull));
            if (slingshotDist > 0.03f) {
                height = (slingshotDist * (overscroll - currentTop + hiddenTop)) + currentTop - hiddenTop;
            } else {
                height = offset + (overscroll - lastOverscroll) * 0.1f;
            }
        }
        if (refreshView.getVisibility() != View.VISIBLE) {
            refreshView.setVisibility(View.VISIBLE);
        }
        targetView.scrollTo(0, (int) -height);
        int scrollOffset = (int) (hiddenTop + height);
        currentTop = scrollOffset;
        // Pull distances at or past the threshold are not passed on, so the refresh view keeps its
        // last value below headerHeight.
        if (height < headerHeight) {
            refreshView.setPullDistance((int) height);
        }
        offset = height;
        lastOverscroll = overscroll;
    }

    @Override
    public void onRelease(float overscroll) {
        // Strictly greater: a release at exactly headerHeight springs back. Nothing restarts if
        // already refreshing.
        if (offset > headerHeight) {
            setRefreshing(true, true);
        } else {
            animateBackToStart();
        }
    }

    @Override
    public int getInitialOffset() {
        return hiddenTop;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * cancel() on a running animator also fires its end listeners. A running return therefore
     * still calls reset(), and a running settle may still call onPullDownToRefresh and start the
     * refresh animation.
     */
    @Override
    public void onCancel() {
        refreshAnimator.cancel();
        returnAnimator.cancel();
        offset = 0f;
        if (listener != null) {
            listener.onPullStart();
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void onLayoutOffset(int offsetPosition, boolean isLayout) {
        // Layout offsets are dropped while refreshing or while either animator runs.
        if (refreshing || returnAnimator.isRunning() || refreshAnimator.isRunning()) {
            return;
        }
        ViewCompat.offsetTopAndBottom(targetView, offsetPosition);
        currentTop = refreshView.getTop();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only switching on from off jumps straight to the refresh position, with no animation and
        // no callback: the scroll goes to -headerHeight and currentTop to 0, which is hiddenTop +
        // headerHeight. Every other call goes to the overload with notify false, so turning off
        // animates back and true while refreshing does nothing.
        if (refreshing && this.refreshing != refreshing) {
            if (returnAnimator.isRunning()) {
                returnAnimator.cancel();
            }
            if (refreshAnimator.isRunning()) {
                refreshAnimator.cancel();
            }
            targetView.scrollTo(0, -headerHeight);
            refreshView.setVisibility(View.VISIBLE);
            offset = headerHeight;
            currentTop = 0;
            this.refreshing = refreshing;
            notifyOnEnd = false;
            refreshView.startRefreshAnimation();
        } else {
            setRefreshing(refreshing, false);
        }
    }

    /**
     * 设置刷新状态
     */
    private void setRefreshing(boolean refreshing, final boolean notify) {
        // notify is stored for refreshAnimator's end listener; it has no effect when switching
        // off.
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            this.notifyOnEnd = notify;
            if (refreshing) {
                animateToRefreshPosition();
            } else {
                animateBackToStart();
            }
        }
    }


    public void setHeaderBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (refreshView != null) {
            refreshView.setBackgroundColor(backgroundColor);
        }
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

}
