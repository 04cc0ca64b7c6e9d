/*
 * Pull-to-refresh indicator that shows a spinning ProgressDrawable inside a CircleImageView and
 * moves the SwipeRefreshPlus layout by scrolling it. The constructor sizes the circle from screen
 * density and takes the theme's accent color, and createView builds the views that later calls
 * use. currentOffset tracks the layout's scroll, and move keeps it between 0 and
 * totalDragDistance. onPull or setRefreshing(true) runs a decelerating scrollAnimation; when it
 * ends, startRefresh starts the spinner and may notify the listener, unless disabled.
 * setRefreshing(false) scrolls back, stops the spinner and clears the state.
 */
package app.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.belralor.booking.widget.refresh.CircleImageView;
import com.belralor.booking.widget.refresh.ProgressDrawable;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProgressIndicator implements RefreshIndicator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SwipeRefreshPlus refreshLayout;
    public SwipeRefreshPlus.OnRefreshListener refreshListener;

    public Context context;
    public ViewGroup container;
    public CircleImageView circleView;
    public ProgressDrawable progressDrawable;
    public boolean refreshing;
    public volatile boolean animating;

    public int currentOffset;
    public int totalDragDistance;
    public int circleSize;
    /**
     * Starts as 5 dp and is converted to pixels once in the constructor, so after that it holds
     * pixels.
     */
    public int margin = 5;
    public int color;
    public final DisplayMetrics displayMetrics;

    public static final int DEFAULT_SIZE_DP = 40;
    public static final float MAX_PROGRESS_ARC = 0.8f;
    public static final int FULL_ALPHA = 255;
    public static final int DEFAULT_COLOR = 0xfffafafa;

    public static final int ANIMATION_DURATION_MS = 200;
    public static final float DECELERATE_FACTOR = 2.0f;

    public final DecelerateInterpolator interpolator;
    public final Animation scrollAnimation = new Animation() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.proxy(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 36036, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each frame moves by a fraction of the distance still left: with currentOffset 0,
            // total 100 and interpolatedTime 0.5 the target is 50, and move applies that step
            // before the layout is scrolled by the same clamped amount.
            int targetOffset = (int)((getTotalDragDistance() - getCurrentOffset()) * interpolatedTime);
            int delta = move(targetOffset);
            refreshLayout.scrollBy(0, delta);
        }
    };

    public boolean disabled = false;

    public ProgressIndicator(Context context, SwipeRefreshPlus swipeRefreshLayout) {
        this.context = context;
        refreshLayout = swipeRefreshLayout;

        // Reads the theme's accent color, and if reading fails DEFAULT_COLOR stays. The TypedArray
        // is recycled at the end of the constructor, after its only use.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int defaultColor = DEFAULT_COLOR;
        try {
            defaultColor = a.getColor(0, DEFAULT_COLOR);
        } catch (Exception e) {

        }
        // color feeds the drawable's color scheme in createView.
        color = defaultColor;

        displayMetrics = this.context.getResources().getDisplayMetrics();
        // Pixels from dp, truncated by the cast: at density 2 the circle is 80 and the margin 10,
        // so totalDragDistance is 80 + 2 * 10 = 100; at density 1.5 they are 60, 7 and 74.
        circleSize = (int) (DEFAULT_SIZE_DP * displayMetrics.density);
        margin = (int) (margin * displayMetrics.density);
        totalDragDistance = circleSize + margin * 2;

        interpolator = new DecelerateInterpolator(DECELERATE_FACTOR);
        a.recycle();
    }

    @Override
    public int move(int delta) {
        // Returns the part of delta actually applied. With currentOffset 90, total 100 and delta
        // 20, the offset is cut from 110 to 100 and 10 is returned; with offset 30 and delta -50,
        // it is raised from -20 to 0 and -30 is returned.
        currentOffset += delta;

        if (currentOffset > totalDragDistance) {
            int overshoot = currentOffset - totalDragDistance;
            currentOffset = totalDragDistance;
            return delta - overshoot;
        }
        if (currentOffset < 0) {
            delta -= currentOffset;
            currentOffset = 0;
        }
        return delta;
    }

    @Override
    public View createView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36026, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // progressDrawable stays null until this runs, and setDisabled, startRefresh, reset,
        // resetPosition, stopAnimation and setColorSchemeColors all use it, so createView must
        // come first.
        container = new FrameLayout(context);
        circleView = new CircleImageView(context, DEFAULT_COLOR);
        progressDrawable = new ProgressDrawable(context, refreshLayout);
        progressDrawable.setBackgroundColor(DEFAULT_COLOR);
        progressDrawable.setScale(MAX_PROGRESS_ARC);
        progressDrawable.setColorSchemeColors(new int[]{color});
        circleView.setImageDrawable(progressDrawable);
        // The circle plus its margin on each side spans totalDragDistance, which is how far the
        // layout scrolls.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(circleSize, circleSize);
        params.setMargins(margin, margin, margin, margin);
        circleView.setLayoutParams(params);
        container.addView(circleView);
        return container;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void start() {

    }

    @Override
    public void setDisabled(boolean disabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36035, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Either value stops a running spinner, and disabling also clears refreshing. Neither
        // scrolls the layout back or cancels a running scroll animation, but that animation's end
        // skips startRefresh while disabled.
        this.disabled = disabled;
        if (disabled) {
            refreshing = false;
        }
        if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
    }

    @Override
    public int getCurrentOffset() {
        return currentOffset;
    }

    @Override
    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    /**
     * Starts the progress animation, marks the indicator as refreshing and notifies the
     * refresh listener.
     */
    public void startRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The spinner is started before the refreshing check, so it also spins after
        // setRefreshing(true), where the flag is already set and the listener isn't called.
        progressDrawable.setAlpha(FULL_ALPHA);
        progressDrawable.start();
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onPullDownToRefresh();
        }
    }

    @Override
    public boolean isLoading() {
        return refreshing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36027, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only on a change: true animates the layout down toward totalDragDistance, and false
        // scrolls straight back without animation and stops the spinner through reset.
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
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears state and stops the spinner but doesn't scroll the layout; resetPosition does
        // that before calling this.
        refreshing = false;
        if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
        currentOffset = 0;
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops only the spinner and leaves refreshing and currentOffset as they are.
        progressDrawable.stop();
    }

    @Override
    public void finish() {
    }

    @Override
    public int onPull(float dragDistanceScale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dragDistanceScale)}, this, changeQuickRedirect, false, 36031, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // dragDistanceScale isn't used and 0 is always returned; a pull only starts the animation,
        // and it is ignored while one is running.
        if (animating) {
            return 0;
        }
        startScrollAnimation(animationListener);
        return 0;
    }

    @Override
    public View getView() {
        return container;
    }

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 36037, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            // Set here and cleared at the end of the run, so onPull can ignore pulls while the run
            // lasts.
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 36038, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!disabled) {
                startRefresh();
            }
            animating = false;
        }
    };

    public void setColorSchemeColors(@ColorInt int... colors) {
        if (PatchProxy.proxy(new Object[]{colors}, this, changeQuickRedirect, false, 36032, new Class[]{int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the accent color given to the drawable in createView.
        progressDrawable.setColorSchemeColors(colors);
    }

    private void startScrollAnimation(Animation.AnimationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36033, new Class[]{Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // reset lets the shared Animation run again from its start, and clearAnimation cancels
        // what the layout is already running before the new start.
        scrollAnimation.reset();
        scrollAnimation.setDuration(ANIMATION_DURATION_MS);
        scrollAnimation.setInterpolator(interpolator);
        if (listener != null) {
            scrollAnimation.setAnimationListener(listener);
        }
        refreshLayout.clearAnimation();
        refreshLayout.startAnimation(scrollAnimation);
    }

    private void resetPosition(Animation.AnimationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36034, new Class[]{Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshLayout.clearAnimation();
        // Scrolling by -currentOffset undoes all scrolling applied through move, so the offset
        // must be read before reset sets it to 0.
        refreshLayout.scrollBy(0, -getCurrentOffset());
        reset();
    }
}
