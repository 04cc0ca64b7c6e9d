/*
 * Lets a vertical spring scroll container snap a card (topView) between three resting positions:
 * expanded at scrollY 0 (state 1), half (state 2) and sticky top (state 3). State 4 marks the card
 * dragged above its laid-out top. onInterceptTouchEvent records where the card and finger were at
 * ACTION_DOWN. On ACTION_UP, onTouchEvent either lets handleMove and adjustScroll pick a snap from
 * drag direction and distance, or, in state 4, starts resetRunnable to wait until the card stops
 * moving. Every target scrollY is derived from initTop (measured height minus cardHeight),
 * topMargin, statusBarOffset and topViewTop. Each snap sets scrollState and notifies its listener,
 * and on page index 3 an upward drag to the top fires the new-page callback once per touch.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.IntRange;

import com.belralor.booking.R;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SpringScrollView;

import home.MainShareHelper;
import app.util2.StatusBarUtil;

public class IndexScrollView extends SpringScrollView {
    /**
     * Converted from dp once, at class load. An upward release less than SNAP_UP_DISTANCE above
     * the down position returns to expanded. A downward release within SNAP_DOWN_DISTANCE, when
     * not already expanded, goes to half.
     */
    public static final int SNAP_UP_DISTANCE = (int) ScreenUtil.dpToPxDefault(70.0F);
    public static final int SNAP_DOWN_DISTANCE = (int) ScreenUtil.dpToPxDefault(50.0F);
    public static final int ONE_DP = (int) ScreenUtil.dpToPxDefault(1.0F);
    /**
     * Move events closer than this to previousMoveY do not update moveY or previousMoveY.
     */
    public static final int MIN_MOVE_SLOP = (int) ScreenUtil.dpToPxDefault(3.0F);
    /**
     * In the sticky region, downward finger travel beyond this from touchDownY snaps to half
     * instead of sticky top.
     */
    public static final int FLING_THRESHOLD = (int) ScreenUtil.dpToPxDefault(10.0F);
    /**
     * Only page 3 gets the new-page and direct-scroll handling in onTouchEvent.
     */
    public int currentIndex;
    /**
     * 按下那一刻, 顶部View的Top值
     */
    public int touchDownTop = -1;
    /**
     * Distance between the sticky position and the half position; initView adds the status bar
     * height on the home view.
     */
    public int topMargin = (int) ScreenUtil.dpToPxDefault(82.0F);
    /**
     * 抬手后自动回弹的顶部距离
     */
    public int statusBarOffset;
    /**
     * Stays 0 unless initView finds the home view; subtracted from the sticky-top scroll target.
     */
    public Context context;
    /**
     * 收起卡片时的高度偏移量
     */
    public static int COLLAPSED_OFFSET = -(int) ScreenUtil.dpToPxDefault(24.0F);
    /**
     * 作为最终的顶部底部基准,控件测量高度 - cardHeight值
     */
    public int initTop = -1;
    /**
     * 顶部底部的高度
     */
    public int cardHeight;
    /**
     * 原始的高度
     */
    public int originCardHeight;
    /**
     * While null, all snap and touch logic is skipped and the view behaves as a plain
     * SpringScrollView.
     */
    public View topView;
    /**
     * Previous window-y sample taken by resetRunnable; compared against the next sample to detect
     * that the card has stopped.
     */
    public int lastChildTop = -1;
    /**
     * Milliseconds between resetRunnable samples.
     */
    public int resetDelay = 20;
    public int maxAlpha = 255;
    /**
     * 1 expanded, 2 half, 3 sticky top, 4 card above its laid-out top (set in handleMove).
     */
    public int scrollState = 1;
    public final int animDuration = 200;
    public int minAdjustDistance = 10;
    /**
     * topView.getTop() cached at each layout; added to every scroll target so the positions follow
     * the card's offset inside the content.
     */
    public int topViewTop = 0;
    public float moveY = 0;            //记录每次move的时候的值
    public float previousMoveY = 0;    //上一个点的值
    public float touchDownY = 0;
    public ScrollChangeListener scrollChangeListener2;
    public TopListener scrollTopListener;
    public MiddleListener middleListener;
    public NewPageListener newPageListener;
    public ResetListener resetListener;

    public MeasureCompleteListener measureCompleteListener;
    public float touchSlop;
    public float lastTouchY2 = 0;
    public float downY = 0;
    /**
     * Per-gesture counts of move events going down or up; both are cleared on ACTION_UP.
     */
    public int upCount, downCount = 0;
    /**
     * Set true on each intercepted ACTION_DOWN and cleared after onNewPage, so the callback fires
     * at most once per touch.
     */
    public boolean canTriggerNewPage = true;

    public boolean pendingReset = false;
    /**
     * Samples the card's window y every resetDelay ms and keeps rescheduling itself while the
     * value changes. Once two samples match, it calls adjustScroll(0). Example: samples 300, 280,
     * 280 trigger the adjustment on the third run.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildTop() != lastChildTop) {
                lastChildTop = getChildTop();
                postDelayed(resetRunnable, resetDelay);
            } else {
                removeCallbacks(resetRunnable);
                adjustScroll(0);
            }
        }
    };

    /**
     * With no attributes cardHeight stays 0, so initTop is first taken from an ACTION_DOWN.
     */
    public IndexScrollView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexScrollView);
        cardHeight = (int) ta.getDimension(0, -1.0F);
        ta.recycle();
        // Keeps the attribute height so updateCardHeight can restore it after collapseCard.
        originCardHeight = cardHeight;
    }

    public IndexScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexScrollView);
        cardHeight = (int) ta.getDimension(0, -1.0F);
        ta.recycle();
        originCardHeight = cardHeight;
    }

    @Override
    public void onSpringBackEnd() {
        super.onSpringBackEnd();
        if (pendingReset) {
            scrollToExpanded();
        }
    }
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    /**
     * Returns topView's y in window coordinates. It gives 0 when topView is null, because the
     * array starts zeroed, and -1 if the lookup throws.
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

    public int getInitTop() {
        return initTop;
    }

    /**
     * Distance of the card's resting top from the scroll origin. Example: initTop 1200, scrollY
     * 1000, topViewTop 0 gives 200.
     */
    public int getTopDis() {
        return initTop - getScrollY() + topViewTop;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * One dp above statusBarOffset; on page 3, a getTopDis at or below this counts as reaching the
     * top.
     */
    public int getTopOffset() {
        return statusBarOffset - ONE_DP;
    }

    public void refreshView() {
        invalidate();
    }

    /**
     * Runs in every constructor before styled attributes are read; touchSlop is needed by the
     * page-3 check in onTouchEvent.
     */
    public final void initView() {
        if (MainShareHelper.isHomeView(context)) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            topMargin += statusBarHeight;
            statusBarOffset = statusBarHeight + ScreenUtil.dpToPxInt(context, 12);
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns false and marks state 4 when the card sits above its laid-out top. Otherwise it
     * takes direction from y against previousMoveY. If the finger has gone past touchDownY in that
     * direction, adjustScroll picks a new snap; if not, the view re-snaps to the current state.
     */
    public final boolean handleMove(float y) {
        int childTop = getChildTop();

        if (childTop - topViewTop < 0) {
            scrollState = 4;
            return false;
        }

        if (y > previousMoveY) {               //向下移动
            if (y > touchDownY) {            //向下滑超过按下那一刻的距离,自身滚动
                adjustScroll(y);
            } else {                        //向下滑,没有触及touchDownY,保持
                if (scrollState < 4) {
                    scrollToState(scrollState);
                }
            }
        } else {    //向上移动
            if (y < touchDownY) {
                adjustScroll(y);
            } else {
                if (scrollState < 4) {
                    scrollToState(scrollState);
                }
            }
        }

        return true;
    }

    /**
     * Acts only when the card is at or below its laid-out top. Above topMargin it ignores shifts
     * under minAdjustDistance from touchDownTop, then snaps by direction and distance. Example
     * with touchDownTop 800 and SNAP_UP_DISTANCE 210: childTop 700 goes to expanded, while 500
     * goes to half.
     */
    public final void adjustScroll(float y) {
        int childTop = getChildTop();
        int topDis = childTop - topViewTop;
        if (topDis > topMargin) { //列表在顶部以下

            if (Math.abs(childTop - touchDownTop) < minAdjustDistance) {
                return;
            }

            if (childTop < touchDownTop) {            //初始位置之上
                if (childTop > touchDownTop - SNAP_UP_DISTANCE) {   //向上滑超过初始位置的距离不足snap_distance,回到顶部
                    scrollToExpanded();
                } else {
                    scrollToHalf();
                }
            } else {
                // A downward release that starts from expanded always returns to expanded.
                if (scrollState != 1 && childTop <= touchDownTop + SNAP_DOWN_DISTANCE) {         //向下滑超过初始位置的距离小于snap_distance,回到半屏
                    scrollToHalf();

                } else {
                    scrollToExpanded();
                }
            }
        } else if (topDis >= 0) {      //列表顶到顶部

            if ((y - touchDownY) > FLING_THRESHOLD) { //向下滑超过FLING_THRESHOLD
                scrollToHalf();
            } else {                        //完全展开
                scrollToStickyTop();
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Sets initTop lazily, so a view whose onMeasure never set initTop still gets a
                // baseline.
                if (initTop == -1) {
                    initTop = getChildTop();
                }
                // Touches above the card are not intercepted, and the down reference values keep
                // their previous gesture's values.
                if (ev.getRawY() < getChildTop()) {
                    return false;
                }
                touchDownTop = getChildTop();
                touchDownY = ev.getY();
                canTriggerNewPage = true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (topView != null) {
            topViewTop = topView.getTop();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure, so changing cardHeight and calling requestLayout moves all
        // snap targets.
        if (cardHeight > 0) {
            initTop = getMeasuredHeight() - cardHeight;
        }
        if (measureCompleteListener != null) {
            // Called on every measure, with initTop possibly still -1.
            measureCompleteListener.onMeasured(getMeasuredWidth(), getMeasuredHeight(), initTop);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        new StringBuilder().append("onTonScrollChangedvertical scroll=").append(t)
                .append(",Previous vertical scroll origin=").append(oldt);
        if (scrollChangeListener2 != null) {
            // Forwards each scroll change with fling always false.
            scrollChangeListener2.onVerticalScroll(t, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears the move samples so handleMove's direction check starts from 0 for
                    // this gesture.
                    previousMoveY = 0;
                    moveY = 0;
                    downY = ev.getY();
                    lastTouchY2 = ev.getY();
                    // Returning false for a touch above the card declines the rest of the gesture.
                    if (ev.getRawY() < getChildTop()) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // previousMoveY takes the older sample only after the finger moves more than
                    // MIN_MOVE_SLOP from it.
                    if (Math.abs(previousMoveY - ev.getY()) > MIN_MOVE_SLOP) {
                        previousMoveY = moveY;
                        moveY = ev.getY();
                    }

                    float y2 = ev.getY();

                    if (y2 > lastTouchY2) {
                        ++downCount;
                    } else if (y2 < lastTouchY2) {
                        ++upCount;
                    }

                    lastTouchY2 = y2;

                    // 第3页向上滑到顶部时通知翻页, 每次按下只通知一次
                    if (currentIndex == 3 && ev.getY() - touchDownY < 0) {
                        // In the sticky state the finger must also travel beyond touchSlop before
                        // onNewPage fires. The event is consumed either way, so the content does
                        // not scroll.
                        if (scrollState == 3 && getTopDis() <= getTopOffset()) {
                            if ((touchDownY - ev.getY()) > touchSlop) {
                                if (newPageListener != null && canTriggerNewPage) {
                                    newPageListener.onNewPage();
                                    canTriggerNewPage = false;
                                }
                            }
                            return true;
                        }
                        if (getTopDis() <= getTopOffset()) {
                            if (newPageListener != null && canTriggerNewPage) {
                                newPageListener.onNewPage();
                                canTriggerNewPage = false;
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    downCount = 0;
                    upCount = 0;
                    if (currentIndex == 3 && ev.getY() - touchDownY < 0 && getTopDis() <= getTopOffset()) {
                        // Scrolls to the sticky position directly, not posted, and leaves
                        // scrollState unchanged.
                        smoothScrollTo(0, initTop + ONE_DP - statusBarOffset + topViewTop);
                        return true;
                    }
                    // In state 4 the snap waits until the card is at rest. Otherwise a card at or
                    // above initTop lets handleMove choose the snap and consume the release.
                    if (scrollState > 3) {
                        removeCallbacks(resetRunnable);
                        postDelayed(resetRunnable, resetDelay);
                    } else if (getChildTop() - topViewTop <= initTop && handleMove(ev.getY())) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Re-snaps to the current state; for state 4 scrollToState does nothing.
                    scrollToState(scrollState);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public boolean isAtInitTop() {
        return getChildTop() >= initTop;
    }

    /**
     * The card ends topMargin above initTop. Example: initTop 1200, topMargin 246, topViewTop 0
     * gives scrollY 954. scrollState changes before the posted scroll runs.
     */
    public void scrollToHalf() {
        postSmoothScroll(initTop - topMargin + topViewTop);
        scrollState = 2;
        if (middleListener != null) {
            middleListener.onScrollToMiddle();
        }
    }

    /**
     * The smaller cardHeight makes the next onMeasure raise initTop by 24dp, as long as the result
     * stays positive.
     */
    public void collapseCard() {
        cardHeight = originCardHeight + COLLAPSED_OFFSET;
        requestLayout();
    }

    /**
     * Values outside 1 to 3 fall through the switch and do nothing.
     */
    public final void scrollToState(@IntRange(from = 1, to = 3) int state) {
        switch (state) {
            case 1:
                scrollToExpanded();
                break;
            case 2:
                scrollToHalf();
                break;
            case 3:
                scrollToStickyTop();
                break;
        }
    }

    public void setTopView(View view) {
        this.topView = view;
    }

    /**
     * Only affects later calls to collapseCard and updateCardHeight.
     */
    public void setOriginCardHeight(int originCardHeight) {
        this.originCardHeight = originCardHeight;
    }

    public void scrollToExpanded() {
        postSmoothScroll(0);
        scrollState = 1;
        if (resetListener != null) {
            resetListener.reset();
        }
    }

    public void scrollToStickyTop() {
        // One dp past initTop, pulled back by statusBarOffset. Example: initTop 1200, ONE_DP 3,
        // statusBarOffset 96, topViewTop 0 gives 1107.
        postSmoothScroll(initTop + ONE_DP - statusBarOffset + topViewTop);
        scrollState = 3;
        if (scrollTopListener != null) {
            scrollTopListener.onScrollToTop();
        }
    }

    /**
     * Posting runs the scroll on a later message-queue pass, after the caller has updated
     * scrollState and notified its listeners.
     */
    public void postSmoothScroll(final int scrollY) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, scrollY);
            }
        });
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setIndexScrollChangeListener(ScrollChangeListener indexScrollChangeListener) {
        this.scrollChangeListener2 = indexScrollChangeListener;
    }

    public void setIndexScrollTopListener(TopListener indexScrollTopListener) {
        this.scrollTopListener = indexScrollTopListener;
    }

    public void setIndexScrollToMiddleListener(MiddleListener listener) {
        this.middleListener = listener;
    }

    public void setIndexScrollToNewPage(NewPageListener listener) {
        this.newPageListener = listener;
    }

    public void setIndexResetListener(ResetListener listener) {
        this.resetListener = listener;
    }

    public void setIndexMeasureCompleteListener(MeasureCompleteListener listener) {
        this.measureCompleteListener = listener;
    }

    public void updateCardHeight() {
        // requestLayout is skipped when the height is already the original, so repeated calls cost
        // nothing.
        if (cardHeight != originCardHeight) {
            cardHeight = originCardHeight;
            requestLayout();
        }
    }

    public interface ScrollChangeListener {
        void onVerticalScroll(int scrollY, boolean fling);
    }

    public interface TopListener {
        void onScrollToTop();
    }

    public interface MiddleListener {
        void onScrollToMiddle();
    }

    public interface NewPageListener {
        void onNewPage();
    }

    public interface ResetListener {
        void reset();
    }

    /**
     * Receives the measured size and the current initTop after every measure pass.
     */
    public interface MeasureCompleteListener {
        void onMeasured(int width, int height, int initTop);
    }

}
