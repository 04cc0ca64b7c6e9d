/*
 * A RecyclerView adapter base for a list of items of type T. When loading more is enabled, a
 * non-empty list gets one extra trailing row whose content is a shared RelativeLayout container,
 * swapped between a header, a loading view and a retry view. An empty list is always shown as a
 * single row: the empty view, a footer or a blank view. Subclasses supply data view types and bind
 * the data rows. On attach the adapter widens the trailing row in grid layouts and hooks a scroll
 * listener that asks the LoadMoreListener for more items, so the listener must be set before the
 * RecyclerView is attached.
 */
package com.belralor.booking.widget.swipeRecycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.base.widget.swipe.LayoutUtils;
import app.core.base.widget.swipe.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must provide getDataViewType and onBindViewHolder; onCreateViewHolder here builds
 * holders only for the empty, load-more, footer and blank rows and returns null for any other
 * type.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * isDataType treats every type except EMPTY, LOAD_MORE, BLANK and FOOTER as a data row, so
     * TYPE_ITEM and any subclass type count as data.
     */
    public static final int TYPE_ITEM = 100001;
    public static final int TYPE_LOAD_MORE = 100002;
    public static final int TYPE_EMPTY = 100003;
    public static final int TYPE_BLANK = 100004;
    public static final int TYPE_FOOTER = 100005;
    public View headerView;
    public Context context;
    public List<T> items;
    public boolean loadMoreEnabled;
    /**
     * Cleared by the scroll listener on the first scroll that does not reach the last row, and set
     * back to true by reset; while false, only a scroll that comes to rest at the last row
     * triggers loadMore.
     */
    public boolean loadMoreAllowed = true;
    /**
     * Set by reset and cleared by setItems; while set, loadMore does nothing.
     */
    public boolean refreshing;
    public View emptyView;
    /**
     * Created lazily by onCreateViewHolder or addContainerView; it is the itemView of the
     * load-more row and holds one child at a time.
     */
    public RelativeLayout container;
    public View loadingView;
    public View retryView;
    public LoadMoreListener loadMoreListener;
    public View footerView;
    /**
     * Only consulted when the list is empty, where it lets the footer take precedence over the
     * empty view.
     */
    public boolean footerShown;

    public BaseAdapter(Context context, List<T> items, boolean loadMoreEnabled) {
        this.context = context;
        // A list passed in is kept and changed in place by the item methods below.
        this.items = items == null ? new ArrayList<T>() : items;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    // The last position holds the load-more row when loading more is enabled.
    private boolean isLoadMorePosition(int position) {
        // Example: with loading more enabled and 5 items, getItemCount is 6, so only position 5
        // qualifies; with an empty list the count is 1, so position 0 qualifies.
        return !loadMoreEnabled || position < getItemCount() - 1 ? false : true;
    }

    /**
     * Returns null for an empty list; otherwise an out-of-range position makes List.get throw.
     */
    public T getItem(int position) {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list always yields exactly one row, whether or not an empty view is set;
        // getItemViewType then decides what that row shows.
        if (items.isEmpty() && emptyView != null) {
            return 1;
        } else if (items.isEmpty()) {
            return 1;
        }
        // Example: 3 items with loading more enabled give 4 rows, the last being the load-more
        // row.
        return items.size() + getExtraCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            // For an empty list the empty view wins unless the footer is switched on; the footer
            // also needs footerView set, and otherwise the row is blank.
            if (emptyView != null && !footerShown) {
                return TYPE_EMPTY;
            } else if (footerShown && footerView != null) {
                return TYPE_FOOTER;
            }
            return TYPE_BLANK;
        } else if (isLoadMorePosition(position)) {
            return TYPE_LOAD_MORE;
        }
        return getDataViewType(position, items.get(position));
    }

    public abstract int getDataViewType(int position, T item);

    public boolean isDataType(int viewType) {
        return viewType != TYPE_EMPTY && viewType != TYPE_LOAD_MORE && viewType != TYPE_BLANK && viewType != TYPE_FOOTER;
    }

    public int getExtraCount() {
        // The trailing row is added only when loading more is enabled and there is at least one
        // item.
        return loadMoreEnabled && !items.isEmpty() ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only GridLayoutManager gets a span lookup: the load-more position takes the full span
        // count, e.g. 3 in a three-column grid, and every other row takes 1. This replaces any
        // lookup set earlier.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLoadMorePosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
        // The scroll listener is added on each attach, but only if loading more is enabled and a
        // listener is already set at that moment.
        addLoadMoreScrollListener(recyclerView, manager);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so the load-more row is widened per view through
        // its layout params when it is attached.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sparams = (StaggeredGridLayoutManager.LayoutParams) params;
                sparams.setFullSpan(true);
            }
        }
    }

    private void loadMore() {
        if (refreshing) {
            return;
        }
        // If the loading view is currently showing, the header is put back before more items are
        // requested. This relies on the container already existing.
        if (container.getChildAt(0) == loadingView) {
            addContainerView(headerView);
        }
        if (loadMoreListener != null) {
            // Passes false here, while the retry click passes true.
            loadMoreListener.onLoadMore(false);
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager manager) {
        // GridLayoutManager is a LinearLayoutManager and is handled here too. Other managers give
        // -1, and -1 + 1 never equals the item count, which is at least 1, so the scroll checks
        // never fire for them.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return -1;
    }

    public void clearContainer() {
        container.removeAllViews();
    }

    public void showLoadingView() {
        // Does nothing until a loading view has been set.
        if (loadingView != null) {
            addContainerView(loadingView);
        }
    }

    public void showRetryView() {
        // retryView must have been set. Each call installs a new click listener, which shows the
        // header and then asks for more with true.
        addContainerView(retryView);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addContainerView(headerView);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(true);
                }
            }
        });
    }

    // Replaces the content of the load-more row with the given view.
    private void addContainerView(View view) {
        // A null view is ignored, so the container keeps whatever it currently shows.
        if(view == null){
            return;
        }
        if (container == null) {
            container = new RelativeLayout(context);
        }
        // Clearing first keeps the container at a single child.
        clearContainer();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(view, params);
    }

    public void appendItems(List<T> items) {
        int pos = this.items.size();
        this.items.addAll(items);
        // One insertion at the old end is reported however many items were added; e.g. with 4
        // items and 3 appended, only position 4 is notified.
        notifyItemInserted(pos);
    }

    public void prependItems(List<T> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        if (refreshing) {
            refreshing = false;
        }
        // The held list is cleared and refilled, not replaced, so a list passed to the constructor
        // sees the change.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // List.remove throws for a position outside the list.
        items.remove(pos);
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        // The header is shown at once, and reset, loadMore and the retry click return to it.
        headerView = view;
        addContainerView(view);

    }

    public void setRetryLayout(int layoutResId) {
        setRetryView(LayoutUtils.inflate(context, layoutResId));
    }

    public void setHeaderLayout(int layoutResId) {
        setHeaderView(LayoutUtils.inflate(context, layoutResId));
    }

    public void setLoadingLayout(int layoutResId) {
        setLoadingView(LayoutUtils.inflate(context, layoutResId));
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_EMPTY:
                // The same view is wrapped for each empty holder created.
                holder = ViewHolder.wrap(emptyView);
                break;
            case TYPE_LOAD_MORE:
                // One container instance backs the load-more row, so views put in earlier by
                // setHeaderView, showLoadingView or showRetryView appear in it.
                if (container == null) {
                    container = new RelativeLayout(context);
                }
                holder = ViewHolder.wrap(container);
                break;
            case TYPE_FOOTER:
                holder = ViewHolder.wrap(footerView);
                break;
            case TYPE_BLANK:
                // The blank row is a plain, empty View.
                holder = ViewHolder.wrap(new View(context));
                break;
        }
        return holder;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void reset() {
        // The header replaces any loading or retry view.
        if (headerView != null) {
            addContainerView(headerView);
        }
        refreshing = true;
        loadMoreAllowed = true;
        // Items are cleared without notifying the RecyclerView; the following setItems call
        // notifies it and clears refreshing.
        items.clear();
    }

    public void setFooterView(View footerView) {
        // Setting a footer also switches it on, but it appears only while the list is empty.
        this.footerView = footerView;
        footerShown = true;
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerShown = true;
        notifyDataSetChanged();
    }

    public void setRetryView(View retryView) {
        this.retryView = retryView;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // Triggers loading more once the last row becomes visible.
    private void addLoadMoreScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (!loadMoreEnabled || loadMoreListener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with loading no longer allowed and the last row
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMoreAllowed && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 items plus the load-more row give a count of 11; when position 10 is
                // the last visible row, 10 + 1 equals 11 and loadMore runs. Any other scroll while
                // allowed clears the flag instead.
                if (loadMoreAllowed && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                    loadMore();
                } else if (loadMoreAllowed) {
                    loadMoreAllowed = false;
                }
            }
        });
    }

}
