/*
 * Bundles what a ride status check needs: either a ride item entity or a driver order list model,
 * the entry's list position, and start and end descriptions. Each constructor fills only one of
 * the two ride references and leaves the other null, so readers must check which one is set. The
 * start and end getters turn null into an empty string, while the other getters return the fields
 * as stored.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;

import java.io.Serializable;

public class CheckRideStatusOtherParams implements Serializable {

    /**
     * Used for ride item entries, so driverOrderListNormalModel stays null until its setter is
     * called.
     */
    public CheckRideStatusOtherParams(RideItemInfoEntity rideItemInfoEntity, int position, String startDes, String endDes) {
        this.rideItemInfoEntity = rideItemInfoEntity;
        this.position = position;
        this.startDes = startDes;
        this.endDes = endDes;
    }

    /**
     * Used for driver order list entries, so rideItemInfoEntity stays null until its setter is
     * called.
     */
    public CheckRideStatusOtherParams(DriverOrderListNormalModel driverOrderListNormalModel, int position, String startDes, String endDes) {
        this.driverOrderListNormalModel = driverOrderListNormalModel;
        this.position = position;
        this.startDes = startDes;
        this.endDes = endDes;
    }

    public RideItemInfoEntity rideItemInfoEntity;

    public DriverOrderListNormalModel driverOrderListNormalModel;
    public String startDes;
    public String endDes;

    /**
     * Set by both constructors, with no range placed on it by this class.
     */
    public int position;

    public DriverOrderListNormalModel getDriverOrderListNormalModel() {
        return driverOrderListNormalModel;
    }

    public String getEndDes() {
        // Returns "" for null so callers can use the text without a null check, while the field
        // itself still holds null.
        return endDes == null ? "" : endDes;
    }

    public int getPosition() {
        return position;
    }

    public RideItemInfoEntity getRideItemInfoEntity() {
        return rideItemInfoEntity;
    }

    public String getStartDes() {
        return startDes == null ? "" : startDes;
    }

    public void setDriverOrderListNormalModel(DriverOrderListNormalModel driverOrderListNormalModel) {
        this.driverOrderListNormalModel = driverOrderListNormalModel;
    }

    public void setEndDes(String endDes) {
        this.endDes = endDes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRideItemInfoEntity(RideItemInfoEntity rideItemInfoEntity) {
        this.rideItemInfoEntity = rideItemInfoEntity;
    }

    public void setStartDes(String startDes) {
        this.startDes = startDes;
    }
}
