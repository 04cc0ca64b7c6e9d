/*
 * Load-more footer that shows a circular progress spinner below the content. A pull or
 * setLoading(true) starts a view animation on the refresh layout that scrolls it up by the
 * footer's height, with move() clamping the footer offset. When the animation ends, the spinner
 * starts and, unless setShown(true) was called, the listener is asked to load more.
 * setLoading(false) scrolls the layout back by the current offset and resets. create() must run
 * before the methods that touch progressDrawable.
 */
package com.belralor.booking.widget.refresh;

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


public class ProgressLoadMoreFooter implements LoadMoreFooter {
  private static final int DEFAULT_COLOR = 0xFFFAFAFA;
  private static final int FULL_ALPHA = 255;
  private static final float DEFAULT_PROGRESS_SCALE = 0.8f;
  private static final int DEFAULT_DIAMETER_DP = 40;
  private SwipeRefreshPlus.OnRefreshListener refreshListener;
  private Context context;
  private CircleImageView imageView;
  private boolean refreshing;
  private ProgressDrawable progressDrawable;
  private ViewGroup container;
  private int diameterPx;
  private int accentColor;
  private int triggerOffset;
  private final DisplayMetrics metrics;
  private final DecelerateInterpolator interpolator;
  /**
   * Set by the animation listener; it keeps onPull from restarting an animation already in
   * progress.
   */
  private volatile boolean animating;
  private int currentOffset;
  private SwipeRefreshPlus refreshLayout;
  /**
   * Starts as dp and is overwritten with pixels in the constructor.
   */
  private int marginDp=5;

  public ProgressLoadMoreFooter(Context context, SwipeRefreshPlus refreshLayout){
    this.context = context;
    this.refreshLayout = refreshLayout;
    // The theme's colorAccent tints the spinner, falling back to the default color if it can't be
    // read.
    TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    try {
      accentColor = arr.getColor(0, DEFAULT_COLOR);
    }catch (Exception e){
      accentColor = DEFAULT_COLOR;
    }
    metrics = this.context.getResources().getDisplayMetrics();
    float density = metrics.density;
    diameterPx = (int)(DEFAULT_DIAMETER_DP * density);
    marginDp = (int)(marginDp * density);
    // The full footer height is the circle plus top and bottom margins; at density 2 that is 80 +
    // 2 × 10 = 100 px.
    triggerOffset = diameterPx+2*marginDp;
    interpolator = new DecelerateInterpolator(DECELERATE_FACTOR);
    arr.recycle();
  }

  @Override
  public int onPull(float overScrollTop) {
    // The pull amount is ignored; any pull just starts the reveal animation, and 0 is always
    // returned.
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
    container = new FrameLayout(context);
    imageView = new CircleImageView(context, DEFAULT_COLOR);
    progressDrawable = new ProgressDrawable(context,refreshLayout);
    progressDrawable.setBackgroundColor(DEFAULT_COLOR);
    progressDrawable.setScale(DEFAULT_PROGRESS_SCALE);
    progressDrawable.setColorSchemeColors(accentColor);
    imageView.setImageDrawable(progressDrawable);
    final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(diameterPx, diameterPx);
    layoutParams.setMargins(marginDp, marginDp, marginDp, marginDp);
    imageView.setLayoutParams(layoutParams);
    container.addView(imageView);
    return container;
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
    return container;
  }

  @Override
  public void setLoading(boolean loading) {
    // Only a change of state acts: true reveals the footer, false scrolls it away.
    if (refreshing!=loading){
      refreshing = loading;
      if (loading){
        startScrollAnimation(animationListener);
      }else {
        hide(null);
      }
    }
  }

  @Override
  public void reset() {
    refreshing = false;
    if (progressDrawable.isRunning()){
      progressDrawable.stop();
    }
    currentOffset = 0;
  }

  @Override
  public void stopAnimation() {
    progressDrawable.stop();
  }

  private boolean shown = false;
  @Override
  public void setShown(boolean shown) {
    this.shown = shown;
    if (shown){
      refreshing = false;
    }
    if (progressDrawable.isRunning()){
      progressDrawable.stop();
    }
  }

  @Override
  public boolean isLoading() {
    return refreshing;
  }


  @Override
  public int getTriggerOffset() {
    return triggerOffset;
  }

  @Override
  public int move(int yScrolled) {
    // The offset is clamped to 0..triggerOffset and the part actually applied is returned: offset
    // 80, step 30 and trigger 100 give 20; offset 10 and step −25 give −10.
    int finalOffset = currentOffset + yScrolled;
    currentOffset = finalOffset;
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
    // Undoes the footer's scroll in one step before clearing the state.
    refreshLayout.scrollBy(0,-getCurrentOffset());
    reset();
  }



  private void startScrollAnimation(Animation.AnimationListener listener) {
    // The shared Animation is reset so it can be restarted; a null listener keeps whichever
    // listener was set before.
    scrollAnimation.reset();
    scrollAnimation.setDuration(ANIMATION_DURATION);
    scrollAnimation.setInterpolator(interpolator);
    if (listener != null) {
      scrollAnimation.setAnimationListener(listener);
    }
    refreshLayout.clearAnimation();
    refreshLayout.startAnimation(scrollAnimation);
  }

  protected void notifyLoadMore(){
    // The spinner is made fully opaque and started on every completed reveal, even when no
    // callback fires.
    progressDrawable.setAlpha(FULL_ALPHA);
    progressDrawable.start();
    // refreshing is set before the callback so that a reentrant setLoading(true) sees no change.
    if (!refreshing){
      if (refreshListener!=null){
        refreshing = true;
        refreshListener.onPullUpToRefresh();
      }
    }

  }

  public void setColorScheme(@ColorInt int... colors) {
    progressDrawable.setColorSchemeColors(colors);
  }

  static final float DECELERATE_FACTOR = 2.f;
  static final int ANIMATION_DURATION = 200;
  private final Animation scrollAnimation = new Animation() {
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
      // Each frame moves by a fraction of the distance still remaining; with 100 px left at time
      // 0.3 it moves 30, and move() keeps it from passing the trigger offset.
      int nextOffset = (int) ((getTriggerOffset() - getCurrentOffset()) * interpolatedTime);
      refreshLayout.scrollBy(0,move(nextOffset));
    }
  };

  Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {
      animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // setShown(true) suppresses the load-more callback, so the footer only scrolls into view.
      if (!shown){
        notifyLoadMore();
      }
      animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

}
