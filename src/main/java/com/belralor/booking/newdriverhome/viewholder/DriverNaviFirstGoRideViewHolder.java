/*
 * Holds one navigation first-go ride row for a list. The constructor accepts only a
 * DriverNaviFirstGoRideItem, and bindFirstGoRide casts itemView back to that type and passes it
 * the response to render.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.newdriverhome.widget.DriverNaviFirstGoRideItem;

/**
 * 导航首跑行程的列表项
 */
public class DriverNaviFirstGoRideViewHolder extends AlphaViewHolder {
    public DriverNaviFirstGoRideViewHolder(@NonNull DriverNaviFirstGoRideItem itemView) {
        super(itemView);
    }

    public void bindFirstGoRide(@NonNull GetDriverNaviFirstGoListResp getDriverNaviFirstGoListResp) {
        DriverNaviFirstGoRideItem itemView = (DriverNaviFirstGoRideItem) this.itemView;
        itemView.bindData(getDriverNaviFirstGoListResp);
    }

    /**
     * Passes alpha straight to AlphaViewHolder and adds no row-specific fading.
     */
    @Override
    public void setAlpha(float value) {
        super.setAlpha(value);
    }
}
