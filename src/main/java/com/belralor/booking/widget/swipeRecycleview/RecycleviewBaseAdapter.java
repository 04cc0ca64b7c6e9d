/*
 * Specializes BaseAdapter for lists whose data rows all use one layout. Every item gets TYPE_ITEM,
 * data rows are inflated from getLayoutId, and subclasses fill them in bindData. Binding also
 * installs a row click handler that passes the clicked item and position to the ItemClickListener,
 * if one is set.
 */
package com.belralor.booking.widget.swipeRecycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.widget.swipe.ItemClickListener;

import java.util.List;

public abstract class RecycleviewBaseAdapter<T> extends BaseAdapter<T> {
    public ItemClickListener<T> itemClickListener;

    public RecycleviewBaseAdapter(Context context, List<T> items, boolean loadMoreEnabled) {
        super(context, items, loadMoreEnabled);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Load-more, empty, blank and footer rows are left as built; only data rows are bound.
        if (isDataType(viewType)) {
            bindItemViewHolder(holder, position);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isDataType(viewType)) {
            // Data rows come from the layout given by getLayoutId, so they are always this
            // package's ViewHolder.
            return ViewHolder.inflate(context, getLayoutId(), parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getDataViewType(int position, T item) {
        return TYPE_ITEM;
    }


    public abstract int getLayoutId();


    private void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every data row holder is created by onCreateViewHolder above.
        final ViewHolder viewHolder = (ViewHolder) holder;
        bindData(viewHolder, items.get(position), position);
        // The listener is replaced on every bind; a click reports the holder's current adapter
        // position.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position and item are read at click time from the holder's current
                    // adapter position, so list changes without a rebind are reflected.
                    final int currentPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION is returned when the row has been removed or a full data change
                    // is still pending; the click is then dropped.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(viewHolder, items.get(currentPosition), currentPosition);
                }
            }
        });

    }

    public abstract void bindData(ViewHolder holder, T item, int position);


    public void setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

}
