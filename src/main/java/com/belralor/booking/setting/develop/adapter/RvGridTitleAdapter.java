/*
 * Adapter for a grid RecyclerView whose rows are ItemTypeResolver items. Each item reports its
 * view type by asking the shared ViewHolderFactory. That type is used directly as the layout
 * resource to inflate, and the factory then builds the holder for it. The holder binds the item at
 * its position. When the adapter is attached, it installs a span lookup so that title rows take a
 * whole grid row and every other item takes one cell.
 */
package com.belralor.booking.setting.develop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.setting.develop.viewholder.BaseViewHolder;

import java.util.List;

import app.develop.resolver.ItemTypeResolver;
import app.develop.viewholder.ViewHolderFactory;

public class RvGridTitleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public List<ItemTypeResolver> data;
    public ViewHolderFactory factory;
    public Context context;

    public RvGridTitleAdapter(Context context, List<ItemTypeResolver> data) {


        this.context = context;
        factory = new ViewHolderFactory();
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the grid shows nothing instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value doubles as a layout resource id in onCreateViewHolder, so every
        // resolver must return a valid layout.
        return data.get(position).type(factory);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemTypeResolver item = data.get(position);
        holder.bind(item);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource, so it must be the id returned from
        // getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return factory.createViewHolder(viewType, view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The cast requires a GridLayoutManager to be set before the adapter is attached; any
        // other manager throws ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Title rows span the full width of the grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, an item_grid_title row returns 3 and fills the row,
                // while other items return 1, so three fit per row.
                int type = data.get(position).type(factory);
                if (type == R.layout.item_grid_title) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }
}
