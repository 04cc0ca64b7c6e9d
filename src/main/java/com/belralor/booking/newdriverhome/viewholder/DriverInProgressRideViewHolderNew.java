/*
 * Wraps a DriverInProgressRideItemNew as a list row for the driver home page and forwards ride
 * data and alpha changes to it. Each guarded method first asks PatchProxy whether a patch
 * registered in changeQuickRedirect handles the call, and returns early if so; otherwise it runs
 * the local body.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @描述: 司机主页-进行中行程
 */
public class DriverInProgressRideViewHolderNew extends AlphaViewHolder {
    /**
     * Static hook that PatchProxy consults for each guarded method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same object as itemView, kept with its concrete type so callers can reach the ride item
     * without a cast.
     */
    public final DriverInProgressRideItemNew rideItem;

    public DriverInProgressRideViewHolderNew(@NonNull DriverInProgressRideItemNew itemView) {
        super(itemView);
        rideItem = itemView;
    }

    public void setRideData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gatherResult) {
        if(PatchProxy.proxy(new Object[]{gatherResult}, this, changeQuickRedirect, false, 22519, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) return;
        ((DriverInProgressRideItemNew) itemView).setRideData(gatherResult);
    }

    @Override
    public void setAlpha(float alpha) {
        if(PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 22520, new Class[]{float.class}, Void.TYPE).isSupported) return;
        super.setAlpha(alpha);
    }
}
