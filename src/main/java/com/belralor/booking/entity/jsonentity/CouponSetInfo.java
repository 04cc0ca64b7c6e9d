/*
 * Coupon description holding identity, text, discount, quantities, a validity window, usage limits
 * and a computed result, almost all kept as strings. It implements Serializable instead of
 * extending BaseEntity, so instances can go through Java serialization. That also requires the
 * ExpandCalculateResultEntity held in expandCalculateResult to be serializable whenever the field
 * is non-null. Accessors only read and write fields and do no parsing or checks.
 */
package com.belralor.booking.entity.jsonentity;

import com.belralor.booking.entity.ExpandCalculateResultEntity;

import java.io.Serializable;

/**
 * 模型名称：CouponSetInfo
 */
public class CouponSetInfo implements Serializable {
    public String id;		            // 券码ID

    public String title;

    public String description;		    // 券描述

    public String type;		        // 券类型	XX打X折/XX券

    /**
     * Stored as text, so any arithmetic with the discount needs parsing by the caller first.
     */
    public String discount;	        // 直接折扣

    public String quantity;	        // 券总量

    /**
     * Kept as a string like quantity, so comparing the two for remaining stock needs both parsed
     * first; nothing here checks that it does not exceed quantity.
     */
    public String assignedQuantity;	// 已分发量

    /**
     * Both validity times are raw strings with no format enforced here, and nothing checks that
     * start_time comes before end_time.
     */
    public String start_time;		    // 生效时间

    public String end_time;		    // 失效时间

    public String coupon_type;		    // 券可见选项

    public String general_code;        // 通码

    /**
     * unit_price and unit_cost are separate strings; nothing here derives one from the other or
     * from discount, so they can disagree.
     */
    public String unit_price;          // 原单价

    public String unit_cost;           // 折后单价

    public String order_type_allowed;  // 适用订单类型

    public String user_type_allowed;   // 适用乘客类型

    /**
     * A numeric limit held as a string; a null value means it was never set, and any comparison
     * against a count needs parsing first.
     */
    public String user_daily_max;      // 乘客每日限制数

    /**
     * Held as a string, so checking an order amount against it requires parsing first.
     */
    public String order_value_min;     // 订单准入最低金额（只针对乘客端）

    /**
     * The only non-string field and the only one needing the Serializable rule noted above.
     */
    public ExpandCalculateResultEntity expandCalculateResult;//券计算结果

    /**
     * Accessors appear in a different order from the fields, but each simply reads or writes the
     * field of the same name.
     */
    public String getUser_type_allowed() {
        return user_type_allowed;
    }

    public void setUser_type_allowed(String user_type_allowed) {
        this.user_type_allowed = user_type_allowed;
    }

    public String getUser_daily_max() {
        return user_daily_max;
    }

    public void setUser_daily_max(String user_daily_max) {
        this.user_daily_max = user_daily_max;
    }

    public String getOrder_value_min() {
        return order_value_min;
    }

    public void setOrder_value_min(String order_value_min) {
        this.order_value_min = order_value_min;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getUnit_cost() {
        return unit_cost;
    }

    public void setUnit_cost(String unit_cost) {
        this.unit_cost = unit_cost;
    }

    public String getOrder_type_allowed() {
        return order_type_allowed;
    }

    public void setOrder_type_allowed(String order_type_allowed) {
        this.order_type_allowed = order_type_allowed;
    }

    public String getGeneral_code() {
        return general_code;
    }

    public void setGeneral_code(String general_code) {
        this.general_code = general_code;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAssignedQuantity() {
        return assignedQuantity;
    }

    public void setAssignedQuantity(String assignedQuantity) {
        this.assignedQuantity = assignedQuantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored computed result directly, so changes made to it through this reference
     * affect the coupon too.
     */
    public ExpandCalculateResultEntity getExpandCalculateResult() {
        return expandCalculateResult;
    }

    public void setExpandCalculateResult(ExpandCalculateResultEntity expandCalculateResult) {
        this.expandCalculateResult = expandCalculateResult;
    }
}
