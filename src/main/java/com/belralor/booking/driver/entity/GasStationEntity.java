/*
 * Holds one gas station's details entirely as strings, prices and distance included, so no numeric
 * parsing happens here. Three getters, for gas_id, superscript and price_discount, turn null into
 * "". The rest return null when unset, so callers treat the two groups differently.
 * DriverRecommendGasStationEntity and DriverServiceAdEntity both nest this type.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 加油站
 */

public class GasStationEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 油站编号
     */
    public String gas_id;

    /**
     * 地址
     */
    public String address;

    /**
     * 距离
     */
    public String distance;

    /**
     * 油品类型
     */
    public String kind;

    /**
     * 油站名称
     */
    public String name;

    /**
     * 加油价格
     */
    public String price;

    /**
     * 原价加油钱
     */
    public String standard_price;

    /**
     * Has no field comment of its own; its getter returns "" when it is unset.
     */
    public String superscript;

    /**
     * 加油详情地址
     */
    public String detail_url;

    /**
     * 加油优惠券
     */
    public String coupon_info;

    /**
     * 优惠价格
     */
    public String price_discount;


    /**
     * Returns "" when unset, so an empty id and a missing one can't be told apart downstream.
     */
    public String getGas_id() {
        if (gas_id == null){
            return "";
        }
        return gas_id;
    }

    /**
     * Same null-to-"" mapping as getGas_id, so the result can be shown or concatenated directly.
     */
    public String getSuperscript() {
        if (superscript == null){
            return "";
        }
        return superscript;
    }

    /**
     * Returns the discount text unparsed, with "" for null.
     */
    public String getPrice_discount() {
        if (price_discount == null){
            return "";
        }
        return price_discount;
    }

    public void setPrice_discount(String price_discount) {
        this.price_discount = price_discount;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public void setGas_id(String gas_id) {
        this.gas_id = gas_id;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when unset, unlike GasDetailUrl.getDetail_url for the same field name.
     */
    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    /**
     * Price texts are returned as stored; comparing price with standard_price needs parsing by the
     * caller, and either one may be null.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStandard_price() {
        return standard_price;
    }

    public void setStandard_price(String standard_price) {
        this.standard_price = standard_price;
    }

}
