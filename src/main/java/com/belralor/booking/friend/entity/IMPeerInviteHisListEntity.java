/*
 * Models one invite-history response: an optional text, a count and a list of rides, where each
 * ride carries scheduling fields and a start and an end address. Every type here is a mutable bean
 * of private fields with a plain getter and setter and no validation or copying, so a field no one
 * sets stays null for references and 0 for ints. The nested RideList, StartAddress and EndAddress
 * classes are static, so they can be created without an outer instance.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Adds its fields on top of BaseEntity; nothing here overrides or calls into the base class.
 */
public class IMPeerInviteHisListEntity extends BaseEntity {

    /**
     * Only set and read through the pair below; nothing in this class derives it from the rides.
     */
    private String appointDriverText;
    /**
     * Boxed Integer, so it reads back as null until setCount is called, and unboxing getCount into
     * an int before that throws NullPointerException.
     */
    private Integer count;
    /**
     * Held by reference: setRideList stores the caller's list and getRideList returns that same
     * list, so later changes made by either side show up in both.
     */
    private List<RideList> rideList;
    public Integer getCount() {
        return count;
    }

    /**
     * Takes a primitive int that autoboxes into the Integer field, so this setter can never store
     * null; only the unset default is null.
     */
    public void setCount(int count) {
        this.count = count;
    }


    public List<RideList> getRideList() {
        return rideList;
    }

    public void setRideList(List<RideList> rideList) {
        this.rideList = rideList;
    }


    public void setAppointDriverText(String appointDriverText) {
        this.appointDriverText = appointDriverText;
    }

    public String getAppointDriverText() {
        return appointDriverText;
    }

    /**
     * One ride entry in rideList; its id and counts are primitive ints that read as 0 when unset,
     * while its times, sub-type, comment and source string stay null.
     */
    public static class RideList {

        private int rideType;
        private int multiRide;
        /**
         * Kept as a raw string along with the field below; the class neither parses them nor
         * checks that one comes before the other.
         */
        private String availableStartTimeTrom;
        private String availableStartTimeTo;
        /**
         * Stored as int here while IMPeerInviteStatusEntity keeps its rideId as long, so copying
         * an id above 2,147,483,647 from there into this field needs an explicit narrowing cast
         * that drops the high bits.
         */
        private int rideId;
        /**
         * StartAddress and EndAddress have the same fields but are distinct types, so one cannot
         * be assigned where the other is expected.
         */
        private StartAddress startAddress;
        private EndAddress endAddress;
        private String planStartTime;
        private String rideSubType;
        private int number;
        private String initiatorComment;
        private int rideMix;
        private String sourceCid;
        /**
         * A string kept apart from the int personNum below; the class keeps no link between the
         * two.
         */
        private String personNumDetail;
        private int personNum;

        public int getRideType() {
            return rideType;
        }

        public void setRideType(int rideType) {
            this.rideType = rideType;
        }

        public int getMultiRide() {
            return multiRide;
        }

        public void setMultiRide(int multiRide) {
            this.multiRide = multiRide;
        }

        public String getAvailableStartTimeTrom() {
            return availableStartTimeTrom;
        }

        public void setAvailableStartTimeTrom(String availableStartTimeTrom) {
            this.availableStartTimeTrom = availableStartTimeTrom;
        }

        public String getAvailableStartTimeTo() {
            return availableStartTimeTo;
        }

        public void setAvailableStartTimeTo(String availableStartTimeTo) {
            this.availableStartTimeTo = availableStartTimeTo;
        }

        public int getRideId() {
            return rideId;
        }

        public void setRideId(int rideId) {
            this.rideId = rideId;
        }

        public StartAddress getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(StartAddress startAddress) {
            this.startAddress = startAddress;
        }

        public EndAddress getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(EndAddress endAddress) {
            this.endAddress = endAddress;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public String getRideSubType() {
            return rideSubType;
        }

        public void setRideSubType(String rideSubType) {
            this.rideSubType = rideSubType;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getInitiatorComment() {
            return initiatorComment;
        }

        public void setInitiatorComment(String initiatorComment) {
            this.initiatorComment = initiatorComment;
        }

        public int getRideMix() {
            return rideMix;
        }

        public void setRideMix(int rideMix) {
            this.rideMix = rideMix;
        }

        public String getSourceCid() {
            return sourceCid;
        }

        public void setSourceCid(String sourceCid) {
            this.sourceCid = sourceCid;
        }

        public String getPersonNumDetail() {
            return personNumDetail;
        }

        public void setPersonNumDetail(String personNumDetail) {
            this.personNumDetail = personNumDetail;
        }

        public int getPersonNum() {
            return personNum;
        }

        public void setPersonNum(int personNum) {
            this.personNum = personNum;
        }

    }

    /**
     * Coordinates are held as strings and never parsed here, so a caller that needs numbers must
     * convert them and handle null or malformed text itself.
     */
    public static class StartAddress {

        private String address;
        private String baiduAreaName;
        private String longAddress;
        private String latitude;
        private String longitude;
        private String baiduUid;
        private String cityName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBaiduAreaName() {
            return baiduAreaName;
        }

        public void setBaiduAreaName(String baiduAreaName) {
            this.baiduAreaName = baiduAreaName;
        }

        public String getLongAddress() {
            return longAddress;
        }

        public void setLongAddress(String longAddress) {
            this.longAddress = longAddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }


        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getBaiduUid() {
            return baiduUid;
        }

        public void setBaiduUid(String baiduUid) {
            this.baiduUid = baiduUid;
        }


    }

    /**
     * Declares the same seven fields as StartAddress separately, so a field added to one class is
     * not present in the other unless added there too.
     */
    public static class EndAddress {

        private String address;
        private String baiduAreaName;
        private String longAddress;
        private String latitude;
        private String longitude;
        private String baiduUid;
        private String cityName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBaiduAreaName() {
            return baiduAreaName;
        }

        public void setBaiduAreaName(String baiduAreaName) {
            this.baiduAreaName = baiduAreaName;
        }

        public String getLongAddress() {
            return longAddress;
        }

        public void setLongAddress(String longAddress) {
            this.longAddress = longAddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getBaiduUid() {
            return baiduUid;
        }

        public void setBaiduUid(String baiduUid) {
            this.baiduUid = baiduUid;
        }

    }
}
