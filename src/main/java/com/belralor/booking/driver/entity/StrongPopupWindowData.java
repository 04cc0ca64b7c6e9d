/*
 * Pairs an ad payload with the ride it belongs to and a role code, all set together in the
 * constructor. Only the ad can be replaced afterwards, through setAdEntity. The ride and role have
 * no setters, though their fields are public.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.meituan.robust.ChangeQuickRedirect;

public class StrongPopupWindowData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RideEntity rideEntity;
    public AdEntityVO adEntity;
    public int role;

    public StrongPopupWindowData(AdEntityVO adEntity, RideEntity rideEntity, int role){
        this.adEntity = adEntity;
        this.rideEntity = rideEntity;
        this.role = role;
    }

    public AdEntityVO getAdEntity() {
        return adEntity;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public int getRole() {
        return role;
    }

    public void setAdEntity(AdEntityVO adEntity) {
        this.adEntity = adEntity;
    }
}
