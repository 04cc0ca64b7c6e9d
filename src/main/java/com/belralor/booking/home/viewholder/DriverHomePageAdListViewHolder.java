/*
 * Shows ads in a nested RecyclerView. The constructor creates one MultiStyleAdapter per holder,
 * gives it the task listener and attaches it to the item's recyclerView. After that, bindAds
 * replaces the adapter's ads on each bind.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.adapter.MultiStyleAdapter;

import passenger.view.TextInputListener;

import java.util.List;

public final class DriverHomePageAdListViewHolder extends RecyclerView.ViewHolder {

    public final MultiStyleAdapter adapter;

    public DriverHomePageAdListViewHolder(@NonNull View itemView, TextInputListener onTaskListener) {
        super(itemView);
        // No layout manager is set here, so the layout XML must supply one for the nested list to
        // show any rows.
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        adapter = new MultiStyleAdapter();
        adapter.setMultiOrderTaskListener2(onTaskListener);
        recyclerView.setAdapter(adapter);
    }

    public void bindAds(List<AdEntityVO> ads) {
        adapter.setAdsWithCompanyInfo(ads, false);
    }
}
