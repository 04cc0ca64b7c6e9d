/*
 * Holds one ride's data: start and end points, start-time strings, ids, type, role and status
 * fields, subsidies and three top-line display strings. It is a Serializable bean with plain
 * getters and setters and no logic, so a field never set stays null or 0. Field names mix
 * snake_case and camelCase, and each accessor keeps its field's exact spelling, for example
 * getRide_id for ride_id.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so it succeeds only if the MapPointEntity,
 * SubsidyInfo and list objects held are serializable too; with no declared serialVersionUID the
 * runtime computes one from the class shape, so changing the fields makes data written earlier
 * fail to deserialize.
 */
public class RideInfoEntity implements Serializable {

    /**
     * An int flag with no values defined in this class; it reads 0 until setRheaFlag is called.
     */
    private int rheaFlag;

    /**
     * 候选ID
     */
    private long candidate_ride_line_id;

    /**
     * 出发地
     */
    private MapPointEntity from_poi;
    /**
     * 目的地
     */
    private MapPointEntity to_poi;

    /**
     * 乘客最早上车时间
     */
    private String available_start_time_from;

    /**
     * 乘客最迟上车时间
     */
    private String available_start_time_to;

    /**
     * 计划出发时间
     */
    private String plan_start_time;

    /**
     * 计划出发时间（显示用）
     */
    private String planStartTimeShow;

    /**
     * An int held as-is; nothing here relates it to the start-time strings above.
     */
    private int time_scale_mins;

    /**
     * 行程编号
     */
    private long ride_id;

    /**
     * 行程子类型
     */
    private String rideSubType;

    /**
     * helpRide, ride_type and current_role are bare ints with no constants here, so their meanings
     * rest with whoever fills and reads the object.
     */
    private int helpRide;

    private int ride_type;

    private int current_role;

    /**
     * 行程状态
     */
    private String status;

    /**
     * 状态描述
     */
    private String statusDesc;

    /**
     * 消息源
     */
    private String source_cid;

    /**
     * An int kept separately from the String status field above; the class does not keep the two
     * consistent.
     */
    private int rideImStatus;

    /**
     * Stored and returned by reference with no copy, so a list passed to setSubsidies stays shared
     * with the caller; null when never set.
     */
    private List<SubsidyInfo> subsidies;


    /**
     * 顶部行程内容显示
     */
    private String topDate;
    /**
     * Together with topDate these hold ready-made text set independently of from_poi and to_poi,
     * not derived from them.
     */
    private String topStartAddress;
    private String topEndAddress;

    /**
     * Getters and then setters are ordered alphabetically by field name rather than by declaration
     * order.
     */
    public String getAvailable_start_time_from() {
        return available_start_time_from;
    }

    public String getAvailable_start_time_to() {
        return available_start_time_to;
    }

    public long getCandidate_ride_line_id() {
        return candidate_ride_line_id;
    }

    public int getCurrent_role() {
        return current_role;
    }

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public int getHelpRide() {
        return helpRide;
    }

    public String getPlanStartTimeShow() {
        return planStartTimeShow;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public int getRheaFlag() {
        return rheaFlag;
    }

    public int getRideImStatus() {
        return rideImStatus;
    }

    public String getRideSubType() {
        return rideSubType;
    }

    public long getRide_id() {
        return ride_id;
    }

    public int getRide_type() {
        return ride_type;
    }

    public String getSource_cid() {
        return source_cid;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public List<SubsidyInfo> getSubsidies() {
        return subsidies;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public String getTopDate() {
        return topDate;
    }

    public String getTopEndAddress() {
        return topEndAddress;
    }

    public String getTopStartAddress() {
        return topStartAddress;
    }

    public void setAvailable_start_time_from(String available_start_time_from) {
        this.available_start_time_from = available_start_time_from;
    }

    public void setAvailable_start_time_to(String available_start_time_to) {
        this.available_start_time_to = available_start_time_to;
    }

    public void setCandidate_ride_line_id(long candidate_ride_line_id) {
        this.candidate_ride_line_id = candidate_ride_line_id;
    }

    public void setCurrent_role(int current_role) {
        this.current_role = current_role;
    }

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public void setHelpRide(int helpRide) {
        this.helpRide = helpRide;
    }

    public void setPlanStartTimeShow(String planStartTimeShow) {
        this.planStartTimeShow = planStartTimeShow;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setRheaFlag(int rheaFlag) {
        this.rheaFlag = rheaFlag;
    }

    public void setRideImStatus(int rideImStatus) {
        this.rideImStatus = rideImStatus;
    }

    public void setRideSubType(String rideSubType) {
        this.rideSubType = rideSubType;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public void setSource_cid(String source_cid) {
        this.source_cid = source_cid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSubsidies(List<SubsidyInfo> subsidies) {
        this.subsidies = subsidies;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    public void setTopEndAddress(String topEndAddress) {
        this.topEndAddress = topEndAddress;
    }

    public void setTopStartAddress(String topStartAddress) {
        this.topStartAddress = topStartAddress;
    }
}
