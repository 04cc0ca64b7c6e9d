/*
 * Wraps a HomeDriverAddressItem as an AlphaViewHolder so the list can bind one route to it. The
 * route is made of departure, destination and via points, plus the usual-route response, the
 * multi-order task data and the coupon data. Binding, end-address lookup and theme refresh all
 * forward straight to the item view.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.home.widget.HomeDriverAddressItem;

public final class DriverAddressViewHolder extends AlphaViewHolder {

    public final HomeDriverAddressItem addressItem;

    public DriverAddressViewHolder(@NonNull HomeDriverAddressItem itemView) {
        super(itemView);
        addressItem = itemView;
    }

    public void bindData(MapPointEntity depart,
                         MapPointEntity destination,
                         MapPointEntity via,
                         GetUsualRouteListResp model,
                         MultiOrderTaskModel taskResp,
                         DriverIndexDriverCouponData driverCouponData
    )
    {
        addressItem.bindData(depart, destination,via,model,taskResp,driverCouponData);
    }

    @Nullable
    public View getEndAddressView() {
        return addressItem.getEndAddressView();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void refresh() {
        // Re-applies theme colors to the item without rebinding, so the route data already bound
        // stays as it is.
        addressItem.applyThemeColors();
    }
}
