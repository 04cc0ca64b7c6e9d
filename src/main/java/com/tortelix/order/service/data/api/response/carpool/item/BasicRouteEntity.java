/*
 * Serializable record of one route: start and end map points, planned times, distances, seat
 * count, preference, relationship and voice message data, plus auto-bidding ids and state. Most
 * members are plain getters and setters; four getters instead derive display text from the start
 * and end points' city data, each returning "" rather than null when data is missing. The
 * route_type field is a long code that the public constants give values for.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.util.StringUtil;

import java.io.Serializable;

public class BasicRouteEntity implements Serializable {
    /**
     * Route type codes 7, 3 and 21 for comparison with route_type; the field accepts any long, so
     * other values can appear.
     */
    public static final long INTER_CITY = 7;
    public static final long LOCAL_CITY = 3;
    public static final long TRAVEL_ARROUNT = 21;
    private static final long serialVersionUID = -296400308844616214L;
    private long auto_bidding_id;
    private int auto_bidding_state;
    private String create_time;
    private MapPointEntity end_point;
    /**
     * fromDistance and from_distence, like toDistance and to_distence, are separate fields with
     * their own accessors; neither getter falls back to the other, so each reads 0 until its own
     * setter runs.
     */
    private float fromDistance;
    private float from_distence;
    private int has_sameway_friends;
    private long id;
    private String initiator_comment;
    /**
     * Boxed Integer, so it reads null rather than 0 until a value is present.
     */
    private Integer matchPercent;
    private int multi_close_type;
    private String plan_end_time;
    private String plan_return_time;
    private String plan_start_time;
    /**
     * push_status, real_time and multi_close_type are ints that read 0 until set; no codes for
     * them are declared here.
     */
    private int push_status;
    private int real_time;
    /**
     * Nested entities (relationship, ride_preference, voice_msg and the map points) are stored by
     * reference and null until set.
     */
    private UserRelationEntity relationship;
    private RidePreferenceEntity ride_preference;
    /**
     * Holds a route type code such as INTER_CITY (7) or LOCAL_CITY (3); 0 when never set.
     */
    private long route_type;
    private int seats_count;
    private MapPointEntity start_point;
    /**
     * Long, read and written as is; this class does not interpret its unit.
     */
    private long timeout;
    private float toDistance;
    private float to_distence;
    private VoiceMsgEntity voice_msg;

    /**
     * Returns the literal 3, equal to LOCAL_CITY; changing that constant does not change this
     * result.
     */
    public static long getLocalCity() {
        return 3;
    }

    public long getAuto_bidding_id() {
        return this.auto_bidding_id;
    }

    public int getAuto_bidding_state() {
        return this.auto_bidding_state;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    /**
     * Checks short-circuit left to right, so the null tests guard the later getCity() calls.
     * Returns the end city's area name only when point and city exist, short address and area name
     * are non-empty per StringUtil.isEmpty, and the short address does not already contain the
     * area name; otherwise "". Example: short address "Pier 4, Eastside" with area "Eastside"
     * gives "", while area "Harbor District" gives "Harbor District".
     */
    public String getEndCityAreaName() {
        return (this.end_point == null || this.end_point.getCity() == null || StringUtil.isEmpty(this.end_point.getShort_address()) || StringUtil.isEmpty(this.end_point.getCity().getArea_name()) || this.end_point.getShort_address().contains(this.end_point.getCity().getArea_name())) ? "" : this.end_point.getCity().getArea_name();
    }

    /**
     * Returns "" when the end point or its city is missing, otherwise the city's getCityName
     * result unchanged.
     */
    public String getEndCityName() {
        return (this.end_point == null || this.end_point.getCity() == null) ? "" : this.end_point.getCity().getCityName();
    }

    public MapPointEntity getEnd_point() {
        return this.end_point;
    }

    public float getFromDistance() {
        return this.fromDistance;
    }

    public float getFrom_distence() {
        return this.from_distence;
    }

    public int getHas_sameway_friends() {
        return this.has_sameway_friends;
    }

    public long getId() {
        return this.id;
    }

    public String getInitiator_comment() {
        return this.initiator_comment;
    }

    public Integer getMatchPercent() {
        return this.matchPercent;
    }

    public int getMulti_close_type() {
        return this.multi_close_type;
    }

    public String getPlan_end_time() {
        return this.plan_end_time;
    }

    public String getPlan_return_time() {
        return this.plan_return_time;
    }

    public String getPlan_start_time() {
        return this.plan_start_time;
    }

    public int getPush_status() {
        return this.push_status;
    }

    public int getReal_time() {
        return this.real_time;
    }

    public UserRelationEntity getRelationship() {
        return this.relationship;
    }

    public RidePreferenceEntity getRide_preference() {
        return this.ride_preference;
    }

    public long getRoute_type() {
        return this.route_type;
    }

    public int getSeats_count() {
        return this.seats_count;
    }

    /**
     * Same rules as getEndCityAreaName, applied to start_point.
     */
    public String getStartCityAreaName() {
        return (this.start_point == null || this.start_point.getCity() == null || StringUtil.isEmpty(this.start_point.getShort_address()) || StringUtil.isEmpty(this.start_point.getCity().getArea_name()) || this.start_point.getShort_address().contains(this.start_point.getCity().getArea_name())) ? "" : this.start_point.getCity().getArea_name();
    }

    /**
     * Same rules as getEndCityName, applied to start_point.
     */
    public String getStartCityName() {
        return (this.start_point == null || this.start_point.getCity() == null) ? "" : this.start_point.getCity().getCityName();
    }

    public MapPointEntity getStart_point() {
        return this.start_point;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public float getToDistance() {
        return this.toDistance;
    }

    public float getTo_distence() {
        return this.to_distence;
    }

    public VoiceMsgEntity getVoice_msg() {
        return this.voice_msg;
    }

    public void setAuto_bidding_id(long autoBiddingId) {
        this.auto_bidding_id = autoBiddingId;
    }

    public void setAuto_bidding_state(int autoBiddingState) {
        this.auto_bidding_state = autoBiddingState;
    }

    public void setCreate_time(String createTime) {
        this.create_time = createTime;
    }

    public void setEnd_point(MapPointEntity mapPointEntity) {
        this.end_point = mapPointEntity;
    }

    public void setFromDistance(float fromDistance) {
        this.fromDistance = fromDistance;
    }

    public void setFrom_distence(float fromDistence) {
        this.from_distence = fromDistence;
    }

    public void setHas_sameway_friends(int hasSamewayFriends) {
        this.has_sameway_friends = hasSamewayFriends;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiator_comment(String initiatorComment) {
        this.initiator_comment = initiatorComment;
    }

    public void setMulti_close_type(int multiCloseType) {
        this.multi_close_type = multiCloseType;
    }

    public void setPlan_end_time(String planEndTime) {
        this.plan_end_time = planEndTime;
    }

    public void setPlan_return_time(String planReturnTime) {
        this.plan_return_time = planReturnTime;
    }

    public void setPlan_start_time(String planStartTime) {
        this.plan_start_time = planStartTime;
    }

    public void setPush_status(int pushStatus) {
        this.push_status = pushStatus;
    }

    public void setReal_time(int realTime) {
        this.real_time = realTime;
    }

    public void setRelationship(UserRelationEntity userRelationEntity) {
        this.relationship = userRelationEntity;
    }

    public void setRide_preference(RidePreferenceEntity ridePreferenceEntity) {
        this.ride_preference = ridePreferenceEntity;
    }

    public void setRoute_type(long routeType) {
        this.route_type = routeType;
    }

    public void setSeats_count(int seatsCount) {
        this.seats_count = seatsCount;
    }

    public void setStart_point(MapPointEntity mapPointEntity) {
        this.start_point = mapPointEntity;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setToDistance(float toDistance) {
        this.toDistance = toDistance;
    }

    public void setTo_distence(float toDistence) {
        this.to_distence = toDistence;
    }

    public void setVoice_msg(VoiceMsgEntity voiceMsgEntity) {
        this.voice_msg = voiceMsgEntity;
    }
}
