/*
 * Ties a HomeDriverUsualRoutePlusItem to a list row: refresh asks the item to reload,
 * setUsualRouteList hands it the usual-route response, and setAlpha passes straight to
 * AlphaViewHolder.
 */
package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.belralor.booking.home.widget.HomeDriverUsualRoutePlusItem;

public final class UsualRouteViewPlusHolder extends AlphaViewHolder {

    public final HomeDriverUsualRoutePlusItem routeItem;

    public UsualRouteViewPlusHolder(@NonNull HomeDriverUsualRoutePlusItem view) {
        super(view);
        routeItem = view;
    }

    public void refresh() {
        routeItem.reload();
    }

    public void setUsualRouteList(GetUsualRouteListResp response) {
        routeItem.setRouteList(response);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
