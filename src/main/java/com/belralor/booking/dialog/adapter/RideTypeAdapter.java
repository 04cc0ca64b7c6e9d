/*
 * Offers ride types built from numeric type codes, drawing the chosen one with bold text and
 * highlighted colour and background. refresh is the entry point: it stores the selected type,
 * rebuilds the item list from the TalreVexRules checks and an order count, and redraws everything.
 * Labels come from PlaceAnOrderHelperV950.orderTypeName, and each holder reports a tap straight to
 * the listener given at construction. Until refresh or buildItems runs, items is null and the list
 * shows no rows.
 */
package com.belralor.booking.dialog.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.TalreVexRules;

import java.util.ArrayList;
import java.util.List;

public final class RideTypeAdapter extends RecyclerView.Adapter<RideTypeAdapter.RideTypeViewHolder> {
    public final OnRideTypeSelectListener listener;
    public final TalreVexTypeEntity talreVexType;
    /**
     * Null until the first buildItems call; getItemCount returns 0 meanwhile.
     */
    public List<RideTypeItem> items;
    public int selectedType;

    public interface OnRideTypeSelectListener {
        void onRideTypeSelected(int type);
    }

    public static final class RideTypeItem {

        /**
         * Code passed to orderTypeName for the label and to the listener on a tap.
         */
        public final int type;

        public RideTypeItem(int type) {
            this.type = type;
        }

        public String getLabel() {
            return PlaceAnOrderHelperV950.orderTypeName(type);
        }
    }

    public RideTypeAdapter(OnRideTypeSelectListener listener, TalreVexTypeEntity talreVexType) {
        this.listener = listener;
        this.talreVexType = talreVexType;
    }

    /**
     * Both selectedType and items must be updated before notifyDataSetChanged, which rebinds all
     * rows against them.
     */
    public void refresh(int orderTotalCount, int orderType) {
        this.selectedType = orderType;
        buildItems(orderTotalCount);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RideTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ride_type, parent, false);
        // The holder keeps the adapter's listener, so taps reach it without passing through the
        // adapter.
        return new RideTypeViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RideTypeViewHolder holder, int position) {
        RideTypeItem item = items.get(position);
        // Selection is matched by type, not by position, so the highlight follows the type even
        // when the list shape changes.
        holder.bind(item.type, item.getLabel(), item.type == selectedType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Builds the list in a fixed order: 5, then 3, then 4. Type 3 is always present, while 5 and 4
     * are added only when their TalreVexRules check passes and orderTotalCount is below 3. With
     * both checks passing, a count of 2 yields [5, 3, 4] and a count of 3 yields [3].
     */
    public final void buildItems(int orderTotalCount) {
        List<RideTypeItem> newItems = new ArrayList<>();
        if (TalreVexRules.isIntercityAvailable(talreVexType)) {
            if (orderTotalCount < 3) {
                newItems.add(new RideTypeItem(5));
            }
        }
        newItems.add(new RideTypeItem(3));
        if (TalreVexRules.isCharterAvailable(talreVexType)) {
            if (orderTotalCount < 3) {
                newItems.add(new RideTypeItem(4));
            }
        }
        items = newItems;
    }

    public static class RideTypeViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final OnRideTypeSelectListener listener;

        public RideTypeViewHolder(@NonNull View itemView, OnRideTypeSelectListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_type);
            this.listener = listener;
        }

        public void bind(int type,String label, boolean isSelected) {
            // The listener is reset on every bind so a reused holder reports the type of its
            // current row.
            itemView.setOnClickListener(v -> dispatchClick(type, v));
            titleView.setText(label);
            titleView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The null theme argument resolves colour and drawable without theme attributes.
            titleView.setTextColor(ResourcesCompat.getColor(itemView.getResources(), isSelected ? R.color.color_FE5101 : R.color.color_ff1c1f21, null));
            titleView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), isSelected ? R.drawable.bg_4dffdb75_fe5101_r24 : R.drawable.bg_331c1f21_r24, null));
        }

        /**
         * Taps are ignored when the listener is null.
         */
        private void dispatchClick(int type, View view) {
            if (listener != null) {
                listener.onRideTypeSelected(type);
            }
        }
    }
}
