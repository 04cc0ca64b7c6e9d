/*
 * Lists recommended rides. The adapter inflates each row and hands the matching
 * RideItemInfoEntity, its position and the Activity context to DriverRecommendTakeRideViewHolder,
 * which draws the row. The list comes from the constructor or setRideList and is kept by
 * reference; null means no rows.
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
import com.belralor.booking.driver.widget.DriverRecommendTakeRideViewHolder;

import java.util.List;

/**
 * 推荐接单行程列表适配器
 */
public final class DriverRecommendTakeRideAdapter extends RecyclerView.Adapter<DriverRecommendTakeRideViewHolder> {

    @Nullable
    private List<RideItemInfoEntity> rideList;


    /**
     * The Activity passed to the constructor, handed to every bind.
     */
    private final Context context;

    public DriverRecommendTakeRideAdapter(Activity activity, @Nullable List<RideItemInfoEntity> list) {
        this.context = activity;
        this.rideList = list;
    }

    @Override
    public int getItemCount() {
        return rideList != null ? rideList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DriverRecommendTakeRideViewHolder holder, int position) {
        RideItemInfoEntity mRideItemInfo;
        // A null list gives the holder null, but getItemCount is 0 in that case.
        if (rideList != null) {
            mRideItemInfo = rideList.get(position);
        } else {
            mRideItemInfo = null;
        }
        holder.bind(context, mRideItemInfo, position);
    }

    @NonNull
    @Override
    public DriverRecommendTakeRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_take_ride, parent, false);
        return new DriverRecommendTakeRideViewHolder(inflate);
    }

    public void setRideList(List<RideItemInfoEntity> list) {
        // The caller's list is kept without copying, and every row is redrawn.
        rideList = list;
        notifyDataSetChanged();
    }
}
