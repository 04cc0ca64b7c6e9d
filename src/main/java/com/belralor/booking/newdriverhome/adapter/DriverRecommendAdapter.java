/*
 * Feeds a RecyclerView with a list of recommend items, each drawn either as a driver-status card
 * or a rolling coupon strip. Each item's own type decides both the view created and how it is
 * bound: getItemViewType reports it, onCreateViewHolder builds the matching custom view, and
 * onBindViewHolder casts the holder and hands it that item's data. Any type other than
 * TYPE_COUPON_ROLL is treated as driver status, so the two type checks must stay in step.
 */
package com.belralor.booking.newdriverhome.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.widget.DriverCouponRollView;
import com.belralor.booking.newdriverhome.widget.HomeDriverStatusItemNew;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DRIVER_STATUS = 0x01;
    public static final int TYPE_COUPON_ROLL = 0x02;
    @NonNull
    public List<RecommendItemInfo> items = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setItems(List<RecommendItemInfo> items) {
        // An empty or null list leaves the current items in place
        if (!CollectionUtils.isEmpty(items)) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_COUPON_ROLL, unknown ones included, gets a status view;
        // for example, type 0x01 and type 0x05 both build a HomeDriverStatusItemNew.
        if (viewType != TYPE_COUPON_ROLL) {
            HomeDriverStatusItemNew statusItem = new HomeDriverStatusItemNew(parent.getContext());
            return new DriverStatusViewHolder(statusItem);
        } else {
            DriverCouponRollView couponRollView = new DriverCouponRollView(parent.getContext());
            return new CouponRollViewHolder(couponRollView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendItemInfo info = items.get(position);
        // This test mirrors the one in onCreateViewHolder, so each cast matches the holder built
        // for that item's type.
        if (info.getItemType() != TYPE_COUPON_ROLL) {
            ((DriverStatusViewHolder) holder).bindStatus(info.getDriverStatus(), info.getNewDriverHomeEntity());
        } else {
            ((CouponRollViewHolder) holder).bindCoupons(info.getCouponEntityList());
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    public class DriverStatusViewHolder extends RecyclerView.ViewHolder {
        public DriverStatusViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The itemView here is the HomeDriverStatusItemNew made in onCreateViewHolder, so the cast
         * holds and both arguments pass through unchanged.
         */
        public void bindStatus(int status, NewDriverHomeEntity newDriverHomeEntity) {
            ((HomeDriverStatusItemNew) itemView).updateStatus(status, newDriverHomeEntity);
        }
    }


    public class CouponRollViewHolder extends RecyclerView.ViewHolder {
        public CouponRollViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindCoupons(List<EarnCouponEntity> couponEntities) {
            ((DriverCouponRollView) itemView).setCoupons(couponEntities);
        }
    }
}
