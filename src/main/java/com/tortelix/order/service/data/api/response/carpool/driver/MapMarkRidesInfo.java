/*
 * Describes the rides a driver has selected on a map together with their route. It holds the ride
 * list, a route made of start and end points, a route sequence, and summary figures for the
 * selection such as count, price, coupon price, person count and a percent text. Three nested
 * static classes model the route: Route holds one End_point and one Start_point, each with a
 * latitude, longitude and short address. All types implement Serializable and expose public fields
 * with getters and setters that store and return values without checks, so any of them may be
 * null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:距离拼车订单实体
 */
public class MapMarkRidesInfo implements Serializable {

    /**
     * Java serialization walks every non-transient field, so the element types must themselves be
     * serializable for a MapMarkRidesInfo to serialize.
     */
    public List<RideEntity> rideList;
    public Route route;
    public int selectedRidesCount;
    public int selectedRidesCouponPrice;
    /**
     * The percent is kept as a String while the other selection figures are ints, so callers must
     * parse it before doing any arithmetic.
     */
    public String selectedRidesPercent;
    public int selectedRidesPersonNum;
    public int selectedRidesPrice;
    public RouteSequenceEntity routeSequence;


    public List<RideEntity> getRideList() {
        return rideList;
    }

    public Route getRoute() {
        return route;
    }

    public RouteSequenceEntity getRouteSequence() {
        return routeSequence;
    }

    public int getSelectedRidesCount() {
        return selectedRidesCount;
    }

    public int getSelectedRidesCouponPrice() {
        return selectedRidesCouponPrice;
    }

    public String getSelectedRidesPercent() {
        return selectedRidesPercent;
    }

    public int getSelectedRidesPersonNum() {
        return selectedRidesPersonNum;
    }

    public int getSelectedRidesPrice() {
        return selectedRidesPrice;
    }

    public void setRideList(List<RideEntity> rideList) {
        this.rideList = rideList;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setRouteSequence(RouteSequenceEntity routeSequence) {
        this.routeSequence = routeSequence;
    }

    public void setSelectedRidesCount(int selectedRidesCount) {
        this.selectedRidesCount = selectedRidesCount;
    }

    public void setSelectedRidesCouponPrice(int selectedRidesCouponPrice) {
        this.selectedRidesCouponPrice = selectedRidesCouponPrice;
    }

    public void setSelectedRidesPercent(String selectedRidesPercent) {
        this.selectedRidesPercent = selectedRidesPercent;
    }

    public void setSelectedRidesPersonNum(int selectedRidesPersonNum) {
        this.selectedRidesPersonNum = selectedRidesPersonNum;
    }

    public void setSelectedRidesPrice(int selectedRidesPrice) {
        this.selectedRidesPrice = selectedRidesPrice;
    }

    /**
     * None of these classes declares a serialVersionUID, so Java derives one from the class
     * structure, and adding or changing a member prevents reading data serialized before the
     * change.
     */
    public static class Route implements Serializable {

        public End_point end_point;
        public Start_point start_point;


        public End_point getEnd_point() {
            return end_point;
        }

        public Start_point getStart_point() {
            return start_point;
        }

        public void setEnd_point(End_point end_point) {
            this.end_point = end_point;
        }

        public void setStart_point(Start_point start_point) {
            this.start_point = start_point;
        }
    }

    /**
     * End_point and Start_point have the same three fields but are distinct types, so a value of
     * one cannot be assigned to the other and code handling both needs separate paths or a copy.
     */
    public static class End_point implements Serializable {

        /**
         * Coordinates are Strings, so a missing or non-numeric value only shows up when a caller
         * parses it.
         */
        public String latitude;
        public String longitude;
        public String short_address;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getShort_address() {
            return short_address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setShort_address(String short_address) {
            this.short_address = short_address;
        }
    }

    public static class Start_point implements Serializable {

        public String latitude;
        public String longitude;
        public String short_address;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getShort_address() {
            return short_address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setShort_address(String short_address) {
            this.short_address = short_address;
        }
    }

}
