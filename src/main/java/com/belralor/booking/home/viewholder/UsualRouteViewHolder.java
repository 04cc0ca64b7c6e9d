package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.belralor.booking.home.widget.HomeDriverUsualRouteItem;

public final class UsualRouteViewHolder extends AlphaViewHolder {

    public final HomeDriverUsualRouteItem routeItem;

    public UsualRouteViewHolder(@NonNull HomeDriverUsualRouteItem view) {
        super(view);
        routeItem = view;
    }

    public void bind(GetUsualRouteListResp response) {
        routeItem.setRouteData(response);
    }

    public void refresh() {
        routeItem.refreshTheme();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
