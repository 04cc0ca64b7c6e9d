/*
 * Holds a driver's history of peer-invite rides as a total count and a list of rides. Each ride
 * has a planned start time, a number and start and end addresses. All the types are plain holders
 * with accessors and no logic.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * 司机同路人邀请历史列表实体类
 */
public class IMDriverPeerInviteHisListEntity extends BaseEntity {
    /**
     * Boxed, so getCount returns null until a count is set, while the setter takes a plain int.
     */
    private Integer count;

    private List<RideList> rideList;

    public Integer getCount() {
        return count;
    }

    public List<RideList> getRideList() {
        return rideList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRideList(List<RideList> rideList) {
        this.rideList = rideList;
    }

    /**
     * One ride in the history list.
     */
    public static class RideList {
        private EndAddress endAddress;

        private int number;

        /**
         * Kept as the raw string, with no parsing here.
         */
        private String planStartTime;

        private int rideId;

        private StartAddress startAddress;

        public EndAddress getEndAddress() {
            return endAddress;
        }

        public int getNumber() {
            return number;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public StartAddress getStartAddress() {
            return startAddress;
        }

        public void setEndAddress(EndAddress endAddress) {
            this.endAddress = endAddress;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public void setStartAddress(StartAddress startAddress) {
            this.startAddress = startAddress;
        }
    }

    /**
     * End point of a ride. It has the same fields as StartAddress but is a separate type, so the
     * two cannot be assigned to each other.
     */
    public static class EndAddress {
        private String address;

        private String baiduAreaName;

        private String baiduUid;

        private String cityName;

        /**
         * Coordinates are stored as strings; callers must parse them before doing any maths.
         */
        private String latitude;

        private String longAddress;

        private String longitude;

        public String getAddress() {
            return address;
        }

        public String getBaiduAreaName() {
            return baiduAreaName;
        }

        public String getBaiduUid() {
            return baiduUid;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongAddress() {
            return longAddress;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBaiduAreaName(String baiduAreaName) {
            this.baiduAreaName = baiduAreaName;
        }

        public void setBaiduUid(String baiduUid) {
            this.baiduUid = baiduUid;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongAddress(String longAddress) {
            this.longAddress = longAddress;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Start point of a ride, with the same field set as EndAddress.
     */
    public static class StartAddress {
        private String address;

        private String baiduAreaName;

        private String baiduUid;

        private String cityName;

        private String latitude;

        private String longAddress;

        private String longitude;

        public String getAddress() {
            return address;
        }

        public String getBaiduAreaName() {
            return baiduAreaName;
        }

        public String getBaiduUid() {
            return baiduUid;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongAddress() {
            return longAddress;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBaiduAreaName(String baiduAreaName) {
            this.baiduAreaName = baiduAreaName;
        }

        public void setBaiduUid(String baiduUid) {
            this.baiduUid = baiduUid;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongAddress(String longAddress) {
            this.longAddress = longAddress;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

}
