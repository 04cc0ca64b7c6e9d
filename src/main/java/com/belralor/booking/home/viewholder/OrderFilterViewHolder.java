package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.entity.OrderFilterModel;

import java.util.List;

/**
 * Row of order filter chips on the driver home list; a tap goes to the listener given here.
 */
public class OrderFilterViewHolder extends AlphaViewHolder {
    public final HomeDriverOrderFilterItem filterItem;

    public OrderFilterViewHolder(@NonNull HomeDriverOrderFilterItem itemView, @Nullable HomeDriverOrderFilterItem.OrderFilterClickListener listener) {
        super(itemView);
        filterItem = itemView;
        filterItem.setClickOrderFilterListener(listener);
    }

    public void bind(List<OrderFilterModel> orderFilters) {
        filterItem.setFilterList(orderFilters);
    }
}
