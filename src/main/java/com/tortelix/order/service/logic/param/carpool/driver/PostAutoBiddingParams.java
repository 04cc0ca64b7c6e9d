/*
 * Carries the settings of a driver's automatic bidding request as a mutable, Serializable holder
 * that only stores and returns values. Two constructors fill different subsets of fields. The long
 * one sets the route, coordinates, city ids, time window and start and end distance. The short one
 * sets preferences plus min and max distance and leaves the route and coordinate fields null.
 * Fields that neither constructor assigns, such as commonParams, fromType, rideTypeList and
 * maxOrderCount, stay null until their setters are called. Getters return the stored values with
 * no copying or defaults.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class PostAutoBiddingParams implements Serializable {
    /**
     * Primitive int, so unlike the Integer fields it can never be null; both constructors require
     * it as an argument.
     */
    private int autoBiddingType;
    private String userCid;
    private Long autoBiddingId;
    private Long routeId;
    private int routeCategory;
    private String planStartTime;
    private String publishDate;
    private int seatsCount;
    private String startLatitude;
    private String startLongitude;
    /**
     * Boxed Integer although both constructors supply a plain int or a literal, so a null here can
     * only come from setStartCityId(null).
     */
    private Integer startCityId;
    private String endLatitude;
    private String endLongitude;
    /**
     * Null after the short constructor, which does not touch it; the long constructor always
     * stores a boxed int.
     */
    private Integer endCityId;
    private Integer user_gray; // 0-默认A，1 B，2 C
    private int hasSamewayFriends;  // 是否有同行的小伙伴
    private int hasBodyDiscomfort;
    /**
     * Neither constructor assigns this, so it starts null and is filled only through
     * setCommonParams.
     */
    private String commonParams;
    private Integer timeScale;
    private Integer ridePreference;
    private String planEarliestTime;
    /**
     * Kept as a String like the other time fields, so any numeric comparison needs the caller to
     * parse it first.
     */
    private String planLatestTime; // 毫秒
    /**
     * Set only by the long constructor; the short one leaves it null.
     */
    private Integer matchPercent;
    private Integer highwayPreference;
    private Integer startDistance;
    private Integer endDistance;
    /**
     * Filled only by the short constructor or by setters; the long constructor leaves both
     * maxDistance and minDistance null.
     */
    private Integer maxDistance;
    private Integer minDistance;
    /**
     * Only setMaxOrderCount assigns this.
     */
    private Integer maxOrderCount;
    private String phoneCallReminderOpen; // "0-关,1-开",
    private String rideTypeList; // 乘客的服务偏好"[0,1,4,5]",
    private String commentPreference;
    private String samewayCarpoolConfig; // 同路拼车设置参数"{\"leadStatus\":0,\"auto_resp_num\":5}
    private Integer autoBidMultiRideSetting; // 乘客日程开关 0-关, 1-开",
    private Integer fromType; //0-表示 common_params 存储的值为 jsSdk 传过来的params参数 其他表示老版请求数据
    private Integer preferTraveledTogetherPassengers; // 偏好同程乘客
    private String profileBaseTime;
    private Integer timeFrame;
    /**
     * Both constructors copy it straight from their Integer argument, so a null argument leaves it
     * null.
     */
    private Integer driver_coupon_setting; // 定时器抢单


    /**
     * Builds the full route form by copying each argument into the field of the same name, boxing
     * the int city ids, so startCityId and endCityId are never null on this path. The argument
     * order differs from the field declaration order, and neighbouring parameters often share a
     * type (the String coordinates and times, the Integer preferences and distances), so a swapped
     * pair compiles unnoticed. commentPreference, minDistance, maxDistance and the setter-only
     * fields stay null.
     */
    public PostAutoBiddingParams(String userCid, Long autoBiddingId, int autoBiddingType, Long routeId, int routeCategory,
                                 String planStartTime, String publishDate, int seatsCount, String startLatitude, String startLongitude,
                                 int startCityId, String endLatitude, String endLongitude, int endCityId, int hasSamewayFriends,
                                 int hasBodyDiscomfort, Integer timeScale, Integer ridePreference, Integer matchPercent,
                                 Integer highwayPreference, Integer startDistance, Integer endDistance, String profileBaseTime,
                                 Integer timeFrame, String planEarliestTime, String planLatestTime, Integer driver_coupon_setting){
        this.driver_coupon_setting = 1;
        this.userCid = userCid;
        this.autoBiddingId = autoBiddingId;
        this.autoBiddingType = autoBiddingType;
        this.routeId = routeId;
        this.routeCategory = routeCategory;
        this.planStartTime = planStartTime;
        this.publishDate = publishDate;
        this.seatsCount = seatsCount;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startCityId = startCityId;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endCityId = endCityId;
        this.hasSamewayFriends = hasSamewayFriends;
        this.hasBodyDiscomfort = hasBodyDiscomfort;
        this.timeScale = timeScale;
        this.ridePreference = ridePreference;
        this.planEarliestTime = planEarliestTime;
        this.planLatestTime = planLatestTime;
        this.matchPercent = matchPercent;
        this.highwayPreference = highwayPreference;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.profileBaseTime = profileBaseTime;
        this.timeFrame = timeFrame;
        this.driver_coupon_setting = driver_coupon_setting;
    }


    public Integer getAutoBidMultiRideSetting() {
        return autoBidMultiRideSetting;
    }

    public Long getAutoBiddingId() {
        return autoBiddingId;
    }

    public int getAutoBiddingType() {
        return autoBiddingType;
    }

    public String getCommentPreference() {
        return commentPreference;
    }

    public String getCommonParams() {
        return commonParams;
    }

    /**
     * Returns the boxed value as stored; it may be null, and unboxing it into an int would then
     * throw NullPointerException.
     */
    public Integer getDriver_coupon_setting() {
        return driver_coupon_setting;
    }

    /**
     * Null when the object came from the short constructor and setEndCityId was not called.
     */
    public Integer getEndCityId() {
        return endCityId;
    }

    public Integer getEndDistance() {
        return endDistance;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    /**
     * Null unless setFromType was called, since no constructor assigns it; comparing it with == 0
     * unboxes it and throws NullPointerException when null.
     */
    public Integer getFromType() {
        return fromType;
    }

    public int getHasBodyDiscomfort() {
        return hasBodyDiscomfort;
    }

    public int getHasSamewayFriends() {
        return hasSamewayFriends;
    }

    public Integer getHighwayPreference() {
        return highwayPreference;
    }

    public Integer getMatchPercent() {
        return matchPercent;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public Integer getMaxOrderCount() {
        return maxOrderCount;
    }

    public Integer getMinDistance() {
        return minDistance;
    }

    public String getPhoneCallReminderOpen() {
        return phoneCallReminderOpen;
    }

    public String getPlanEarliestTime() {
        return planEarliestTime;
    }

    public String getPlanLatestTime() {
        return planLatestTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public Integer getPreferTraveledTogetherPassengers() {
        return preferTraveledTogetherPassengers;
    }

    public String getProfileBaseTime() {
        return profileBaseTime;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public Integer getRidePreference() {
        return ridePreference;
    }

    public String getRideTypeList() {
        return rideTypeList;
    }

    public int getRouteCategory() {
        return routeCategory;
    }

    public Long getRouteId() {
        return routeId;
    }

    public String getSamewayCarpoolConfig() {
        return samewayCarpoolConfig;
    }

    public int getSeatsCount() {
        return seatsCount;
    }

    /**
     * Returns 0, not null, after the short constructor, which assigns that literal.
     */
    public Integer getStartCityId() {
        return startCityId;
    }

    public Integer getStartDistance() {
        return startDistance;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public Integer getTimeFrame() {
        return timeFrame;
    }

    public Integer getTimeScale() {
        return timeScale;
    }

    public String getUserCid() {
        return userCid;
    }

    /**
     * Null unless setUser_gray was called; neither constructor assigns it.
     */
    public Integer getUser_gray() {
        return user_gray;
    }

    /**
     * Setter-only field: this is the sole way to give autoBidMultiRideSetting a value.
     */
    public void setAutoBidMultiRideSetting(Integer autoBidMultiRideSetting) {
        this.autoBidMultiRideSetting = autoBidMultiRideSetting;
    }

    public void setAutoBiddingId(Long autoBiddingId) {
        this.autoBiddingId = autoBiddingId;
    }

    public void setAutoBiddingType(int autoBiddingType) {
        this.autoBiddingType = autoBiddingType;
    }

    public void setCommentPreference(String commentPreference) {
        this.commentPreference = commentPreference;
    }

    /**
     * Stores the string as given, without parsing or validation.
     */
    public void setCommonParams(String commonParams) {
        this.commonParams = commonParams;
    }

    public void setDriver_coupon_setting(Integer driver_coupon_setting) {
        this.driver_coupon_setting = driver_coupon_setting;
    }

    public void setEndCityId(Integer endCityId) {
        this.endCityId = endCityId;
    }

    public void setEndDistance(Integer endDistance) {
        this.endDistance = endDistance;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public void setHasBodyDiscomfort(int hasBodyDiscomfort) {
        this.hasBodyDiscomfort = hasBodyDiscomfort;
    }

    public void setHasSamewayFriends(int hasSamewayFriends) {
        this.hasSamewayFriends = hasSamewayFriends;
    }

    public void setHighwayPreference(Integer highwayPreference) {
        this.highwayPreference = highwayPreference;
    }

    public void setMatchPercent(Integer matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setMaxDistance(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setMaxOrderCount(Integer maxOrderCount) {
        this.maxOrderCount = maxOrderCount;
    }

    public void setMinDistance(Integer minDistance) {
        this.minDistance = minDistance;
    }

    public void setPhoneCallReminderOpen(String phoneCallReminderOpen) {
        this.phoneCallReminderOpen = phoneCallReminderOpen;
    }

    public void setPlanEarliestTime(String planEarliestTime) {
        this.planEarliestTime = planEarliestTime;
    }

    public void setPlanLatestTime(String planLatestTime) {
        this.planLatestTime = planLatestTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPreferTraveledTogetherPassengers(Integer preferTraveledTogetherPassengers) {
        this.preferTraveledTogetherPassengers = preferTraveledTogetherPassengers;
    }

    public void setProfileBaseTime(String profileBaseTime) {
        this.profileBaseTime = profileBaseTime;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setRidePreference(Integer ridePreference) {
        this.ridePreference = ridePreference;
    }

    public void setRideTypeList(String rideTypeList) {
        this.rideTypeList = rideTypeList;
    }

    public void setRouteCategory(int routeCategory) {
        this.routeCategory = routeCategory;
    }

    /**
     * The only way to attach a route id to an object built by the short constructor.
     */
    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    public void setSamewayCarpoolConfig(String samewayCarpoolConfig) {
        this.samewayCarpoolConfig = samewayCarpoolConfig;
    }

    public void setSeatsCount(int seatsCount) {
        this.seatsCount = seatsCount;
    }

    public void setStartCityId(Integer startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartDistance(Integer startDistance) {
        this.startDistance = startDistance;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setTimeFrame(Integer timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void setTimeScale(Integer timeScale) {
        this.timeScale = timeScale;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUser_gray(Integer user_gray) {
        this.user_gray = user_gray;
    }
    /**
     * Builds the preference-only form. It takes no routeId, planStartTime, coordinates, endCityId,
     * timeScale, matchPercent, endDistance, profileBaseTime or timeFrame, so those stay null.
     * commentPreference, minDistance and maxDistance, which the long constructor omits, are filled
     * here.
     */
    public PostAutoBiddingParams(String userCid, Long autoBiddingId, int autoBiddingType, int routeCategory, String publishDate,
                                 int seatsCount, int hasSamewayFriends, int hasBodyDiscomfort, Integer ridePreference, String planEarliestTime,
                                 String planLatestTime, Integer highwayPreference, Integer startDistance, Integer minDistance,
                                 Integer maxDistance, Integer driver_coupon_setting, String commentPreference){
        this.userCid = userCid;
        this.autoBiddingId = autoBiddingId;
        this.autoBiddingType = autoBiddingType;
        this.routeCategory = routeCategory;
        this.publishDate = publishDate;
        this.seatsCount = seatsCount;
        this.hasSamewayFriends = hasSamewayFriends;
        this.hasBodyDiscomfort = hasBodyDiscomfort;
        this.ridePreference = ridePreference;
        this.planEarliestTime = planEarliestTime;
        this.planLatestTime = planLatestTime;
        this.highwayPreference = highwayPreference;
        this.startDistance = startDistance;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.driver_coupon_setting = driver_coupon_setting;
        // Explicit 0 rather than null, so on this path getStartCityId returns 0 while getEndCityId
        // returns null; a check for a missing start city has to test for 0, not null.
        this.startCityId  = 0;
        this.commentPreference = commentPreference;
    }
}
