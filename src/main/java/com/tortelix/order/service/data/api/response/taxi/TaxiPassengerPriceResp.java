/*
 * Carries a ride price quote as a plain data holder: each field has a getter and setter that only
 * read or assign it, with no validation, rounding or conversion, and the fields are public so they
 * can also be written directly. Most amounts arrive as strings while the max and enterprise totals
 * are ints, so callers parse the strings themselves before any arithmetic. Three separate
 * fee-detail lists hold the general, single and enterprise breakdowns, and nested entity objects
 * carry extra-fee settings, enterprise payment info and a window entity.
 */
package com.tortelix.order.service.data.api.response.taxi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TipInfoEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.tortelix.order.service.data.api.response.taxi.item.EnterprisePayInfoEntity;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;

import java.util.List;

public class TaxiPassengerPriceResp extends BaseEntity {

    /**
     * Amounts are kept as text exactly as received, so an absent value is null rather than 0.
     */
    public String price;           // 原价
    public String discount;        // 优惠
    public String coupon_price;    // 优惠卷金额
    public String extra_fee;       // 小费
    public String pkg_price;
    public TipInfoEntity extra_fee_config;       // 小费配置
    public String coordinate_fee;  // 司机超时预估费用
    /**
     * Int flags like this one and hide_price hold 0 when never assigned, so 0 and a missing value
     * cannot be told apart.
     */
    public int pkg_taxi_enable;  //是否支持套餐
    public String distance_meters;  //移动轨迹里程数
    /**
     * An int while price is a string, so comparing the two needs price parsed first.
     */
    public int max_price;

    /**
     * General fee breakdown, null until set; getList returns this same list rather than a copy, so
     * changes a caller makes are seen by every holder of this object.
     */
    public List<FeeDetailEntity> list;

    /**
     * Enterprise totals are ints kept apart from the string amounts such as price and
     * single_total_price; nothing here recomputes one from another.
     */
    public int enterprise_max_price;
    public int enterprise_total_price;

    public int hide_price;

    /**
     * Boxed Long, so it can be null when not provided; unboxing it without a null check would
     * throw.
     */
    public Long eta;

    public String single_price;           // 公里费+时长费+呼叫费
    public String single_coupon_price;    // 券减免
    /**
     * Stored as received; this class never checks it against single_price and single_coupon_price.
     */
    public String single_total_price;     // 总价

    /**
     * Independent of list and enterprise_fee_detail, with nothing here keeping the three
     * breakdowns in step.
     */
    public List<FeeDetailEntity> single_fee_detail;

    public int enterprise_pay_enable; //企业支付开关 0:关闭； 1:开启
    public EnterprisePayInfoEntity enterprise_pay_info; //专车下单二次确认弹窗---企业名称已失效提示

    /**
     * The same window type the submit-ride response uses; null until assigned.
     */
    public BulletWindowEntity window_entity;

    public List<FeeDetailEntity> enterprise_fee_detail;
    public int pay_channel;

    public int taxi_tksfee_enable;

    public String getCoordinate_fee() {
        return coordinate_fee;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDistance_meters() {
        return distance_meters;
    }

    public List<FeeDetailEntity> getEnterprise_fee_detail() {
        return enterprise_fee_detail;
    }

    public int getEnterprise_max_price() {
        return enterprise_max_price;
    }

    public int getEnterprise_pay_enable() {
        return enterprise_pay_enable;
    }

    public EnterprisePayInfoEntity getEnterprise_pay_info() {
        return enterprise_pay_info;
    }

    public int getEnterprise_total_price() {
        return enterprise_total_price;
    }

    public Long getEta() {
        return eta;
    }

    public String getExtra_fee() {
        return extra_fee;
    }

    public TipInfoEntity getExtra_fee_config() {
        return extra_fee_config;
    }

    public int getHide_price() {
        return hide_price;
    }

    public List<FeeDetailEntity> getList() {
        return list;
    }

    public int getMax_price() {
        return max_price;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public String getPkg_price() {
        return pkg_price;
    }

    public int getPkg_taxi_enable() {
        return pkg_taxi_enable;
    }

    public String getPrice() {
        return price;
    }

    public String getSingle_coupon_price() {
        return single_coupon_price;
    }

    public List<FeeDetailEntity> getSingle_fee_detail() {
        return single_fee_detail;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getSingle_total_price() {
        return single_total_price;
    }

    public int getTaxi_tksfee_enable() {
        return taxi_tksfee_enable;
    }

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setCoordinate_fee(String coordinate_fee) {
        this.coordinate_fee = coordinate_fee;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDistance_meters(String distance_meters) {
        this.distance_meters = distance_meters;
    }

    public void setEnterprise_fee_detail(List<FeeDetailEntity> enterprise_fee_detail) {
        this.enterprise_fee_detail = enterprise_fee_detail;
    }

    public void setEnterprise_max_price(int enterprise_max_price) {
        this.enterprise_max_price = enterprise_max_price;
    }

    public void setEnterprise_pay_enable(int enterprise_pay_enable) {
        this.enterprise_pay_enable = enterprise_pay_enable;
    }

    public void setEnterprise_pay_info(EnterprisePayInfoEntity enterprise_pay_info) {
        this.enterprise_pay_info = enterprise_pay_info;
    }

    public void setEnterprise_total_price(int enterprise_total_price) {
        this.enterprise_total_price = enterprise_total_price;
    }

    /**
     * Accepts null, which getEta then returns unchanged.
     */
    public void setEta(Long eta) {
        this.eta = eta;
    }

    public void setExtra_fee(String extra_fee) {
        this.extra_fee = extra_fee;
    }

    public void setExtra_fee_config(TipInfoEntity extra_fee_config) {
        this.extra_fee_config = extra_fee_config;
    }

    public void setHide_price(int hide_price) {
        this.hide_price = hide_price;
    }

    public void setList(List<FeeDetailEntity> list) {
        this.list = list;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPkg_price(String pkg_price) {
        this.pkg_price = pkg_price;
    }

    public void setPkg_taxi_enable(int pkg_taxi_enable) {
        this.pkg_taxi_enable = pkg_taxi_enable;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSingle_coupon_price(String single_coupon_price) {
        this.single_coupon_price = single_coupon_price;
    }

    public void setSingle_fee_detail(List<FeeDetailEntity> single_fee_detail) {
        this.single_fee_detail = single_fee_detail;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public void setSingle_total_price(String single_total_price) {
        this.single_total_price = single_total_price;
    }

    public void setTaxi_tksfee_enable(int taxi_tksfee_enable) {
        this.taxi_tksfee_enable = taxi_tksfee_enable;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
