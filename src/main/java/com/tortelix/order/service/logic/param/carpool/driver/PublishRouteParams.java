/*
 * Holds the values a driver submits when publishing a route: start and end points with
 * coordinates, addresses, city ids and area names, the planned times, seat count, and the
 * automatic bidding switches and preferences. Its one constructor takes every field except
 * planEndTime, which is declared at the bottom of the class and gets a value only through
 * setPlanEndTime. The city ids, the coupon switch and the multi-ride switch are primitive ints
 * here, so they are never null. autoBiddingType, the preference values and the distance limits are
 * Integer and may be null. Accessors only store and return values.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class PublishRouteParams {
    private String userCid; //司机id
    private int routeType; //行程类型 0-普通行程，1-同路行程
    private String planStartTime; //计划出发时间 毫秒
    private int seatsCount; //座位数
    private int hasSameWayFriends;
    private String startLongitude; //起点经度
    private String startLatitude; //起点纬度
    private String startAddress; //起点地址
    private String startLongAddress; //起点详细地址
    /**
     * A primitive here, whereas PostAutoBiddingParams stores city ids as Integer; copying a null
     * Integer from there into this int throws NullPointerException on unboxing.
     */
    private int startCityId; //起点所在城市id
    private String startAreaName; //起点区域名
    private String endLongitude; //终点经度
    private String endLatitude; //终点纬度
    private String endAddress; //终点地址
    private String endLongAddress; //终点详细地址
    private int endCityId; //终点所在城市id
    private String endAreaName; //终点区域名
    private int autoBiddingEnable;//是否开启自动接单 0-否， 1-是
    /**
     * Boxed, unlike autoBiddingEnable, so it can be null even when the enable flag is 1; nothing
     * in this class ties the two together.
     */
    private Integer autoBiddingType;//自动接单类型 0-无，1-A类型，2-B类型
    private String planEarliestTime; //计划最早时间 毫秒
    private String planLatestTime; //计划最晚时间 毫秒
    private Integer ridePreference; //乘车偏好
    private Integer matchPercent; //顺路指数
    private Integer highwayPreference; //高速偏好
    private Integer startDistance; //接受最大起点偏差
    private Integer endDistance; //接受最大终点偏差
    /**
     * Its accessors are getTime_frame and setTime_frame, so JavaBeans-style property lookup sees
     * the name time_frame with the underscore; the same applies to the other snake_case fields
     * below.
     */
    private Integer time_frame; // 时间范围 起点最大偏差
    /**
     * Primitive int, while PostAutoBiddingParams holds driver_coupon_setting as Integer; passing a
     * null Integer into this constructor's int parameter throws NullPointerException.
     */
    private int driver_coupon_setting; //定时器抢单开关
    private int auto_bid_multi_ride_setting; //接多条单 "0-关, 1-开",
    /**
     * Kept as a String rather than a number and stored exactly as passed.
     */
    private String comment_preference; //限接评分


    /**
     * Copies each of the thirty arguments into the field of the same name with no validation or
     * defaulting. Many neighbouring parameters share a type, such as the String coordinates and
     * addresses and the Integer preferences and distances, so a swapped pair compiles unnoticed.
     * Longitude comes before latitude for both ends here, the reverse of the PostAutoBiddingParams
     * constructor.
     */
    public PublishRouteParams(String userCid, int routeType, String planStartTime, int seatsCount, int hasSameWayFriends,
                              String startLongitude, String startLatitude, String startAddress, String startLongAddress,
                              int startCityId, String startAreaName, String endLongitude, String endLatitude, String endAddress,
                              String endLongAddress, int endCityId, String endAreaName, int autoBiddingEnable, Integer autoBiddingType,
                              String planEarliestTime, String planLatestTime, Integer ridePreference, Integer matchPercent,
                              Integer highwayPreference, Integer startDistance, Integer endDistance, Integer time_frame,
                              int driver_coupon_setting, int auto_bid_multi_ride_setting, String comment_preference){
        this.userCid = userCid;
        this.routeType = routeType;
        this.planStartTime = planStartTime;
        this.seatsCount = seatsCount;
        this.hasSameWayFriends = hasSameWayFriends;
        this.startLongitude = startLongitude;
        this.startLatitude = startLatitude;
        this.startAddress = startAddress;
        this.startLongAddress = startLongAddress;
        this.startCityId = startCityId;
        this.startAreaName = startAreaName;
        this.endLongitude = endLongitude;
        this.endLatitude = endLatitude;
        this.endAddress = endAddress;
        this.endLongAddress = endLongAddress;
        this.endCityId = endCityId;
        this.endAreaName = endAreaName;
        this.autoBiddingEnable = autoBiddingEnable;
        this.autoBiddingType = autoBiddingType;
        this.planEarliestTime = planEarliestTime;
        this.planLatestTime = planLatestTime;
        this.ridePreference = ridePreference;
        this.matchPercent = matchPercent;
        this.highwayPreference = highwayPreference;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.time_frame = time_frame;
        this.driver_coupon_setting = driver_coupon_setting;
        this.auto_bid_multi_ride_setting = auto_bid_multi_ride_setting;
        this.comment_preference = comment_preference;
    }



    public int getAutoBiddingEnable() {
        return autoBiddingEnable;
    }

    /**
     * May return null; unboxing it straight into an int throws NullPointerException.
     */
    public Integer getAutoBiddingType() {
        return autoBiddingType;
    }

    public int getAuto_bid_multi_ride_setting() {
        return auto_bid_multi_ride_setting;
    }

    public String getComment_preference() {
        return comment_preference;
    }

    /**
     * Returns the int as stored, so it is never null and defaults to whatever the constructor
     * received.
     */
    public int getDriver_coupon_setting() {
        return driver_coupon_setting;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndAreaName() {
        return endAreaName;
    }

    public int getEndCityId() {
        return endCityId;
    }

    public Integer getEndDistance() {
        return endDistance;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongAddress() {
        return endLongAddress;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public int getHasSameWayFriends() {
        return hasSameWayFriends;
    }

    public Integer getHighwayPreference() {
        return highwayPreference;
    }

    public Integer getMatchPercent() {
        return matchPercent;
    }

    public String getPlanEarliestTime() {
        return planEarliestTime;
    }

    /**
     * Returns null unless setPlanEndTime was called, because the constructor never assigns
     * planEndTime.
     */
    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanLatestTime() {
        return planLatestTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public Integer getRidePreference() {
        return ridePreference;
    }

    public int getRouteType() {
        return routeType;
    }

    public int getSeatsCount() {
        return seatsCount;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartAreaName() {
        return startAreaName;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public Integer getStartDistance() {
        return startDistance;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public String getStartLongAddress() {
        return startLongAddress;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    /**
     * Integer, so a null passed to the constructor or to setTime_frame comes back as null.
     */
    public Integer getTime_frame() {
        return time_frame;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setAutoBiddingEnable(int autoBiddingEnable) {
        this.autoBiddingEnable = autoBiddingEnable;
    }

    public void setAutoBiddingType(Integer autoBiddingType) {
        this.autoBiddingType = autoBiddingType;
    }

    public void setAuto_bid_multi_ride_setting(int auto_bid_multi_ride_setting) {
        this.auto_bid_multi_ride_setting = auto_bid_multi_ride_setting;
    }

    public void setComment_preference(String comment_preference) {
        this.comment_preference = comment_preference;
    }

    public void setDriver_coupon_setting(int driver_coupon_setting) {
        this.driver_coupon_setting = driver_coupon_setting;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndAreaName(String endAreaName) {
        this.endAreaName = endAreaName;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public void setEndDistance(Integer endDistance) {
        this.endDistance = endDistance;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongAddress(String endLongAddress) {
        this.endLongAddress = endLongAddress;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setHasSameWayFriends(int hasSameWayFriends) {
        this.hasSameWayFriends = hasSameWayFriends;
    }

    public void setHighwayPreference(Integer highwayPreference) {
        this.highwayPreference = highwayPreference;
    }

    public void setMatchPercent(Integer matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setPlanEarliestTime(String planEarliestTime) {
        this.planEarliestTime = planEarliestTime;
    }

    /**
     * The only writer of planEndTime.
     */
    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanLatestTime(String planLatestTime) {
        this.planLatestTime = planLatestTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setRidePreference(Integer ridePreference) {
        this.ridePreference = ridePreference;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setSeatsCount(int seatsCount) {
        this.seatsCount = seatsCount;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartAreaName(String startAreaName) {
        this.startAreaName = startAreaName;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartDistance(Integer startDistance) {
        this.startDistance = startDistance;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongAddress(String startLongAddress) {
        this.startLongAddress = startLongAddress;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setTime_frame(Integer time_frame) {
        this.time_frame = time_frame;
    }

    /**
     * Replaces the driver id without any check, so a null or empty value is stored as is.
     */
    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    /**
     * Declared after the accessors but still an ordinary instance field; it starts null.
     */
    private String planEndTime; //计划结束时间 毫秒


}
