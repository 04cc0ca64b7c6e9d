/*
 * Carries one price quote for a ride: the passenger price, the driver's received price, a
 * suggested price, coupon details and display tags. All prices and coupon amounts are kept as
 * strings and are never parsed here, so any numeric check or formatting happens where they are
 * read. Each field has a plain getter and setter with no validation.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

public class DriverPriceEntity implements Serializable {
    private String price; // 乘客付的价格
    private String driver_received_price; // 司机到手的价格
    private String suggest_price; // 建议价格
    /**
     * An unchecked int, like coupon_bind_type; an entity on which it was never set reports 0.
     */
    private int ride_mix_type; // 优惠类型
    private String coupon_id; // 优惠券
    /**
     * Stored as an int with no range check; this class does not define which values it may take.
     */
    private int coupon_bind_type;
    private String driver_cash_money_coupon;
    private  String driver_coupon_gray;
    private String coupon_text; // 优惠文案
    private String coupon_plain_text; // 优惠文案纯文本
    private String sub_title; // 角标
    /**
     * Null until set. getTag_list returns this same list object, so changes made through it show
     * up in the entity.
     */
    private List<RideTag> tag_list;
    /**
     * Held apart from tag_list, so setting one never changes the other.
     */
    private RideTag type_tag; // 优惠类型
    public int getCoupon_bind_type() {
        return coupon_bind_type;
    }
    public String getCoupon_id() {
        return coupon_id;
    }
    public String getCoupon_plain_text() {
        return coupon_plain_text;
    }
    public String getCoupon_text() {
        return coupon_text;
    }
    public String getDriver_cash_money_coupon() {
        return driver_cash_money_coupon;
    }
    public String getDriver_coupon_gray() {
        return driver_coupon_gray;
    }
    public String getDriver_received_price() {
        return driver_received_price;
    }
    public String getPrice() {
        return price;
    }
    public int getRide_mix_type() {
        return ride_mix_type;
    }
    public String getSub_title() {
        return sub_title;
    }
    public String getSuggest_price() {
        return suggest_price;
    }
    public List<RideTag> getTag_list() {
        return tag_list;
    }
    public RideTag getType_tag() {
        return type_tag;
    }
    public void setCoupon_bind_type(int coupon_bind_type) {
        this.coupon_bind_type = coupon_bind_type;
    }
    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
    public void setCoupon_plain_text(String coupon_plain_text) {
        this.coupon_plain_text = coupon_plain_text;
    }
    public void setCoupon_text(String coupon_text) {
        this.coupon_text = coupon_text;
    }
    public void setDriver_cash_money_coupon(String driver_cash_money_coupon) {
        this.driver_cash_money_coupon = driver_cash_money_coupon;
    }
    public void setDriver_coupon_gray(String driver_coupon_gray) {
        this.driver_coupon_gray = driver_coupon_gray;
    }
    public void setDriver_received_price(String driver_received_price) {
        this.driver_received_price = driver_received_price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setRide_mix_type(int ride_mix_type) {
        this.ride_mix_type = ride_mix_type;
    }
    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }
    public void setTag_list(List<RideTag> tag_list) {
        this.tag_list = tag_list;
    }
    public void setType_tag(RideTag type_tag) {
        this.type_tag = type_tag;
    }
}
