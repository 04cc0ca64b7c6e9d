/*
 * Generic RecyclerView adapter in which every row is inflated from one layout id. A pluggable
 * factory turns each row into a holder and also receives the click listener, and each holder binds
 * its own item. The factory must be set before the first row is created. Data can be replaced
 * wholesale or diffed against the current list with DiffUtil.
 */
package com.belralor.booking.me.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseRecycleAdapter<D, V extends BaseViewHolder<D>> extends RecyclerView.Adapter<V> {
    public List<D> datas;
    public int layoutId;
    public ViewHolderFactory<V> viewHolderFactory;
    public BaseViewHolder.OnItemClickListener itemClickListener;

    public BaseRecycleAdapter(List<D> datas, int layoutId) {
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public BaseRecycleAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Returns this for chaining, but as a raw type, so chained calls lose the type parameters.
     */
    public BaseRecycleAdapter setViewHolderFactory(ViewHolderFactory<V> viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        return this;
    }

    public BaseRecycleAdapter setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void setData(List<D> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * With no current list it takes the new one and redraws. A different list object is diffed.
     * The same object may have been changed in place, and diffing it against itself would find
     * nothing, so it gets a full refresh instead.
     */
    public void setDataWithDiff(final List<D> newDatas) {
        if (datas == null) {
            datas = newDatas;
            notifyDataSetChanged();
        } else if (datas != newDatas) {
            updateWithDiff(newDatas);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Items are matched with equals for both identity and contents, so an edited item counts as a
     * removal plus an insertion, not a change; moves are detected. The field is replaced only
     * after calculateDiff, whose callback reads the old list, and before dispatching, so rebinding
     * reads the new list.
     */
    public void updateWithDiff(final List<D> newDatas) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return datas.size();
            }

            @Override
            public int getNewListSize() {
                return newDatas.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return datas.get(oldItemPosition).equals(newDatas.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return datas.get(oldItemPosition).equals(newDatas.get(newItemPosition));
            }
        }, true);
        datas = newDatas;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        holder.bind(datas.get(position));
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Unchecked cast of the factory's result; with no factory set this throws a
        // NullPointerException.
        return (V) viewHolderFactory.createViewHolder(view, itemClickListener);
    }
}
