/*
 * Snaps a card-based scroll view between fixed stops: expanded, second collapse, middle and
 * collapsed top. onMeasure derives the stop geometry from the full and collapsed card heights, and
 * onLayout caches where topView and cardTopView sit. Touch handlers record topView's window
 * position and the finger position at touch down. On release, updateScrollPosition compares them
 * with that geometry to pick a stop, and the scrollTo methods smooth-scroll there, set scrollState
 * and notify their listener. In state 5 the card has left the top of the screen, so scrolling runs
 * freely until settleRunnable sees the content stop and snaps it.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;

import com.belralor.booking.R;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SpringScrollView;

import home.MainShareHelper;

public class IndexScrollViewNew extends SpringScrollView {

    public static int COLLAPSE_MIDDLE_EXTRA = -(int) ScreenUtil.dpToPxDefault(24);
    /**
     * Used by updateScrollPosition: an upward drag that ends above originInitTop but less than
     * this far above its start returns to second collapse.
     */
    public static final int STAGE_THRESHOLD = (int) ScreenUtil.dpToPxDefault(70);
    public static final int STAGE_THRESHOLD_SHORT = (int) ScreenUtil.dpToPxDefault(50);
    public static final int ONE_DP = (int) ScreenUtil.dpToPxDefault(1);
    /**
     * In ACTION_MOVE, lastY and prevLastY only advance when the finger has moved more than this
     * from prevLastY.
     */
    public static final int MOVE_SLOP = (int) ScreenUtil.dpToPxDefault(3);
    /**
     * In the band near the screen top, a downward finger drag longer than this goes to the middle
     * stop rather than collapsed top.
     */
    public static final int SWIPE_DISTANCE = (int) ScreenUtil.dpToPxDefault(10);

    /**
     * Window y of topView at the last intercepted ACTION_DOWN, or -1 before any;
     * updateScrollPosition measures drag direction against it.
     */
    public int lastTouchTop = -1;

    public int initTop;//初始位置
    public View topView;//顶聊天框
    public View cardTopView;//大卡片距顶首
    /**
     * 82dp, plus the status bar height when initTopOffset finds the home view; a card top below
     * this counts as the upper band in updateScrollPosition.
     */
    public int topMargin = (int) ScreenUtil.dpToPxDefault(82);
    public int cardHeight;
    public Context context;
    public int topPaddingExtra;

    /**
     * -1 until set, either by the first ACTION_DOWN or by onMeasure. Example with measured height
     * 2000, top padding 100, cardHeight 600 and collapsed height 400: collapseDistance 200,
     * originInitTop 1300, initTop 1500, centerOffset 100.
     */
    public int originInitTop = -1;
    public int originCollapseCardHeight;
    /**
     * Child top seen at settleRunnable's previous poll.
     */
    public int lastChildTop = -1;
    public final int maxDuration = 200;

    public int scrollDelay = 20;
    /**
     * In pixels: updateScrollPosition ignores a drag that moved topView less than this since touch
     * down.
     */
    public int touchSlop = 10;
    public int topViewTop = 0;
    public int cardTopHeight = 0;
    public float lastY = 0;
    public float prevLastY = 0;
    public float touchDownY = 0;
    public int collapseDistance;
    /**
     * Polls every scrollDelay ms. Once the child top matches the previous poll, the content has
     * stopped and gets snapped. Passing 0f as the finger y makes the SWIPE_DISTANCE test fail for
     * any non-negative touchDownY, so the near-top band lands on collapsed top.
     */
    public Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildTop() != lastChildTop) {
                lastChildTop = getChildTop();
                postDelayed(settleRunnable, scrollDelay);
            } else {
                // Drops any duplicate poll that is still queued before snapping.
                removeCallbacks(settleRunnable);
                updateScrollPosition(0f);
            }
        }
    };


    public int maxAlpha = 255;
    public int centerOffset;


    public OnSecondCollapseListener secondCollapseListener;
    public OnScrollToMiddleListener scrollToMiddleListener;
    public OnScrollToTopListener scrollTopListener;
    public OnScrollChangeListener ScrollChangeListener3;
    public OnResetListener resetListener;
    public OnMeasureCompleteListener measureCompleteListener;


    /**
     * 滑动状态
     * 1: 展开
     * 2: 第二级收起
     * 3: 中间
     * 4: 收起到顶
     * 5: 顶部收起
     */
    public int scrollState = 1;

    public IndexScrollViewNew(Context context) {
        this(context, null);
    }

    public IndexScrollViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before initTopOffset because that method reads the field. Missing
     * attributes give -1, and onMeasure only derives geometry when cardHeight is positive.
     */
    public IndexScrollViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTopOffset();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexNewScrollView);
        cardHeight = (int) typedArray.getDimension(R.styleable.IndexNewScrollView_cardHeight, -1);
        originCollapseCardHeight = (int) typedArray.getDimension(R.styleable.IndexNewScrollView_collapsedHeight, -1);
        typedArray.recycle();
    }

	public float lastMoveY = 0;
    public int upMoveCount = 0;
    public int downMoveCount = 0;

    /**
     * On touch down, touches above topView's window y are not intercepted, so views above the card
     * keep them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (originInitTop == -1) {
                originInitTop = getChildTop();
            }
            if (event.getRawY() < getChildTop()) {
                return false;
            }
            lastTouchTop = getChildTop();
            // Finger start point; handleDragMove and the SWIPE_DISTANCE test compare the release
            // point against it.
            touchDownY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
					lastMoveY = event.getY();
					prevLastY = 0;
					lastY = 0;
					if (event.getRawY() < getChildTop()) {
						return false;
					}
                    break;
				case MotionEvent.ACTION_MOVE:
					// prevLastY and lastY keep two sampled positions at least MOVE_SLOP apart, so
					// handleDragMove can tell the direction of the final stroke.
					if (Math.abs(prevLastY - event.getY()) > MOVE_SLOP) {
						prevLastY = lastY;
						lastY = event.getY();
					}

					if (event.getY() > lastMoveY) {
						upMoveCount++;
					} else if (event.getY() < lastMoveY) {
						downMoveCount++;
					}

					lastMoveY = event.getY();
					break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture returns to whatever stop was current.
                    settleAtLevel(scrollState);
                    break;
                case MotionEvent.ACTION_UP:
                    upMoveCount = 0;
                    downMoveCount = 0;
                    // Only state 5 is above 4; there the card is off screen, so the normal scroll
                    // is left to run and polled.
                    if (scrollState > 4) {
                        // keep checking until the content stops moving, then settle
                        removeCallbacks(settleRunnable);
                        postDelayed(settleRunnable, scrollDelay);
                    } else if (getChildTop() - getPaddingTop() <= initTop && handleDragMove(event.getY())) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public int getCardTopHeight() {
        return cardTopHeight;
    }

    /**
     * While the card top is still on screen, the direction of the last stroke (current y against
     * prevLastY) must match the net drag from touchDownY to snap. Otherwise the view returns to
     * its current stop. Example: down at 500, up to 300, back to 350 gives 350 > 300 but 350 <
     * 500, so it settles back. With the card off screen, it sets state 5 and returns false so
     * normal scrolling handles the release.
     */
    public final boolean handleDragMove(float currentY) {
        if (getChildTop() + cardTopHeight >= 0) {
            if (currentY > prevLastY) {
                if (currentY > touchDownY) {
                    updateScrollPosition(currentY);
                } else {
                    if (scrollState < 5)
                        settleAtLevel(scrollState);
					return true;
                }
            } else {
                if (currentY < touchDownY) {
                    updateScrollPosition(currentY);
                } else {
                    if (scrollState < 5)
                        settleAtLevel(scrollState);
					return true;
                }
            }
        } else {
            scrollState = 5;
            return false;
        }
        return true;
    }

    /**
     * Maps a state to its scroll method; any value other than 1 to 4 does nothing, and callers
     * guard with scrollState < 5.
     */
    public final void settleAtLevel(@IntRange(from = 1L, to = 3L) int level) {
        switch (level) {
            case 1:
                scrollToExpanded();
                break;
            case 2:
                scrollToSecondCollapse();
                break;
            case 3:
                scrollToMiddle();
                break;
            case 4:
                scrollToCollapsedTop();
                break;
        }
    }


    /**
     * Refreshed after every layout; cardTopHeight is cardTopView's top inside its parent, added to
     * the child top to find the card's own top.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (topView != null) {
            topViewTop = topView.getTop();
        }
        if (cardTopView != null) {
            cardTopHeight = cardTopView.getTop();
        }
    }

    /**
     * Geometry is recomputed on every measure pass, and the listener receives initTop each time
     * even if nothing changed.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cardHeight > 0) {
            collapseDistance = cardHeight - originCollapseCardHeight;
            originInitTop = getMeasuredHeight() - getPaddingTop() - cardHeight;
            initTop = originInitTop + collapseDistance;
            centerOffset = (initTop - originInitTop) / 2;
        }
        if (measureCompleteListener != null) {
            measureCompleteListener.onMeasureComplete(getMeasuredWidth(), getMeasuredHeight(), initTop);
        }


    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (ScrollChangeListener3 != null) {
            ScrollChangeListener3.onScrollChange(t, collapseDistance, false);
        }
    }


    /**
     * Scrolling by collapseDistance shifts the content by exactly the difference between the full
     * and collapsed card heights.
     */
    public void scrollToSecondCollapse() {
        smoothScrollToY(collapseDistance);
        scrollState = 2;
        if (secondCollapseListener != null) {
            secondCollapseListener.onSecondCollapse();
        }
    }

    public void scrollToExpanded() {
        smoothScrollToY(0);
        scrollState = 1;
        if (resetListener != null) {
            resetListener.reset();
        }
    }

    /**
     * Example at density 3 with collapseDistance 200, originInitTop 1300, topMargin 300 and
     * cardTopHeight 50: 200 + 1300 + 24 - 300 + 50 = 1274. Collapsed top gives 1574 for the same
     * values, because it does not subtract topMargin.
     */
    public void scrollToMiddle() {
        int scrollY = (int) (collapseDistance + originInitTop + ScreenUtil.dpToPxDefault(8)) - topMargin + getCardTopHeight();
        smoothScrollToY(scrollY);
        scrollState = 3;
        if (scrollToMiddleListener != null) {
            scrollToMiddleListener.onScrollToMiddle();
        }
    }

    public void scrollToCollapsedTop() {
        smoothScrollToY((int) (collapseDistance + originInitTop +
                ScreenUtil.dpToPxDefault(8)) + getCardTopHeight());
        scrollState = 4;
        if (scrollTopListener != null) {
            scrollTopListener.onScrollToTop();
        }
    }

    /**
     * Posting delays the scroll until the current touch or layout pass has finished; the target is
     * captured as a final value.
     */
    public void smoothScrollToY(final int desition) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, desition);
            }
        });
    }

    public void setTopView(View chatTopView) {
        this.topView = chatTopView;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }


    public int getInitTop() {
        return initTop;
    }

    public void setCardTopView(View cardTopView) {
        this.cardTopView = cardTopView;
    }

    @Override
    public void fling(int velocityY) {
        // a fast upward fling from the middle, collapsed or top collapsed state goes back to the second collapse
        if (velocityY < 0 && Math.abs(velocityY) > 8000 && (scrollState == 4 ||
                scrollState == 3
                || scrollState == 5)) {
            scrollToSecondCollapse();
        } else {
            super.fling(velocityY);
        }
        new StringBuilder().append("velocityY =").append(velocityY);
    }

    /**
     * Status bar height, read through the application context rather than the view's.
     */
    public int getTopOffset() {
        return ScreenUtil.getStatusBarHeight(DiDaApplicationContext.context);
    }


    /**
     * Runs once from the constructor; calling it again would add the status bar height to
     * topMargin a second time.
     */
    public final void initTopOffset() {
        if (MainShareHelper.isHomeView(context)) {
            int topOffset = ScreenUtil.getStatusBarHeight(context);
            topMargin += topOffset;
            topPaddingExtra = topOffset + ScreenUtil.dpToPxInt(context, 12);
        }
    }

    public int getOriginCollapseCardHeight() {
        return originCollapseCardHeight;
    }

    public void setOriginCollapseCardHeight(int originCollapseCardHeight) {
        this.originCollapseCardHeight = originCollapseCardHeight;
    }

    public int getOriginInitTop() {
        return originInitTop;
    }

    /**
     * True when topView sits at or below the expanded card's original top.
     */
    public boolean isAtOriginInitTop() {
        return getChildTop() >= originInitTop;
    }

    /**
     * Call after changing either card height; requestLayout triggers onMeasure, which recomputes
     * originInitTop, initTop and centerOffset.
     */
    public void updateCollapseDistance() {
        collapseDistance = cardHeight - originCollapseCardHeight;
        requestLayout();
    }

    /**
     * Returns topView's y in the window. With no topView the zero-filled array gives 0, and -1
     * comes back only if the lookup throws.
     */
    public int getChildTop() {
        int[] location = new int[2];
        try {
            if (this.topView != null) {
                this.topView.getLocationInWindow(location);
            }
            return location[1];
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void onSpringBackEnd() {
        super.onSpringBackEnd();
        scrollToExpanded();
    }

    public void setIndexResetListener(OnResetListener listener) {
        resetListener = listener;
    }

    public void setIndexScrollTopListener(OnScrollToTopListener indexScrollTopListener) {
        this.scrollTopListener = indexScrollTopListener;
    }

    public void setIndexScrollChangeListener(OnScrollChangeListener indexScrollChangeListener) {
        this.ScrollChangeListener3 = indexScrollChangeListener;
    }

    public void setIndexScrollToMiddleListener(OnScrollToMiddleListener indexScrollToMiddleListener) {
        this.scrollToMiddleListener = indexScrollToMiddleListener;
    }

    public void setIndexSecondCollapseListener(OnSecondCollapseListener indexSecondCollapseListener) {
        this.secondCollapseListener = indexSecondCollapseListener;
    }

    public void setIndexMeasureCompleteListener(OnMeasureCompleteListener indexMeasureCompleteListener) {
        this.measureCompleteListener = indexMeasureCompleteListener;
    }

    public interface OnResetListener {
        void reset();
    }

    public interface OnScrollToTopListener {
        void onScrollToTop();
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int dy, int collapseDistance, boolean init);
    }

    public interface OnScrollToMiddleListener {
        void onScrollToMiddle();
    }

    public interface OnSecondCollapseListener {
        void onSecondCollapse();
    }

    public interface OnMeasureCompleteListener {
        void onMeasureComplete(int width, int height, int initTop);
    }


    /**
     * Both values drop the top padding so they share the coordinate system of originInitTop and
     * initTop.
     */
    public final void updateScrollPosition(float currentY) {
        int childTop = getChildTop() - getPaddingTop();
        int touchTop = lastTouchTop - getPaddingTop();

        // Upper band, where the card top is below topMargin. If topView moved up, a top below
        // initTop expands, a top within originInitTop to initTop gives second collapse, a short
        // drag gives second collapse and a longer drag gives collapsed top. If topView moved down,
        // it expands at or below originInitTop and otherwise goes to second collapse. Example:
        // originInitTop 1300, collapseDistance 200, touchTop 1250 and childTop 1200 with a 210px
        // threshold; since 1200 > 1040, the result is second collapse.
        if (childTop + cardTopHeight > topMargin) {
			if (Math.abs(childTop - touchTop) < touchSlop) {
				return;
			}
			if (childTop < touchTop) {
				if (childTop > originInitTop + collapseDistance) {
					scrollToExpanded();
				} else if (childTop >= originInitTop && childTop <= originInitTop + collapseDistance) {
					scrollToSecondCollapse();
				} else if (childTop > touchTop - STAGE_THRESHOLD){
					scrollToSecondCollapse();
				} else {
					scrollToCollapsedTop();
				}
			} else {
				if (childTop >= originInitTop) {
					scrollToExpanded();
				} else {
					scrollToSecondCollapse();
				}
			}
        } else if (childTop + cardTopHeight >= 0) {
            if (currentY - touchDownY > SWIPE_DISTANCE) {
                scrollToMiddle();
            } else {
                scrollToCollapsedTop();
            }
        }
    }

}
