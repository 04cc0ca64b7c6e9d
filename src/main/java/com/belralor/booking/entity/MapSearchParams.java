/*
 * Groups a map point with a search-point status, a zOrder and the isFrist flag as parameters for a
 * map search. It is a plain holder with no logic, and its two ints read 0 until set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

public class MapSearchParams {
    private int searchPointStatus;

    private MapPointEntity point;

    private int zOrder;

    /**
     * The boolean accessor pair is isFrist/setFrist, keeping this spelling in both names.
     */
    private boolean isFrist;

    public MapPointEntity getPoint() {
        return point;
    }

    public int getSearchPointStatus() {
        return searchPointStatus;
    }

    public int getzOrder() {
        return zOrder;
    }

    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }

    public void setPoint(MapPointEntity point) {
        this.point = point;
    }

    public void setSearchPointStatus(int searchPointStatus) {
        this.searchPointStatus = searchPointStatus;
    }

    public void setzOrder(int zOrder) {
        this.zOrder = zOrder;
    }
}
