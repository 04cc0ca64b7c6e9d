package com.belralor.booking.driver.event;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

/**
 * The point picked for the commuting guide: addressType 2 is the work address, otherwise home.
 */
public class CommutingGuideEvent {
    private int addressType;
    private MapPointEntity mapPointEntity;

    public CommutingGuideEvent(int addressType, MapPointEntity mapPointEntity) {
        this.addressType = addressType;
        this.mapPointEntity = mapPointEntity;
    }

    public int getAddressType() {
        return addressType;
    }

    public MapPointEntity getMapPointEntity() {
        return mapPointEntity;
    }
}
