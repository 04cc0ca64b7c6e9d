/*
 * Shows BlockInfo records as numbered rows, each with the name, blocked duration and a formatted
 * timestamp. Row taps go to an optional listener. Items arrive through addItem, which inserts at a
 * clamped index, or through replaceItems, which swaps the whole list. Both methods refresh the
 * entire list with notifyDataSetChanged. Row numbers count down, so the first row carries the
 * highest number.
 */
package com.belralor.booking.setting.develop.block;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import blockinfo.BlockInfo;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.MyViewHolder> {
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public interface ItemClickListener {
        void onItemClick(BlockInfo blockInfo);
    }

    /**
     * Edits made directly to this public list are not announced to the RecyclerView; addItem and
     * replaceItems do the notifying.
     */
    public List<BlockInfo> items = new ArrayList<>();
    public Context context;
    public ItemClickListener listener;

    public BlockListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(BlockInfo blockInfo, int index) {
        // A null record is ignored, and no refresh happens.
        if (blockInfo == null) return;
        // The index is clamped into range: with 3 items, -2 becomes 0 and 7 becomes 3, which
        // appends.
        if (index < 0) {
            index = 0;
        } else if (index > items.size()) {
            index = items.size();
        }
        items.add(index, blockInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BlockListAdapter.MyViewHolder holder, int position) {
        // Numbering runs in reverse: with 5 items, position 0 shows "5." and position 4 shows
        // "1.".
        final int index = getItemCount() - position;
        final BlockInfo info = items.get(position);
        String title = index + ". " + info.name + " blocked " + info.durationMs + " ms";
        holder.titleView.setText(title);

        long millis = info.timestamp;
        // The epoch-millisecond timestamp is shown as a date plus time, formatted for the device's
        // locale and settings.
        String time = DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        holder.timeView.setText(time);

        // info is captured per bind, and listener is read at tap time, so a listener set after
        // binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public BlockListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.block_list_item, parent, false);
        return new BlockListAdapter.MyViewHolder(item);
    }

    public void replaceItems(Collection<BlockInfo> collection) {
        // A null or empty collection leaves the current items in place, so this method can never
        // clear the list.
        if (collection == null || collection.size() == 0) {
            return;
        }

        if (items.size() > 0) {
            items.clear();
        }
        // The elements are copied into items; the caller's collection itself is not kept.
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
