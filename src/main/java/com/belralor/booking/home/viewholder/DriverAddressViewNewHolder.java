/*
 * Wraps a HomeDriverAddressNewItem as an AlphaViewHolder for the newer address card. bindData adds
 * a list of temporary routes to the departure, destination and via points, the usual-route
 * response, the task data and the coupon data, and passes them all to the item. The end-address
 * lookup and theme refresh forward to the item as well.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.home.widget.HomeDriverAddressNewItem;

import java.util.List;

public final class DriverAddressViewNewHolder extends AlphaViewHolder {

    public final HomeDriverAddressNewItem addressItem;

    public DriverAddressViewNewHolder(@NonNull HomeDriverAddressNewItem itemView) {
        super(itemView);
        addressItem = itemView;
    }

    public void bindData(MapPointEntity depart,
                         MapPointEntity destination,
                         MapPointEntity via,
                         GetUsualRouteListResp model,
                         List<MapPointEntity> temRoutes,
                         MultiOrderTaskModel taskResp,
                         DriverIndexDriverCouponData driverCouponData
    )
    {
        // The item's updateData takes the temporary routes before the usual-route model, which
        // differs from this method's parameter order, so keep that order when editing either
        // signature.
        addressItem.updateData(depart, destination,via,temRoutes,model,taskResp,driverCouponData);
    }

    @Nullable
    public View getEndAddressView() {
        // May be null, so callers must check it before use.
        return addressItem.getEndAddressView();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void refresh() {
        // Reapplies the theme color only and leaves the bound data unchanged.
        addressItem.applyThemeColor();
    }
}
