package com.belralor.booking.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的布局. It wraps one scrolling child (from the layout) and adds a refresh
 * header above it ({@link RefreshHeader}, e.g. {@link DidaRefreshHeader}) and a load-more footer
 * below it ({@link LoadMoreFooter}). The header and footer move the content by scrolling this
 * layout; this layout only detects the over-scroll drags and hands them over.
 */
public class SwipeRefreshPlus extends ViewGroup {

    /** 下拉刷新和上拉加载更多 */
    public static final int SCROLL_MODE_BOTH = 1;
    /** 只有下拉刷新 */
    public static final int SCROLL_MODE_REFRESH = 2;
    /** 只有上拉加载更多 */
    public static final int SCROLL_MODE_LOAD_MORE = 3;
    /** 不能拖动 */
    public static final int SCROLL_MODE_NONE = 4;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private int scrollMode = SCROLL_MODE_BOTH;
    private View target;
    private View scrollView;
    private RefreshHeader refreshHeader;
    private View headerView;
    private LoadMoreFooter loadMoreFooter;
    private View footerView;
    private View noMoreView;
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private View.OnClickListener failTipsClickListener;

    private final int touchSlop;
    private float initialDownY;
    private int dragState = DRAG_NONE;
    private float overscroll;

    public SwipeRefreshPlus(Context context) {
        this(context, null);
    }

    public SwipeRefreshPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onPullDownToRefresh();

        /** 上拉加载更多 */
        void onPullUpToRefresh();
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setRefreshViewController(RefreshHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        refreshHeader = header;
        headerView = header == null ? null : header.create();
        if (headerView != null) {
            addView(headerView);
        }
        if (header != null) {
            header.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * Sets the listener and a footer that shows a progress circle while more is loaded.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        setListener(listener, new ProgressLoadMoreFooter(getContext(), this));
    }

    /**
     * Sets the listener and a footer that only scrolls the content, with no loading view.
     */
    public void setOnRefreshListenerWithoutLoadingView(OnRefreshListener listener) {
        setListener(listener, new SimpleLoadMoreFooter(getContext(), this));
    }

    private void setListener(OnRefreshListener listener, LoadMoreFooter footer) {
        refreshListener = listener;
        if (refreshHeader != null) {
            refreshHeader.setOnRefreshListener(listener);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.onDestroy();
        }
        loadMoreFooter = footer;
        footerView = footer.create();
        if (footerView != null) {
            addView(footerView);
        }
        footer.setOnRefreshListener(listener);
        footer.setShown(noMore);
        if (failTipsClickListener != null) {
            footer.setOnFooterClickListener(failTipsClickListener);
        }
    }

    /**
     * Shows (or ends) the refreshing state of the header, without calling the listener.
     */
    public void setRefresh(boolean refreshing) {
        if (refreshHeader != null) {
            refreshHeader.setRefreshing(refreshing);
        }
    }

    public void setRefreshing(boolean refreshing) {
        setRefresh(refreshing);
    }

    public boolean isRefreshing() {
        return refreshHeader != null && refreshHeader.isRefreshing();
    }

    /** 结束下拉刷新 */
    public void finishRefresh() {
        if (isRefreshing()) {
            refreshHeader.setRefreshing(false);
        }
    }

    /** 结束加载更多 */
    public void finishLoading() {
        if (loadMoreFooter != null && loadMoreFooter.isLoading()) {
            loadMoreFooter.setLoading(false);
        }
    }

    /** 结束下拉刷新和加载更多 */
    public void stopRefresh() {
        finishRefresh();
        finishLoading();
    }

    public void setLoadMore(boolean loading) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setLoading(loading);
        }
    }

    /**
     * While no more can be loaded, the no-more view stands in place of the footer and pulling up
     * does not ask for more.
     */
    public void showNoMore(boolean show) {
        noMore = show;
        if (loadMoreFooter != null) {
            loadMoreFooter.setShown(show);
        }
        if (noMoreView != null) {
            noMoreView.setVisibility(show ? VISIBLE : GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(show ? GONE : VISIBLE);
        }
    }

    public void setNoMoreView(View view, ViewGroup.LayoutParams params) {
        if (noMoreView != null) {
            removeView(noMoreView);
        }
        noMoreView = view;
        if (view != null) {
            view.setVisibility(noMore ? VISIBLE : GONE);
            addView(view, params);
        }
    }

    /**
     * The view whose scrolling decides when a drag becomes a pull; by default the content child.
     */
    public void setScrollView(View view) {
        scrollView = view;
    }

    public void setFailTipsClick(View.OnClickListener listener) {
        failTipsClickListener = listener;
        if (loadMoreFooter != null) {
            loadMoreFooter.setOnFooterClickListener(listener);
        }
    }

    private View getTarget() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView && child != noMoreView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private View getScrollTarget() {
        return scrollView != null ? scrollView : getTarget();
    }

    private boolean canRefresh() {
        return refreshHeader != null && (scrollMode == SCROLL_MODE_BOTH || scrollMode == SCROLL_MODE_REFRESH);
    }

    private boolean canLoadMore() {
        return loadMoreFooter != null && !noMore
                && (scrollMode == SCROLL_MODE_BOTH || scrollMode == SCROLL_MODE_LOAD_MORE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View scroll = getScrollTarget();
        if (!isEnabled() || scroll == null || isRefreshing()
                || (loadMoreFooter != null && loadMoreFooter.isLoading())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                dragState = DRAG_NONE;
                overscroll = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev, scroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragState = DRAG_NONE;
                break;
            default:
                break;
        }
        return dragState != DRAG_NONE;
    }

    private void detectDrag(MotionEvent ev, View scroll) {
        if (dragState != DRAG_NONE) {
            return;
        }
        float dy = ev.getY() - initialDownY;
        if (dy > touchSlop && canRefresh() && !scroll.canScrollVertically(-1)) {
            dragState = DRAG_DOWN;
        } else if (dy < -touchSlop && canLoadMore() && !scroll.canScrollVertically(1)) {
            dragState = DRAG_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View scroll = getScrollTarget();
        if (!isEnabled() || scroll == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: this layout follows it, so a pull still works.
                initialDownY = ev.getY();
                dragState = DRAG_NONE;
                overscroll = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing() || (loadMoreFooter != null && loadMoreFooter.isLoading())) {
                    return true;
                }
                detectDrag(ev, scroll);
                if (dragState == DRAG_DOWN) {
                    overscroll = Math.max(0, ev.getY() - initialDownY - touchSlop);
                    refreshHeader.onMove(overscroll);
                } else if (dragState == DRAG_UP) {
                    overscroll = Math.max(0, initialDownY - ev.getY() - touchSlop);
                    if (overscroll > 0) {
                        // The footer runs its own scroll animation and asks for more at its end.
                        loadMoreFooter.onPull(overscroll);
                        dragState = DRAG_NONE;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragState == DRAG_DOWN) {
                    refreshHeader.onRelease(overscroll);
                }
                dragState = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == DRAG_DOWN) {
                    refreshHeader.onCancel();
                    refreshHeader.onRelease(0);
                }
                dragState = DRAG_NONE;
                return true;
            default:
                return dragState != DRAG_NONE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View content = getTarget();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else if (child.getLayoutParams() instanceof MarginLayoutParams) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getTarget();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footers just below the bottom edge;
        // scrolling this layout brings them into sight.
        if (headerView != null && headerView.getVisibility() != GONE) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, -h, left + headerView.getMeasuredWidth(), 0);
        }
        layoutBelow(footerView, left, height, width);
        layoutBelow(noMoreView, left, height, width);
    }

    private void layoutBelow(View child, int left, int top, int width) {
        if (child == null || child.getVisibility() == GONE) {
            return;
        }
        int marginLeft = 0;
        int marginTop = 0;
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            marginLeft = lp.leftMargin;
            marginTop = lp.topMargin;
        }
        int childLeft = left + marginLeft;
        int childWidth = child.getMeasuredWidth();
        if (childWidth < width - marginLeft) {
            childLeft = (width - childWidth) / 2;
        }
        child.layout(childLeft, top + marginTop, childLeft + childWidth, top + marginTop + child.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadMoreFooter != null) {
            loadMoreFooter.onDetach();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
