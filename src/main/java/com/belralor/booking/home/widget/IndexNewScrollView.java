/*
 * Hosts a bottom card that the user drags between a resting position (state 1), a collapsed
 * position (2), a middle position (3) and a top position (4), then snaps it to one of them when
 * the finger lifts. onMeasure turns the card heights from XML attributes into scroll offsets and
 * window positions, and onLayout records where topView sits in the content. The touch handlers use
 * those values with the window top of topView, read by getChildTop. They track the gesture, report
 * a slide direction on the home screen, and choose a target through settleOnRelease or
 * settleByDirection. Every target goes through smoothScrollTo, and each snap method updates the
 * shared state field and notifies its own listener.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;

import com.belralor.booking.R;
import com.belralor.booking.newpassengerhome.activity.DiDaMainActivity;
import com.belralor.booking.newpassengerhome.fragment.MainPassengerFragment;
import com.belralor.booking.widget.SpringScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.home.index.HomeNavigator;
import app.screen.ScreenUtils;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;

import java.util.HashMap;

public class IndexNewScrollView extends SpringScrollView {
    /**
     * Each method first asks PatchProxy whether this redirect handles the call; when the result is
     * supported, its value or an early return replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upward drag length, measured from touchStartTop, beyond which a release above the snap band
     * opens the card to the middle instead of collapsing it.
     */
    public static final int snapUpDistance = (int) ScreenUtil.dpToPx(70.0F);
    /**
     * Downward counterpart of snapUpDistance, used in settleByDirection when the finger moved
     * down.
     */
    public static final int snapDownDistance = (int) ScreenUtil.dpToPx(50.0F);
    public static final int ONE_DP = (int) ScreenUtil.dpToPx(1.0F);
    /**
     * ACTION_MOVE only shifts prevY and lastY when the finger has moved more than this from prevY,
     * so small jitters do not count as a direction.
     */
    public static final int MOVE_SLOP = (int) ScreenUtil.dpToPx(3.0F);
    /**
     * Minimum downward travel from downY that makes a release near the top choose the middle
     * position rather than the top.
     */
    public static final int FLING_DISTANCE = (int) ScreenUtil.dpToPx(10.0F);
    /**
     * Negative, so shiftCardHeight makes the card 24dp shorter than defaultCardHeight.
     */
    public static int DEFAULT_SHIFT = -(int) ScreenUtil.dpToPx(24.0F);

    public int defaultCardHeight;
    public int cardHeight;
    public IndexSecondCollapseListener secondCollapseListener;
    public IndexScrollToMiddleListener scrollToMiddleListener;
    public IndexScrollToTopListener scrollTopListener;
    public IndexScrollChangeListener scrollChangeListener;
    public View topView;
    public int topViewTop;
    /**
     * Starts at 82dp and grows by the status bar height in the home context; it is the gap
     * scrollToMiddle leaves above topView.
     */
    public int topMargin = (int) ScreenUtil.dpToPx(82.0F);
    public int topInset = 0;
    /**
     * Scroll offset of the collapsed position: cardHeight minus collapseCardHeight, recomputed in
     * onMeasure and updateCollapseOffset.
     */
    public int collapseScroll;
    /**
     * Pixel distance from touchStartTop below which settleByDirection leaves the card where it is.
     */
    public int moveThreshold = 10;
    public int initTop;
    /**
     * -1 means not measured yet; onInterceptTouchEvent fills it from the live child top on the
     * first ACTION_DOWN if onMeasure has not.
     */
    public int originInitTop = -1;
    public int snapRange;
    public IndexResetListener resetListener;
    public Context context;
    public int touchStartTop = -1;
    public int collapseCardHeight;
    public int lastTop = -1;
    public int scrollDelay = 20;
    public int alpha = 255;
    public final int defaultDuration = 200;
    public IndexMeasureCompleteListener measureCompleteListener;
    public float lastY = 0;
    public float prevY = 0;
    public float downY = 0;
    /**
     * Beyond the three noted values, scrollToTop sets 4 and settleOnRelease sets 5 when the card
     * was pushed above its top.
     */
    public int state = 1;//1初始态，2收起态，3展开态
    public float lastTouchY2 = 0;
    /**
     * Counts of ACTION_MOVE samples going up or down the screen; ACTION_UP compares them to choose
     * the reported slide direction, then clears both.
     */
    public int upMoveCount = 0;
    public int downMoveCount = 0;
    public boolean isDragging = false;

    public IndexNewScrollView(Context context) {
        super(context);
        this.context = context;
        // initStatusBarOffset reads this.context, so the field must be assigned first.
        initStatusBarOffset();
    }

    public IndexNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initStatusBarOffset();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexNewScrollView);
        // Attribute index 0 is the full card height and 1 the collapsed height; -1 when absent,
        // which makes onMeasure skip its geometry because cardHeight is not positive.
        defaultCardHeight = (int) ta.getDimension(0, -1);
        collapseCardHeight = (int) ta.getDimension(1, -1);
        cardHeight = defaultCardHeight;
        ta.recycle();
    }

    public IndexNewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStatusBarOffset();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexNewScrollView);
        defaultCardHeight = (int) ta.getDimension(0, -1);
        collapseCardHeight = (int) ta.getDimension(1, -1);
        cardHeight = defaultCardHeight;
        ta.recycle();
    }

    private void initStatusBarOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(context)) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // Pushes the middle position down by the status bar so the card does not sit under it;
            // topInset adds a further 12dp for the top position.
            topMargin += statusBarHeight;
            topInset = statusBarHeight + ScreenUtil.dpToPx(context, 12);
        }
    }

    public void endDrag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only relayouts when a shift is active, so repeated calls after the first cost nothing.
        if (cardHeight != defaultCardHeight) {
            cardHeight = defaultCardHeight;
            requestLayout();
        }
    }

    public void shiftCardHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Computed from defaultCardHeight each time, so repeated calls do not accumulate;
        // requestLayout makes onMeasure rebuild originInitTop, initTop and snapRange from the new
        // height.
        cardHeight = defaultCardHeight + DEFAULT_SHIFT;
        requestLayout();
    }

    public boolean isAtInitTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16456, new Class[0], Boolean.TYPE);
        // True while topView's window top is at or below the resting position captured in
        // originInitTop.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : getChildTop() >= originInitTop;
    }

    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        smoothScrollTo(0);
        this.state = 1;
        if (resetListener != null)
            resetListener.reset();
    }

    @Override
    public void fling(int velocityY) {
        if (PatchProxy.proxy(new Object[]{new Integer(velocityY)}, this, changeQuickRedirect, false, 16442, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A fast upward fling (negative velocity beyond 8000, e.g. -9000) while in states 3, 4 or
        // 5 collapses the card with springBack instead of scrolling; other flings use the parent's
        // fling.
        if (velocityY < 0 && Math.abs(velocityY) > 8000) {
            if (state == 3 || state == 4 || state == 5) {
                springBack();
            } else {
                super.fling(velocityY);
            }
        } else {
            super.fling(velocityY);
        }
        String velocity = "velocityY =" + velocityY;
    }

    public void updateCollapseOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same formula as onMeasure, for callers that changed cardHeight or collapseCardHeight
        // outside a measure pass.
        collapseScroll = cardHeight - collapseCardHeight;
        requestLayout();
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getChildTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16455, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // location stays {0, 0} when topView is null, so the method then returns 0; any exception
        // while reading the location gives -1.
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

    public int getOriginCollapseCardHeight() {
        return collapseCardHeight;
    }

    public int getOriginInitTop() {
        return originInitTop;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getTopOffset() {
        // One dp less than topInset, the same 1dp that scrollToTop adds to its target.
        return topInset - ONE_DP;
    }

    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scrolls so topView ends topInset minus 1dp below the top, e.g. initTop 1600, topViewTop
        // 0, topInset 90 and 1dp = 3 give 1513.
        smoothScrollTo(initTop + ONE_DP - topInset + topViewTop);
        state = 4;
        if (scrollTopListener != null) {
            scrollTopListener.onScrollToTop();
        }
    }

    public void scrollToMiddle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Leaves topMargin above topView, e.g. initTop 1600, topViewTop 0 and topMargin 246 give a
        // scroll target of 1354.
        smoothScrollTo(initTop - topMargin + topViewTop);
        state = 3;
        if (scrollToMiddleListener != null) {
            scrollToMiddleListener.onScrollToMiddle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 16443, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (topView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Fallback capture of the resting position when onMeasure has not set it
                // (cardHeight not positive).
                if (originInitTop == -1) {
                    originInitTop = getChildTop();
                }
                // Presses above the card are not intercepted, so views above it keep receiving
                // them.
                if (ev.getRawY() < getChildTop()) {
                    return false;
                }
                // touchStartTop and downY are the gesture origin that settleByDirection and
                // settleOnRelease compare against on release.
                touchStartTop = getChildTop();
                downY = ev.getY();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 16440, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (topView != null) {
            // topView's offset inside the scroll content; the scroll targets and the state checks
            // subtract it from window positions.
            topViewTop = topView.getTop();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 16439, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured height 2000, cardHeight 600 and collapseCardHeight 400 give
        // collapseScroll 200, originInitTop 1400, initTop 1600 and snapRange 100.
        if (cardHeight > 0) {
            collapseScroll = cardHeight - collapseCardHeight;
            originInitTop = getMeasuredHeight() - cardHeight;
            initTop = originInitTop + collapseScroll;
            snapRange = (initTop - originInitTop) / 2;
        }
        if (measureCompleteListener != null) {
            // Reports after every measure pass, including ones where cardHeight is not positive
            // and initTop keeps its previous value.
            measureCompleteListener.onMeasured(getMeasuredWidth(), getMeasuredHeight(), initTop);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 16445, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // t is the new vertical scroll offset; the collapse offset lets the listener relate it
            // to the collapsed position, and fromUser is always false here.
            scrollChangeListener.onScrollPositionChanged(t, collapseScroll, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 16444, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (topView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevY = 0;
                    lastY = 0;
                    // prevY and lastY are cleared so each gesture starts its slop tracking fresh,
                    // while lastTouchY2 starts at the press point for direction counting.
                    lastTouchY2 = ev.getY();
                    if (ev.getRawY() < getChildTop()) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(prevY - ev.getY()) > MOVE_SLOP) {
                        // prevY keeps the previous sample, one step behind lastY, so
                        // settleOnRelease compares the release point with that older sample.
                        prevY = lastY;
                        lastY = ev.getY();
                    }
                    float currMoveY = ev.getY();
                    if (currMoveY > lastTouchY2) {
                        downMoveCount++;
                    } else if (currMoveY < lastTouchY2) {
                        upMoveCount++;
                    }
                    lastTouchY2 = currMoveY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Only in the home context and for role 1: more upward samples report
                    // direction 1, more downward samples report direction 2, but only while the
                    // passenger fragment is added, visible and not covered; equal counts report
                    // nothing.
                    if (HomeNavigator.isHomeContext(context)) {
                        if (UserManager.getCurrentRole() == 1) {
                            if (downMoveCount < upMoveCount) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("direction", 1);
                                RestNetClient.getInstance().reportTrack("T_ckd_app_mainpage_carpool_box_slide", map);
                            } else if (downMoveCount > upMoveCount) {
                                MainPassengerFragment fragment = ((DiDaMainActivity) context).getMainPassengerFragment();
                                if (fragment != null && fragment.isAdded() && fragment.getUserVisibleHint() && !fragment.isCovered()) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("direction", 2);
                                    RestNetClient.getInstance().reportTrack("T_ckd_app_mainpage_carpool_box_slide", map);
                                }
                            }
                        }
                    }
                    downMoveCount = 0;
                    upMoveCount = 0;
                    // State 5 means the card was pushed above its top, so settling waits for the
                    // scroll to stop through settleRunnable; reposting after removeCallbacks keeps
                    // a single pending poll.
                    if (state > 4) {
                        removeCallbacks(settleRunnable);
                        postDelayed(settleRunnable, scrollDelay);
                    } else if (getChildTop() - topViewTop <= initTop) {
                        if (settleOnRelease(ev.getY()))
                            return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture scrolls back to the target of the current state.
                    dispatchState(state);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setCardHeight(int cardHeight) {
        // No relayout here; the value takes effect at the next measure or through
        // updateCollapseOffset.
        this.cardHeight = cardHeight;
    }

    public void setIndexMeasureCompleteListener(IndexMeasureCompleteListener indexMeasureCompleteListener) {
        this.measureCompleteListener = indexMeasureCompleteListener;
    }

    public void setIndexResetListener(IndexResetListener indexResetListener) {
        this.resetListener = indexResetListener;
    }

    public void setIndexScrollChangeListener(IndexScrollChangeListener indexScrollChangeListener) {
        this.scrollChangeListener = indexScrollChangeListener;
    }

    public void setIndexScrollToMiddleListener(IndexScrollToMiddleListener indexScrollToMiddleListener) {
        this.scrollToMiddleListener = indexScrollToMiddleListener;
    }

    public void setIndexScrollTopListener(IndexScrollToTopListener indexScrollToTopListener) {
        this.scrollTopListener = indexScrollToTopListener;
    }

    public void setIndexSecondCollapseListener(IndexSecondCollapseListener indexSecondCollapseListener) {
        this.secondCollapseListener = indexSecondCollapseListener;
    }

    public void setOriginCollapseCardHeight(int collapseCardHeight) {
        this.collapseCardHeight = collapseCardHeight;
    }

    public void setTopView(View v) {
        topView = v;
    }

    public void springBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scrolls to collapseScroll, the offset at which the card shows its collapsed height.
        smoothScrollTo(collapseScroll);
        state = 2;
        if (secondCollapseListener != null) {
            secondCollapseListener.onSecondCollapse();
        }
    }

    /**
     * Polls every scrollDelay ms until the child top reads the same twice in a row, using lastTop
     * across runs, then settles with y = 0, so settleByDirection's near-top branch picks
     * scrollToTop unless downY was below -FLING_DISTANCE.
     */
    public Runnable settleRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16461, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (getChildTop() != lastTop) {
                lastTop = getChildTop();
                postDelayed(this, scrollDelay);
            } else {
                removeCallbacks(this);
                settleByDirection(0.0F);
            }
        }
    };

    @Override
    public void onSpringFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onSpringFinished();
        // When the spring animation ends, the card always goes back to the resting position and
        // state 1.
        resetState();
    }

    /**
     * Re-applies a state's scroll target; values outside 1 to 4, such as 5, do nothing.
     */
    private void dispatchState(@IntRange(from = 1, to = 3) int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 16458, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (state) {
            //初始态
            case 1:
                resetState();
                break;
            //收起态
            case 2:
                springBack();
                break;
            //展开态
            case 3:
                scrollToMiddle();
                break;
            case 4:
                scrollToTop();
                break;

        }
    }

    public void smoothScrollTo(final int scrollY) {
        if (PatchProxy.proxy(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 16447, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Posting defers the scroll to a later turn of the UI thread's queue instead of running it
        // inside the current call; it then uses the inherited two-argument smoothScrollTo.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16460, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                smoothScrollTo(0, scrollY);
            }
        });
    }

    /**
     * Returns whether ACTION_UP was handled; false also marks state 5 so later releases go through
     * settleRunnable.
     */
    private boolean settleOnRelease(float y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 16457, new Class[]{Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isUp = false;
        boolean settle = true;
        int top = getChildTop();
        if (top - topViewTop >= 0) {
            // isUp is true when the release point is lower on screen than prevY, i.e. the last
            // tracked move went down.
            isUp = y > prevY;
            if (isUp) {
                // A release past downY in the same direction as the last move is a real drag and
                // is snapped by position; otherwise the card returns to its current state's
                // target.
                if (y > downY) {
                    settleByDirection(y);
                } else {//维持现状
                    if (state < 5) {
                        dispatchState(state);
                    }
                }
            } else {
                if (y < downY) {
                    settleByDirection(y);
                } else {
                    if (state < 5) {
                        dispatchState(state);
                    }
                }
            }
        } else {//不拦截，继续交给父类处理
            // topView is above its own content offset, so the parent keeps the gesture.
            settle = false;
            state = 5;
        }
        return settle;
    }

    private void settleByDirection(float y) {
        if (PatchProxy.proxy(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 16459, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int top = getChildTop();
        // First branch: the card is lower than topMargin below its offset; the second branch,
        // between 0 and topMargin, chooses only between middle and top.
        if (top - topViewTop > topMargin) {
            if (Math.abs(top - touchStartTop) < moveThreshold) {
                return;
            }
            if (top < touchStartTop) {//向上移动
                // Upward drag: still more than snapRange below the resting position goes back to
                // rest; within ±snapRange collapses; above that it opens to the middle only if it
                // travelled at least snapUpDistance.
                if (top > originInitTop + snapRange) {
                    resetState();
                } else if (top >= originInitTop - snapRange && top <= originInitTop + snapRange) {
                    springBack();
                } else {
                    if (top > touchStartTop - snapUpDistance) {
                        springBack();
                    } else {
                        scrollToMiddle();
                    }
                }
            } else {//向下移动
                // Downward drag: with originInitTop 1400 and snapRange 100, a top of 1500 or lower
                // on screen rests, 1300 to 1499 collapses, and anything higher collapses only
                // after moving more than snapDownDistance (150 px on a 3x screen), otherwise it
                // goes to the middle.
                if (top >= originInitTop + snapRange) {
                    resetState();
                } else if (top >= originInitTop - snapRange && top < originInitTop + snapRange) {
                    springBack();
                } else {
                    if (top > touchStartTop + snapDownDistance) {
                        springBack();
                    } else {
                        scrollToMiddle();
                    }
                }
            }
        } else if (top - topViewTop >= 0) {
            // Near the top, a drag more than FLING_DISTANCE below the press point goes to the
            // middle; anything less goes to the top.
            if (y - downY > FLING_DISTANCE) {
                scrollToMiddle();
            } else {
                scrollToTop();
            }
        }
    }

    public interface IndexResetListener {
        void reset();
    }

    public interface IndexSecondCollapseListener {
        void onSecondCollapse();
    }

    public interface IndexScrollToMiddleListener {
        void onScrollToMiddle();
    }

    public interface IndexScrollToTopListener {
        void onScrollToTop();
    }

    public interface IndexScrollChangeListener {
        /**
         * t is the scroll offset and collapseOffset the collapsed position's offset; fromUser is
         * passed as false by onScrollChanged.
         */
        void onScrollPositionChanged(int t, int collapseOffset, boolean fromUser);
    }

    public interface IndexMeasureCompleteListener {
        /**
         * Called after each measure pass with the measured size and the initTop computed in it.
         */
        void onMeasured(int width, int height, int initTop);
    }
}
