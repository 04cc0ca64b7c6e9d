/*
 * Lists the rides of a packed ride detail for time negotiation in a group chat. setPackRideDetail
 * stores the detail and copies its ride list. Each bind passes the holder the ride, its position,
 * the total ride count, the group chat info, the detail, the time listener and the planned time
 * list. setPlanTimeList replaces the planned times and rebinds all rows.
 */
package com.belralor.booking.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.INNegotiationTimeViewHolder;
import com.belralor.booking.friend.entity.GroupChatInfoResp;
import com.belralor.booking.friend.entity.GroupIMEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊时间协商行程列表适配器
 */
public final class IMNegotiationTimeAdapter extends RecyclerView.Adapter<INNegotiationTimeViewHolder> {

    private final GroupChatInfoResp.GroupChatInfo groupChatInfo;
    /**
     * Null until setPackRideDetail is called; the count is 0 before that.
     */
    @Nullable
    private List<RideEntity> rideList;
    /**
     * Handed to holders at bind time, so a listener set after rows are bound reaches them only on
     * their next bind.
     */
    private TimeChooseListener timeChooseListener;
    private List<GroupIMEntity> planTimeList;
    private PackRideDetailResp packRideDetail;

    private final Context context;

    public IMNegotiationTimeAdapter(Activity activity, GroupChatInfoResp.GroupChatInfo groupChatInfo, List<GroupIMEntity> planTimeList) {
        this.context = activity;
        this.groupChatInfo = groupChatInfo;
        this.planTimeList = planTimeList;
    }

    @Override
    public int getItemCount() {
        return rideList != null ? rideList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull INNegotiationTimeViewHolder holder, int position) {
        // Both are set together in setPackRideDetail, so rows bind only once a detail has arrived.
        if (rideList != null && packRideDetail != null) {
            RideEntity mRideItemInfo = rideList.get(position);
            holder.bindRide(context, mRideItemInfo, position, rideList.size(), groupChatInfo, packRideDetail, timeChooseListener, planTimeList);
        }
    }

    @NonNull
    @Override
    public INNegotiationTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_negotiation_time, parent, false);
        return new INNegotiationTimeViewHolder(inflate);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPackRideDetail(PackRideDetailResp packRideDetail) {
        this.packRideDetail = packRideDetail;
        rideList = new ArrayList<>();
        // Copied into a new list, so later changes to the response's list do not change the rows.
        // A null detail or null ride list throws here.
        rideList.addAll(packRideDetail.getRide_list());
        notifyDataSetChanged();
    }

    public void setTimeChooseListener(TimeChooseListener timeChooseListener) {
        this.timeChooseListener = timeChooseListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPlanTimeList(List<GroupIMEntity> planTimeList) {
        this.planTimeList = planTimeList;
        notifyDataSetChanged();
    }

    public interface TimeChooseListener {
        /**
         * Receives the ride and the chosen time text. This adapter only forwards the listener to
         * its holders.
         */
        void onTimeChosen(RideEntity rideEntity, String timeString);
    }
}
