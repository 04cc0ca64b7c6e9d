package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.home.widget.HomeDriverInProgressRideItem;
import com.belralor.booking.http.ResultGatherTpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DriverInProgressRideViewHolder extends AlphaViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverInProgressRideViewHolder(@NonNull HomeDriverInProgressRideItem itemView) {
        super(itemView);
    }

    /**
     * The cast inside holds because the only constructor takes a HomeDriverInProgressRideItem as
     * itemView.
     */
    public void bindData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15605,
                new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
            return;
        }
        ((HomeDriverInProgressRideItem) itemView).bindRideData(data);
    }

    @Override
    public void setAlpha(float alpha) {
        // The float is boxed so it can travel in the patch argument array.
        if (PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 15606,
                new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setAlpha(alpha);
    }
}
