package app.core.base.widget.swipe;

/**
 * Load-more callback of the swipe BaseAdapter; isReload is true when the retry view was clicked.
 */
public interface LoadMoreListener {
    void onLoadMore(boolean isReload);
}
