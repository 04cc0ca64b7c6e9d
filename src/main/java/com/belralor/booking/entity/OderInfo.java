/*
 * Holds one carpool ride order's details as a serializable bean: route endpoints, times, prices,
 * ride and route identifiers, bid display text, voice and subsidy extras. Nearly every member is a
 * plain getter or setter over its own field, with no validation or conversion, so coordinates,
 * prices and times stay as the strings they were set with. Two methods derive values:
 * getDriverStartPoint and getDriverEndPoint pack the start or end coordinates and address into a
 * fresh MapPointEntity, or return null when either coordinate string is empty. The route id and
 * thank fee fields are wrapper types, and each also has a primitive setter overload that boxes its
 * argument.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class OderInfo implements Serializable{
    /**
     * Java serialization compares this value when reading an instance back, and a mismatch fails
     * with InvalidClassException, so changing it breaks previously serialized data even when the
     * fields still fit.
     */
    private static final long serialVersionUID = 3806880938989678067L;
	private String insert_ride_id;
    private String driver_price;
    private String match_percent;
    /**
     * Coordinates are kept as strings and this class never parses them; the point builders below
     * copy them out exactly as set.
     */
    private String	start_lat;
    private String	start_lon;
    private String	start_address;
    private String	end_lat;
    private String	end_lon;
    private String	end_address;
    /**
     * Four start-time fields exist (plan_start_time, planStartTime, planStartTimeShow,
     * planStartTimeStr), each with its own getter and setter and none derived from another, so
     * setting one leaves the others unchanged.
     */
    private String	plan_start_time;
    private String	driverCid;
    private String	planStartTimeShow;
    private String	planStartTime;
    private String	planStartTimeStr;
    private String	availableTimeShow;
    private String ride_sub_type;
    private String ride_id;//行程id
    /**
     * Primitive int, long and float fields read 0 when never set, so an unset value cannot be told
     * apart from an explicit 0; only the wrapper fields routeId, routeType and thankFee can be
     * null.
     */
    private int invited;
    private int person_num;//人数
    private int is_multi;//是否拼成
    private String usual_route_id;//常用路线id
    private String temporary_route_id;
    private String available_start_time_from;
    private String available_start_time_to;
    private int time_scale_mins = 0;//预留时间（分钟）
    private String passengerCid;
    /**
     * Kept as a primitive long, unlike the String ride_id, so it has no empty or null state.
     */
    private long ride_join_id;
    private int special_ride_type = 0;
    /**
     * Both distances are declared together as float and read 0.0f until a setter is called.
     */
    private float from_distance, to_distance;   //距离
    private int ecoRideType = 0;//是否省油
    private String startPoiName;
    private String endPoiName;
    /**
     * Boxed so it can be null; setRouteId(Long) stores whatever it is given, including null, while
     * setRouteId(long) always stores a boxed number.
     */
    private Long routeId;
    private String driver_received_price;
    private String senderImText;
    private String receiverImText;

    private int rheaFlag;
    private int ride_follow_id;
    private int bid_type = 0;
    private String bid_type_content;
    private String bid_type_color;
    private String bid_type_list;
    private int companionsInvite = 0;

    private Integer routeType;

    private int rideNumber = 0;
    private String driverNickName;
    private String voiceUrl;// 加价语音地址
    private String voiceDuration;// 加价语音时长
    private String voiceText;// 加价语音文字
    /**
     * 补贴金额
     */
    private List<SubsidyInfo> subsidies;

    private String passengerGiftText; // 首次乘车、积分返现等弹窗文案

    /**
     * Nullable; getThankFee returns null when nothing was set, and unboxing that result into an
     * int at the call site throws NullPointerException.
     */
    private Integer thankFee;//感谢金

    public String getAvailableTimeShow() {
        return availableTimeShow;
    }

    public String getAvailable_start_time_from() {
        return available_start_time_from;
    }

    public String getAvailable_start_time_to() {
        return available_start_time_to;
    }

    public int getBid_type() {
        return bid_type;
    }

    public String getBid_type_color() {
        return bid_type_color;
    }

    public String getBid_type_content() {
        return bid_type_content;
    }

    public String getBid_type_list() {
        return bid_type_list;
    }

    public int getCompanionsInvite() {
        return companionsInvite;
    }

    public String getDriverCid() {
        return driverCid;
    }

    /**
     * Returns null unless both end_lat and end_lon pass the StringUtils.isEmpty check; end_address
     * is copied without any check, so the point may carry a null or empty short address. Example:
     * end_lat "31.2" with end_lon "" gives null.
     */
    public MapPointEntity getDriverEndPoint(){
    	if(StringUtils.isEmpty(end_lat) || StringUtils.isEmpty(end_lon)){
    		return null;
    	}
    	// A new MapPointEntity is created on every call, so two calls return different objects,
    	// and editing the returned point does not change this order's fields.
    	MapPointEntity entity = new MapPointEntity();
    	entity.setLatitude(end_lat);
    	entity.setLongitude(end_lon);
    	entity.setShort_address(end_address);
    	return entity;
    }

    public String getDriverNickName() {
        return driverNickName;
    }

    /**
     * Same rule as getDriverEndPoint applied to the start fields: start_lat and start_lon must
     * both be non-empty or the result is null, while start_address passes through unchecked.
     */
    public MapPointEntity getDriverStartPoint(){
    	if(StringUtils.isEmpty(start_lat) || StringUtils.isEmpty(start_lon)){
    		return null;
    	}
    	MapPointEntity entity = new MapPointEntity();
    	entity.setLatitude(start_lat);
    	entity.setLongitude(start_lon);
    	entity.setShort_address(start_address);
    	return entity;
    }

    public String getDriver_price() {
        return driver_price;
    }

    public String getDriver_received_price() {
        return driver_received_price;
    }

    public int getEcoRideType() {
        return ecoRideType;
    }

    public String getEndPoiName() {
        return endPoiName;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lon() {
        return end_lon;
    }

    public float getFrom_distance() {
        return from_distance;
    }

    public String getInsert_ride_id() {
        return insert_ride_id;
    }

    public int getInvited() {
        return invited;
    }

    public int getIs_multi() {
        return is_multi;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public String getPassengerCid() {
        return passengerCid;
    }

    public String getPassengerGiftText() {
        return passengerGiftText;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getPlanStartTimeShow() {
        return planStartTimeShow;
    }

    public String getPlanStartTimeStr() {
        return planStartTimeStr;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getReceiverImText() {
        return receiverImText;
    }

    public int getRheaFlag() {
        return rheaFlag;
    }

    public int getRideNumber() {
        return rideNumber;
    }

    public int getRide_follow_id() {
        return ride_follow_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public long getRide_join_id() {
        return ride_join_id;
    }

    public String getRide_sub_type() {
        return ride_sub_type;
    }

    public Long getRouteId() {
        return routeId;
    }

    public Integer getRouteType() {
        return routeType;
    }

    public String getSenderImText() {
        return senderImText;
    }

    public int getSpecial_ride_type() {
        return special_ride_type;
    }

    public String getStartPoiName() {
        return startPoiName;
    }

    public String getStart_address() {
        return start_address;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_lon() {
        return start_lon;
    }

    /**
     * Reads stationLineInfo, which is declared further down the class; Java lets methods use
     * fields declared after them.
     */
    public String getStationLineInfo() {
        return stationLineInfo;
    }

    public List<SubsidyInfo> getSubsidies() {
        return subsidies;
    }

    public String getTemporary_route_id() {
        return temporary_route_id;
    }

    public Integer getThankFee() {
        return thankFee;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public float getTo_distance() {
        return to_distance;
    }

    public String getUsual_route_id() {
        return usual_route_id;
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

    public void setAvailableTimeShow(String availableTimeShow) {
        this.availableTimeShow = availableTimeShow;
    }

    public void setAvailable_start_time_from(String available_start_time_from) {
        this.available_start_time_from = available_start_time_from;
    }

    public void setAvailable_start_time_to(String available_start_time_to) {
        this.available_start_time_to = available_start_time_to;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public void setBid_type_color(String bid_type_color) {
        this.bid_type_color = bid_type_color;
    }

    public void setBid_type_content(String bid_type_content) {
        this.bid_type_content = bid_type_content;
    }

    public void setBid_type_list(String bid_type_list) {
        this.bid_type_list = bid_type_list;
    }

    public void setCompanionsInvite(int companionsInvite) {
        this.companionsInvite = companionsInvite;
    }

    public void setDriverCid(String driverCid) {
        this.driverCid = driverCid;
    }

    public void setDriverNickName(String driverNickName) {
        this.driverNickName = driverNickName;
    }

    public void setDriver_price(String driver_price) {
        this.driver_price = driver_price;
    }

    public void setDriver_received_price(String driver_received_price) {
        this.driver_received_price = driver_received_price;
    }

    public void setEcoRideType(int ecoRideType) {
        this.ecoRideType = ecoRideType;
    }

    public void setEndPoiName(String endPoiName) {
        this.endPoiName = endPoiName;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public void setEnd_lon(String end_lon) {
        this.end_lon = end_lon;
    }

    public void setFrom_distance(float from_distance) {
        this.from_distance = from_distance;
    }

    public void setInsert_ride_id(String insert_ride_id) {
        this.insert_ride_id = insert_ride_id;
    }

    public void setInvited(int invited) {
        this.invited = invited;
    }

    public void setIs_multi(int is_multi) {
        this.is_multi = is_multi;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public void setPassengerCid(String passengerCid) {
        this.passengerCid = passengerCid;
    }

    public void setPassengerGiftText(String passengerGiftText) {
        this.passengerGiftText = passengerGiftText;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPlanStartTimeShow(String planStartTimeShow) {
        this.planStartTimeShow = planStartTimeShow;
    }

    public void setPlanStartTimeStr(String planStartTimeStr) {
        this.planStartTimeStr = planStartTimeStr;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setReceiverImText(String receiverImText) {
        this.receiverImText = receiverImText;
    }

    public void setRheaFlag(int rheaFlag) {
        this.rheaFlag = rheaFlag;
    }

    public void setRideNumber(int rideNumber) {
        this.rideNumber = rideNumber;
    }

    public void setRide_follow_id(int ride_follow_id) {
        this.ride_follow_id = ride_follow_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_join_id(long ride_join_id) {
        this.ride_join_id = ride_join_id;
    }

    public void setRide_sub_type(String ride_sub_type) {
        this.ride_sub_type = ride_sub_type;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    public void setRouteType(Integer routeType) {
        this.routeType = routeType;
    }

    public void setSenderImText(String senderImText) {
        this.senderImText = senderImText;
    }

    public void setSpecial_ride_type(int special_ride_type) {
        this.special_ride_type = special_ride_type;
    }

    public void setStartPoiName(String startPoiName) {
        this.startPoiName = startPoiName;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }

    public void setStationLineInfo(String stationLineInfo) {
        this.stationLineInfo = stationLineInfo;
    }

    public void setSubsidies(List<SubsidyInfo> subsidies) {
        this.subsidies = subsidies;
    }

    public void setTemporary_route_id(String temporary_route_id) {
        this.temporary_route_id = temporary_route_id;
    }

    public void setThankFee(Integer thankFee) {
        this.thankFee = thankFee;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    public void setTo_distance(float to_distance) {
        this.to_distance = to_distance;
    }

    public void setUsual_route_id(String usual_route_id) {
        this.usual_route_id = usual_route_id;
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
     * Primitive overload: the argument is autoboxed into the Long field, so this path never stores
     * null. A call with a primitive long resolves here, and a call with a Long object resolves to
     * setRouteId(Long).
     */
    public void setRouteId(long routeId) {
		this.routeId = routeId;
	}


    /**
     * 站点乘车
     * 上车点文案
     */
    private String stationLineInfo;

	/**
	 * Primitive overload of the thank fee setter: the int is autoboxed, so this path always leaves
	 * a non-null value, unlike setThankFee(Integer). An int argument such as setThankFee(5)
	 * resolves here.
	 */
	public void setThankFee(int thankFee) {
		this.thankFee = thankFee;
	}

}
