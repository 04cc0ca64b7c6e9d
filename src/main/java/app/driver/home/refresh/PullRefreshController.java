/*
 * Drives a pull-to-refresh header: the host feeds finger movement through onMove, then onRelease
 * or onCancel, and the controller scrolls contentView down by a damped distance while a
 * DidaRefreshView shows progress. A release past triggerPx (80dp) animates the content to rest one
 * header height down, marks it refreshing and tells the OnRefreshListener when that animation
 * ends; a shorter pull animates back and reset() hides the header. currentOffset, pullDistance and
 * refreshing are shared by the touch methods, both ValueAnimators and setRefreshing, so animator
 * callbacks write back into that state. Methods return early when PatchProxy reports the call as
 * supported.
 */
package app.driver.home.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.belralor.booking.widget.refresh.DidaRefreshView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.widget.refresh.RefreshHeader;

/**
 * 首页下拉刷新Header。
 */
public class PullRefreshController implements RefreshHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public View contentView;
    public DidaRefreshView refreshView;
    public RefreshCallback callback;

    /**
     * Trigger height in pixels; also the header view height and the content's rest position while
     * refreshing.
     */
    public final int triggerPx;
    public final int triggerDp = 80;
    /**
     * Resting offset of the hidden header, -triggerPx; currentOffset minus startOffset gives the
     * current pull depth.
     */
    public final int startOffset;
    public int currentOffset;
    /**
     * Reset animation length in ms; the refresh settle animation runs 50 ms shorter.
     */
    public final int refreshDuration = 300;
    /**
     * Depth at which damping reaches full strength, 1.8 × triggerPx, e.g. 432px for a 240px
     * trigger.
     */
    public final float maxPullOffset;

    public ValueAnimator resetAnimator;
    public ValueAnimator refreshAnimator;

    /**
     * Latest damped pull depth in pixels; onRelease compares it with triggerPx.
     */
    public float pullDistance;
    /**
     * Previous raw value, read only by the near-limit branch of onMove.
     */
    public float lastRawY;

    public boolean refreshing = false;

    /**
     * Set only when a release starts the refresh, so onPullDownToRefresh fires once at the end of
     * the settle animation; setRefreshing(true) leaves it false.
     */
    public boolean notifyOnEnd = false;

    public SwipeRefreshPlus.OnRefreshListener listener;
    public int backgroundColor = Color.WHITE;

    public PullRefreshController(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 3.0 gives triggerPx 240 and startOffset -240.
        triggerPx = (int) (triggerDp * density);
        startOffset = currentOffset = -triggerPx;
        // resetListener is a field initializer, so it is already assigned when initAnimators runs
        // here.
        initAnimators();

        refreshView = new DidaRefreshView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerPx);
        refreshView.setLayoutParams(lp);
        refreshView.setDefaultThreshold(triggerPx);
        // Stays hidden until the first onMove or setRefreshing(true).
        refreshView.setVisibility(View.GONE);
        maxPullOffset = triggerPx * 1.8f;
    }

    @Override
    public View create() {
        return refreshView;
    }

    /**
     * Returns the header to its hidden resting state; resetListener calls it at the end of every
     * reset animation, including a cancelled one, because ValueAnimator.cancel() also delivers
     * onAnimationEnd.
     */
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView.stopRefreshAnimation();
        refreshView.setVisibility(View.GONE);
        // Same value as startOffset, so the next onMove sees zero pull depth.
        currentOffset = -triggerPx;
        pullDistance = 0;
        if (callback != null) {
            callback.onReset();
        }
    }

    /**
     * Converts the raw pull value into a damped offset, scrolls the content by it and records it
     * in pullDistance and currentOffset.
     */
    @Override
    public void onMove(float rawY) {
        if (PatchProxy.proxy(new Object[]{new Float(rawY)}, this, changeQuickRedirect, false, 22283, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float offset;
        // Values under 10 pass through undamped.
        if (rawY < 10) {
            offset = rawY;
        } else {
            // Damping grows as the header is pulled further
            float factor = 1 - Math.min(1, Math.abs((currentOffset - startOffset) / maxPullOffset));
            // Each step closes the gap to rawY by factor = 1 - depth/maxPullOffset: with
            // maxPullOffset 432, depth 216 and rawY 300 give factor 0.5 and offset 216 + (300 -
            // 216) × 0.5 = 258.
            if (factor > 0.03F) {
                offset = currentOffset + (rawY - currentOffset + startOffset) * factor - startOffset;
            } else {
                // Near the limit (depth about 419 or more when maxPullOffset is 432) only a tenth
                // of the change since lastRawY is added.
                offset = pullDistance + (rawY - lastRawY) * 0.1f;
            }
        }
        if (refreshView.getVisibility() != View.VISIBLE) {
            refreshView.setVisibility(View.VISIBLE);
        }
        // A negative scroll Y moves the content down by offset pixels, revealing the header.
        contentView.scrollTo(0, (int) -offset);
        // Truncated to int, so the next damping step reads a depth up to one pixel short of
        // pullDistance.
        currentOffset = (int) (startOffset + offset);
        // The indicator is updated only below the trigger, so past it the indicator keeps its last
        // value.
        if (offset < triggerPx) {
            refreshView.setPullDistance((int) offset);
        }
        pullDistance = offset;
        lastRawY = rawY;
    }


    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public int getInitialOffset() {
        return startOffset;
    }

    @Override
    public void onRelease(float rawY) {
        if (PatchProxy.proxy(new Object[]{new Float(rawY)}, this, changeQuickRedirect, false, 22284, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Strictly more than triggerPx starts a notifying refresh; equal or less snaps back.
        if (pullDistance > triggerPx) {
            updateRefreshing(true, true);
        } else {
            startResetAnimation();
        }
    }

    /**
     * Stops both animations and drops the pull without touching refreshing; cancelling a running
     * reset animation still runs reset() through resetListener.
     */
    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshAnimator.cancel();
        resetAnimator.cancel();
        pullDistance = 0;
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void onLayoutOffset(int offset, boolean cancelReset) {
        // Layout shifts are ignored while refreshing or while either animator runs, so they cannot
        // fight the scroll animation.
        if (PatchProxy.proxy(new Object[]{new Integer(offset), new Byte(cancelReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22286, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || refreshing) {
            return;
        }
        if (resetAnimator.isRunning()) {
            return;
        }
        if (refreshAnimator.isRunning()) {
            return;
        }
        ViewCompat.offsetTopAndBottom(contentView, offset);
        // currentOffset is re-read from the header's laid-out top rather than accumulated.
        currentOffset = refreshView.getTop();
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * true while idle jumps straight to the refreshing position with no animation and no listener
     * call; every other call goes through updateRefreshing without notification.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 22287, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (refreshing && this.refreshing != refreshing) {
            // Cancelling fires the end callbacks (reset() for resetAnimator), so the fields below
            // are written after them and override what reset() cleared.
            if (resetAnimator.isRunning()) {
                resetAnimator.cancel();
            }
            if (refreshAnimator.isRunning()) {
                refreshAnimator.cancel();
            }
            contentView.scrollTo(0, -triggerPx);
            refreshView.setVisibility(View.VISIBLE);
            pullDistance = triggerPx;
            // Zero equals startOffset + triggerPx, matching pullDistance.
            currentOffset = 0;
            this.refreshing = refreshing;
            notifyOnEnd = false;
            refreshView.startRefreshAnimation();
        } else {
            updateRefreshing(refreshing, false);
        }
    }

    /**
     * Builds both animators once; their ranges are set later with setIntValues, and both update
     * listeners use the animated value as contentView's scroll Y.
     */
    private void initAnimators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetAnimator = new ValueAnimator();
        resetAnimator.setDuration(refreshDuration);
        resetAnimator.setInterpolator(new DecelerateInterpolator());
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22295, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs from -pullDistance to 0, from the pulled position back to rest.
                int offset = (Integer) animation.getAnimatedValue();
                contentView.scrollTo(0, offset);
                currentOffset = refreshView.getTop();
            }
        });
        resetAnimator.addListener(resetListener);

        refreshAnimator = new ValueAnimator();
        refreshAnimator.setDuration(refreshDuration - 50);
        refreshAnimator.setInterpolator(new DecelerateInterpolator());
        refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22296, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int offset = (Integer) animation.getAnimatedValue();
                contentView.scrollTo(0, offset);
                currentOffset = refreshView.getTop();
            }
        });
        refreshAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22297, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Notifies only for a release-driven refresh and clears the flag so a later end
                // does not repeat it; the indicator animation starts on every end, cancelled ones
                // included.
                if (notifyOnEnd && listener != null) {
                    listener.onPullDownToRefresh();
                    notifyOnEnd = false;
                }
                refreshView.startRefreshAnimation();
            }
        });
    }

    /**
     * The reset animation's start stops the indicator so it does not spin while collapsing; its
     * end hides the header through reset().
     */
    public Animator.AnimatorListener resetListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22293, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            reset();
        }

        public void onAnimationStart(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 22294, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshView.stopRefreshAnimation();
        }
    };

    private void startResetAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
        // Animates scroll Y from -pullDistance to 0 over refreshDuration.
        resetAnimator.setIntValues(-(int) pullDistance, 0);
        resetAnimator.start();
    }

    private void startRefreshAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A settle already in progress is left alone rather than restarted.
        if (refreshAnimator.isRunning()) {
            return;
        }
        // startOffset - currentOffset is minus the current depth, so the content slides from where
        // the finger left it to one trigger height down, e.g. depth 300 with trigger 240 animates
        // scroll Y -300 to -240.
        refreshAnimator.setIntValues(startOffset - currentOffset, -triggerPx);
        refreshAnimator.start();
        // Set at once, before the animation finishes.
        pullDistance = triggerPx;
    }

    /**
     * Acts only on a change of state: true settles at the trigger position, false collapses, and
     * repeating the current value does nothing; notify is kept in notifyOnEnd for the settle
     * animation's end.
     */
    private void updateRefreshing(boolean b, boolean notify) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22291, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (refreshing != b) {
            refreshing = b;
            notifyOnEnd = notify;
            if (b) {
                startRefreshAnimation();
            } else {
                startResetAnimation();
            }
        }
    }

    /**
     * Stores the color and applies it to the header view, which is a FrameLayout.
     */
    public void setBackgroundColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 22288, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.backgroundColor = color;
        FrameLayout view = refreshView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the owner react when the header is fully reset (onReset) or a gesture is cancelled
     * (onHide).
     */
    public interface RefreshCallback{
        void onReset();
        void onHide();
    }
}
