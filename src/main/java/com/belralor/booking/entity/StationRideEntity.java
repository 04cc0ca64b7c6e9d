/*
 * Holds one station-based ride as a BaseEntity subtype: its ids, titles, start and end stations,
 * planned start time, seat counts, price and status, driver data, track points and insurance
 * records. Every member is a plain getter or setter over one field, with no checks or derived
 * values. Most accessors use camelCase names over snake_case fields, while route_id and sctx_sdk
 * keep the field name as it stands.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.InsuranceOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;

import java.util.List;

/**
 * Description    标准行程信息
 */
public class StationRideEntity extends BaseEntity {

    /**
     * Read and written only through getRoute_id and setRoute_id, unlike ride_id, whose accessors
     * use camelCase names.
     */
    private String route_id;

    /**
     * Kept as text, unlike price below, which is an int; this class does no conversion between the
     * two.
     */
    private String single_fixed_price;
    private String ride_id;   // 标准拼车行程id
    private String title;   // 主标题
    private String subtitle;   // 副标题
    private StationLocationEntity start_station;   // 起点站点
    private StationLocationEntity end_station;   // 终点站点
    private String plan_start_time;   // 计划出发时间
    private String plan_start_time_str;   // 计划出发时间描述
    /**
     * The two seat counts are independent ints; nothing here keeps the remaining count at or below
     * the total, and changing one leaves the other as it was.
     */
    private int surplus_seat_num;   // 剩余座位数
    private int seat_num;   // 总座位数
    private int price;   // 行程价格
    /**
     * Raw int code; this class gives no names or range for its values, and an unset status reads
     * 0.
     */
    private int status;   // 拼车状态
    /**
     * Plain int values read through getSctx_sdk and getPhoneEnable; both default to 0 when never
     * set.
     */
    private int sctx_sdk;
    private int phone_enable;
    private List<RideTrackInfoEntity> station_track_info;   // 行程的轨迹点集合
    private DriverItemEntity driver_info;   // 车主信息
    private String driver_comment;
    /**
     * Kept as text like single_fixed_price; nothing here parses it or relates it to price.
     */
    private String subsidy_price;
    private List<InsuranceOrderEntity> insurance_order_list;
    private String insurance_no;

    /**
     * Only calls the BaseEntity no-argument constructor; every field keeps its default, null for
     * objects and 0 for ints, until a setter runs.
     */
    public StationRideEntity() {
        super();
    }

    public String getDriverComment() {
        return driver_comment;
    }

    public DriverItemEntity getDriverInfo() {
        return driver_info;
    }

    public StationLocationEntity getEndStation() {
        return end_station;
    }

    public String getInsuranceNo() {
        return insurance_no;
    }

    public List<InsuranceOrderEntity> getInsuranceOrderList() {
        return insurance_order_list;
    }

    public int getPhoneEnable() {
        return phone_enable;
    }

    public String getPlanStartTime() {
        return plan_start_time;
    }

    public String getPlanStartTimeStr() {
        return plan_start_time_str;
    }

    public int getPrice() {
        return price;
    }

    public String getRideId() {
        return ride_id;
    }

    public String getRoute_id() {
        return route_id;
    }

    public int getSctx_sdk() {
        return sctx_sdk;
    }

    public int getSeatNum() {
        return seat_num;
    }

    public String getSingleFixedPrice() {
        return single_fixed_price;
    }

    public StationLocationEntity getStartStation() {
        return start_station;
    }

    public List<RideTrackInfoEntity> getStationTrackInfo() {
        return station_track_info;
    }

    public int getStatus() {
        return status;
    }

    public String getSubsidyPrice() {
        return subsidy_price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSurplusSeatNum() {
        return surplus_seat_num;
    }

    public String getTitle() {
        return title;
    }

    public void setDriverComment(String driverComment) {
        this.driver_comment = driverComment;
    }

    public void setDriverInfo(DriverItemEntity driverInfo) {
        this.driver_info = driverInfo;
    }

    public void setEndStation(StationLocationEntity endStation) {
        end_station = endStation;
    }

    public void setInsuranceNo(String insuranceNo) {
        insurance_no = insuranceNo;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getInsuranceOrderList; setStationTrackInfo does the same for the track points.
     */
    public void setInsuranceOrderList(List<InsuranceOrderEntity> insuranceOrderList) {
        insurance_order_list = insuranceOrderList;
    }

    public void setPhoneEnable(int phone_enable) {
        this.phone_enable = phone_enable;
    }

    public void setPlanStartTime(String planStartTime) {
        plan_start_time = planStartTime;
    }

    /**
     * Sets the descriptive time text independently of setPlanStartTime; neither value is derived
     * from the other.
     */
    public void setPlanStartTimeStr(String plan_start_time_str) {
        this.plan_start_time_str = plan_start_time_str;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRideId(String rideId) {
        ride_id = rideId;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setSctx_sdk(int sctx_sdk) {
        this.sctx_sdk = sctx_sdk;
    }

    public void setSeatNum(int seatNum) {
        this.seat_num = seatNum;
    }

    public void setSingleFixedPrice(String single_fixed_price) {
        this.single_fixed_price = single_fixed_price;
    }

    public void setStartStation(StationLocationEntity startStation) {
        start_station = startStation;
    }

    public void setStationTrackInfo(List<RideTrackInfoEntity> stationTrackInfo) {
        station_track_info = stationTrackInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubsidyPrice(String subsidy_price) {
        this.subsidy_price = subsidy_price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSurplusSeatNum(int surplusSeatNum) {
        this.surplus_seat_num = surplusSeatNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
