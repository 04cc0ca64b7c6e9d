/*
 * Serializable data holder for the passenger home page: predicted destination, to-do counts and
 * quick info, taxi and carpool coupon counts and texts, bonus balance, enterprise-pay data,
 * booking and auto-bid flags, and a red-point list. Values are only stored and returned. The one
 * transformation is getTaxi_single_coupon_price, which maps null to an empty string. Int fields
 * default to 0 and object fields to null when never set.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.taxi.item.EnterprisePayInfoEntity;

import java.io.Serializable;
import java.util.List;

public class NewPassengerHomeEntity implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay compatible while this class's form is
     * unchanged.
     */
    private static final long serialVersionUID = 7034762544424767665L;
    /**
     * Component sequence kept as a raw string; this class does not parse it.
     */
    private String components_seq;
    private MapPointEntity predict_dest;
    private int todo_count;
    private int auto_bid_category;
    private QuickInfoEntity todo_quick_info;
    /**
     * Kept as an int, so it holds whole units only; no conversion is done here.
     */
    private int useable_bonus_cent;
    private String taxi_coupon_deals_content;
    private String carpool_coupon_deals_content;
    /**
     * Flags such as booking_is_open, enterprise_pay_enable, auto_bid_possible and
     * taxi_tksfee_enable are stored as ints, not booleans. The class does not restrict them to 0
     * or 1.
     */
    private int booking_is_open;
    private int enterprise_pay_enable;
    /**
     * Enterprise pay details kept next to the enterprise_pay_enable int; the class does not link
     * the two.
     */
    private EnterprisePayInfoEntity enterprise_pay_info;
    private String location_bar_tips;
    private int taxi_coupon_count;
    /**
     * A price kept as text; its getter returns an empty string instead of null.
     */
    private String taxi_single_coupon_price;
    private int taxi_expire_coupon_count;
    private int carpool_coupon_count;
    private int carpool_expire_coupon_count;
    private int auto_bid_possible;
    private int driver_todo_count;
    private int taxi_tksfee_enable;
    /**
     * Accessed as getRedPointEntityList and setRedPointEntityList rather than by the field name,
     * and may be null.
     */
    private List<RedPointEntity> red_point_list;

    public int getAuto_bid_category() {
        return auto_bid_category;
    }

    public int getAuto_bid_possible() {
        return auto_bid_possible;
    }

    public int getBooking_is_open() {
        return booking_is_open;
    }

    public int getCarpool_coupon_count() {
        return carpool_coupon_count;
    }

    public String getCarpool_coupon_deals_content() {
        return carpool_coupon_deals_content;
    }

    public int getCarpool_expire_coupon_count() {
        return carpool_expire_coupon_count;
    }

    public String getComponents_seq() {
        return components_seq;
    }

    public int getDriver_todo_count() {
        return driver_todo_count;
    }

    public int getEnterprise_pay_enable() {
        return enterprise_pay_enable;
    }

    public EnterprisePayInfoEntity getEnterprise_pay_info() {
        return enterprise_pay_info;
    }

    public String getLocation_bar_tips() {
        return location_bar_tips;
    }

    public MapPointEntity getPredict_dest() {
        return predict_dest;
    }

    /**
     * Returns the stored list itself, or null when unset.
     */
    public List<RedPointEntity> getRedPointEntityList() {
        return red_point_list;
    }

    public int getTaxi_coupon_count() {
        return taxi_coupon_count;
    }

    public String getTaxi_coupon_deals_content() {
        return taxi_coupon_deals_content;
    }

    public int getTaxi_expire_coupon_count() {
        return taxi_expire_coupon_count;
    }

    /**
     * The only getter that substitutes a default: null becomes an empty string, so callers can
     * concatenate or compare it directly. An empty string stays empty.
     */
    public String getTaxi_single_coupon_price() {
        return (taxi_single_coupon_price == null) ? "" : taxi_single_coupon_price;
    }

    public int getTaxi_tksfee_enable() {
        return taxi_tksfee_enable;
    }

    public int getTodo_count() {
        return todo_count;
    }

    public QuickInfoEntity getTodo_quick_info() {
        return todo_quick_info;
    }

    public int getUseable_bonus_cent() {
        return useable_bonus_cent;
    }

    public void setAuto_bid_category(int auto_bid_category) {
        this.auto_bid_category = auto_bid_category;
    }

    public void setAuto_bid_possible(int auto_bid_possible) {
        this.auto_bid_possible = auto_bid_possible;
    }

    public void setBooking_is_open(int booking_is_open) {
        this.booking_is_open = booking_is_open;
    }

    public void setCarpool_coupon_count(int carpool_coupon_count) {
        this.carpool_coupon_count = carpool_coupon_count;
    }

    public void setCarpool_coupon_deals_content(String carpool_coupon_deals_content) {
        this.carpool_coupon_deals_content = carpool_coupon_deals_content;
    }

    public void setCarpool_expire_coupon_count(int carpool_expire_coupon_count) {
        this.carpool_expire_coupon_count = carpool_expire_coupon_count;
    }

    public void setComponents_seq(String components_seq) {
        this.components_seq = components_seq;
    }

    public void setDriver_todo_count(int driver_todo_count) {
        this.driver_todo_count = driver_todo_count;
    }

    public void setEnterprise_pay_enable(int enterprise_pay_enable) {
        this.enterprise_pay_enable = enterprise_pay_enable;
    }

    /**
     * The parameter is named differently from the field but is stored unchanged.
     */
    public void setEnterprise_pay_info(EnterprisePayInfoEntity enterprisePayInfoEntity) {
        this.enterprise_pay_info = enterprisePayInfoEntity;
    }

    public void setLocation_bar_tips(String location_bar_tips) {
        this.location_bar_tips = location_bar_tips;
    }

    public void setPredict_dest(MapPointEntity predict_dest) {
        this.predict_dest = predict_dest;
    }

    /**
     * Replaces the whole list reference rather than adding to it.
     */
    public void setRedPointEntityList(List<RedPointEntity> redPointEntity) {
        this.red_point_list = redPointEntity;
    }

    public void setTaxi_coupon_count(int taxi_coupon_count) {
        this.taxi_coupon_count = taxi_coupon_count;
    }

    public void setTaxi_coupon_deals_content(String taxi_coupon_deals_content) {
        this.taxi_coupon_deals_content = taxi_coupon_deals_content;
    }

    public void setTaxi_expire_coupon_count(int taxi_expire_coupon_count) {
        this.taxi_expire_coupon_count = taxi_expire_coupon_count;
    }

    public void setTaxi_single_coupon_price(String taxi_single_coupon_price) {
        this.taxi_single_coupon_price = taxi_single_coupon_price;
    }

    public void setTaxi_tksfee_enable(int taxi_tksfee_enable) {
        this.taxi_tksfee_enable = taxi_tksfee_enable;
    }

    public void setTodo_count(int todo_count) {
        this.todo_count = todo_count;
    }

    public void setTodo_quick_info(QuickInfoEntity todo_quick_info) {
        this.todo_quick_info = todo_quick_info;
    }

    public void setUseable_bonus_cent(int useable_bonus_cent) {
        this.useable_bonus_cent = useable_bonus_cent;
    }
}
