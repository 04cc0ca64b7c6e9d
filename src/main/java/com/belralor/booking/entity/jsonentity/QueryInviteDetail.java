/*
 * Holds one nested detail record as plain data: a root object with driver, passenger, ride, route
 * and ride-history parts, plus voice-message text, link and duration and two follow-ride ids with
 * a follow flag. Every member is a field with a plain getter and setter. No method validates,
 * converts or derives a value, so the units, formats and defaults of the strings and ints come
 * from whoever fills the object. The parts are non-static inner classes, so each instance is bound
 * to an enclosing QueryInviteDetail.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 邀约详情获取实体类
 */

public class QueryInviteDetail extends BaseEntity {

    /**
     * Each of the five part references is null until its setter runs, and the getters return the
     * stored object itself, so a chained read such as getRide().getStartAddress() throws
     * NullPointerException at any level left unset.
     */
    private Driver driver;
    private Passenger passenger;
    private Ride ride;
    private Route route;
    private RideHistoryEntity rideHistory;
    /**
     * The voice fields are raw strings; voiceDuration in particular is not parsed into a number,
     * so its unit and format are whatever was stored.
     */
    private String voiceText;
    private String voiceUrl;
    private String voiceDuration;
    /**
     * The field is named isFollowRide but its accessors are isFollowRide() and setFollowRide, so
     * JavaBeans introspection reports a boolean property called followRide while field-based
     * access sees isFollowRide; keep both in mind when renaming. It is false until set.
     */
    private boolean isFollowRide;
    /**
     * These are two separate int ids whose names differ in spelling and case; nothing here relates
     * them, and both read 0 when never set.
     */
    private int ride_follow_id;
    private int ride_follow_Id_push;

    public Driver getDriver() {
        return driver;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public Ride getRide() {
        return ride;
    }

    public RideHistoryEntity getRideHistory() {
        return rideHistory;
    }

    public int getRide_follow_Id_push() {
        return ride_follow_Id_push;
    }

    public int getRide_follow_id() {
        return ride_follow_id;
    }

    public Route getRoute() {
        return route;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isFollowRide() {
        return isFollowRide;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public void setFollowRide(boolean followRide) {
        isFollowRide = followRide;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public void setRide(Ride ride) {
        this.ride = ride;
    }

    public void setRideHistory(RideHistoryEntity rideHistory) {
        this.rideHistory = rideHistory;
    }

    public void setRide_follow_Id_push(int ride_follow_Id_push) {
        this.ride_follow_Id_push = ride_follow_Id_push;
    }

    public void setRide_follow_id(int ride_follow_id) {
        this.ride_follow_id = ride_follow_id;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }



    /**
     * Groups the driver's image, nick name, car type and cid with an interest-tag prompt. The
     * prompt text, link, type code and visibility flag are independent fields, and nothing checks
     * that they agree.
     */
    public class Driver {
        private String img;
        private String nickName;
        private String carType;
        private String cid;
        private String interestTagTip;
        private String interestTagSetHref;
        /**
         * The field has an is prefix and is exposed as isShowInterestTagTip() and
         * setShowInterestTagTip, so its bean property name is showInterestTagTip; it is false when
         * unset.
         */
        private boolean isShowInterestTagTip;
        /**
         * This int code has no range check and is 0 when never set, which a caller cannot tell
         * apart from an explicit 0.
         */
        private int interestTagTipType;
        /**
         * When unset this is null, not an empty list.
         */
        private List<String> interestTags;

        public String getCarType() {
            return carType;
        }

        public String getCid() {
            return cid;
        }

        public String getImg() {
            return img;
        }

        public String getInterestTagSetHref() {
            return interestTagSetHref;
        }

        public String getInterestTagTip() {
            return interestTagTip;
        }

        public int getInterestTagTipType() {
            return interestTagTipType;
        }

        public List<String> getInterestTags() {
            return interestTags;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isShowInterestTagTip() {
            return isShowInterestTagTip;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInterestTagSetHref(String interestTagSetHref) {
            this.interestTagSetHref = interestTagSetHref;
        }

        public void setInterestTagTip(String interestTagTip) {
            this.interestTagTip = interestTagTip;
        }

        public void setInterestTagTipType(int interestTagTipType) {
            this.interestTagTipType = interestTagTipType;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getInterestTags, and the reverse.
         */
        public void setInterestTags(List<String> interestTags) {
            this.interestTags = interestTags;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setShowInterestTagTip(boolean showInterestTagTip) {
            isShowInterestTagTip = showInterestTagTip;
        }
    }

    /**
     * Each of the three string fields is null until set.
     */
    public class Passenger {
        /**
         * The field and its accessors share the spelling nickNmae, unlike Driver's nickName, so
         * code that reads both parts must use each name as it stands.
         */
        private String nickNmae;
        private String img;
        private String cid;

        public String getCid() {
            return cid;
        }

        public String getImg() {
            return img;
        }

        public String getNickNmae() {
            return nickNmae;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNickNmae(String nickNmae) {
            this.nickNmae = nickNmae;
        }
    }

    /**
     * Holds numeric codes and counts as ints, times as unparsed strings, and its own start and end
     * address objects. No setter checks ranges, so a negative price or personNum is stored as
     * given.
     */
    public class Ride {
        /**
         * rideId is a long, while the follow ids on the outer class are ints.
         */
        private long rideId;
        private String sourceCid;
        private int rideType;
        private String rideSubType;
        private int rideMix;
        /**
         * The three time values are plain strings that only callers compare or parse;
         * availableStartTimeTrom and availableStartTimeTo keep their spelling in both the field
         * and its accessors.
         */
        private String planStartTime;
        private String availableStartTimeTrom;
        private String availableStartTimeTo;
        private StartAddress startAddress;
        private EndAddress endAddress;
        private int price;
        private int multiRide;
        private int personNum;
        private String personNumDetail;
        private String initiatorComment;
        /**
         * Independent of RideHistoryEntity.matchPercent; setting one leaves the other unchanged.
         */
        private int matchPercent;

        public String getAvailableStartTimeTo() {
            return availableStartTimeTo;
        }

        public String getAvailableStartTimeTrom() {
            return availableStartTimeTrom;
        }

        public EndAddress getEndAddress() {
            return endAddress;
        }

        public String getInitiatorComment() {
            return initiatorComment;
        }

        public int getMatchPercent() {
            return matchPercent;
        }

        public int getMultiRide() {
            return multiRide;
        }

        public int getPersonNum() {
            return personNum;
        }

        public String getPersonNumDetail() {
            return personNumDetail;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public int getPrice() {
            return price;
        }

        public long getRideId() {
            return rideId;
        }

        public int getRideMix() {
            return rideMix;
        }

        public String getRideSubType() {
            return rideSubType;
        }

        public int getRideType() {
            return rideType;
        }

        public String getSourceCid() {
            return sourceCid;
        }

        public StartAddress getStartAddress() {
            return startAddress;
        }

        public void setAvailableStartTimeTo(String availableStartTimeTo) {
            this.availableStartTimeTo = availableStartTimeTo;
        }

        public void setAvailableStartTimeTrom(String availableStartTimeTrom) {
            this.availableStartTimeTrom = availableStartTimeTrom;
        }

        public void setEndAddress(EndAddress endAddress) {
            this.endAddress = endAddress;
        }

        public void setInitiatorComment(String initiatorComment) {
            this.initiatorComment = initiatorComment;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }

        public void setMultiRide(int multiRide) {
            this.multiRide = multiRide;
        }

        public void setPersonNum(int personNum) {
            this.personNum = personNum;
        }

        public void setPersonNumDetail(String personNumDetail) {
            this.personNumDetail = personNumDetail;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRideId(long rideId) {
            this.rideId = rideId;
        }

        public void setRideMix(int rideMix) {
            this.rideMix = rideMix;
        }

        public void setRideSubType(String rideSubType) {
            this.rideSubType = rideSubType;
        }

        public void setRideType(int rideType) {
            this.rideType = rideType;
        }

        public void setSourceCid(String sourceCid) {
            this.sourceCid = sourceCid;
        }

        public void setStartAddress(StartAddress startAddress) {
            this.startAddress = startAddress;
        }
    }

    /**
     * Has the same seven string fields as StartAddress but is a distinct type, so one cannot be
     * assigned where the other is expected, and a field change in one must be repeated by hand in
     * the other.
     */
    public class EndAddress {
        private String address;
        private String longAddress;
        private String cityName;
        /**
         * Longitude and latitude are stored as strings with no numeric parsing or range check, so
         * a malformed value passes through until a caller converts it.
         */
        private String longitude;
        private String latitude;
        private String baiduUid;
        private String baiduAreaName;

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
     * Holds its own plan time, type code and start and end addresses, separate from those in Ride;
     * filling one does not fill the other.
     */
    public class Route {
        private long routeId;
        private String planStartTime;
        private int routeType;
        private StartAddress startAddress;
        private EndAddress endAddress;

        public EndAddress getEndAddress() {
            return endAddress;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public long getRouteId() {
            return routeId;
        }

        public int getRouteType() {
            return routeType;
        }

        public StartAddress getStartAddress() {
            return startAddress;
        }

        public void setEndAddress(EndAddress endAddress) {
            this.endAddress = endAddress;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public void setRouteId(long routeId) {
            this.routeId = routeId;
        }

        public void setRouteType(int routeType) {
            this.routeType = routeType;
        }

        public void setStartAddress(StartAddress startAddress) {
            this.startAddress = startAddress;
        }
    }

    /**
     * Field-for-field match of EndAddress; each string is null until set.
     */
    public class StartAddress {
        private String address;
        private String longAddress;
        private String cityName;
        private String longitude;
        private String latitude;
        private String baiduUid;
        private String baiduAreaName;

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
     * Implements Serializable, but as an inner class it also holds a reference to its enclosing
     * QueryInviteDetail, which Java serialization follows as part of the object graph.
     */
    public class RideHistoryEntity implements Serializable{
        /**
         * completionRate is a string, so any percent sign or decimal format is kept as received,
         * while number and matchPercent are ints that default to 0.
         */
        private String completionRate;
        private int matchPercent;
        private int number;

        public String getCompletionRate() {
            return completionRate;
        }

        public int getMatchPercent() {
            return matchPercent;
        }

        public int getNumber() {
            return number;
        }

        public void setCompletionRate(String completionRate) {
            this.completionRate = completionRate;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
