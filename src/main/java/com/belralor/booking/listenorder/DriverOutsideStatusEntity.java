/*
 * Describes a driver's outside status as a response that wraps a list of items. Each item carries
 * route, address, planned start time, auto-bidding, status and type fields. Only the ride id and
 * the auto-bidding id can be changed after creation; every other field is read through its getter.
 */
package com.belralor.booking.listenorder;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;

import java.util.List;

/**
 * 司机外部状态
 */
public class DriverOutsideStatusEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }
    public static class Data {
        /**
         * This is null when the response carries no list, so callers must check it before
         * iterating.
         */
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }

    }

    public static class Item {
        /**
         * Every numeric field is boxed and may be null, so unboxing one into a primitive without a
         * check throws NullPointerException.
         */
        private Long listen_broadcast_id;
        private BasicRouteEntity route_info;
        private AutoBiddingInfoEntity auto_bidding_info;
        private Long route_id;
        private String start_address;
        private String end_address;
        private String plan_start_time;
        private Long rideId;
        private Long auto_bidding_id;
        private Integer status;
        private Integer type;

        public Long getAuto_bidding_id() {
            return auto_bidding_id;
        }

        public AutoBiddingInfoEntity getAuto_bidding_info() {
            return auto_bidding_info;
        }

        public String getEnd_address() {
            return end_address;
        }

        public Long getListen_broadcast_id() {
            return listen_broadcast_id;
        }

        public String getPlan_start_time() {
            return plan_start_time;
        }

        /**
         * This reads the field rideId, although the accessor is spelled ride_id like the other
         * snake-case accessors; setRide_id writes the same field.
         */
        public Long getRide_id() {
            return rideId;
        }

        public Long getRoute_id() {
            return route_id;
        }

        public BasicRouteEntity getRoute_info() {
            return route_info;
        }

        public String getStart_address() {
            return start_address;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getType() {
            return type;
        }

        public void setAuto_bidding_id(Long auto_bidding_id) {
            this.auto_bidding_id = auto_bidding_id;
        }

        public void setRide_id(Long ride_id) {
            this.rideId = ride_id;
        }
    }

}
