/*
 * Holds what a passenger submits to place a taxi order: start and end points, the quoted prices,
 * trip type, booking time, fees, pay channel, map ids, a carpool link and a force flag. It extends
 * StateParam, and ITaxiRepository.taxiSubmitRide takes it as the order request. Among the 23
 * fields declared here, only map_type is an int; prices and flags are all held as text. The
 * constructor fills all 23 fields. Every getter returns the stored value unchanged, except
 * getCarpool_ride_id, which turns null into an empty string.
 */
package com.tortelix.order.service.logic.param.taxi.placeorder;

import com.tortelix.order.service.logic.param.StateParam;

/**
 * Field names use snake_case, and each field keeps the name of its constructor argument, so a
 * field and its argument can be matched by name.
 */
public class SubmitOrderParam extends StateParam {

    /**
     * 是否强制下单（不检测乘客是否已经下单）
     */
    public String force;
    /**
     *   #乘客限定时间以外的下单距离
     */
    public String passenger_confirm_limit_distance;

    /**
     * Returns the start-point uid stored by the constructor or setter; its partner
     * getBaidu_start_uid returns the start-point uid.
     */
    public String getBaidu_end_uid() {
        return baidu_end_uid;
    }

    public String getBaidu_start_uid() {
        return baidu_start_uid;
    }

    /**
     * This is the only getter here that normalizes its value. A null id becomes "", so callers can
     * concatenate or compare the result without a null check, while an id set to "" is returned as
     * it is.
     */
    public String getCarpool_ride_id() {
        if (carpool_ride_id == null) {
            return "";
        }
        return carpool_ride_id;
    }

    /**
     * Compensation fee for the start or end point, held as text and never parsed in this class.
     */
    public String getCoordinate_fee() {
        return coordinate_fee;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lon() {
        return end_lon;
    }

    public String getEnd_long_addr() {
        return end_long_addr;
    }

    public String getEnd_short_addr() {
        return end_short_addr;
    }

    public String getExtra_fee() {
        return extra_fee;
    }

    /**
     * The flag is held as a String, not a boolean, and no allowed values are checked here.
     */
    public String getForce() {
        return force;
    }

    /**
     * Only field declared here that is not a String; it holds whatever int the constructor or
     * setMap_type received.
     */
    public int getMap_type() {
        return map_type;
    }

    public String getPassenger_confirm_limit_distance() {
        return passenger_confirm_limit_distance;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    /**
     * A text flag for metered billing, stored and returned without interpretation.
     */
    public String getPick_by_meter() {
        return pick_by_meter;
    }

    /**
     * The package price sits next to single_price; both are text, so any arithmetic on them needs
     * parsing first.
     */
    public String getPkg_price() {
        return pkg_price;
    }

    /**
     * Returned as stored; this class does not check that it follows any date pattern.
     */
    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_lon() {
        return start_lon;
    }

    public String getStart_long_addr() {
        return start_long_addr;
    }

    public String getStart_short_addr() {
        return start_short_addr;
    }

    /**
     * Returned as a String here, whereas GetTaxiPriceParam.getType returns an int.
     */
    public String getType() {
        return type;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setBaidu_end_uid(String baidu_end_uid) {
        this.baidu_end_uid = baidu_end_uid;
    }

    public void setBaidu_start_uid(String baidu_start_uid) {
        this.baidu_start_uid = baidu_start_uid;
    }

    /**
     * Accepts null; the getter hides a null by returning an empty string.
     */
    public void setCarpool_ride_id(String carpool_ride_id) {
        this.carpool_ride_id = carpool_ride_id;
    }

    public void setCoordinate_fee(String coordinate_fee) {
        this.coordinate_fee = coordinate_fee;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public void setEnd_lon(String end_lon) {
        this.end_lon = end_lon;
    }

    public void setEnd_long_addr(String end_long_addr) {
        this.end_long_addr = end_long_addr;
    }

    public void setEnd_short_addr(String end_short_addr) {
        this.end_short_addr = end_short_addr;
    }

    public void setExtra_fee(String extra_fee) {
        this.extra_fee = extra_fee;
    }

    /**
     * Stores the text as given; for example "1" and "true" are kept as different values.
     */
    public void setForce(String force) {
        this.force = force;
    }

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public void setPassenger_confirm_limit_distance(String passenger_confirm_limit_distance) {
        this.passenger_confirm_limit_distance = passenger_confirm_limit_distance;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPick_by_meter(String pick_by_meter) {
        this.pick_by_meter = pick_by_meter;
    }

    public void setPkg_price(String pkg_price) {
        this.pkg_price = pkg_price;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }

    public void setStart_long_addr(String start_long_addr) {
        this.start_long_addr = start_long_addr;
    }

    public void setStart_short_addr(String start_short_addr) {
        this.start_short_addr = start_short_addr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    /**
     * #乘客cid
     */
    public String user_cid;
    //#---------------------------起点信息--------------------------------
    /**
     * #起点经度
     */
    public String start_lon;
    /**
     * #起点纬度
     */
    public String start_lat;
    /**
     * #起点详细地址
     */
    public String start_long_addr;
    /**
     * #起点短地址
     */
    public String start_short_addr;
    //#---------------------------终点信息--------------------------------
    /**
     * #终点经度
     */
    public String end_lon;
    /**
     * #终点纬度
     */
    public String end_lat;
    /**
     * #终点详细地址
     */
    public String end_long_addr;
    /**
     * #终点短地址
     */
    public String end_short_addr;
    //#---------------------------订单价格信息--------------------------------
    /**
     * #单人单次价格
     */
    public String single_price;
    /**
     * #整包价格
     */
    public String pkg_price;
    /**
     * #起点/终点的补偿费用
     */
    public String coordinate_fee;
    /**
     * #---------------------------乘客行程信息--------------------------------
     * #乘客行程类别
     */
    public String type;
    /**
     * #---------------------------预约下单信息--------------------------------
     * #预约时间
     */
    public String plan_start_time;
    /**
     * #加价金额
     */
    public String extra_fee;
    /**
     * #支付渠道
     */
    public String pay_channel;
    /**
     * # 是否按表程计费
     */
    public String pick_by_meter;
    /**
     * # 百度导航起点uid
     */
    public String baidu_start_uid;
    /**
     * # 百度导航终点uid
     */
    public String baidu_end_uid;
    /**
     * #拼车订单Id
     */
    public String carpool_ride_id;
    /**
     * #地图类型
     */
    public int map_type;

    /**
     * The argument order differs from the field declaration order: plan_start_time comes before
     * single_price, pkg_price and coordinate_fee, while the fields list the prices first. Since
     * every argument except map_type is a String, a misplaced argument compiles silently, so
     * callers must follow this parameter list.
     */
    public SubmitOrderParam(
            String force, String passenger_confirm_limit_distance, String user_cid, String start_lon,
            String start_lat, String start_long_addr, String start_short_addr, String end_lon, String end_lat,
            String end_long_addr, String end_short_addr, String plan_start_time, String single_price,
            String pkg_price, String coordinate_fee, String type, String extra_fee, String pay_channel,
            String pick_by_meter, String baidu_start_uid, String baidu_end_uid, String carpool_ride_id,
            int map_type) {
        // Each argument is stored unchanged, nulls included; carpool_ride_id is normalized only
        // when it is read.
        this.force = force;
        this.passenger_confirm_limit_distance = passenger_confirm_limit_distance;
        this.user_cid = user_cid;
        this.start_lon = start_lon;
        this.start_lat = start_lat;
        this.start_long_addr = start_long_addr;
        this.start_short_addr = start_short_addr;
        this.end_lon = end_lon;
        this.end_lat = end_lat;
        this.end_long_addr = end_long_addr;
        this.end_short_addr = end_short_addr;
        this.plan_start_time = plan_start_time;
        this.single_price = single_price;
        this.pkg_price = pkg_price;
        this.coordinate_fee = coordinate_fee;
        this.type = type;
        this.extra_fee = extra_fee;
        this.pay_channel = pay_channel;
        this.pick_by_meter = pick_by_meter;
        this.baidu_start_uid = baidu_start_uid;
        this.baidu_end_uid = baidu_end_uid;
        this.carpool_ride_id = carpool_ride_id;
        this.map_type = map_type;
    }

}
