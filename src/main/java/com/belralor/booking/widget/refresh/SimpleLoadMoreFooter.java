/*
 * Load-more footer with no spinner. A pull or setLoading(true) animates the refresh layout up by a
 * fixed 10 px trigger offset, with move() clamping the footer offset to 0..10. When that animation
 * ends, the listener is notified unless setShown(true) was called. setLoading(false) scrolls back
 * by the current offset and resets the state.
 */
package com.belralor.booking.widget.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;


/**
 * 仅通过滚动偏移实现加载更多动画的footer
 */
public class SimpleLoadMoreFooter implements LoadMoreFooter {
  private static final int DEFAULT_COLOR = 0xFFFAFAFA;

  private View loaderView;
  private SwipeRefreshPlus.OnRefreshListener refreshListener;
  private Context context;
  private boolean loading;
  /**
   * The reveal distance is a fixed 10 px, not scaled by density.
   */
  private int triggerOffset = 10;
  private volatile boolean animating;
  private int currentOffset;
  private SwipeRefreshPlus refreshLayout;
  static final int ANIMATION_DURATION = 200;

  public SimpleLoadMoreFooter(Context context, SwipeRefreshPlus refreshLayout){
    this.context = context;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public int onPull(float overScrollTop) {
    if (animating) return 0;
    startScrollAnimation(animationListener);
    return 0;
  }

  @Override
  public void setOnRefreshListener(SwipeRefreshPlus.OnRefreshListener listener) {
    this.refreshListener = listener;
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public View create() {
    loaderView = new CircleImageView(context, DEFAULT_COLOR);
    // The view is zero-sized; only the 5 px vertical margins, in raw pixels, give it room.
    final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(0, 0);
    layoutParams.setMargins(0, 5, 0, 5);
    loaderView.setLayoutParams(layoutParams);
    return loaderView;
  }

  @Override
  public void setOnFooterClickListener(View.OnClickListener listener) {

  }

  @Override
  public void onDetach() {

  }

  @Override
  public int getCurrentOffset() {
    return currentOffset;
  }

  @Override
  public View getView() {
    return loaderView;
  }

  @Override
  public void setLoading(boolean loading) {
    // Acts only when the state changes, so repeated calls don't restart the animation.
    if (this.loading != loading) {
      this.loading = loading;
      if (loading) {
        startScrollAnimation(animationListener);
      } else {
        hide(null);
      }
    }
  }

  @Override
  public void reset() {
    loading = false;
    currentOffset = 0;
  }

  @Override
  public void stopAnimation() {

  }


  private boolean shown = false;

  @Override
  public void setShown(boolean shown) {
    this.shown = shown;
    if (shown) {
      loading = false;
    }
  }

  @Override
  public boolean isLoading() {
    return loading;
  }


  @Override
  public int getTriggerOffset() {
    return triggerOffset;
  }

  @Override
  public int move(int yScrolled) {
    int finalOffset = currentOffset + yScrolled;
    currentOffset = finalOffset;
    // Clamps to 0..triggerOffset and returns the applied part: offset 4 plus step 10 gives 10 and
    // returns 6.
    if (finalOffset > triggerOffset) {
      currentOffset = triggerOffset;
      return yScrolled - (finalOffset - triggerOffset);
    } else if (finalOffset < 0) {
      yScrolled = yScrolled - finalOffset;
      currentOffset = 0;
    }
    return yScrolled;
  }

  private void hide(Animation.AnimationListener listener) {
    refreshLayout.clearAnimation();
    // Scrolls the layout back by whatever offset the footer holds.
    refreshLayout.scrollBy(0, -getCurrentOffset());
    reset();
  }


  private void startScrollAnimation(Animation.AnimationListener listener) {
    // Resetting lets the single Animation instance be reused; no interpolator is set here, so
    // Animation's default is used.
    scrollAnimation.reset();
    scrollAnimation.setDuration(ANIMATION_DURATION);
    if (listener != null) {
      scrollAnimation.setAnimationListener(listener);
    }
    refreshLayout.clearAnimation();
    refreshLayout.startAnimation(scrollAnimation);
  }

  protected void notifyLoadMore() {
    // loading is set before the callback so a reentrant setLoading(true) is a no-op, and nothing
    // happens when no listener is set.
    if (!loading) {
      if (refreshListener != null) {
        loading = true;
        refreshListener.onPullUpToRefresh();
      }
    }

  }

  public void setColorScheme(@ColorInt int... colorRes) {
  }

  private final Animation scrollAnimation = new Animation() {
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
      // Moves by the interpolated fraction of the distance still left, with move() clamping the
      // result at the trigger offset.
      int nextOffset = (int) ((getTriggerOffset() - getCurrentOffset()) * interpolatedTime);
      refreshLayout.scrollBy(0, move(nextOffset));
    }
  };

  Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {
      animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (!shown) {
        notifyLoadMore();
      }
      animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

}
