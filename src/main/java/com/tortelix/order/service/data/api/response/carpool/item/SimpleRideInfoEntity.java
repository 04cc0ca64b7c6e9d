/*
 * Summarizes one ride: its id, status, planned start time, start and end map points, the
 * passenger's info and the cid of whoever started it. Getters and setters read and write the
 * public fields directly, with no conversion or null handling.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class SimpleRideInfoEntity implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes to the
     * class; changing it makes those older forms fail to load.
     */
    public static final long serialVersionUID = 7176037314212291998L;

    public MapPointEntity from_poi; // 起点位置信息

    public String initiator_user_cid; // 发起人 cid

    public MapPointEntity to_poi; // 终点位置信息

    public UserItemInfoEntity passenger_user_info;

    public long ride_id; // 订单ID

    public String status; // 状态

    /**
     * Kept as the raw string; no parsing or time-zone handling happens here.
     */
    public String plan_start_time; // 计划出发时间

    /**
     * A plain int with no values defined in this class.
     */
    public int time_type;

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public String getInitiator_user_cid() {
        return initiator_user_cid;
    }

    public UserItemInfoEntity getPassenger_user_info() {
        return passenger_user_info;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public long getRide_id() {
        return ride_id;
    }

    public String getStatus() {
        return status;
    }

    public int getTime_type() {
        return time_type;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public void setInitiator_user_cid(String initiator_user_cid) {
        this.initiator_user_cid = initiator_user_cid;
    }

    public void setPassenger_user_info(UserItemInfoEntity passenger_user_info) {
        this.passenger_user_info = passenger_user_info;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }
}
