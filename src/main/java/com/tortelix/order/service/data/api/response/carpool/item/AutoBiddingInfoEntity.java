/*
 * Serializable record of one auto-bidding setup: start and end points, planned dates and times,
 * distance limits and configs, seat count, preference ints and status strings. Its public
 * constants give the codes and time values that callers compare these fields against. Getters and
 * setters pass values through unchecked, except that the plan time and date getters and getStatus
 * turn a missing string into an empty one, and driver_coupon_setting starts at 1 instead of 0.
 * Each setter assigns one field only, so setting one never changes another.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

public class AutoBiddingInfoEntity implements Serializable {
    /**
     * Status strings for an auto bid; autobid_status is a plain String, so any comparison with
     * these must match exactly, including case.
     */
    public static final String AUTO_BID_OFF = "cancelled";
    public static final String AUTO_BID_ON = "new";
    /**
     * Int codes in small groups (the _HIGH_SPPED_FEES pair, CASH_COUPON_, OTHER_ORDER_ALL,
     * RIDE_PREFERENCE_) that reuse the same numbers: 2 appears in three groups, so a raw value
     * only has meaning next to the field it came from.
     */
    public static final int BEAR_HIGH_SPPED_FEES = 2;
    public static final int CASH_COUPON_MAX = 2;
    public static final int CASH_COUPON_NO = 1;
    public static final int CASH_COUPON_TIME = 3;
    public static final int OTHER_ORDER_ALL = 0;
    /**
     * Ride preference codes are declared out of numeric order: ALL is 1, SINGLE is 2, MULTI is 3.
     */
    public static final int RIDE_PREFERENCE_ALL = 1;
    public static final int RIDE_PREFERENCE_MULTI = 3;
    public static final int RIDE_PREFERENCE_SINGLE = 2;
    /**
     * Seat counts 1 through 6 in ascending order, one per array slot, so index i holds i + 1.
     */
    public static final int[] SEAT_COUNT = {1, 2, 3, 4, 5, 6};
    public static final int SHARE_HIGH_SPPED_FEES = 1;
    /**
     * Plain time values 10, 15, 20, 30 and 60 in ascending order; this class does not fix their
     * unit.
     */
    public static final int TIME_10 = 10;
    public static final int TIME_15 = 15;
    public static final int TIME_20 = 20;
    public static final int TIME_30 = 30;
    public static final int TIME_60 = 60;
    /**
     * Fixes the serialized form's version; changing it makes Java deserialization reject data
     * written with the old value by throwing InvalidClassException.
     */
    private static final long serialVersionUID = -8589655131496808037L;
    private int autoBid_multi_ride_status;
    private long auto_bidding_id;
    private String autobid_status;
    private String comment_preference;
    /**
     * Starts at 1, the same value as CASH_COUPON_NO, so an instance where it is never set reads as
     * that code rather than 0.
     */
    private int driver_coupon_setting = 1;
    private int end_distance;
    private MapPointEntity end_poi;
    private int has_body_discomfort;
    private int has_sameway_friends;
    private int highway_preference;
    /**
     * Defaults to false; read through getIsCanceled, not an is-prefixed getter.
     */
    private boolean isCanceled;
    private int match_percent;
    /**
     * Boxed Integer, as are time_frame and time_scale, so null means not given and stays distinct
     * from 0; unboxing a null into an int throws NullPointerException.
     */
    private Integer match_radius;
    private int max_distance;
    private int max_distance_config;
    private int max_order_count;
    private int max_start_distance_config;
    private int min_distance;
    private int min_distance_config;
    private int out_call_switch;
    /**
     * These four plan strings, and status, may hold null, but their getters return "" in that
     * case; autobid_status, comment_preference and the other strings are returned as stored.
     */
    private String plan_earliest_time;
    private String plan_latest_time;
    private String plan_start_date;
    /**
     * Stored and returned by reference with no copy or null fallback, so it can be null and
     * changes made by the caller show up here.
     */
    private List<TripDailyInfoEntity> plan_start_date_list;
    private String plan_start_time;
    private int prefer_traveled_together_passengers;
    private String profile_base_time;
    private int ride_preference;
    private String ride_type_list;
    private String route_match_status;
    /**
     * Typed as Object, so whatever value is set is kept and returned unchanged; callers must cast
     * or inspect it themselves.
     */
    private Object sameway_carpool_config;
    private int seats_count;
    private int start_distance;
    private MapPointEntity start_poi;
    private String status;
    private Integer time_frame;
    private Integer time_scale;
    private int type;

    public int getAutoBid_multi_ride_status() {
        return this.autoBid_multi_ride_status;
    }

    public long getAuto_bidding_id() {
        return this.auto_bidding_id;
    }

    public String getAutobid_status() {
        return this.autobid_status;
    }

    public String getComment_preference() {
        return this.comment_preference;
    }

    public int getDriver_coupon_setting() {
        return this.driver_coupon_setting;
    }

    public int getEnd_distance() {
        return this.end_distance;
    }

    public MapPointEntity getEnd_poi() {
        return this.end_poi;
    }

    public int getHas_body_discomfort() {
        return this.has_body_discomfort;
    }

    public int getHas_sameway_friends() {
        return this.has_sameway_friends;
    }

    public int getHighway_preference() {
        return this.highway_preference;
    }

    public boolean getIsCanceled() {
        return this.isCanceled;
    }

    public int getMatch_percent() {
        return this.match_percent;
    }

    public Integer getMatch_radius() {
        return this.match_radius;
    }

    public int getMax_distance() {
        return this.max_distance;
    }

    public int getMax_distance_config() {
        return this.max_distance_config;
    }

    public int getMax_order_count() {
        return this.max_order_count;
    }

    public int getMax_start_distance_config() {
        return this.max_start_distance_config;
    }

    public int getMin_distance() {
        return this.min_distance;
    }

    public int getMin_distance_config() {
        return this.min_distance_config;
    }

    public int getOut_call_switch() {
        return this.out_call_switch;
    }

    /**
     * Maps null to "" so callers can format or compare without a null check; the field itself
     * still holds null.
     */
    public String getPlan_earliest_time() {
        return this.plan_earliest_time == null ? "" : this.plan_earliest_time;
    }

    public String getPlan_latest_time() {
        return this.plan_latest_time == null ? "" : this.plan_latest_time;
    }

    public String getPlan_start_date() {
        return this.plan_start_date == null ? "" : this.plan_start_date;
    }

    public List<TripDailyInfoEntity> getPlan_start_date_list() {
        return this.plan_start_date_list;
    }

    public String getPlan_start_time() {
        return this.plan_start_time == null ? "" : this.plan_start_time;
    }

    public int getPrefer_traveled_together_passengers() {
        return this.prefer_traveled_together_passengers;
    }

    public String getProfile_base_time() {
        return this.profile_base_time;
    }

    public int getRide_preference() {
        return this.ride_preference;
    }

    public String getRide_type_list() {
        return this.ride_type_list;
    }

    public String getRoute_match_status() {
        return this.route_match_status;
    }

    public Object getSameway_carpool_config() {
        return this.sameway_carpool_config;
    }

    public int getSeats_count() {
        return this.seats_count;
    }

    public int getStart_distance() {
        return this.start_distance;
    }

    public MapPointEntity getStart_poi() {
        return this.start_poi;
    }

    /**
     * Like the plan getters, returns "" for null; unlike getAutobid_status, which can return null.
     */
    public String getStatus() {
        return this.status == null ? "" : this.status;
    }

    public Integer getTime_frame() {
        return this.time_frame;
    }

    public Integer getTime_scale() {
        return this.time_scale;
    }

    public int getType() {
        return this.type;
    }

    public void setAutoBid_multi_ride_status(int autoBidMultiRideStatus) {
        this.autoBid_multi_ride_status = autoBidMultiRideStatus;
    }

    /**
     * Stored as long, so ids beyond the int range fit.
     */
    public void setAuto_bidding_id(long autoBiddingId) {
        this.auto_bidding_id = autoBiddingId;
    }

    public void setAutobid_status(String autobidStatus) {
        this.autobid_status = autobidStatus;
    }

    public void setComment_preference(String commentPreference) {
        this.comment_preference = commentPreference;
    }

    /**
     * Takes any int without checking it against the CASH_COUPON_ codes; passing 0 replaces the
     * default of 1.
     */
    public void setDriver_coupon_setting(int driverCouponSetting) {
        this.driver_coupon_setting = driverCouponSetting;
    }

    public void setEnd_distance(int endDistance) {
        this.end_distance = endDistance;
    }

    public void setEnd_poi(MapPointEntity mapPointEntity) {
        this.end_poi = mapPointEntity;
    }

    public void setHas_body_discomfort(int hasBodyDiscomfort) {
        this.has_body_discomfort = hasBodyDiscomfort;
    }

    public void setHas_sameway_friends(int hasSamewayFriends) {
        this.has_sameway_friends = hasSamewayFriends;
    }

    public void setHighway_preference(int highwayPreference) {
        this.highway_preference = highwayPreference;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setMatch_percent(int matchPercent) {
        this.match_percent = matchPercent;
    }

    public void setMatch_radius(Integer matchRadius) {
        this.match_radius = matchRadius;
    }

    public void setMax_distance(int maxDistance) {
        this.max_distance = maxDistance;
    }

    public void setMax_distance_config(int maxDistanceConfig) {
        this.max_distance_config = maxDistanceConfig;
    }

    public void setMax_order_count(int maxOrderCount) {
        this.max_order_count = maxOrderCount;
    }

    public void setMax_start_distance_config(int maxStartDistanceConfig) {
        this.max_start_distance_config = maxStartDistanceConfig;
    }

    public void setMin_distance(int minDistance) {
        this.min_distance = minDistance;
    }

    public void setMin_distance_config(int minDistanceConfig) {
        this.min_distance_config = minDistanceConfig;
    }

    public void setOut_call_switch(int outCallSwitch) {
        this.out_call_switch = outCallSwitch;
    }

    public void setPlan_earliest_time(String planEarliestTime) {
        this.plan_earliest_time = planEarliestTime;
    }

    public void setPlan_latest_time(String planLatestTime) {
        this.plan_latest_time = planLatestTime;
    }

    public void setPlan_start_date(String planStartDate) {
        this.plan_start_date = planStartDate;
    }

    public void setPlan_start_date_list(List<TripDailyInfoEntity> list) {
        this.plan_start_date_list = list;
    }

    public void setPlan_start_time(String planStartTime) {
        this.plan_start_time = planStartTime;
    }

    public void setPrefer_traveled_together_passengers(int preferTraveledTogetherPassengers) {
        this.prefer_traveled_together_passengers = preferTraveledTogetherPassengers;
    }

    public void setProfile_base_time(String profileBaseTime) {
        this.profile_base_time = profileBaseTime;
    }

    public void setRide_preference(int ridePreference) {
        this.ride_preference = ridePreference;
    }

    public void setRide_type_list(String rideTypeList) {
        this.ride_type_list = rideTypeList;
    }

    public void setRoute_match_status(String routeMatchStatus) {
        this.route_match_status = routeMatchStatus;
    }

    public void setSameway_carpool_config(Object samewayCarpoolConfig) {
        this.sameway_carpool_config = samewayCarpoolConfig;
    }

    /**
     * No range check against SEAT_COUNT; any int, including 0 or negatives, is stored.
     */
    public void setSeats_count(int seatsCount) {
        this.seats_count = seatsCount;
    }

    public void setStart_distance(int startDistance) {
        this.start_distance = startDistance;
    }

    public void setStart_poi(MapPointEntity mapPointEntity) {
        this.start_poi = mapPointEntity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accepts null, which getTime_frame then returns as is.
     */
    public void setTime_frame(Integer timeFrame) {
        this.time_frame = timeFrame;
    }

    public void setTime_scale(Integer timeScale) {
        this.time_scale = timeScale;
    }

    public void setType(int type) {
        this.type = type;
    }
}
