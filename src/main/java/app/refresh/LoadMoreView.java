/*
 * Drives a footer that appears when the user pulls past the bottom of the list and requests more
 * data. A pull, or setRefreshing(true), runs an animation that scrolls the parent layout until the
 * footer is fully shown. When the animation ends, the registered listener is told to load more,
 * unless no-more mode is on. The loading, noMore and loadFailed flags, together with offset, are
 * shared across the animation, the pull handling and the tips text. start and finish switch the
 * tips between the failure and load-more messages, and taps on the tips are passed on only in the
 * failure state.
 */
package app.refresh;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import app.cydeza.CydeZaHelper;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

@Instrumented
public class LoadMoreView implements RefreshIndicator {
    /**
     * 动画时间
     */
    public static final int animationDuration = 200;
    /**
     * 插值因子
     */
    public static final float interpolatorFactor = 2.0f;

    /**
     * offset
     */
    public int offset;

    /**
     * 下拉到底部阈值
     */
    public int threshold;
    /**
     * context
     */
    public Context context;
    /**
     * Display metrics to be used in calculations/conversions
     */
    public final DisplayMetrics displayMetrics;
    /**
     * 父容器
     */
    public SwipeRefreshPlus refreshLayout;
    /**
     * 插值器
     */
    public final DecelerateInterpolator interpolator;
    /**
     * 正在加载中
     */
    public boolean loading;
    /**
     * 头视图
     */
    public ViewGroup view;
    /**
     * 加载回调
     */
    public SwipeRefreshPlus.OnRefreshListener refreshListener;
    /**
     * 正在执行动画
     */
    public volatile boolean animating;
    /**
     * 滚动动画
     */
    public final Animation scrollAnimation = new Animation() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void applyTransformation(float input, Transformation t) {
            // Each frame scrolls by the interpolated fraction of the distance left between offset
            // and threshold, and move clamps it; e.g. with threshold 126 px, offset 0 and input
            // 0.5, the layout scrolls 63 px.
            int offset = (int) ((getTotalDragDistance() - getCurrentOffset()) * input);
            refreshLayout.scrollBy(0, move(offset));
        }
    };

    /**
     * 无更多
     */
    public boolean noMore = false;
    /**
     * 加载异常
     */
    public boolean loadFailed = false;
    /**
     * tipsView
     */
    public TextView tipsView;

    /**
     * 动画回调
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationStart(Animation animation) {
            // While this is true, onPull will not restart the animation.
            animating = true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            // With noMore set, the footer still scrolls in but no load callback fires; animating
            // is cleared only after the notify, so pulls made during the callback are still
            // ignored.
            if (!noMore) {
                notifyLoadMore();
            }
            animating = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public LoadMoreView(Context context, SwipeRefreshPlus refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // threshold serves both as the full drag distance and as the upper clamp for offset in
        // move.
        threshold = ScreenUtil.dpToPx(this.context, 42);
        interpolator = new DecelerateInterpolator(interpolatorFactor);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast requires the layout's root to be a LinearLayout; tipsView is null until this
        // runs, which is why finish, start and setOnClickListener check it.
        view = (LinearLayout) XMLParseInstrumentation.inflate(inflater, R.layout.simple_load_more_view, null);
        tipsView = view.findViewById(R.id.tv_tips);
        tipsView.setText(ResourceUtil.getInstance().getString(R.string.load_view_load_more));
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getTotalDragDistance() {
        return threshold;
    }

    @Override
    public int getCurrentOffset() {
        return offset;
    }

    @Override
    public int onPull(float delta) {
        // The pull delta is ignored: any pull while idle runs the full scroll-in animation, and 0
        // is returned either way.
        if (animating) {
            return 0;
        }
        startScrollAnimation(animationListener);
        return 0;
    }

    @Override
    public int move(int y) {
        // Keeps offset within 0..threshold and returns the part of y actually applied; e.g.
        // threshold 126, offset 100, y 40 gives overflow 14, offset 126, result 26; offset 10, y
        // -30 gives result -10 and offset 0.
        offset += y;

        if (offset > threshold) {
            int overFlow = offset - threshold;
            offset = threshold;
            return y - overFlow;
        } else if (offset < 0) {
            y = y - offset;
            offset = 0;
        }

        return y;
    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void reset() {
        // Only clears state; scrolling back is done by hideLoadMore.
        loading = false;
        offset = 0;
    }

    /**
     * @param loading 是否正在加载
     */
    @Override
    public void setRefreshing(boolean loading) {
        // A repeated call with the same value does nothing, so a running animation is not
        // restarted.
        if (this.loading != loading) {
            this.loading = loading;
            if (this.loading) {
                // Make sure the progress view is fully visible
                startScrollAnimation(animationListener);
            } else {
                // Scrolls back by the whole current offset at once, without animation, then zeroes
                // offset and loading through reset.
                hideLoadMore(null);
            }
        }
    }

    /**
     * 开始滚动到最大的位置
     *
     * @param listener 监听
     */
    private void startScrollAnimation(Animation.AnimationListener listener) {
        // Resetting lets the single shared Animation instance run again; clearAnimation stops any
        // animation already running on the layout.
        scrollAnimation.reset();
        scrollAnimation.setDuration(animationDuration);
        scrollAnimation.setInterpolator(interpolator);
        if (listener != null) {
            scrollAnimation.setAnimationListener(listener);
        }
        refreshLayout.clearAnimation();
        refreshLayout.startAnimation(scrollAnimation);
    }

    /**
     * 让加载更多视图消失
     */
    private void hideLoadMore(Animation.AnimationListener listener) {
        refreshLayout.clearAnimation();
        refreshLayout.scrollBy(0, -getCurrentOffset());
        reset();
    }

    /**
     * 通知加更多监听效果
     */
    public void notifyLoadMore() {
        // The loading flag keeps onPullUpToRefresh from firing twice until setRefreshing(false) or
        // reset clears it.
        if (!loading && refreshListener != null) {
            loading = true;
            refreshListener.onPullUpToRefresh();
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setColorScheme(@ColorInt int... colors) {
        // do nothing
    }

    @Override
    public void setRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置是否无更多数据
     */
    @Override
    public void setDisabled(boolean disabled) {
        noMore = disabled;
        // Entering no-more mode drops the loading state, so a later setRefreshing(true) counts as
        // a change.
        if (noMore) {
            loading = false;
        }
    }

    /**
     * 恢复加载更多提示
     */
    @Override
    public void finish() {
        // Clearing the flag makes later taps on the tips be ignored.
        loadFailed = false;
        if (tipsView != null) {
            tipsView.setText(ResourceUtil.getInstance().getString(R.string.load_view_load_more));
        }
    }

    /**
     * 显示加载失败提示
     */
    @Override
    public void start() {
        // While loadFailed is true, taps on the tips reach the listener given to
        // setOnClickListener.
        loadFailed = true;
        if (tipsView != null) {
            tipsView.setText(ResourceUtil.getInstance().getString(R.string.load_view_load_fail));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Has effect only after createView; loadFailed is read at tap time, so start and finish
        // change the behaviour without registering again.
        if (tipsView != null) {
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoadMoreView.class);
                    CydeZaHelper.trackClick(v);
                    if (loadFailed) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
