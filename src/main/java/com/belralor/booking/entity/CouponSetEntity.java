/*
 * Holds the details of one coupon as plain fields: quantities, limits, times, descriptions, prices
 * and type codes, most of them Strings kept exactly as supplied. The only derived value is
 * getDiscount_rate, which prefers the discount_rate string and falls back to ten times discount.
 * toString prints every field except expandCalculateResult and sceneDesc. The nested CouponType
 * annotation only groups int constants for coupon_type.
 */
package com.belralor.booking.entity;

import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CouponSetEntity implements Serializable {

    //卡券分配总数
    private String assigned_quantity;
    private String car_type_desc;
    //车型描述
    private String carModelTypeDesc;
    private String channel_desc;
    private String city_desc;
    private String code_rule;
    //卡券每个用户使用次数
    private int count_per;
    //卡券类型 详细见CouponType
    private int coupon_type;
    private String description;
    //卡券的折扣值或者是优惠金额
    private float discount;
    /**
     * A double, unlike the float money fields; in this class it is read only by its getter and by
     * toString.
     */
    private double distance;
    //卡券结束使用时间
    private String end_time;
    /**
     * The only object-typed field. It is left out of toString, and when it is set it must itself
     * be Serializable, or serializing this entity throws NotSerializableException.
     */
    private ExpandCalculateResultEntity expandCalculateResult;
    private String general_code;
    private String id;
    private String order_desc;
    private String order_tag;
    //此剂卡券使用的车型限制
    private String order_type_allowed;
    //此券可用的金额限制
    private float order_value_min = 0F;
    //通用码可使用起始时间
    private String plan_start_time_desc;
    //卡券分配总数
    private String quantity;
    //卡券使用规则
    private String rule_detail;
    //卡券表情讲解
    private String special_remark;
    //卡券的开始使用时间
    private String start_time;
    //卡券抬头
    private String title;
    //卡券类型
    private int type;
    /**
     * unit_cost and unit_price are floats with no rounding here; for example 0.1f is stored as the
     * nearest binary float, so exact money arithmetic is up to callers.
     */
    private float unit_cost;
    private float unit_price;
    //卡券使用总数
    private String used_quantity;
    //卡券每天使用的最大次数
    private String user_daily_max;
    //使用的渠道限制
    private String user_type_allowed;
    //卡券折扣率
    private String discount_rate;
    //周期 周几
    private String week_rule_desc;
    //可用的金额描述的文字
    private String value_min_desc;
    /**
     * The counterpart to value_min_desc, kept as free text; no numeric upper limit is stored
     * alongside order_value_min.
     */
    private String value_max_desc;
    //起点城市
    private String startCityDesc;
    //终点城市
    private String endCityDesc;
    //场景描述
    private String sceneDesc;

    /**
     * This field, quantity, used_quantity and user_daily_max are all Strings, so any counting or
     * comparison needs the caller to parse them.
     */
    public String getAssigned_quantity() {
        return assigned_quantity;
    }

    public String getCarModelTypeDesc() {
        return carModelTypeDesc;
    }

    /**
     * car_type_desc and carModelTypeDesc are separate fields with separate getters; neither is
     * derived from the other.
     */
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

    public int getCount_per() {
        return count_per;
    }

    public int getCoupon_type() {
        // Returns the raw code, which is compared with CouponType constants such as
        // COUPON_TYPE_UNI (11).
        return coupon_type;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscount() {
        return discount;
    }

    //获取折扣率
    public float getDiscount_rate() {
        // When StringUtils.isEmpty reports the rate string empty, the result is discount times 10,
        // so a discount of 0.85 gives about 8.5. Otherwise the string is parsed, so "8.5" gives
        // 8.5, and text that is not a number makes Float.parseFloat throw NumberFormatException.
        if (StringUtils.isEmpty(discount_rate)) {
            return getDiscount() * 10;
        } else {
            return Float.parseFloat(discount_rate);
        }
    }

    public double getDistance() {
        return distance;
    }

    public String getEndCityDesc() {
        return endCityDesc;
    }

    /**
     * Start and end times are Strings with no parsing or ordering check here, so an end before the
     * start is stored as given.
     */
    public String getEnd_time() {
        return end_time;
    }

    /**
     * Returns the stored reference, so changes made through it affect this coupon.
     */
    public ExpandCalculateResultEntity getExpandCalculateResult() {
        return expandCalculateResult;
    }

    /**
     * general_code is plain text; code_rule is held next to it but is not applied to it in this
     * class.
     */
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
     * Starts at 0F, so a coupon built without this field has a minimum order amount of zero.
     */
    public float getOrder_value_min() {
        return order_value_min;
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

    public String getSceneDesc() {
        return sceneDesc;
    }

    public String getSpecial_remark() {
        return special_remark;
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

    /**
     * type is an int separate from coupon_type; this class never sets one from the other.
     */
    public int getType() {
        return type;
    }

    public float getUnit_cost() {
        return unit_cost;
    }

    public float getUnit_price() {
        return unit_price;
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

    public void setCount_per(int count_per) {
        this.count_per = count_per;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * While discount_rate is empty, changing discount also changes getDiscount_rate's result,
     * because the fallback is computed on each call.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * Stores the raw string, which getDiscount_rate parses on every call, so the setter takes a
     * String while the getter returns a float.
     */
    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndCityDesc(String endCityDesc) {
        this.endCityDesc = endCityDesc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setExpandCalculateResult(ExpandCalculateResultEntity expandCalculateResult) {
        this.expandCalculateResult = expandCalculateResult;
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
     * The value is not clamped, so a negative amount is stored as given.
     */
    public void setOrder_value_min(float order_value_min) {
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

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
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

    public void setUnit_cost(float unit_cost) {
        this.unit_cost = unit_cost;
    }

    public void setUnit_price(float unit_price) {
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
        // Null fields appear as the text null, and String values are wrapped in single quotes
        // while numbers are not.
        return "CouponSetEntity{" +
                "assigned_quantity='" + assigned_quantity + '\'' +
                ", car_type_desc='" + car_type_desc + '\'' +
                ", carModelTypeDesc='" + carModelTypeDesc + '\'' +
                ", channel_desc='" + channel_desc + '\'' +
                ", city_desc='" + city_desc + '\'' +
                ", code_rule='" + code_rule + '\'' +
                ", count_per=" + count_per +
                ", coupon_type=" + coupon_type +
                ", description='" + description + '\'' +
                ", discount=" + discount +
                ", distance=" + distance +
                ", end_time='" + end_time + '\'' +
                ", general_code='" + general_code + '\'' +
                ", id='" + id + '\'' +
                ", order_desc='" + order_desc + '\'' +
                ", order_tag='" + order_tag + '\'' +
                ", order_type_allowed='" + order_type_allowed + '\'' +
                ", order_value_min=" + order_value_min +
                ", plan_start_time_desc='" + plan_start_time_desc + '\'' +
                ", quantity='" + quantity + '\'' +
                ", rule_detail='" + rule_detail + '\'' +
                ", special_remark='" + special_remark + '\'' +
                ", start_time='" + start_time + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", discount_rate='" + discount_rate + '\'' +
                ", unit_cost=" + unit_cost +
                ", unit_price=" + unit_price +
                ", used_quantity='" + used_quantity + '\'' +
                ", user_daily_max='" + user_daily_max + '\'' +
                ", user_type_allowed='" + user_type_allowed + '\'' +
                ", week_rule_desc='" + week_rule_desc + '\'' +
                ", value_min_desc='" + value_min_desc + '\'' +
                ", value_max_desc='" + value_max_desc + '\'' +
                ", startCityDesc='" + startCityDesc + '\'' +
                ", endCityDesc='" + endCityDesc + '\'' +
                '}';
    }

    /**
     * SOURCE retention means the compiler drops the annotation; it serves only as a namespace for
     * its constants, which are implicitly public static final.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponType {
        /**
         * 通用券
         */
        int COUPON_TYPE_UNI = 11;

    }
}
