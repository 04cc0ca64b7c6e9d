/*
 * Turns a scroll view into a card sheet that snaps between initial, second-collapse, middle and
 * top positions, with a bottom state when the card is dragged high past its lower region. Touch
 * handling decides whether a press belongs to the sheet: presses on the top view outside its left
 * and right child views, presses above the card, and mostly horizontal moves are left to other
 * views. Each goTo method sets state, notifies its listener and posts a smooth scroll; top and
 * middle go through a pendingState/pendingScrollY pair that layout and scroll callbacks clear or
 * re-post until the target is reached. Measure derives the resting tops from cardHeight and
 * originCollapseCardHeight, layout re-aligns content after its window position shifts, and isBusy
 * gathers the flags into one answer.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.belralor.booking.R;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SpringScrollView;

/**
 * 乘客端首页卡片滚动视图
 */
public class PassengerHomeScrollView extends SpringScrollView {
    public static final int BOTTOM_OFFSET = (int) ScreenUtil.dpToPxDefault(70.0F);
    public static final int TOP_OFFSET = (int) ScreenUtil.dpToPxDefault(50.0F);
    public static final int LINE_WIDTH = (int) ScreenUtil.dpToPxDefault(1.0F);
    // 移动最小阈值
    public static final int MOVE_THRESHOLD = (int) ScreenUtil.dpToPxDefault(3.0F);
    // 滚动最小阈值
    public static final int SCROLL_DISTANCE_THRESHOLD = (int) ScreenUtil.dpToPxDefault(10.0F);

    /**
     * Negative pixel value; unlike its neighbours it is not final, so an assignment anywhere
     * changes it for every instance.
     */
    public static int INITIAL_OFFSET = -(int) ScreenUtil.dpToPxDefault(24.0F);

    // 卡片高度
    public int cardHeight;

    // 初始高度
    public int initTop;

    /**
     * Collapsed card height from the collapseCardHeight attribute (-1 when absent); onMeasure
     * derives initTop and currentOffset from it.
     */
    public int originCollapseCardHeight;

    /**
     * Stays -1 until onMeasure runs with a positive cardHeight; then measured height minus padding
     * top minus cardHeight, the lower bound of the second-collapse band in snapToNearestState.
     */
    public int originInitTop = -1;

    // 间隙距离
    public int contentGap;

    // 卡片偏移量
    public int cardTopOffset;

    /**
     * getChildTop reads this view's window y as the card top; presses on it, outside the left and
     * right child views, are not taken by the sheet.
     */
    public View topView;
    // 左子视图
    public View leftChildView;
    // 右子视图
    public View rightChildView;

    /**
     * getContentTop reads this view's window y; onLayout stores its distance from the card top in
     * contentGap.
     */
    public View contentView;

    /**
     * Called on every onMeasure, even when cardHeight is not positive and initTop was not
     * recomputed.
     */
    public MeasureCompleteListener measureCompleteListener;

    /**
     * Each of these is called by the matching goTo method right after state is set, before the
     * posted scroll runs; null means nothing is notified.
     */
    public ResetListener resetListener;
    public SecondCollapseListener secondCollapseListener;
    public ScrollTopListener scrollTopListener;
    public ScrollToMiddleListener scrollToMiddleListener;

    // 目前状态
    public int state = STATE_INITIAL;
    //状态
    private static final int STATE_INITIAL = 0x0001;
    /**
     * The numeric order matters: handleReleaseDrag and onTouchEvent compare states with < and >,
     * relying on STATE_BOTTOM being largest and STATE_TOP next.
     */
    private static final int STATE_SECOND_COLLAPSE = 0x0002;
    private static final int STATE_MIDDLE = 0x0003;
    private static final int STATE_TOP = 0x0004;
    private static final int STATE_BOTTOM = 0x0005;

    /**
     * Every call made from this class passes isTouch as false; from applyPendingLayoutChange y is
     * scroll position minus translation.
     */
    public interface ScrollChangeListener {
        /**
         * 滚动事件
         *
         * @param y      当前滚动位置
         * @param offset 卡片偏移
         */
        void onScrollChanged(int y, int offset, boolean isTouch);
    }

    /**
     * offset is initTop minus padding top, as computed in the same onMeasure pass.
     */
    public interface MeasureCompleteListener {
        void onMeasureComplete(int width, int height, int offset);
    }

    public interface ResetListener {
        void reset();
    }

    public interface SecondCollapseListener {
        void onSecondCollapse();
    }


    public interface ScrollTopListener {
        void onScrollTop();
    }

    public interface ScrollToMiddleListener {
        void onScrollToMiddle();
    }

    /**
     * Notified from onScrollChanged on each scroll change and from applyPendingLayoutChange when a
     * layout shift did not end in a scroll.
     */
    public ScrollChangeListener scrollChangeListener4;

    public void setIndexMeasureCompleteListener(MeasureCompleteListener measureCompleteListener) {
        this.measureCompleteListener = measureCompleteListener;
    }

    public void setIndexResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }


    public void setIndexSecondCollapseListener(SecondCollapseListener secondCollapseListener) {
        this.secondCollapseListener = secondCollapseListener;
    }

    public void setIndexScrollChangeListener(ScrollChangeListener indexScrollChangeListener) {
        this.scrollChangeListener4 = indexScrollChangeListener;
    }

    public void setIndexScrollTopListener(ScrollTopListener indexScrollTopListener) {
        this.scrollTopListener = indexScrollTopListener;
    }

    public void setIndexScrollToMiddleListener(ScrollToMiddleListener scrollToMiddleListener) {
        this.scrollToMiddleListener = scrollToMiddleListener;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    // 头部间隙
    public int topMargin = (int) ScreenUtil.dpToPxDefault(82.0F);

    // 按下时卡片顶部位置
    public int downChildTop = -1;
    /**
     * Each time the finger gets more than MOVE_THRESHOLD from lastDragY, lastDragY takes the old
     * latestDragY and latestDragY the new y; handleReleaseDrag compares the release y with
     * lastDragY to find the final direction.
     */
    public float latestDragY = 0.0F;
    public float lastDragY = 0.0F;
    //此次滑动的触发点
    public float dragStartY = 0.0F;
    /**
     * Card top seen by the previous settleCheckRunnable sample; a snap runs only when two samples
     * settleDelay ms apart match.
     */
    public int targetChildTop = -1;
    /**
     * Milliseconds between settle samples; snapThreshold is the pixel move from the press top
     * below which the upper-region snap does nothing.
     */
    public int settleDelay = 20;
    public int snapThreshold = 10;

    /**
     * cardHeight minus originCollapseCardHeight, set in onMeasure; it is the scroll target of the
     * second-collapse state.
     */
    public int currentOffset;

    /**
     * touching spans from the down dispatch to up or cancel; internalScrollCompute is true only
     * inside computeScroll; programScrollActive marks smooth scrolls, flings and non-touch nested
     * pre-scrolls still running.
     */
    public boolean touching;
    public boolean internalScrollCompute;
    public boolean programScrollActive;
    /**
     * True between queueSmoothScroll and the run of its posted runnable.
     */
    public boolean queuedScrollPending;
    public boolean settleAnimating;
    public int queuedScrollY;
    /**
     * Set by onLayout when the content left its aligned top by itself; applyPendingLayoutChange
     * consumes it once.
     */
    public boolean pendingReset;
    /**
     * 0 means no request, otherwise STATE_TOP or STATE_MIDDLE from queueSettle; pendingScrollY is
     * MIN_VALUE until settleToPendingState computes the target.
     */
    public int pendingState;
    public int pendingScrollY = Integer.MIN_VALUE;
    /**
     * Content top from the last onLayout that saw a shift; MIN_VALUE after detach makes the next
     * layout count as shifted.
     */
    public int lastContentTop = Integer.MIN_VALUE;

    @Override
    public void onSpringBackEnd() {
        super.onSpringBackEnd();
        // Once the superclass spring-back ends, the card always returns to the initial state.
        goToInitial();
    }

    /**
     * A single instance, so removeCallbacks can cancel an earlier post before a new one.
     */
    public final Runnable queuedScrollRunnable = this::scrollToQueuedPosition;

    private void scrollToQueuedPosition() {
        queuedScrollPending = false;
        smoothScrollTo(0, queuedScrollY);
        // Marked after smoothScrollTo so the following computeScroll passes see a program scroll
        // in progress.
        programScrollActive = true;
        postInvalidateOnAnimation();
    }

    /**
     * Single instances for the same reason: a new post first removes the old one.
     */
    public final Runnable settleRunnable = this::settleToPendingState;
    public final Runnable layoutChangeRunnable = this::applyPendingLayoutChange;

    /**
     * Acts only if state still equals the requested state and no finger is down, so a later goTo
     * or touch voids the request. The target goes into pendingScrollY so onScrollChanged and
     * onLayout can detect arrival or a changed limit; if the view already sits there no scroll
     * change will fire, so the request is cleared here.
     */
    private void settleToPendingState() {
        int targetState = pendingState;
        if (targetState == state && !touching) {
            smoothScrollTo(0, pendingScrollY = computeScrollLimit(targetState));
            programScrollActive = true;
            postInvalidateOnAnimation();
            if (getScrollY() == pendingScrollY) {
                pendingState = 0;
                pendingScrollY = Integer.MIN_VALUE;
            }
        }
    }

    private void applyPendingLayoutChange() {
        // pendingReset is read and cleared at once so a flag set by one layout is used by at most
        // one run.
        boolean appliedLayoutAdjust = pendingReset;
        pendingReset = false;

        if (appliedLayoutAdjust && !touching && pendingState == 0) {
            // Resting at top or middle with no pending settle: scroll by the gap between content
            // top and its expected top. Example: state TOP, cardTopOffset 40, content at 100, so
            // scrollBy(0, 60) lifts the content back to 40.
            if (state == STATE_MIDDLE || state == STATE_TOP) {
                int previousScrollY = getScrollY();
                scrollBy(0, getContentTop() - computeCollapseTop(state));
                // A scroll that moved will notify the listener through onScrollChanged, so this
                // returns; a clamped scroll falls through and notifies here.
                if (getScrollY() != previousScrollY) {
                    return;
                }
            }
        }
        if (scrollChangeListener4 != null) {
            scrollChangeListener4.onScrollChanged(getScrollY() - (int) getTranslationY(), currentOffset, false);
        }
    }

    public boolean isAtTop() {
        return state == STATE_TOP;
    }

    public void goToTop() {
        // The settle is posted, so it runs after the state below is assigned and its state check
        // passes.
        queueSettle(false);
        state = STATE_TOP;
        if (scrollTopListener != null) {
            scrollTopListener.onScrollTop();
        }
    }

    public void goToMiddle() {
        // Same order as goToTop: the posted settle sees STATE_MIDDLE already set.
        queueSettle(true);
        state = STATE_MIDDLE;
        if (scrollToMiddleListener != null) {
            scrollToMiddleListener.onScrollToMiddle();
        }
    }

    /**
     * Repeated calls before the posted run keep only the last y.
     */
    public void queueSmoothScroll(final int y) {
        queuedScrollY = y;
        queuedScrollPending = true;
        removeCallbacks(queuedScrollRunnable);
        post(queuedScrollRunnable);
    }

    public final void queueSettle(boolean middle) {
        pendingState = middle ? STATE_MIDDLE : STATE_TOP;
        // Clearing the old target stops onScrollChanged from ending this new request when it
        // reaches the previous target.
        pendingScrollY = Integer.MIN_VALUE;
        removeCallbacks(settleRunnable);
        post(settleRunnable);
    }

    /**
     * Expected content window top at rest. Example: cardTopOffset 40, topMargin 246: middle gives
     * 286, top or any other level gives 40.
     */
    public final int computeCollapseTop(int level) {
        return cardTopOffset + (level == STATE_MIDDLE ? topMargin : 0);
    }

    public final int computeScrollLimit(int targetState) {
        if (getChildCount() == 0) {
            return 0;
        }

        View contentRoot = getChildAt(0);
        // The first child must carry FrameLayout.LayoutParams, otherwise this cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
        // Largest scroll: child height plus its margins minus the inner height. Example: child
        // 3000, margins 0, view 2000, padding 0 gives 1000.
        int maxScrollY = Math.max(
                0,
                contentRoot.getHeight() + lp.topMargin + lp.bottomMargin - (getHeight() - getPaddingTop() - getPaddingBottom())
        );

        int servedHeaderReservedHeight = 0;
        if (targetState == STATE_MIDDLE) {
            servedHeaderReservedHeight = topMargin;
        }

        // Example: initTop 1500, contentGap 200, cardTopOffset 40, topMargin 246: top gives 1660,
        // middle 1414; with the maximum of 1000 above both clamp to 1000.
        int targetScrollY = initTop + contentGap - getCardTopOffset() - servedHeaderReservedHeight;
        return Math.max(0, Math.min(targetScrollY, maxScrollY));
    }

    @Override
    public void computeScroll() {
        // The flag is cleared before super so only work done in this pass, such as a non-touch
        // nested pre-scroll, marks it again.
        boolean scrollBefore = programScrollActive;
        internalScrollCompute = true;
        programScrollActive = false;
        try {
            super.computeScroll();
        } finally {
            internalScrollCompute = false;
            // If a program scroll was active and nothing in this pass re-marked it, one more frame
            // is requested.
            if (scrollBefore && !programScrollActive) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // 惯性滚动视为程序滚动
        programScrollActive = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
        // 1 为非触摸（惯性）滚动
        if (type == 1) {
            programScrollActive = false;
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Only pre-scrolls sent from inside computeScroll with type 1 count; touch-driven
        // pre-scrolls leave the flag alone.
        if (internalScrollCompute && type == 1) {
            programScrollActive = true;
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A new press cancels every queued scroll, settle check and pending state so the finger
        // alone drives the card.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            removeCallbacks(queuedScrollRunnable);
            removeCallbacks(settleCheckRunnable);
            queuedScrollPending = false;
            settleAnimating = false;
            pendingReset = false;
            pendingState = 0;
            pendingScrollY = Integer.MIN_VALUE;
            removeCallbacks(settleRunnable);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // An unhandled down also ends touching, since this view gets no later events of that
        // gesture to clear it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || (action == MotionEvent.ACTION_DOWN && !handled)) {
            touching = false;
        }
        postInvalidateOnAnimation();
        return handled;
    }

    // 等待卡片位置稳定后再吸附
    public Runnable settleCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls the card top every settleDelay ms and snaps only once two samples match, that
            // is, once the card stopped. With y of 0 the middle branch needs dragStartY below
            // -SCROLL_DISTANCE_THRESHOLD, so it otherwise goes to top.
            if (getChildTop() != targetChildTop) {
                targetChildTop = getChildTop();
                postDelayed(settleCheckRunnable, settleDelay);
            } else {
                removeCallbacks(settleCheckRunnable);
                settleAnimating = false;
                snapToNearestState(0.0F);
                postInvalidateOnAnimation();
            }
        }
    };

    /**
     * -1 means not loaded; getTouchSlop reads it from ViewConfiguration once and caches it.
     */
    public int touchSlop = -1;

    private int getTouchSlop() {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return this.touchSlop;
    }

    /**
     * Move events going down and up the screen are counted here and both counts reset on release.
     */
    public float prevTouchY = 0.0F;
    public int upMoveCount = 0;
    public int downMoveCount = 0;

    /**
     * Returns false and sets STATE_BOTTOM when the card top is above -contentGap + cardTopOffset.
     * Otherwise the release y is compared with lastDragY for the final direction and with
     * dragStartY for the net direction; when both agree it snaps, else it returns to the current
     * state. Example: dragStartY 500, lastDragY 600, release 650 snaps; release 450 after
     * lastDragY 400 returns to state. A release equal to lastDragY takes the upward branch.
     */
    public final boolean handleReleaseDrag(float y) {
        int curTop = this.getChildTop();
        if (curTop < -contentGap + cardTopOffset) {
            state = STATE_BOTTOM;
            return false;
        }

        if (y > lastDragY) {
            if (y > dragStartY) {
                snapToNearestState(y);
            } else {
                // STATE_BOTTOM is left as it is; smaller states are re-applied.
                if (state < STATE_BOTTOM) {
                    goToLevel(state);
                }
            }
        } else {
            if (y < dragStartY) {
                snapToNearestState(y);
            } else {
                if (state < STATE_BOTTOM) {
                    goToLevel(state);
                }
            }
        }
        return true;
    }

    /**
     * Upper region: card top below topMargin - contentGap + cardTopOffset. Moves under
     * snapThreshold from the press top do nothing. Moving up: below initTop gives initial, from
     * originInitTop + padding top to initTop gives second collapse, higher gives top; moving down:
     * below originInitTop + padding top gives initial, else second collapse. Example: initTop
     * 1500, originInitTop 1200, padding 0, press top 1500, now 1350: second collapse.
     */
    public final void snapToNearestState(float y) {
        int curTop = getChildTop();
        if (curTop > (topMargin - contentGap + cardTopOffset)) {
            if (Math.abs(curTop - downChildTop) < snapThreshold) {
                return;
            }
            if (curTop < downChildTop) {
                if (curTop > initTop) {
                    goToInitial();
                } else if (curTop >= originInitTop + getPaddingTop() && curTop <= initTop) {
                    goToSecondCollapse();
                } else {
                    goToTop();
                }
            } else {
                if (curTop > originInitTop + getPaddingTop()) {
                    goToInitial();
                } else {
                    goToSecondCollapse();
                }
            }
        } else if (curTop >= -contentGap + cardTopOffset) {
            // Lower region: a finger moved down more than SCROLL_DISTANCE_THRESHOLD from the press
            // gives middle, any other drag gives top; a card above this region is left alone.
            if ((y - dragStartY) > SCROLL_DISTANCE_THRESHOLD) {
                goToMiddle();
            } else {
                //去顶
                goToTop();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every post is dropped and every flag reset, so a reattached view starts with no pending
        // work; the reset lastContentTop makes its first layout count as a shift.
        removeCallbacks(queuedScrollRunnable);
        removeCallbacks(settleCheckRunnable);
        queuedScrollPending = false;
        settleAnimating = false;
        programScrollActive = false;
        removeCallbacks(layoutChangeRunnable);
        removeCallbacks(settleRunnable);
        lastContentTop = Integer.MIN_VALUE;
        touching = false;
        pendingReset = false;
        pendingState = 0;
        pendingScrollY = Integer.MIN_VALUE;
    }

    public float downX;
    public float downY;
    /**
     * Set once a move is judged horizontal and kept until up or cancel, so the rest of that
     * gesture is never intercepted.
     */
    public boolean intercepted;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    return false;
                }
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                int touchSlop = getTouchSlop();
                // Example: slop 16, dx 30, dy 10 is horizontal and left to children; dx 30, dy 40
                // is not.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    // 检测到水平滑动，不拦截事件
                    intercepted = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
        }
        // The top-view checks apply only to the down event; other events and a missing topView use
        // the default.
        if (topView == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }

        if (isTouchOnTopView(ev)) {
            return false;
        }
        if (ev.getRawY() < getChildTop()) {
            return false;
        }
        // Card top and finger y at the press are the reference points for the snap decisions on
        // release.
        downChildTop = getChildTop();
        dragStartY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Read before super so a content shift caused by this layout pass can be detected.
        int previousContentTop = contentView != null ? getContentTop() : Integer.MIN_VALUE;
        super.onLayout(changed, l, t, r, b);
        // Without a positive cardHeight, topView and contentView none of the card logic runs.
        if (cardHeight <= 0 || topView == null || contentView == null) {
            return;
        }

        int currentContentTop = getContentTop();
        contentGap = Math.abs(getChildTop() - currentContentTop);
        // A settle whose computed target no longer matches the current limit, because sizes
        // changed, is re-posted to recompute it.
        if (!touching && pendingState == state && (pendingState == STATE_TOP || pendingState == STATE_MIDDLE)) {
            int targetScrollY = pendingScrollY;
            if (targetScrollY != Integer.MIN_VALUE && targetScrollY != computeScrollLimit(pendingState)) {
                pendingScrollY = Integer.MIN_VALUE;
                removeCallbacks(settleRunnable);
                post(settleRunnable);
            }
        }
        // A shift against the last recorded top or against the top before this pass.
        boolean contentShifted = (lastContentTop != currentContentTop) || (previousContentTop != currentContentTop);
        if (!contentShifted) {
            return;
        }

        // Resting at top or middle with nothing pending, content that sat within 1 px of its
        // expected top before this pass and moved in it is marked for re-alignment.
        boolean correctionLooksAutomatic = false;
        if (!touching && pendingState == 0 && (state == STATE_TOP || state == STATE_MIDDLE)) {
            int expectedTop = computeCollapseTop(state);
            correctionLooksAutomatic = previousContentTop != currentContentTop && Math.abs(previousContentTop - expectedTop) <= 1;
        }

        if (correctionLooksAutomatic) {
            pendingReset = true;
        }
        lastContentTop = currentContentTop;
        // Always posted on a shift; the runnable re-aligns or notifies the scroll listener.
        removeCallbacks(layoutChangeRunnable);
        post(layoutChangeRunnable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 2000, padding top 0, cardHeight 800, collapsed 500: currentOffset 300,
        // originInitTop 1200, initTop 1500.
        if (cardHeight > 0) {
            currentOffset = cardHeight - originCollapseCardHeight;
            originInitTop = getMeasuredHeight() - getPaddingTop() - cardHeight;
            initTop = getMeasuredHeight() - originCollapseCardHeight;
        }
        if (measureCompleteListener != null) {
            measureCompleteListener.onMeasureComplete(getMeasuredWidth(), getMeasuredHeight(), initTop - getPaddingTop());
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The scroll reached the settle target, so the request is complete.
        if (pendingState != 0 && pendingScrollY != Integer.MIN_VALUE && getScrollY() == pendingScrollY) {
            pendingState = 0;
            pendingScrollY = Integer.MIN_VALUE;
        }
        if (scrollChangeListener4 != null) {
            scrollChangeListener4.onScrollChanged(t, currentOffset, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a topView the default handling applies to all events.
        if (topView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDragY = 0.0F;
                latestDragY = 0.0F;
                prevTouchY = event.getY();
                // Presses on the top view area or above the card return false so the sheet does
                // not take the gesture.
                if (isTouchOnTopView(event)) {
                    return false;
                }
                if (event.getRawY() < getChildTop()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Samples update only past MOVE_THRESHOLD, so jitter does not change the direction
                // used on release.
                if (Math.abs(lastDragY - event.getY()) > MOVE_THRESHOLD) {
                    lastDragY = latestDragY;
                    latestDragY = event.getY();
                }
                float curY = event.getY();
                if (curY > prevTouchY) {
                    ++downMoveCount;
                } else if (curY < prevTouchY) {
                    ++upMoveCount;
                }
                prevTouchY = curY;
                break;
            case MotionEvent.ACTION_UP:
                downMoveCount = 0;
                upMoveCount = 0;
                // Only STATE_BOTTOM is above STATE_TOP: the snap waits for the card to stop
                // moving.
                if (state > STATE_TOP) {
                    settleAnimating = true;
                    removeCallbacks(settleCheckRunnable);
                    postDelayed(settleCheckRunnable, settleDelay);
                    break;
                }
                int curTop = getChildTop();
                // A card top at or above initTop is snapped on release; a lower card falls through
                // to the default handling.
                if (curTop <= initTop) {
                    if (handleReleaseDrag(event.getY())) {
                        return true;
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel re-applies the current state; STATE_BOTTOM has no case in goToLevel, so
                // it does nothing there.
                goToLevel(state);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void goToSecondCollapse() {
        // Any pending top or middle settle is dropped so it cannot pull the card away from this
        // target.
        pendingState = 0;
        pendingScrollY = Integer.MIN_VALUE;
        removeCallbacks(settleRunnable);
        // Scrolls by currentOffset, the height difference between the full and collapsed card.
        queueSmoothScroll(currentOffset);
        state = STATE_SECOND_COLLAPSE;
        if (secondCollapseListener != null) {
            secondCollapseListener.onSecondCollapse();
        }
    }

    public void goToInitial() {
        pendingState = 0;
        pendingScrollY = Integer.MIN_VALUE;
        removeCallbacks(settleRunnable);
        // Scroll 0 is the resting position of the initial state.
        queueSmoothScroll(0);
        state = STATE_INITIAL;
        if(resetListener != null) {
            resetListener.reset();
        }
    }

    /**
     * STATE_BOTTOM and unknown values do nothing.
     */
    public final void goToLevel(int level) {
        switch (level) {
            case STATE_TOP:
                goToTop();
                break;
            case STATE_MIDDLE:
                goToMiddle();
                break;
            case STATE_SECOND_COLLAPSE:
                goToSecondCollapse();
                break;
            case STATE_INITIAL:
                goToInitial();
                break;
            default:
                break;
        }
    }

    public final boolean isTouchOnTopView(MotionEvent event) {
        try {
            if (topView == null || topView.getVisibility() != View.VISIBLE) {
                return false;
            }
            return isTouchInTopArea(topView, leftChildView, rightChildView, (int) event.getRawX(), (int) event.getRawY());
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * True only inside the top view bounds and outside any visible left or right view; edges are
     * inclusive. Example: top at (0,300) sized 1080x400, left at (40,320) sized 400x300: (100,400)
     * is false, (600,650) true unless the right view covers it.
     */
    public final boolean isTouchInTopArea(View topView, View leftView, View rightView, int rawX, int rawY) {
        boolean res = true;
        if (topView == null || topView.getVisibility() != View.VISIBLE) {
            return false;
        }

        int[] topLocation = new int[2];
        topView.getLocationInWindow(topLocation);
        int topLeft = topLocation[0];
        int topTop = topLocation[1];
        int topRight = topLeft + topView.getWidth();
        int topBottom = topTop + topView.getHeight();
        res = rawX >= topLeft && rawX <= topRight && rawY >= topTop && rawY <= topBottom;
        if (!res) {
            // 区域外
            return false;
        }

        if (leftView != null && leftView.getVisibility() == View.VISIBLE) {
            int[] leftLocation = new int[2];
            leftView.getLocationInWindow(leftLocation);
            int leftLeft = leftLocation[0];
            int leftTop = leftLocation[1];
            int leftRight = leftLeft + leftView.getWidth();
            int leftBottom = leftTop + leftView.getHeight();
            res = rawX >= leftLeft && rawX <= leftRight && rawY >= leftTop && rawY <= leftBottom;
            if (res) {
                // 区域内
                return false;
            }
        }

        if (rightView != null && rightView.getVisibility() == View.VISIBLE) {
            int[] rightLocation = new int[2];
            rightView.getLocationInWindow(rightLocation);
            int rightLeft = rightLocation[0];
            int rightTop = rightLocation[1];
            int rightRight = rightLeft + rightView.getWidth();
            int rightBottom = rightTop + rightView.getHeight();
            res = rawX >= rightLeft && rawX <= rightRight && rawY >= rightTop && rawY <= rightBottom;
            if (res) {
                // 区域内
                return false;
            }
        }
        return true;
    }

    /**
     * 传递topView
     *
     * @param topView 目标view
     */
    public void setTopView(View topView) {
        this.topView = topView;
    }

    /**
     * 传递topLayout 中的卡片, 如果没二级卡片则传空
     *
     * @param leftView  view
     * @param rightView view
     */
    public void setTopChildView(View leftView, View rightView) {
        // Either view may be null when there is no second-level card; a null view is skipped in
        // the hit test.
        this.leftChildView = leftView;
        this.rightChildView = rightView;
    }

    public void setCardHeight(int cardHeight) {
        // Read at the next onMeasure and onLayout; zero or less turns the card logic off.
        this.cardHeight = cardHeight;
    }

    public void setOriginCollapseCardHeight(int originCollapseCardHeight) {
        this.originCollapseCardHeight = originCollapseCardHeight;
    }

    public int getOriginCollapseCardHeight() {
        return originCollapseCardHeight;
    }


    public void setCardTopOffset(int cardTopOffset) {
        // Used in computeCollapseTop, computeScrollLimit and the region bounds of
        // snapToNearestState.
        this.cardTopOffset = cardTopOffset;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCardTopOffset() {
        return cardTopOffset;
    }

    public void setContentView(View contentView) {
        // Without it onLayout skips the card logic and getContentTop returns 0.
        this.contentView = contentView;
    }

    public int getOriginInitTop() {
        return originInitTop;
    }

    public int getInitTop() {
        return initTop;
    }

    public PassengerHomeScrollView(Context context) {
        // These call the superclass directly rather than the three-argument constructor, so the
        // styled attributes are read only there; otherwise both heights start at 0 until their
        // setters run.
        super(context, null);
    }

    public PassengerHomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PassengerHomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexNewScrollView);
        //卡片全展开高度
        cardHeight = (int) a.getDimension(R.styleable.IndexNewScrollView_cardHeight, -1.0F);
        //卡片收起来高度
        originCollapseCardHeight = (int) a.getDimension(R.styleable.IndexNewScrollView_collapseCardHeight, -1.0F);
        a.recycle();
    }

    /**
     * Window y of contentView; 0 when it is null and -1 if the lookup throws.
     */
    public int getContentTop() {
        try {
            int[] location = new int[2];
            if (contentView != null) {
                contentView.getLocationInWindow(location);
            }
            return location[1];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Window y of topView, used as the card top; 0 when it is null and -1 if the lookup throws.
     */
    public int getChildTop() {
        try {
            int[] location = new int[2];
            if (topView != null) {
                topView.getLocationInWindow(location);
            }
            return location[1];
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isBusy() {
        Animation animation = getAnimation();
        // Busy while a finger is down, a scroll is queued or running, a settle is pending or
        // animating, the view is translated, or a view animation has not ended.
        return touching || queuedScrollPending || pendingState != 0 || programScrollActive || settleAnimating || getTranslationY() != 0.0F || (animation != null && !animation.hasEnded());
    }
}
