/*
 * Serializable definition behind a coupon: quantities, rules, allowed order and user types,
 * validity times, limits and many descriptive texts for display. Most values arrive and stay as
 * strings. The getters for discount, discount_rate, order_value_min and unit_price turn them into
 * numbers, using 0 when TextHelper reports the text empty and Float or Double parsing otherwise.
 * Those converting getters and toString first ask the Robust patch hook through PatchProxy and
 * return the patched value when one is supported; all other accessors read or write one field
 * directly.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

import java.io.Serializable;

public class DriverCouponSetEntity implements Serializable {
    /**
     * Static Robust hook checked by the converting getters and toString; because it is static, it
     * is not part of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String assigned_quantity;
    //优惠券定义，车型描述
    public String car_type_desc;
    //优惠券定义，领取渠道描述
    public String channel_desc;
    //优惠券定义，定义所属城市名称
    public String city_desc;
    //优惠券定义，使用规则描述
    public String code_rule;
    /**
     * Boxed Integer, so it can be null; unboxing getCount_per's result into an int would then
     * throw NullPointerException.
     */
    public Integer count_per;
    public String coupon_type;
    //优惠券定义，优惠券描述
    public String description;
    /**
     * Kept as text; setDiscount takes a String, while getDiscount parses it to float on every
     * call.
     */
    public String discount;
    /**
     * Boxed Double that stays null until set, unlike the primitive type field, which defaults to
     * 0.
     */
    public Double distance;
    public String end_time;
    public String general_code;
    public String id;
    //优惠券定义，订单接送类型描述
    public String order_desc;
    //优惠券定义，订单描述
    public String order_tag;
    //优惠券定义，订单接送类型
    public String order_type_allowed;
    /**
     * Minimum order value as text, read as a double through getOrder_value_min.
     */
    public String order_value_min;
    //优惠券定义，规划时间描述
    public String plan_start_time_desc;
    public String quantity;
    //优惠券定义，具体使用规则描述
    public String rule_detail;
    public String special_remark;
    public String start_time;
    //标题
    public String title;
    public int type;
    public String unit_cost;
    /**
     * Text price read as Float through getUnit_price; toString prints the raw text instead.
     */
    public String unit_price;
    //已领取张数
    public String used_quantity;
    //用户每日领取限制
    public String user_daily_max;
    public String user_type_allowed;
    //可用最大订单金额描述
    public String value_max_desc;
    //可用最小订单金额描述
    public String value_min_desc;
    //优惠券定义，时间规则描述
    public String week_rule_desc;

    // 折扣率
    public String discount_rate;

    /**
     * Start and end city texts are printed by toString, but sceneDesc below is not.
     */
    public String startCityDesc;
    public String endCityDesc;
    /** Which start and end point types the coupon is valid for, as text. */
    public String sceneDesc;


    public String getAssigned_quantity() {
        return assigned_quantity;
    }

    public String getCar_type_desc() {
        return car_type_desc;
    }

    public String getChannel_desc() {
        return channel_desc;
    }

    public String getCity_desc() {
        return city_desc;
    }

    public String getCode_rule() {
        return code_rule;
    }

    public Integer getCount_per() {
        return count_per;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the parsed discount, or 0 when TextHelper reports the text empty; for example "8.5"
     * gives 8.5f, while non-numeric text such as "abc" makes Float.parseFloat throw
     * NumberFormatException.
     */
    public float getDiscount() {
        // A supported patch result is cast to Float and unboxed, replacing the parse below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11251, new Class[0],
                float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return TextHelper.isEmpty(discount) ? 0 : Float.parseFloat(discount);
    }

    /**
     * Same steps as getDiscount, applied to discount_rate: "0.85" gives 0.85f, and empty text
     * gives 0.
     */
    public float getDiscount_rate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11255, new Class[0],
                float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return TextHelper.isEmpty(discount_rate) ? 0 : Float.parseFloat(discount_rate);
    }


    /**
     * Returns the raw text instead of a number, so formatting such as "9.50" survives and no
     * NumberFormatException can occur; empty text becomes "0".
     */
    public String getDiscount_rateString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11256, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return TextHelper.isEmpty(discount_rate) ? "0" : discount_rate;
    }

    /**
     * May return null, since distance is a Double with no default value.
     */
    public Double getDistance() {
        return distance;
    }

    public String getEndCityDesc() {
        return endCityDesc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGeneral_code() {
        return general_code;
    }

    public String getId() {
        return id;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getOrder_tag() {
        return order_tag;
    }

    public String getOrder_type_allowed() {
        return order_type_allowed;
    }

    /**
     * Uses Double.parseDouble rather than Float: "30" gives 30.0, empty text gives 0.0, and
     * non-numeric text throws NumberFormatException.
     */
    public double getOrder_value_min() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11252, new Class[0],
                double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        return TextHelper.isEmpty(order_value_min) ? 0 : Double.parseDouble(order_value_min);
    }

    public String getPlan_start_time_desc() {
        return plan_start_time_desc;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRule_detail() {
        return rule_detail;
    }

    public String getSpecial_remark() {
        return special_remark;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public String getStartCityDesc() {
        return startCityDesc;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnit_cost() {
        return unit_cost;
    }

    /**
     * Declared as boxed Float, but the code below never returns null: the conditional promotes 0
     * to float before boxing, so "12.5" gives 12.5f and empty text gives 0.0f.
     */
    public Float getUnit_price() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11253, new Class[0],
                Float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return TextHelper.isEmpty(unit_price) ? 0 : Float.parseFloat(unit_price);
    }

    public String getUsed_quantity() {
        return used_quantity;
    }

    public String getUser_daily_max() {
        return user_daily_max;
    }

    public String getUser_type_allowed() {
        return user_type_allowed;
    }

    public String getValue_max_desc() {
        return value_max_desc;
    }

    public String getValue_min_desc() {
        return value_min_desc;
    }

    public String getWeek_rule_desc() {
        return week_rule_desc;
    }

    public void setAssigned_quantity(String assigned_quantity) {
        this.assigned_quantity = assigned_quantity;
    }

    public void setCar_type_desc(String car_type_desc) {
        this.car_type_desc = car_type_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public void setCity_desc(String city_desc) {
        this.city_desc = city_desc;
    }

    public void setCode_rule(String code_rule) {
        this.code_rule = code_rule;
    }

    public void setCount_per(Integer count_per) {
        this.count_per = count_per;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores raw text; nothing is parsed until getDiscount runs, so bad input only surfaces there.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Read back either parsed, by getDiscount_rate, or as text, by getDiscount_rateString.
     */
    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setEndCityDesc(String endCityDesc) {
        this.endCityDesc = endCityDesc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGeneral_code(String general_code) {
        this.general_code = general_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_tag(String order_tag) {
        this.order_tag = order_tag;
    }

    public void setOrder_type_allowed(String order_type_allowed) {
        this.order_type_allowed = order_type_allowed;
    }

    /**
     * Stored unparsed; getOrder_value_min converts it again on each call.
     */
    public void setOrder_value_min(String order_value_min) {
        this.order_value_min = order_value_min;
    }

    public void setPlan_start_time_desc(String plan_start_time_desc) {
        this.plan_start_time_desc = plan_start_time_desc;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRule_detail(String rule_detail) {
        this.rule_detail = rule_detail;
    }

    public void setSpecial_remark(String special_remark) {
        this.special_remark = special_remark;
    }

    public void setStartCityDesc(String startCityDesc) {
        this.startCityDesc = startCityDesc;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit_cost(String unit_cost) {
        this.unit_cost = unit_cost;
    }

    /**
     * Takes a String even though getUnit_price returns Float; the text is parsed on each read.
     */
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public void setUsed_quantity(String used_quantity) {
        this.used_quantity = used_quantity;
    }

    public void setUser_daily_max(String user_daily_max) {
        this.user_daily_max = user_daily_max;
    }

    public void setUser_type_allowed(String user_type_allowed) {
        this.user_type_allowed = user_type_allowed;
    }

    public void setValue_max_desc(String value_max_desc) {
        this.value_max_desc = value_max_desc;
    }

    public void setValue_min_desc(String value_min_desc) {
        this.value_min_desc = value_min_desc;
    }

    public void setWeek_rule_desc(String week_rule_desc) {
        this.week_rule_desc = week_rule_desc;
    }

    @Override
    public String toString() {
        // A supported Robust patch supplies the whole string and the concatenation below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11254, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints the raw strings for discount, order_value_min, unit_price and discount_rate, not
        // their parsed values, and omits sceneDesc.
        return "DriverCouponSetEntity{" +
                "assigned_quantity='" + assigned_quantity + '\'' +
                ", car_type_desc='" + car_type_desc + '\'' +
                ", channel_desc='" + channel_desc + '\'' +
                ", city_desc='" + city_desc + '\'' +
                ", code_rule='" + code_rule + '\'' +
                ", count_per=" + count_per +
                ", coupon_type='" + coupon_type + '\'' +
                ", description='" + description + '\'' +
                ", discount='" + discount + '\'' +
                ", distance=" + distance +
                ", end_time='" + end_time + '\'' +
                ", general_code='" + general_code + '\'' +
                ", id='" + id + '\'' +
                ", order_desc='" + order_desc + '\'' +
                ", order_tag='" + order_tag + '\'' +
                ", order_type_allowed='" + order_type_allowed + '\'' +
                ", order_value_min='" + order_value_min + '\'' +
                ", plan_start_time_desc='" + plan_start_time_desc + '\'' +
                ", quantity='" + quantity + '\'' +
                ", rule_detail='" + rule_detail + '\'' +
                ", special_remark='" + special_remark + '\'' +
                ", start_time='" + start_time + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", unit_cost='" + unit_cost + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", used_quantity='" + used_quantity + '\'' +
                ", user_daily_max='" + user_daily_max + '\'' +
                ", user_type_allowed='" + user_type_allowed + '\'' +
                ", value_max_desc='" + value_max_desc + '\'' +
                ", value_min_desc='" + value_min_desc + '\'' +
                ", week_rule_desc='" + week_rule_desc + '\'' +
                ", discount_rate='" + discount_rate + '\'' +
                ", startCityDesc='" + startCityDesc + '\'' +
                ", endCityDesc='" + endCityDesc + '\'' +
                '}';
    }
}
