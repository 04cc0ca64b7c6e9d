package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverPackRideAdapter;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.widget.CircleImageView;

import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import butterknife.ButterKnife;

/**
 * One ride of a pack in DriverPackRideAdapter: time, start and end point, price and passenger. The
 * views are bound by DriverPackRideViewHolder_ViewBinding.
 */
public class DriverPackRideViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_ride_time;
    public TextView ivCouponTag;
    public TextView tvReceivedTag;
    public TextView tv_start_point;
    public TextView tv_start_point_distance;
    public TextView tv_end_point;
    public TextView tv_end_point_distance;
    public ImageView iv_online;
    public TextView tv_ride_price;
    public CircleImageView iv_psg_photo;
    public TextView tv_psg_name;
    public TextView tv_psg_num;
    public RecyclerView rvRemarks;
    public ImageView ivIm;
    public TextView tvMsgCount;
    public ImageView ivTagAISubsidy;

    public DriverPackRideViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Rounded top for the first row, rounded bottom (with 16dp padding) for the last, both for a
     * single row, as in the booking list rows.
     */
    public void setPosition(boolean isFirst, boolean isLast, boolean isSingle) {
        if (isSingle) {
            itemView.setBackgroundResource(R.drawable.c35);
            itemView.setPadding(0, 0, 0, DensityUtils.dip2px(itemView.getContext(), 16f));
        } else if (isFirst) {
            itemView.setBackgroundResource(R.drawable.by_);
            itemView.setPadding(0, 0, 0, 0);
        } else if (isLast) {
            itemView.setBackgroundResource(R.drawable.byd);
            itemView.setPadding(0, 0, 0, DensityUtils.dip2px(itemView.getContext(), 16f));
        } else {
            itemView.setBackgroundResource(R.drawable.byb);
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows the ride item; a null item leaves the row as it was. highlighted marks the row selected,
     * compact hides the remarks. A tap on the row goes to the listener with the item.
     */
    public void bindData(Context context, @Nullable final RideItemInfoEntity rideItem, @Nullable RideEntity ride,
                         boolean highlighted, int count,
                         final DriverPackRideAdapter.NoOpRideItemListener listener, boolean compact) {
        if (rideItem == null) {
            return;
        }
        itemView.setSelected(highlighted);
        tv_ride_time.setText(DateUtils2.formatDayRelativeTime(rideItem.getPlan_start_time()));

        MapPointEntity from = rideItem.getFrom_poi();
        MapPointEntity to = rideItem.getTo_poi();
        tv_start_point.setText(from != null && !TextHelper.isEmpty(from.getShort_address()) ? from.getShort_address() : "");
        tv_start_point_distance.setText(from != null && !TextHelper.isEmpty(from.getBusiness()) ? from.getBusiness() : "");
        tv_end_point.setText(to != null && !TextHelper.isEmpty(to.getShort_address()) ? to.getShort_address() : "");
        tv_end_point_distance.setText(to != null && !TextHelper.isEmpty(to.getBusiness()) ? to.getBusiness() : "");

        tv_ride_price.setText(context.getString(R.string.a2x) + NumberFormatUtil.formatFloat(rideItem.getDriver_received_price()));
        ivTagAISubsidy.setVisibility(rideItem.isAISubsidyState() ? View.VISIBLE : View.GONE);

        tv_psg_num.setVisibility(View.VISIBLE);
        tv_psg_num.setText(rideItem.getPerson_num() + "人");
        UserItemInfoEntity psgUserInfo = rideItem.getPassenger_user_info();
        if (psgUserInfo != null) {
            GlideImageUtils.loadWithDefaultAvatar(psgUserInfo.getLogourl(), iv_psg_photo);
        } else {
            GlideImageUtils.loadWithDefaultAvatar(null, iv_psg_photo);
        }
        tv_psg_name.setText(psgUserInfo != null && !TextHelper.isEmpty(psgUserInfo.getNameForShow())
                ? TextHelper.truncateWithEllipsis(psgUserInfo.getNameForShow(), 6) : "");

        tvReceivedTag.setVisibility(View.VISIBLE);
        tvReceivedTag.setText(rideItem.getBid_ride_status() == 1 ? "已接单" : "待接单");
        tvReceivedTag.setTextColor(Color.parseColor(rideItem.getBid_ride_status() == 1 ? "#6C757E" : "#ffffff"));
        tvReceivedTag.setBackgroundResource(rideItem.getBid_ride_status() == 1 ? R.drawable.kb : R.drawable.kd);

        rvRemarks.setVisibility(compact ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, rideItem);
            }
        });
    }
}
