/*
 * Pull-to-refresh indicator that shows a CircleImageView and moves the SwipeRefreshPlus layout by
 * scrolling it. offset tracks how far the layout has been scrolled, and move keeps it between 0
 * and totalDragDistance. onPull or setRefreshing(true) starts scrollAnimation, whose frames scroll
 * the layout by the clamped steps move returns. animationListener sets animating for the length of
 * a run and, when the run ends, calls startRefresh unless disabled. setRefreshing(false) scrolls
 * the layout back by offset and clears the state.
 */
package app.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;

import com.belralor.booking.widget.refresh.CircleImageView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CircleIndicator2 implements RefreshIndicator{
    public static ChangeQuickRedirect changeQuickRedirect;
    public SwipeRefreshPlus refreshLayout;
    public SwipeRefreshPlus.OnRefreshListener refreshListener;

    public Context context;
    public View view;
    public boolean refreshing;
    public volatile boolean animating;

    public int offset;
    /**
     * Upper bound for offset, in pixels, and the distance the scroll animation travels toward; it
     * is fixed at 10 here.
     */
    public int totalDragDistance = 10;

    public static final int ANIMATION_DURATION_MS = 200;

    public static final int DEFAULT_COLOR = 0xfffafafa;

    public final Animation scrollAnimation = new Animation() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.proxy(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 36023, new Class[]{float.class, Transformation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each frame moves by a fraction of the distance still left, not to an absolute
            // position: with offset 0, total 10 and interpolatedTime 0.5 the target is 5, and at
            // time 1.0 the rest, (10 - 5) * 1 = 5, brings offset to 10.
            int targetOffset = (int)((getTotalDragDistance() - getCurrentOffset()) * interpolatedTime);
            int delta = move(targetOffset);
            refreshLayout.scrollBy(0, delta);
        }
    };

    public boolean disabled = false;

    public CircleIndicator2(Context context, SwipeRefreshPlus swipeRefreshLayout) {
        this.context = context;
        refreshLayout = swipeRefreshLayout;
    }
    @Override
    public View createView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36017, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The view is kept so getView can return it, so getView gives null until createView has
        // run.
        view = new CircleImageView(context, DEFAULT_COLOR);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(0, 0);
        params.setMargins(0, 5, 0, 5);
        view.setLayoutParams(params);
        return view;
    }
    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setColorSchemeColors(@ColorInt int... colorRes) {

    }

    @Override
    public void start() {

    }

    @Override
    public void setDisabled(boolean disabled) {
        // Disabling clears refreshing without scrolling back or cancelling a running animation;
        // onAnimationEnd checks disabled, so such an animation won't start a refresh.
        this.disabled = disabled;
        if (disabled) {
            refreshing = false;
        }

    }

    @Override
    public int getCurrentOffset() {
        return offset;
    }

    @Override
    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    /**
     * Marks the indicator as refreshing and notifies the refresh listener.
     */
    public void startRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is told once per refresh, since refreshing stays true until reset or
        // setRefreshing(false). After setRefreshing(true) the flag is already set when the
        // animation ends, so the listener isn't called on that path.
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onPullDownToRefresh();
        }
    }
    @Override
    public int move(int delta) {
        // Returns the part of delta actually applied. With offset 8, total 10 and delta 5, offset
        // becomes 13, the overshoot of 3 is cut and 2 is returned; with offset 3 and delta -5,
        // offset -2 is raised to 0 and -3 is returned.
        offset += delta;

        if (offset > totalDragDistance) {
            int overshoot = offset - totalDragDistance;
            offset = totalDragDistance;
            return delta - overshoot;
        }
        if (offset < 0) {
            delta -= offset;
            offset = 0;
        }
        return delta;
    }

    @Override
    public void reset() {
        // Clears state only and doesn't scroll the layout; resetPosition does the scrolling before
        // calling this.
        refreshing = false;
        offset = 0;
    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isLoading() {
        return refreshing;
    }

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 36024, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 36025, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!disabled) {
                startRefresh();
            }
            animating = false;
        }
    };

    @Override
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36018, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only on a change: true animates the layout down toward totalDragDistance, and false
        // scrolls it straight back with no animation.
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (refreshing) {
                startScrollAnimation(animationListener);
            } else {
                resetPosition(null);
            }
        }
    }
    @Override
    public int onPull(float dragDistanceScale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dragDistanceScale)}, this, changeQuickRedirect, false, 36020, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // dragDistanceScale isn't used and 0 is always returned; a pull only starts the animation,
        // and pulls are ignored while one is running.
        if (animating) {
            return 0;
        }
        startScrollAnimation(animationListener);
        return 0;
    }

    @Override
    public View getView() {
        return view;
    }

    private void startScrollAnimation(Animation.AnimationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36021, new Class[]{Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // reset lets the same Animation object run again from its start, and clearAnimation first
        // cancels whatever the layout is running.
        scrollAnimation.reset();
        scrollAnimation.setDuration(ANIMATION_DURATION_MS);
        if (listener != null) {
            scrollAnimation.setAnimationListener(listener);
        }
        refreshLayout.clearAnimation();
        refreshLayout.startAnimation(scrollAnimation);
    }

    private void resetPosition(Animation.AnimationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36022, new Class[]{Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshLayout.clearAnimation();
        // Scrolling by -offset undoes all scrolling applied through move, so it must come before
        // reset, which sets offset to 0.
        refreshLayout.scrollBy(0, -getCurrentOffset());
        reset();
    }
}
