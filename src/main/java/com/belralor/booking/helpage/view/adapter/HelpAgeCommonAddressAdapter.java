/*
 * Shows the user's usual destinations as rows with a name and a short address, and reports which
 * one was tapped. updateDestinations refills the adapter's own list, which getItemCount and
 * onBindViewHolder read. When a bound row is clicked, its view goes to CydeZaHelp.trackClick and
 * then its UsualDestination goes to the listener given at construction.
 */
package com.belralor.booking.helpage.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.CollectionUtil;
import com.belralor.booking.helpage.model.UsualDestination;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能 常用目的地
 */
public final class HelpAgeCommonAddressAdapter extends RecyclerView.Adapter<HelpAgeCommonAddressAdapter.AddressViewHolder> {

    // 外部
    public final OnAddressSelectedListener callback;
    // 内部
    public final List<UsualDestination> destinations;

    /**
     * 默认构造值
     */
    public HelpAgeCommonAddressAdapter(OnAddressSelectedListener callback) {
        this.callback = callback;
        // The adapter owns this list; callers change it only through updateDestinations.
        this.destinations = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        UsualDestination destination = destinations.get(position);
        // A null entry still counts in getItemCount; its row is bound empty with no click action.
        if (destination != null) {
            holder.bind(destination.getName(), destination.getShortAddress());
            // A fresh listener is set on each bind so a recycled row reports the destination
            // captured in this call, not the one from an earlier position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    // The constructor accepts a null callback, so it is checked on every tap.
                    if (callback != null) {
                        callback.onAddressSelected(destination);
                    }
                }
            });
        } else {
            holder.bind(null, null);
            // Clearing the listener stops a recycled row from still reporting the destination it
            // showed before.
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_help_age_common_address, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * 更新目的地
     */
    public void updateDestinations(@Nullable List<UsualDestination> dataList) {
        // Clearing first means a null or empty dataList leaves zero rows. Elements are added into
        // the adapter's own list, so later additions or removals in dataList do not show until
        // this is called again.
        this.destinations.clear();
        if (!CollectionUtil.isEmpty(dataList)) {
            this.destinations.addAll(dataList);
        }
        // Refreshes every row; there is no per-item change tracking.
        notifyDataSetChanged();
    }

    public interface OnAddressSelectedListener {

        void onAddressSelected(@NonNull UsualDestination address);

    }

    public static final class AddressViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView addressView;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            addressView = itemView.findViewById(R.id.tvAddress);
        }

        /**
         * 绑定数据
         *
         * @param title   标题
         * @param address 地址
         */
        public void bind(@Nullable String title, @Nullable String address) {
            titleView.setText(title);
            addressView.setText(address);
        }
    }
}
