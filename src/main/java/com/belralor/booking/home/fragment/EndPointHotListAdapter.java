/*
 * Shows POI entries as tappable items with an optional count, highlights the selected one, and
 * forwards taps to a listener along with the item and its position. setData replaces the whole
 * list and redraws every row.
 */
package com.belralor.booking.home.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.List;

public final class EndPointHotListAdapter extends RecyclerView.Adapter<EndPointHotListAdapter.ItemViewHolder> {

    /**
     * This list is exposed and mutable; changes made outside setData need their own notify call
     * before they show.
     */
    @NonNull
    public final List<IPoiEntity> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(IPoiEntity item, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    public List<IPoiEntity> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Null entries are not bound, so their holder shows whatever it displayed last.
        IPoiEntity data = items.get(position);
        if (data != null) {
            holder.bind(data, position);
        }
    }

    @Override
    public @NonNull
    ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_simple_poi, viewGroup, false);
        return new ItemViewHolder(rootView);
    }

    public void setData(List<IPoiEntity> data) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (data == null) {
            return;
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView numView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            numView = itemView.findViewById(R.id.tvNum);
        }

        private void onItemClick(IPoiEntity data, int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data, position);
            }
        }

        public void bind(IPoiEntity data, int position) {
            if (data == null) {
                return;
            }

            String title = data.getTitle();
            int num = data.getNum();
            // For example, title "Mall" with num 12 shows "Mall·" and "12", and num 1500 shows
            // "999+". When num is 0 or less, numView is cleared.
            if (num > 0) {

                if (!TextUtils.isEmpty(title)) {
                    // The separator is added only when a count will be shown and the title is
                    // non-empty.
                    title += "·";
                }

                if (num > 999) {
                    numView.setText("999+");
                } else {
                    numView.setText(num + "");
                }

            } else {
                numView.setText("");
            }
            titleView.setText(title);

            // Both branches set every colour and the background, so a recycled holder never keeps
            // the previous row's styling.
            if (data.isSelected()) {
                titleView.setTextColor(Color.parseColor("#FF7700"));
                numView.setTextColor(Color.parseColor("#FF7700"));
                itemView.setBackgroundResource(R.drawable.rect_solid_4dffd875_stoke_4ddf9900_r12dp);
            } else {
                titleView.setTextColor(Color.parseColor("#FF1C1F21"));
                numView.setTextColor(Color.parseColor("#FF4D5663"));
                itemView.setBackgroundResource(R.drawable.shape_stoke_d3d7dc);
            }
            // The position is captured at bind time; setData rebinds every row, which refreshes
            // it.
            itemView.setOnClickListener(view -> onItemClick(data, position, view));
        }
    }
}
