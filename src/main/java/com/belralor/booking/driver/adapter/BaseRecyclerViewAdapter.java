/*
 * Drives a RecyclerView whose rows are described by LayoutItem objects. Each item reports a layout
 * resource id, getItemViewType returns that id, and onCreateViewHolder hands it to
 * LayoutViewHolder.create, which inflates it into a holder that keeps the root view.
 * onBindViewHolder fills nothing in. setItems swaps the list and triggers a full refresh.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.LayoutViewHolder> {

    public Context context;
    public List<LayoutItem> items;

    public BaseRecyclerViewAdapter(List<LayoutItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LayoutViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LayoutViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the layout id itself is the view type, items with the same layout share recycled
        // holders and no separate type table is needed.
        return items.get(position).getLayout();
    }

    public void setItems(List<LayoutItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface LayoutItem {
        int getLayout();

        int getVariableId();
    }

    public static class LayoutViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;

        public LayoutViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        // The view type is the layout resource id to inflate
        public static LayoutViewHolder create(ViewGroup viewGroup, int layout) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // but leaves attaching it to RecyclerView.
            return new LayoutViewHolder(LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(layout, viewGroup, false)
            );
        }
    }
}
