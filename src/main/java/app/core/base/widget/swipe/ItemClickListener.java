package app.core.base.widget.swipe;

import com.belralor.booking.widget.swipeRecycleview.ViewHolder;

/**
 * Row click callback of RecycleviewBaseAdapter: the bound holder, its item and position.
 */
public interface ItemClickListener<T> {
    void onItemClick(ViewHolder viewHolder, T item, int position);
}
