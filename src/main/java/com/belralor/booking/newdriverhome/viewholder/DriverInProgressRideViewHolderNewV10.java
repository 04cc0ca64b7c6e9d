/*
 * Holds an in-progress ride card in the driver home list and hands the combined ride-list and
 * recommend result straight to that card view.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNewV10;

/**
 * 司机端首页进行中行程卡片 ViewHolder。
 */
public class DriverInProgressRideViewHolderNewV10 extends AlphaViewHolder {

    /**
     * The same object as itemView, exposed with its concrete type.
     */
    public final DriverInProgressRideItemNewV10 rideItem;

    /**
     * Accepting only DriverInProgressRideItemNewV10 is what makes the cast in bindResult safe.
     */
    public DriverInProgressRideViewHolderNewV10(@NonNull DriverInProgressRideItemNewV10 itemView) {
        super(itemView);
        this.rideItem = itemView;
    }

    /**
     * 绑定进行中行程数据。
     */
    public void bindResult(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> result) {
        ((DriverInProgressRideItemNewV10) itemView).bindData(result);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
