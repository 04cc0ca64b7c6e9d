/*
 * Bundles what is known about one passenger order: a ride entity, a same-way item, a business type
 * string, the booked ride detail, a preview entity and route info. It only stores references
 * through plain getters and setters with no checks, so any of the six can be null, and the getters
 * return the same objects the caller set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;

import java.io.Serializable;

/**
 * Because it is Serializable, its fields are written along with it during Java serialization, so
 * each non-null field object must itself be serializable; the preview entity is.
 */
public class PassengerOrderEntity implements Serializable {

    public RideEntity rideEntity;
    public SameWayItemEntity sameWayItemEntity;
    public String businessType;
    public BookingRideDetailResp rideInfo;
    public PassengerPreivewOrderEntity previewOrderEntity;
    public CarpoolRouteInfoResp routeInfo;


    public String getBusinessType() {
        return businessType;
    }

    public PassengerPreivewOrderEntity getPreviewOrderEntity() {
        return previewOrderEntity;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public BookingRideDetailResp getRideInfo() {
        return rideInfo;
    }

    public CarpoolRouteInfoResp getRouteInfo() {
        return routeInfo;
    }

    public SameWayItemEntity getSameWayItemEntity() {
        return sameWayItemEntity;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPreviewOrderEntity(PassengerPreivewOrderEntity previewOrderEntity) {
        this.previewOrderEntity = previewOrderEntity;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setRideInfo(BookingRideDetailResp rideInfo) {
        this.rideInfo = rideInfo;
    }

    public void setRouteInfo(CarpoolRouteInfoResp routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setSameWayItemEntity(SameWayItemEntity sameWayItemEntity) {
        this.sameWayItemEntity = sameWayItemEntity;
    }
}
