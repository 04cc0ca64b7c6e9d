/*
 * Lists recommended rides that have not been taken. Row inflation is done here, and drawing is
 * left to DriverRecommendUntakeRideViewHolder.bindRideItem, which gets the Activity context, the
 * ride entity and the position. The list from the constructor or setRideList is kept by reference;
 * null gives zero rows.
 */
package com.belralor.booking.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverRecommendUntakeRideViewHolder;

import java.util.List;

/**
 * 推荐未接单行程列表适配器
 */
public final class DriverRecommendUntakeRideAdapter extends RecyclerView.Adapter<DriverRecommendUntakeRideViewHolder> {

    /**
     * The Activity from the constructor, passed to every bind.
     */
    private final Context context;
    @Nullable
    private List<RideItemInfoEntity> rideList;


    public DriverRecommendUntakeRideAdapter(Activity activity, @Nullable List<RideItemInfoEntity> list) {
        this.context = activity;
        this.rideList = list;
    }


    @Override
    public int getItemCount() {
        return rideList != null ? rideList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DriverRecommendUntakeRideViewHolder holder, int position) {
        RideItemInfoEntity mRideItemInfo;
        // A null list sends null to the holder, though the count is 0 then.
        if (rideList != null) {
            mRideItemInfo = rideList.get(position);
        } else {
            mRideItemInfo = null;
        }
        holder.bindRideItem(context, mRideItemInfo, position);
    }

    @NonNull
    @Override
    public DriverRecommendUntakeRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_untake_ride, parent, false);
        return new DriverRecommendUntakeRideViewHolder(inflate);
    }

    public void setRideList(List<RideItemInfoEntity> list) {
        // The caller's list object is stored directly, so changes made to it later appear after
        // the next refresh.
        rideList = list;
        notifyDataSetChanged();
    }
}
