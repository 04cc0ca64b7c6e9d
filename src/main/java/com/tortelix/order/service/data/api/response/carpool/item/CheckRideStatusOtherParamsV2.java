/*
 * Bundles a driver order-list model with its list position, start and end descriptions, order
 * type, usual route, sort order and aiTrackInfo text into one Serializable value, built in a
 * single constructor call. Only the model, the position and the two descriptions can be replaced
 * later. Order type, usual route, sort order and aiTrackInfo stay as constructed. The two
 * description getters turn null into an empty string, while every other getter returns the stored
 * value, null included.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;

import java.io.Serializable;

public class CheckRideStatusOtherParamsV2 implements Serializable {
    private DriverOrderListNormalModelV2 driverOrderListNormalModelV2;
    private int position;
    private String startDes; // 起点区域/地点
    private String endDes; // 终点区域/地点
    private int orderType;
    private UsualRouteEntity usualRoute;
    private String sortOrder;
    private String aiTrackInfo;
    /**
     * Stores every argument as given, without checks, so null references pass straight through to
     * the getters.
     */
    public CheckRideStatusOtherParamsV2(DriverOrderListNormalModelV2 driverOrderListNormalModelV2,
                                        int position,
                                        String startDes,
                                        String endDes,
                                        int orderType,
                                        UsualRouteEntity usualRoute,
                                        String sortOrder,
                                        String aiTrackInfo) {
        this.driverOrderListNormalModelV2 = driverOrderListNormalModelV2;
        this.position = position;
        this.startDes = startDes;
        this.endDes = endDes;
        this.orderType = orderType;
        this.usualRoute = usualRoute;
        this.sortOrder = sortOrder;
        this.aiTrackInfo = aiTrackInfo;
    }

    public String getAiTrackInfo() {
        return aiTrackInfo;
    }

    public DriverOrderListNormalModelV2 getDriverOrderListNormalModelV2() {
        return driverOrderListNormalModelV2;
    }

    public String getEndDes() {
        // Null becomes "" so callers can append or compare without a null check; setEndDes(null)
        // therefore reads back as "".
        return endDes == null ? "" : endDes;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPosition() {
        return position;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getStartDes() {
        return startDes == null ? "" : startDes;
    }

    public UsualRouteEntity getUsualRoute() {
        return usualRoute;
    }

    public void setDriverOrderListNormalModelV2(DriverOrderListNormalModelV2 driverOrderListNormalModelV2) {
        this.driverOrderListNormalModelV2 = driverOrderListNormalModelV2;
    }

    public void setEndDes(String endDes) {
        this.endDes = endDes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartDes(String startDes) {
        this.startDes = startDes;
    }
}
