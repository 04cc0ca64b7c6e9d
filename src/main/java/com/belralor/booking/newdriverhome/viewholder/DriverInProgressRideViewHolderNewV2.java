package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNewV2;

/**
 * 司机新版服务中行程
 */
public class DriverInProgressRideViewHolderNewV2 extends AlphaViewHolder {

    /**
     * Keeps the constructor's view with its concrete type, so outside callers need no cast.
     */
    public final DriverInProgressRideItemNewV2 rideItemView;

    public DriverInProgressRideViewHolderNewV2(@NonNull DriverInProgressRideItemNewV2 itemView) {
        super(itemView);
        rideItemView = itemView;
    }

    /**
     * The cast relies on itemView being the view given to the constructor, which only accepts
     * DriverInProgressRideItemNewV2.
     */
    public void bindTodoRideResult(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> responseResultGatherTpl) {
        DriverInProgressRideItemNewV2 itemView = (DriverInProgressRideItemNewV2) this.itemView;
        itemView.bindData(responseResultGatherTpl);
    }

    @Override
    public void setAlpha(float value) {
        super.setAlpha(value);
    }
}
