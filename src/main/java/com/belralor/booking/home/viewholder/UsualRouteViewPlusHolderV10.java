/*
 * Ties a HomeDriverUsualRoutePlusItemV10, which shows several usual routes, to a list row: refresh
 * calls the item's refresh, setUsualRouteList passes the response to setRouteData, and setAlpha is
 * left to AlphaViewHolder.
 */
package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.belralor.booking.home.widget.HomeDriverUsualRoutePlusItemV10;

/**
 * 多条日常路线展示
 */
public final class UsualRouteViewPlusHolderV10 extends AlphaViewHolder {

    public final HomeDriverUsualRoutePlusItemV10 routeItem;

    public UsualRouteViewPlusHolderV10(@NonNull HomeDriverUsualRoutePlusItemV10 view) {
        super(view);
        routeItem = view;
    }

    public void refresh() {
        routeItem.refresh();
    }

    public void setUsualRouteList(GetUsualRouteListResp response) {
        routeItem.setRouteData(response);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
