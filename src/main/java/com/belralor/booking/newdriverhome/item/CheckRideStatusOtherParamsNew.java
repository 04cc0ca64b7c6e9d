/*
 * Carries the context of a ride-status check: either a ride item entity or a driver order list
 * model, plus top and bottom positions and start and end descriptions. Each constructor fills one
 * of the two sources and leaves the other null, so readers must check which one is set. Setters
 * can change any field later. The description getters turn null into an empty string, while the
 * other getters return fields as stored.
 */
package com.belralor.booking.newdriverhome.item;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CheckRideStatusOtherParamsNew implements Serializable {
    /**
     * Static, so it is not part of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverOrderListNormalModel driverOrderListNormalModel;
    public String endDes;
    public int positionBottom;
    public int positionTop;
    public RideItemInfoEntity rideItemInfoEntity;
    public String startDes;
    /**
     * Only set through setUsualRouteEntityList; neither constructor fills it, so
     * getUsualRouteEntityList can return null.
     */
    public List<UsualRouteEntity> usualRouteEntityList;

    /**
     * Ride-item form; positionBottom stays 0, and driverOrderListNormalModel and
     * usualRouteEntityList stay null.
     */
    public CheckRideStatusOtherParamsNew(RideItemInfoEntity rideItemInfoEntity, int positionTop, String startDes, String endDes) {
        this.rideItemInfoEntity = rideItemInfoEntity;
        this.positionTop = positionTop;
        this.startDes = startDes;
        this.endDes = endDes;
    }

    /**
     * Order-list form; rideItemInfoEntity and usualRouteEntityList stay null.
     */
    public CheckRideStatusOtherParamsNew(DriverOrderListNormalModel driverOrderListNormalModel, int positionTop, int positionBottom, String startDes, String endDes) {
        this.driverOrderListNormalModel = driverOrderListNormalModel;
        this.positionTop = positionTop;
        this.positionBottom = positionBottom;
        this.startDes = startDes;
        this.endDes = endDes;
    }

    public RideItemInfoEntity getRideItemInfoEntity() {
        return this.rideItemInfoEntity;
    }

    public void setRideItemInfoEntity(RideItemInfoEntity rideItemInfoEntity) {
        this.rideItemInfoEntity = rideItemInfoEntity;
    }

    public DriverOrderListNormalModel getDriverOrderListNormalModel() {
        return this.driverOrderListNormalModel;
    }

    public void setDriverOrderListNormalModel(DriverOrderListNormalModel driverOrderListNormalModel) {
        this.driverOrderListNormalModel = driverOrderListNormalModel;
    }

    public int getPositionTop() {
        return this.positionTop;
    }

    public void setPositionTop(int positionTop) {
        this.positionTop = positionTop;
    }

    public int getPositionBottom() {
        return this.positionBottom;
    }

    public void setPositionBottom(int positionBottom) {
        this.positionBottom = positionBottom;
    }

    public List<UsualRouteEntity> getUsualRouteEntityList() {
        return this.usualRouteEntityList;
    }

    public void setUsualRouteEntityList(List<UsualRouteEntity> usualRouteEntityList) {
        this.usualRouteEntityList = usualRouteEntityList;
    }

    public String getStartDes() {
        // Null maps to "", so callers can use the result directly; an explicit empty string and
        // null read the same.
        return this.startDes == null ? "" : this.startDes;
    }

    public void setStartDes(String startDes) {
        this.startDes = startDes;
    }

    public String getEndDes() {
        // Same null-to-empty rule as getStartDes.
        return this.endDes == null ? "" : this.endDes;
    }

    public void setEndDes(String endDes) {
        this.endDes = endDes;
    }
}
