package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.NumberFormatUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverPackAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.widget.CircleImageView;

/**
 * One ride of a pack on the driver's pack page (layout ys). Its views are filled by
 * DriverPackViewHolder_ViewBinding; bindData fills them the way the order list's ride card does.
 */
public class DriverPackViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_ride_time_and_num;
    public ImageView ivNewTag;
    public TextView ivReadTag;
    public TextView ivCouponTag;
    public TextView tvReceivedTag;
    public TextView tv_start_point;
    public TextView tv_start_point_distance;
    public TextView tv_end_point;
    public TextView tv_end_point_distance;
    public Group groupUseCardPrice;
    public TextView tvUseCardPrice;
    public View view_divider;
    public TextView tv_online;
    public LottieAnimationView iv_online;
    public TextView tv_ride_price;
    public CircleImageView iv_psg_photo;
    public TextView tv_psg_name;
    public ImageView iv_ride_type_tag;
    public TextView tv_match_degree;
    public TextView tv_psg_num;
    public RecyclerView rvRemarks;
    public ImageView ivIm;

    public DriverPackViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The divider under a row shows for every row but the last one; a single row has none.
     */
    public void setPosition(boolean isFirst, boolean isLast, boolean isOnly) {
        view_divider.setVisibility(isLast || isOnly ? View.GONE : View.VISIBLE);
    }

    public void bindData(Context context, RideItemInfoEntity rideItem, RideEntity ride, boolean selectable,
                         int count, boolean isMulti, String matchPercentText, boolean hasCreditDetail,
                         DriverPackAdapter.NoOpRideItemListener itemListener, boolean compact) {
        if (rideItem == null) {
            return;
        }
        tv_ride_time_and_num.setText(TextHelper.isEmpty(rideItem.getDepartNowText())
                ? rideItem.getPlan_start_time() : rideItem.getDepartNowText());
        MultiBookingListAdapter.applyMatchDegree(tv_match_degree, rideItem.getMatch_percent(), matchPercentText);
        tv_psg_num.setText(rideItem.getPerson_num() + "人");

        MapPointEntity fromPoi = rideItem.getFrom_poi();
        MapPointEntity toPoi = rideItem.getTo_poi();
        tv_start_point.setText(fromPoi != null && !TextHelper.isEmpty(fromPoi.getShort_address())
                ? fromPoi.getShort_address() : rideItem.getStart_poi_text());
        tv_start_point_distance.setText(fromPoi != null && !TextHelper.isEmpty(fromPoi.getBusiness()) ? fromPoi.getBusiness() : "");
        tv_end_point.setText(toPoi != null && !TextHelper.isEmpty(toPoi.getShort_address())
                ? toPoi.getShort_address() : rideItem.getEnd_poi_text());
        tv_end_point_distance.setText(toPoi != null && !TextHelper.isEmpty(toPoi.getBusiness()) ? toPoi.getBusiness() : "");

        tv_ride_price.setText(context.getString(R.string.a2x) + NumberFormatUtil.formatFloat(rideItem.getDriver_received_price()));
        if (rideItem.getUse_card_price() > 0 && isMulti) {
            tvUseCardPrice.setText(context.getString(R.string.a2x) + NumberFormatUtil.formatIntHundredths(rideItem.getUse_card_price()));
            groupUseCardPrice.setVisibility(View.VISIBLE);
        } else {
            groupUseCardPrice.setVisibility(View.GONE);
        }

        UserItemInfoEntity psgUserInfo = rideItem.getPassenger_user_info();
        if (psgUserInfo != null) {
            GlideImageUtils.loadWithDefaultAvatar(psgUserInfo.getLogourl(), iv_psg_photo);
            if (!TextUtils.isEmpty(psgUserInfo.getOnlineTitle())) {
                tv_online.setText(psgUserInfo.getOnlineTitle());
                tv_online.setVisibility(View.VISIBLE);
                iv_online.setVisibility(psgUserInfo.getOnlineState() == 0 ? View.GONE : View.VISIBLE);
            } else {
                tv_online.setVisibility(View.GONE);
                iv_online.setVisibility(View.GONE);
            }
        } else {
            GlideImageUtils.loadWithDefaultAvatar(null, iv_psg_photo);
            tv_online.setVisibility(View.GONE);
            iv_online.setVisibility(View.GONE);
        }
        tv_psg_name.setText(psgUserInfo != null && !TextHelper.isEmpty(psgUserInfo.getNameForShow())
                ? TextHelper.truncateWithEllipsis(psgUserInfo.getNameForShow(), 6) : "");

        ivNewTag.setVisibility(rideItem.isNew() ? View.VISIBLE : View.GONE);
        ivReadTag.setVisibility(rideItem.isHasRead() ? View.VISIBLE : View.GONE);
        // -1 hides the tag; 1 is a received ride.
        if (rideItem.getBid_ride_status() != -1) {
            tvReceivedTag.setVisibility(View.VISIBLE);
            tvReceivedTag.setText(rideItem.getBid_ride_status() == 1 ? "已接单" : "待接单");
            tvReceivedTag.setTextColor(Color.parseColor(rideItem.getBid_ride_status() == 1 ? "#6C757E" : "#ffffff"));
            tvReceivedTag.setBackgroundResource(rideItem.getBid_ride_status() == 1 ? R.drawable.kb : R.drawable.kd);
        } else {
            tvReceivedTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rideItem.getCash_coupon_content())) {
            ivCouponTag.setText(rideItem.getCash_coupon_content());
            ivCouponTag.setVisibility(View.VISIBLE);
        } else {
            ivCouponTag.setVisibility(View.GONE);
        }
        if (compact) {
            rvRemarks.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(selectable && itemListener != null ? v -> itemListener.onItemClick(v, rideItem) : null);
    }
}
