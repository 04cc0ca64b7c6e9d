/*
 * Carries status lists for ride cards and route cards, each entry pairing a long id with an int
 * status, as a mutable bean over BaseEntity whose lists are stored and returned by reference
 * without checks.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class IMPeerInviteStatusEntity extends BaseEntity {

    private List<RideIdList> rideCardList;
    private List<RouteIdList> routeCardList;

    public List<RideIdList> getRideCardList() {
        return rideCardList;
    }

    public void setRideCardList(List<RideIdList> rideCardList) {
        this.rideCardList = rideCardList;
    }

    /**
     * Reads and writes the routeCardList field, though this getter and setter use the name
     * routeList.
     */
    public List<RouteIdList> getRouteList() {
        return routeCardList;
    }

    public void setRouteList(List<RouteIdList> routeList) {
        this.routeCardList = routeList;
    }


    /**
     * An entry of rideCardList; status is a bare int with no values fixed in this class, and both
     * fields read as 0 until set.
     */
    public static class RideIdList {

        private long rideId;
        private int status;

        public long getRideId() {
            return rideId;
        }

        public void setRideId(long rideId) {
            this.rideId = rideId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    public static class RouteIdList {

        private long routeId;
        private int status;

        public long getRouteId() {
            return routeId;
        }

        public void setRouteId(long routeId) {
            this.routeId = routeId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
