/*
 * Lays out children that may be taller than the container and scrolls them vertically, snapping to
 * one of three offsets named TOP, MIDDLE and BOTTOM, which come from the measured height,
 * middleStatueMarginTop and bottomStatusHeight. Scroll input arrives two ways: direct drags
 * through onInterceptTouchEvent and onTouchEvent, and nested scrolls from a child through the
 * NestedScrollingParent2 callbacks. On release these paths end in snapAfterDrag or
 * onStopNestedScroll, which choose a level and start the shared Scroller through scrollToLevel.
 * Offset changes go through the clamping scrollTo and then onScrollChanged, which recomputes
 * currentLevel and notifies the listeners. A pull past offset 0 is shown as a damped translationY
 * instead, which translationAnimator springs back before jumping to TOP.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 支持顶中底 3种状态的垂直滑动布局
 * 状态之间是吸附的
 * 根据传入view 改变重要节点位置
 * 支持滚动顶部view 同时改变滚动状态
 */
public class MultiLevelScrollView extends FrameLayout implements NestedScrollingParent2 {

    /**
     * Passed to each PatchProxy.proxy call below; when a call's result reports isSupported, the
     * method skips its own body and, where it returns a value, returns that result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 最大 scroll 范围
     */
    public int maxScrollRange;


    /**
     * System touch slop in pixels; a drag starts only after the finger moves further than this,
     * and snapAfterDrag treats a smaller total displacement as a tap and snaps back.
     */
    public int touchSlop;


    /**
     * Shared settle animation for all level changes; scrollSmoothly starts it and computeScroll
     * advances it frame by frame through scrollTo, so its positions are clamped like manual
     * scrolls.
     */
    public Scroller scroller;


    /**
     * Assigned only after init has run, so init must not use it; it records the accepted
     * nested-scroll axes that getNestedScrollAxes and onStopNestedScroll read.
     */
    public final NestedScrollingParentHelper nestedScrollingHelper;

    /**
     * Touches that start above this view's top edge are neither intercepted nor handled here;
     * while it is null the check is skipped.
     */
    public View targetView;


    /**
     * Finger Y of the active pointer at the previous event; each move measures its delta against
     * it, so it has to follow any change of active pointer.
     */
    public int lastMotionY;

    /**
     * Notified from onScrollChanged for scroll changes and for the translation steps of the rubber
     * band and spring-back.
     */
    public OnScrollChangeListener scrollChangeListener;
    /**
     * Called only when onScrollChanged derives a level different from the one before the change.
     */
    public OnScrollLevelChangeListener scrollLevelChangeListener;


    /**
     * 最小scroll 范围
     */
    public int minScrollRange;

    /**
     * 层级: 顶部 / 中部 / 底部
     */
    public static final int LEVEL_TOP = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_BOTTOM = 2;

    /**
     * Length in milliseconds of snaps started by animateToLevel; scrollToTop, scrollToMiddle and
     * scrollToBottom pass 500 instead.
     */
    public static final int DEFAULT_DURATION = 250;

    /**
     * 中间状态时 距离底部高度
     */
    public int middleStatueMarginTop;
    /**
     * 底部状态时 距离顶部高度
     */
    public int bottomStatusHeight;

    /**
     * 画面全屏 撑开的高度
     */
    public int fullScrollHeight;

    /**
     * 中间状态点
     */
    public int middleLevelPoint;

    /**
     * Only onScrollChanged assigns this, deriving it from the offset, so code that needs the level
     * after a scroll must read it after scrollTo has run.
     */
    public int currentLevel = LEVEL_TOP;

    /**
     * 最小状态 (分层滑动控制)
     */
    public int minLevel;
    /**
     * 滑动超过一定距离
     */
    public int scrollThreshold = 25;

    /**
     * True while a drag has pushed below offset 0 and is shown as translationY; onTouchEvent
     * clears it when overScrollOffset falls back to zero, and settleOverScroll clears it on
     * release.
     */
    public boolean overScrolling;

    /**
     * Y of the first touch of the gesture; snapAfterDrag subtracts it from the release Y to get
     * the total drag displacement.
     */
    public float downY;

    /**
     * When the Scroller was last started; scrollSmoothly starts a new run only if more than
     * DEFAULT_SETTLE_DURATION ms have passed since then.
     */
    public long lastScrollStartTime;

    public boolean enableScroll = true;


    public MultiLevelScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MultiLevelScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLevelScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before nestedScrollingHelper is assigned; it only sets up the touch constants,
        // the dp threshold, the Scroller and translationAnimator.
        init(context);
        nestedScrollingHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * During the rubber band and spring-back, top and oldTop are negated translations, so they can
     * be negative.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(int top, int oldTop, int currentLevel, int maxScroll);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * Receives level constants 0, 1 or 2 for the level before and after the change.
     */
    public interface OnScrollLevelChangeListener {
        void onScrollLevelChange(int oldLevel, int newLevel);
    }

    public void setOnScrollLevelChangeListener(OnScrollLevelChangeListener listener) {
        scrollLevelChangeListener = listener;
    }

    public void setTargetVew(View targetView) {
        this.targetView = targetView;
    }

    public int getBottomStatusHeight() {
        return bottomStatusHeight;
    }

    /**
     * init
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35351, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // touchSlop and minFlingVelocity come from the system configuration, already in pixels.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        //dp 2 px
        scrollThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                scrollThreshold, context.getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        translationAnimator = new ValueAnimator();
        // The spring-back lasts 300 ms and is separate from the Scroller that runs level snaps.
        translationAnimator.setDuration(300L);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                int oldOffset = (int) getTranslationY();
                MultiLevelScrollView.this.setTranslationY(offset);
                // The negated translation is reported as the scroll offset, so listeners see the
                // pull shrink toward 0; e.g. a step from translation 120 to 90 is reported as y
                // -90, oldY -120.
                onScrollChanged(0, -offset, 0, -oldOffset);
            }
        });
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled spring-back resets the translation without moving the scroll offset;
                // oldY is read after the reset, so it is 0.
                MultiLevelScrollView.this.setTranslationY(0);
                MultiLevelScrollView.this.onScrollChanged(0, 0, 0, (int) MultiLevelScrollView.this.getTranslationY());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MultiLevelScrollView.this.setTranslationY(0);
                MultiLevelScrollView.this.onScrollChanged(0, 0, 0, (int) MultiLevelScrollView.this.getTranslationY());
                // With duration 0 this jumps at once to getMinScrollRange(), so when minLevel is
                // above TOP the view lands on that level's offset.
                scrollToLevel(LEVEL_TOP, 0);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35352, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // middleLevelPoint is derived from the measured height right after super measures, e.g.
        // 2000 - 800 = 1200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //这里配置middleLevelPoint
        middleLevelPoint = getMeasuredHeight() - middleStatueMarginTop;

        // The listener runs after middleLevelPoint is refreshed but before fullScrollHeight and
        // both scroll ranges, so during the callback those still hold the previous pass's values.
        if (measureCompleteListener != null) {
            measureCompleteListener.onMeasureComplete(getMeasuredWidth(), getMeasuredHeight());
        }
        // fullScrollHeight is the container's own height; offset plus bottomStatusHeight reaches
        // it at BOTTOM, e.g. 1700 + 300 = 2000.
        fullScrollHeight = getMeasuredHeight();
        // getScrollRange reads the measured heights from this pass.
        maxScrollRange = getScrollRange();
        // minScrollRange is stored, but scrollTo, scrollToLevel and onOverScrolled call
        // getMinScrollRange() directly, so setMinLevel takes effect without a new measure.
        minScrollRange = getMinScrollRange();
    }

    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(parentWidthMeasureSpec), new Integer(parentHeightMeasureSpec)}, this, changeQuickRedirect, false, 35353, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Width follows the normal child spec; height is AT_MOST the larger of the child's minimum
        // height and the parent's size, so a child with minimum height 3700 in a 2000-pixel parent
        // can measure to 3700 and give scroll range.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // 高度不受父布局限制, 至少为父布局高度
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                MeasureSpec.makeMeasureSpec(Math.max(child.getMinimumHeight(), MeasureSpec.getSize(parentHeightMeasureSpec)),
                        MeasureSpec.AT_MOST));
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)}, this, changeQuickRedirect, false, 35354, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same height rule as measureChild; margins and widthUsed only narrow the width spec, and
        // heightUsed does not enter the height.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
                MeasureSpec.makeMeasureSpec(Math.max(child.getMinimumHeight(), MeasureSpec.getSize(parentHeightMeasureSpec)),
                        MeasureSpec.AT_MOST));
    }

    /**
     * 最小的level 对应范围
     */
    private int getMinScrollRange() {
        // Lowest offset scrollTo allows, the offset of minLevel: with height 2000,
        // middleStatueMarginTop 800 and bottomStatusHeight 300, TOP gives 0, MIDDLE 1200 - 300 =
        // 900, BOTTOM 2000 - 300 = 1700; unknown values give 0.
        switch (minLevel) {
            case LEVEL_TOP:
                return 0;
            case LEVEL_MIDDLE:
                return middleLevelPoint - bottomStatusHeight;
            case LEVEL_BOTTOM:
                return fullScrollHeight - bottomStatusHeight;
            default:
                return 0;
        }
    }




    /**
     * Largest amount by which any child's height plus vertical margins exceeds the padded inner
     * height, or 0 with no children or when all fit; e.g. a 3700-pixel child in a 2000-pixel
     * container with no padding or margins gives 1700.
     */
    private int getScrollRange() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35366, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int scrollRange = 0;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                int childSize = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                int parentSpace = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                int childScrollRange = Math.max(0, childSize - parentSpace);
                if (childScrollRange > scrollRange) {
                    scrollRange = childScrollRange;
                }
            }
        }
        return scrollRange;
    }


    /**
     * 滚动到顶部
     * 1. 直接到顶层
     */
    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // minLevel is reset first so the TOP target from getMinScrollRange() is 0 and
        // canConsumeScroll no longer limits drags toward TOP.
        minLevel=LEVEL_TOP;
        scrollToLevel(LEVEL_TOP, 500);
    }

    /**
     * 滚动到中区
     * 1. smooth 滚动
     */
    public void scrollToMiddle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // currentLevel is MIDDLE for any offset from the middle point up to just below
        // fullScrollHeight, so this returns even when the view rests between the MIDDLE and BOTTOM
        // offsets.
        if (currentLevel == LEVEL_MIDDLE) {
            return;
        }
        scrollToLevel(LEVEL_MIDDLE, 500);
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollToLevel(LEVEL_BOTTOM, 500);
    }

    /**
     * 跳转到某个层级
     */
    private void scrollToLevel(int level, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(level), new Integer(duration)}, this, changeQuickRedirect, false, 35376, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only animated requests record pendingLevel; jumps with duration 0 or -1 leave it
        // unchanged, and computeScroll resets it to -1 once the Scroller is finished.
        if (duration > 0) {
            pendingLevel = level;
        }
        switch (level) {
            case LEVEL_MIDDLE:
                // MIDDLE target is middleLevelPoint minus bottomStatusHeight, e.g. 1200 - 300 =
                // 900.
                scrollSmoothly(0, middleLevelPoint- bottomStatusHeight, duration);
                break;
            case LEVEL_BOTTOM:
                // BOTTOM uses the laid-out height from getHeight(), while onScrollChanged compares
                // against fullScrollHeight from measuring.
                scrollSmoothly(0, getHeight() - bottomStatusHeight, duration);
                break;
            case LEVEL_TOP:
            default:
                // TOP and unknown levels go to the minLevel offset, so with minLevel MIDDLE a TOP
                // request lands on the MIDDLE offset.
                scrollSmoothly(0, getMinScrollRange(), duration);
                break;
        }
    }




    public int getCurrentLevel() {
        return currentLevel;
    }

    @Override
    public int getNestedScrollAxes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35383, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Reports the axes recorded by onNestedScrollAccepted through the helper.
        return nestedScrollingHelper.getNestedScrollAxes();
    }


    /**
     * 重写 拦截消息 不拦截底层控件的滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35357, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A touch above targetView's top is never intercepted, at any phase of the gesture.
        if (targetView != null && event.getY() < targetView.getTop()) {
            return false;
        }
        final int action = event.getAction();
        // Once this view is dragging, later moves are claimed without repeating the slop test.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // downY is recorded here as well as in onTouchEvent: once a move is intercepted,
                // onTouchEvent receives only the later events, and snapAfterDrag still needs the
                // start point.
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                isDragging = false;
                downY = lastMotionY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) event.getY(pointerIndex);
                // Positive when the finger moved up, i.e. toward larger offsets and BOTTOM.
                final int yDiff = lastMotionY - y;
                // Example: touchSlop 16, finger from 500 to 470 gives yDiff 30, past the slop, so
                // canConsumeScroll decides whether to take the gesture.
                if (Math.abs(yDiff) > touchSlop && canConsumeScroll(yDiff)) {
                    // 嵌套的 view 还能向上滚动时不拦截
                    if (yDiff < 0 && canNestedScrollUp(yDiff)) {
                        isDragging = false;
                    } else {
                        isDragging = true;
                        // Resetting to y at the moment of interception makes onTouchEvent's first
                        // delta count only movement after the take-over.
                        lastMotionY = y;

                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Keeps ancestors from taking the gesture once this view owns it.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the active pointer lifts, tracking moves to the remaining pointer.
                onPointerUp(event);
                break;
            default:
        }
        // Returning true takes the rest of the gesture away from the child, which then gets a
        // cancel, and sends later events to onTouchEvent.
        return isDragging;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.proxy(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35356, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While dragging, a child's request is dropped, so it can neither stop this view from
        // keeping the gesture nor reach the ancestors.
        if (!isDragging)
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Target of the Scroller run started last; scrollSmoothly ignores a repeat request for it
     * while that run is active, and computeScroll resets it to 0 when the run is over.
     */
    public int scrollTargetY;

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.computeScroll();
        // Once finished, pendingLevel and scrollTargetY are cleared, so setBottomStatueHeight sees
        // no animation to re-target.
        if (scroller.isFinished()) {
            scrollTargetY = 0;
            pendingLevel = -1;
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Stepping through the clamping scrollTo fires onScrollChanged, keeping currentLevel
            // and the listeners current during the animation.
            scrollTo(0, scroller.getCurrY());
        }

        // Requests another frame until the Scroller reports it is finished.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Positive yDiff means toward larger offsets. It is refused at BOTTOM; negative yDiff is
     * refused when currentLevel is at or below minLevel and minLevel is not TOP, e.g. minLevel
     * MIDDLE, currentLevel MIDDLE, yDiff -30 returns false.
     */
    private boolean canConsumeScroll(int yDiff) {
        // 底部的时候， 不可以下销毁
        if (currentLevel == LEVEL_BOTTOM && yDiff > 0) {
            return false;
        }
        // 这里是看允许的最小高度
        return currentLevel > minLevel || yDiff >= 0 || minLevel == LEVEL_TOP;
    }

    public boolean isDragging = false;
    /**
     * Pointer whose Y drives lastMotionY; -1, the same as INVALID_POINTER, while no gesture is
     * tracked.
     */
    public int activePointerId = -1;
    public static final int INVALID_POINTER = -1;

    /**
     * Level the current animated scroll aims at, or -1 once computeScroll sees the Scroller
     * finished; setBottomStatueHeight uses it to re-aim a running snap.
     */
    public int pendingLevel = -1;

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 35361, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clamps into [getMinScrollRange(), maxScrollRange]; the lower bound is tested first, so
        // it wins if the upper bound is smaller. E.g. with minLevel MIDDLE at 900, scrollTo(0,
        // 400) lands on 900.
        if (y < getMinScrollRange()) {
            y = getMinScrollRange();
        } else if (y > maxScrollRange) {
            y = maxScrollRange;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 35360, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The x argument is dropped and the result goes through the clamping scrollTo, so nested
        // deltas get the same bounds as drags.
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 35358, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Same area rule as interception, except that a drag already in progress keeps receiving
        // events wherever the finger is.
        if (!isDragging && targetView != null && event.getY() < targetView.getTop()) {
            return false;
        }
        final int action = event.getActionMasked();
        MotionEvent ev = MotionEvent.obtain(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With no child there is nothing to scroll, so the gesture is declined from its
                // down event.
                if (getChildCount() == 0) {
                    return false;
                }
                if (isDragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                downY = lastMotionY;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }

                final int y = (int) event.getY(activePointerIndex);
                int deltaY = lastMotionY - y;
                // Example: touchSlop 16 and deltaY 40 start the drag when canConsumeScroll allows
                // it.
                if (!isDragging && Math.abs(deltaY) > touchSlop && canConsumeScroll(deltaY)) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    // The slop is removed so the content does not jump by the threshold when
                    // dragging starts: 40 becomes 24, -40 becomes -24.
                    if (deltaY > 0) {
                        deltaY -= touchSlop;
                    } else {
                        deltaY += touchSlop;
                    }
                }
                if (isDragging) {
                    final int oldY = getScrollY();
                    int newScrollY = oldY + deltaY;

                    // A move that would go below offset 0 switches to the rubber-band path instead
                    // of scrolling.
                    if (newScrollY < 0) {
                        overScrolling = true;
                        newScrollY = 0;
                    }
                    // While the finger moves down and nestScrollingParent can still scroll toward
                    // its start, the delta goes to that view first.
                    if (deltaY < 0 && nestScrollingParent != null && nestScrollingParent.canScrollVertically(-1)) {
                        lastMotionY = y;
                        nestScrollingParent.scrollBy(0, deltaY);
                    } else if (overScrolling) {
                        int translationY = (int) getTranslationY();
                        // 减缓以及回弹
                        int offset;
                        // The first step moves 0.6 of the finger delta; later steps use delta
                        // divided by overScrollOffset, capped at 0.6, so resistance grows with the
                        // pull. E.g. deltaY -20 with overScrollOffset 0 gives 12; with
                        // overScrollOffset 100 the factor is 0.2, giving 4.
                        if (overScrollOffset <= 0) {
                            offset = (int)(-deltaY * 0.6f);
                        } else {
                            offset = (int)(-deltaY * Math.min(Math.abs(deltaY / overScrollOffset), 0.6));
                        }
                        // 防止过过度回弹越界
                        if (translationY + offset < 0) {
                            offset = -translationY;
                        }
                        // overScrollOffset sums the applied steps; when pushing back brings it to
                        // 0 or below, overScrolling ends and later moves scroll normally.
                        overScrollOffset += offset;
                        if (overScrollOffset <= 0) {
                            overScrolling = false;
                        }
                        setTranslationY(translationY + offset);
                        // Reported as negated translations, matching the updates sent during
                        // spring-back.
                        onScrollChanged(0, -translationY - offset, 0, -translationY);
                        // 防止惯性滑动下过度回弹越界
                        lastMotionY += offset;
                    } else {
                        lastMotionY = y;
                        // onOverScrolled clamps newScrollY, passes any excess to
                        // nestScrollingParent and then scrolls this view.
                        onOverScrolled(0, newScrollY, false, false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                // The last tracked finger Y is passed as motionYVelocity; snapAfterDrag treats it
                // as a position and compares it to downY.
                releaseDrag((float) lastMotionY);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancel releases the same way as an up, so an interrupted drag still snaps or
                // springs back.
                activePointerId = -1;
                releaseDrag((float) lastMotionY);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int actionIndex = event.getActionIndex();
                // A new pointer takes over tracking from its own Y so the content does not jump.
                lastMotionY = (int) event.getY(actionIndex);
                activePointerId = event.getPointerId(actionIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                // onPointerUp may have switched pointers, so lastMotionY is re-read from whichever
                // pointer is now active.
                lastMotionY = (int) event.getY(event.findPointerIndex(activePointerId));
                break;
        }
        ev.recycle();
        // Each event that passes the targetView check is consumed, whether or not it moved
        // anything.
        return true;
    }

    private void snapAfterDrag(float motionYVelocity) {
        if (PatchProxy.proxy(new Object[]{new Float(motionYVelocity)}, this, changeQuickRedirect, false, 35375, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int scrollY = getScrollY();
        // Offsets beyond fullScrollHeight are left where they are with no snap.
        if (scrollY > fullScrollHeight) {
            return;
        }
        // 位移 较小 直接动画回弹
        if (Math.abs(motionYVelocity - downY) < touchSlop) {
            // Example: touchSlop 16 and a release 10 pixels from downY snaps back to the current
            // level.
            animateToLevel(currentLevel);
            return;
        }

        float dy = motionYVelocity - downY;
        // Offsets at or below 0 get no level snap here; releaseDrag's settleOverScroll handles the
        // rubber band.
        if (scrollY <= 0) {
            return;
        }
        int nextLevel = currentLevel;
        // scroll > 0 时在view 内部
        int localY = scrollY + bottomStatusHeight;
        // localY puts the offset on the scale of middleLevelPoint and fullScrollHeight, as
        // onScrollChanged does. With scrollThreshold 75 px (25 dp at density 3), a 60-pixel drag
        // snaps back.
        if (Math.abs(dy) < scrollThreshold  ){
            animateToLevel(currentLevel);
            return;
        }
        // 向下滑动...
        if (dy < 0) {
            // 最底部时... 直接弹回去...
            if (currentLevel == LEVEL_BOTTOM) {
                // A drag toward larger offsets that ends at BOTTOM starts no animation.
                return;
            }
            // Example with middleLevelPoint 1200 and bottomStatusHeight 300: release at offset
            // 1000 gives localY 1300, so BOTTOM; at 400 with threshold 75, MIDDLE; at 50, TOP.
            if (localY > middleLevelPoint) {
                nextLevel = LEVEL_BOTTOM;
                animateToLevel(nextLevel);
            } else if (scrollY > scrollThreshold) {
                nextLevel = LEVEL_MIDDLE;
                animateToLevel(nextLevel);
            } else {
                nextLevel = LEVEL_TOP;
                animateToLevel(nextLevel);
            }
        } else {
            // A drag toward smaller offsets starts from currentLevel and normally steps one level
            // down.
            nextLevel = currentLevel;
            // 最底部时... 直接弹回去...
            if (localY >= fullScrollHeight) {
                // At or past the full height a BOTTOM snap starts here, and nextLevel keeps
                // currentLevel for the checks that follow.
                animateToLevel(LEVEL_BOTTOM);
            } else {
                // 往上翻一层
                nextLevel--;
            }
            // Example: from BOTTOM, nextLevel becomes MIDDLE; if localY is under
            // middleStatueMarginTop, say 700 against 800, it drops on to TOP.
            if ( nextLevel == MultiLevelScrollView.LEVEL_MIDDLE && localY < middleStatueMarginTop ){
                nextLevel -- ;
            }
            // 不能超过限制  倒叙时 nextLevel > minlevel
            if (nextLevel >= minLevel) {
                animateToLevel(nextLevel);
            } else {
                // The result never goes below minLevel: with minLevel MIDDLE, a computed TOP
                // becomes MIDDLE.
                animateToLevel(minLevel);
            }
        }
    }

    private void animateToLevel(int nextLevel) {
        if (PatchProxy.proxy(new Object[]{new Integer(nextLevel)}, this, changeQuickRedirect, false, 35377, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollToLevel(nextLevel, DEFAULT_DURATION);
        // Stores nextLevel as pendingLevel even when scrollSmoothly jumped instead of animating.
        pendingLevel = nextLevel;

    }


    private void onPointerUp(MotionEvent ev) {
        if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 35365, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // The replacement is index 1 or 0, so with three or more pointers only one of the
            // first two can take over.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }



    /**
     * Settle window in scrollSmoothly and the duration smoothScrollTo uses.
     */
    public static final int DEFAULT_SETTLE_DURATION = 250;

    private void smoothScrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 35368, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollSmoothly(x, y, DEFAULT_SETTLE_DURATION);
    }

    private void scrollSmoothly(int x, int y, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(duration)}, this, changeQuickRedirect, false, 35369, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (duration > 0) {
            final int height = y;
            long now = AnimationUtils.currentAnimationTimeMillis();
            // 第一次settle 或者距离上次settle超过250ms时需要重新计算滚动
            if (now - lastScrollStartTime > DEFAULT_SETTLE_DURATION) {
                // Scroller.startScroll takes a start and a delta, so dy is target minus current
                // offset, e.g. 900 - 400 = 500.
                int dy = height - getScrollY();
                scroller.startScroll(0, getScrollY(), 0, dy, duration);
                ViewCompat.postInvalidateOnAnimation(this);
                lastScrollStartTime = AnimationUtils.currentAnimationTimeMillis();
                scrollTargetY = y;
            } else if (y == scrollTargetY && !scroller.isFinished()) {
                return;
            } else {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Inside the window a different target cancels any running animation and jumps
                // straight there.
                scrollTo(x, y);
            }
        } else {
            // A zero or negative duration always jumps; setBottomStatueHeight relies on this by
            // passing -1.
            scrollTo(x, y);
        }
    }

    private void releaseDrag(float motionYVelocity) {
        if (PatchProxy.proxy(new Object[]{new Float(motionYVelocity)}, this, changeQuickRedirect, false, 35363, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A release during the rubber band skips level snapping.
        if (!overScrolling) {
            snapAfterDrag(motionYVelocity);
        }
        isDragging = false;
        // Runs after isDragging is cleared; it springs back any positive translation and clears
        // overScrolling.
        settleOverScroll();
    }


    /**
     * 底部距离
     */
    public void setBottomStatueHeight(int bottomStatusHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(bottomStatusHeight)}, this, changeQuickRedirect, false, 35370, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the same value does nothing, so no snap is started.
        if (this.bottomStatusHeight == bottomStatusHeight) {
            return;
        }
        this.bottomStatusHeight = bottomStatusHeight;

        // During a drag only the value is stored; the snap on release uses it.
        if (isDragging) {
            return;
        }
        // 动画状态
        if (!scroller.isFinished() && pendingLevel >= LEVEL_TOP) {
            scroller.abortAnimation();
            // Resetting the start time lets scrollSmoothly's window check pass, so the Scroller
            // restarts toward pendingLevel's new offset instead of jumping.
            lastScrollStartTime = 0;
            animateToLevel(pendingLevel);
        } else {
            // Otherwise the view jumps to the current level's new offset; e.g. at MIDDLE,
            // bottomStatusHeight going from 300 to 400 moves the offset from 900 to 800.
            scrollToLevel(currentLevel, -1);
        }
    }

    /**
     * 中部距离底部距离
     */
    public void setMiddleStatueMarginTop(int middleStatueMarginTop) {
        if (PatchProxy.proxy(new Object[]{new Integer(middleStatueMarginTop)}, this, changeQuickRedirect, false, 35371, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same value returns at once, with no re-snap.
        if (this.middleStatueMarginTop == middleStatueMarginTop) {
            return;
        }
        this.middleStatueMarginTop = middleStatueMarginTop;
        // Before the first measure middleLevelPoint is left alone; onMeasure derives it from the
        // stored margin later.
        if (getMeasuredHeight() > 0.0d) {
            middleLevelPoint = getMeasuredHeight() - this.middleStatueMarginTop;
        }
        // Only a view at MIDDLE and not dragging is re-snapped; others keep their offset until
        // their next snap.
        if (currentLevel == LEVEL_MIDDLE && !isDragging) {
            animateToLevel(currentLevel);
        }
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        measureCompleteListener = listener;
    }

    /**
     * 测量完成的监听
     */
    public interface OnMeasureCompleteListener {
        void onMeasureComplete(int width, int height);
    }

    /**
     * Called from each onMeasure pass with the measured size.
     */
    public OnMeasureCompleteListener measureCompleteListener;

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    /**
     * Fling speed below which onNestedPreFling always claims the fling.
     */
    public int minFlingVelocity;
    /**
     * Spring-back of translationY to 0; its end listener jumps to TOP.
     */
    public ValueAnimator translationAnimator;
    /**
     * Receives scroll this view cannot use, from onOverScrolled and from downward drags; its
     * canScrollVertically(-1) also decides whether downward drags go to it first.
     */
    public View nestScrollingParent;
    private boolean canNestedScrollUp(int delta) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 35367, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (nestScrollingParent != null) {
            // The delta argument does not affect the answer; without nestScrollingParent this is
            // false.
            return nestScrollingParent.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (PatchProxy.proxy(new Object[]{new Integer(scrollX), new Integer(scrollY), new Byte(clampedX ? (byte) 1 : (byte) 0), new Byte(clampedY ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35359, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final int minScrollY = getMinScrollRange();
        // Example: with a lower bound of 900, a request for 850 sends -50 to nestScrollingParent
        // and scrolls this view to 900.
        if (scrollY < minScrollY) {
            if (nestScrollingParent != null) {
                nestScrollingParent.scrollBy(0, scrollY - minScrollY);
            }
            scrollY = minScrollY;
        } else if (scrollY > maxScrollRange) {
            if (nestScrollingParent != null) {
                // Above maxScrollRange the positive excess goes to nestScrollingParent the same
                // way.
                nestScrollingParent.scrollBy(0, scrollY - maxScrollRange);
            }
            scrollY = maxScrollRange;
        }
        scrollTo(scrollX, scrollY);
    }

    private void settleOverScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        overScrolling = false;
        // A spring-back already running is left alone, and overScrollOffset is not reset in that
        // case.
        if (translationAnimator.isRunning()) {
            return;
        }
        // Only a positive translation, from a pull past offset 0, is animated back.
        if (getTranslationY() > 0) {
            translationAnimator.setIntValues((int)getTranslationY(), 0);
            translationAnimator.start();
        }
        overScrollOffset = 0;
    }

    /**
     * Sum of the translation steps applied in the current rubber band; drives the damping factor
     * in onTouchEvent.
     */
    public float overScrollOffset;

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(oldX), new Integer(oldY)}, this, changeQuickRedirect, false, 35362, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int oldLevel = currentLevel;
        // Boundaries are inclusive. With height 2000, middleStatueMarginTop 800 and
        // bottomStatusHeight 300: y 500 gives 800, TOP; y 900 gives exactly 1200, MIDDLE; y 1700
        // gives 2000, BOTTOM.
        if (y + bottomStatusHeight >= middleLevelPoint) {
            if (y + bottomStatusHeight >= fullScrollHeight) {
                currentLevel = LEVEL_BOTTOM;
            } else {
                currentLevel = LEVEL_MIDDLE;
            }
        } else {
            currentLevel = LEVEL_TOP;
        }
        // The level is updated before the super call and the listeners, so they all see the new
        // currentLevel.
        super.onScrollChanged(x, y, oldX, oldY);

        // The maxScroll argument passed is the MIDDLE offset.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(y, oldY, currentLevel, middleLevelPoint - bottomStatusHeight);
        }
        // The level listener fires after the scroll listener, and only on an actual change.
        if (oldLevel != currentLevel && scrollLevelChangeListener != null) {
            scrollLevelChangeListener.onScrollLevelChange(oldLevel, currentLevel);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 35378, new Class[]{View.class, View.class, Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The untyped nested callbacks forward to their typed forms with TYPE_TOUCH.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, 35385, new Class[]{View.class, View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Any nested scroll that includes the vertical axis is accepted; a running snap is aborted
        // so it does not fight the child's scroll.
        final boolean started = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (started && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        return started;
    }




    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(axes)}, this, changeQuickRedirect, false, 35379, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }


    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, 35386, new Class[]{View.class, View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The helper keeps the accepted axes that onStopNestedScroll checks.
        nestedScrollingHelper.onNestedScrollAccepted(child, target, axes, type);
    }


    @Override
    public void onStopNestedScroll(@NonNull View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 35384, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed)}, this, changeQuickRedirect, false, 35380, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)}, this, changeQuickRedirect, false, 35388, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Whatever the child leaves unconsumed, in either direction, scrolls this view through the
        // clamping scrollBy; 0 does nothing.
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        } else if (dyUnconsumed > 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Post-fling is never consumed here.
        return false;
    }



    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 35382, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Returning true claims the fling, so the child flings only at BOTTOM and at speed of at
        // least minFlingVelocity.
        return Math.abs(velocityY) < minFlingVelocity || currentLevel < LEVEL_BOTTOM;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 35381, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed, new Integer(type)}, this, changeQuickRedirect, false, 35389, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A positive dy is offered to this view first, when canConsumeScroll allows it.
        if (dy > 0 && canConsumeScroll(dy)) {
            int scrollY = getScrollY();
            int leftRange = maxScrollRange - scrollY;
            if (leftRange > 0) {
                scrollTo(0, scrollY + dy);
            }
            // Example: maxScrollRange 1700, offset 1650, dy 80: the scroll clamps at 1700 and 50
            // is reported consumed, leaving 30 for the child.
            consumed[1] = Math.min(leftRange, dy);
        } else if (currentLevel == LEVEL_TOP && dy < 0) {
            // At TOP a negative dy is reported fully consumed without moving this view, so the
            // child does not scroll by it.
            consumed[1] = dy;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(type)}, this, changeQuickRedirect, false, 35387, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops arrive for any nested scroll; without an accepted vertical axis there is nothing
        // to settle.
        if ((nestedScrollingHelper.getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
            return;
        }
        nestedScrollingHelper.onStopNestedScroll(target, type);
        // A direct drag in progress snaps on release instead.
        if (isDragging) {
            return;
        }

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // Chooses by position, not direction. With middleLevelPoint 1200, middleStatueMarginTop
        // 800, bottomStatusHeight 300: offset 1400 gives localY 1700, 500 past middle and over
        // 400, so BOTTOM; offset 1200 is 300 past, so MIDDLE.
        if (getScrollY() + bottomStatusHeight >= middleLevelPoint) {
            if (getScrollY() + bottomStatusHeight - middleLevelPoint > middleStatueMarginTop / 2) {
                animateToLevel(LEVEL_BOTTOM);
            } else {
                animateToLevel(LEVEL_MIDDLE);
            }
        } else {
            // Below the middle point, offsets past scrollThreshold go to MIDDLE and the rest to
            // TOP.
            if (getScrollY() > scrollThreshold) {
                animateToLevel(LEVEL_MIDDLE);
            } else {
                animateToLevel(LEVEL_TOP);
            }
        }
    }

    public void setNestScrollingParent(View nestScrollingParent) {
        this.nestScrollingParent = nestScrollingParent;
    }

    /**
     * Leaves the current offset as it is; getMinScrollRange() reads minLevel on the next clamp or
     * snap, and scrollToTop resets it to TOP.
     */
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }
}
