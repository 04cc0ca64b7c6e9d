/*
 * Row holder for the driver's usual routes. It keeps the HomeDriverUsualRouteItemNew it was built
 * with and forwards route data, refresh requests and two callbacks to that view. Every method
 * except getRouteItem is guarded by PatchProxy and returns early when a patch handles the call.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.newdriverhome.widget.HomeDriverUsualRouteItemNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.ride.callback.UsualRoutesCallback;
import app.ride.callback.RideRoutesCallback;

/**
 * @描述: 日常路线
 */
public final class UsualRouteViewHolderNew extends AlphaViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and assigned from the non-null constructor argument. It is the same object as
     * itemView.
     */
    public final HomeDriverUsualRouteItemNew routeItem;

    public UsualRouteViewHolderNew(@NonNull HomeDriverUsualRouteItemNew itemView) {
        super(itemView);
        routeItem = itemView;
    }

    /**
     * The route response is passed through unchanged; the item view does the binding.
     */
    public void setRouteData(GetUsualRouteListResp hotRoutesResp) {
        if(PatchProxy.proxy(new Object[]{hotRoutesResp}, this, changeQuickRedirect, false, 22524, new Class[]{GetUsualRouteListResp.class}, Void.TYPE).isSupported) return;
        routeItem.setRouteData(hotRoutesResp);
    }

    public void refresh() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22527, new Class[0], Void.TYPE).isSupported) return;
        routeItem.refresh();
    }

    /**
     * Registers the callback for clicks on the item's top view, passing it through as given.
     */
    public void setTopViewItemClick(UsualRoutesCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 22525, new Class[]{UsualRoutesCallback.class}, Void.TYPE).isSupported) return;
        if (routeItem != null) routeItem.setTopViewItemClick(callback);
    }

    /**
     * Forwards the callback to the item under its setUsualRouterOrderListsListener name.
     */
    public void setOrderListsListener(RideRoutesCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 22526, new Class[]{RideRoutesCallback.class}, Void.TYPE).isSupported) return;
        if (routeItem != null) routeItem.setUsualRouterOrderListsListener(callback);
    }

    /**
     * Exposes the wrapped view so callers can work with it directly.
     */
    public HomeDriverUsualRouteItemNew getRouteItem() {
        return routeItem;
    }

    @Override
    public void setAlpha(float alpha) {
        if(PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 22528, new Class[]{float.class}, Void.TYPE).isSupported) return;
        super.setAlpha(alpha);
    }
}
