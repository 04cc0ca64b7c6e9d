package com.belralor.booking.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.R;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner-city counterpart of DriverInterOldOrderListAdapterForNewBusiness: business-district cards
 * drawn by that adapter's CityViewHolder, at most ten. Districts before the "all" entry (item type
 * 1) are history and say "最近查看"; only the first of them can show as selected.
 */
public class DriverInnerOldOrderListAdapterForNewBusiness extends RecyclerView.Adapter<DriverInterOldOrderListAdapterForNewBusiness.CityViewHolder> {

    public interface OnNewBusinessItemClickListener {
        void onItemClick(int index, BusinessStatEntity item);
    }

    public List<BusinessStatEntity> items = new ArrayList<>();
    public OnNewBusinessItemClickListener listener;
    /**
     * Index of the "all" entry, or -1 when there is none.
     */
    public int selectedPosition = -1;

    public void setListener(OnNewBusinessItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the districts that have a business name, the first ten of them, and refreshes.
     */
    public void updateList(List<BusinessStatEntity> list) {
        items.clear();
        selectedPosition = -1;
        if (!CollectionUtils.isEmpty(list)) {
            for (BusinessStatEntity entity : list) {
                if (entity != null && !TextUtils.isEmpty(entity.getRouteBusinessName())) {
                    items.add(entity);
                }
            }
        }
        if (items.size() > 10) {
            items = new ArrayList<>(items.subList(0, 10));
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAllButton()) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DriverInterOldOrderListAdapterForNewBusiness.CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_inter_history_for_new_business, parent, false);
        return new DriverInterOldOrderListAdapterForNewBusiness.CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverInterOldOrderListAdapterForNewBusiness.CityViewHolder holder, int position) {
        BusinessStatEntity entity = items.get(position);
        if (entity == null) {
            return;
        }
        boolean isSelection = position == 0 && position < selectedPosition && entity.isSelected();
        boolean isHistory = position < selectedPosition;
        holder.bind(entity.getRouteBusinessName(), entity.getRouteCityName(), entity.getRouteAreaName(),
                entity.getNum(), isSelection, isHistory, false);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
