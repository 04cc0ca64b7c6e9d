/*
 * Holds one entry of route statistics, built either from a start and end MapPointEntity or from an
 * address string and a count. The two constructors fill separate fields. So an entry built from an
 * address has no points, and getUsualRouteAddress yields "" for it. getUsualRouteAddress
 * recomputes the combined address from the points and writes it back into usualRouteAddress on
 * every call.
 */
package com.belralor.booking.driver.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class DriverTempRouteStatisticsItemEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 路线地址
     */
    public String routeAddress;

    /**
     * 下单次数
     */
    public int orderTimes;

    public MapPointEntity startPoint;

    public MapPointEntity endPoint;

    /**
     * Starts as "" and is overwritten by getUsualRouteAddress. Reading the field directly before
     * that call gives "" or a value that is stale since the points last changed.
     */
    public String usualRouteAddress = "";

    public DriverTempRouteStatisticsItemEntity() {

    }

    public DriverTempRouteStatisticsItemEntity(MapPointEntity startPoint, MapPointEntity endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public DriverTempRouteStatisticsItemEntity(String routeAddress, int orderTimes) {
        this.routeAddress = routeAddress;
        this.orderTimes = orderTimes;
    }

    public String getRouteAddress() {
        return routeAddress;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public int getOrderTimes() {
        return orderTimes;
    }

    public void setOrderTimes(int orderTimes) {
        this.orderTimes = orderTimes;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(MapPointEntity startPoint) {
        this.startPoint = startPoint;
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(MapPointEntity endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Joins the start and end short addresses with no separator when both points exist and both
     * addresses are non-empty; otherwise it stores and returns "". Example: start "A" and end "B"
     * give "AB"; start "A" with an empty end gives "".
     */
    public String getUsualRouteAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6709, new Class[0],
                String.class);
        // A loaded patch supplies the string, and the cached field is then left as it was.
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing address on either point falls
        // to the empty branch.
        if (startPoint != null && endPoint != null && !TextUtils.isEmpty(startPoint.getShort_address())
                && !TextUtils.isEmpty(endPoint.getShort_address())) {
            usualRouteAddress = startPoint.getShort_address() + endPoint.getShort_address();
        } else {
            usualRouteAddress = "";
        }
        return usualRouteAddress;
    }
}
