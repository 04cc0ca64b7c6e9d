/*
 * Holds one price-range response for placing an order. It has a block of fields for each price
 * tier (single, multi, cosy, group, suggest), plus taxi, coupon, bonus, distance and message
 * values. Every field is public and also has a plain getter and setter that neither copy nor
 * normalise, so nulls pass through unchanged. The type refers to itself through eco_price_entity
 * and other, so one response can carry further complete price ranges. Each of those may be null
 * and must be checked before descending. Among the reference fields, only inner_ride_type starts
 * non-null.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.placeorder;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ConvertTaxiInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TipInfoEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;

/**
 * Within a tier, the badge, adjustment, distance and transfer values are Strings, the subsidy is
 * an int and the price is a float. Arithmetic should therefore use the numeric fields, not the
 * text ones.
 */
public class PriceRangeResp extends BaseEntity {
    /**
     * Read together with fixed_price further down. The code gives its values no meaning, and it
     * stays 0 until set.
     */
    public int enable_fixed_price;

    //折扣文案
    public String discount_content;
    /**
     * 单拼价格
     */
    public float single_price;
    /**
     * These single-tier strings default to null. Their getters return null as well, unlike the
     * empty-string getters elsewhere.
     */
    public String badge_single;
    public String adj_price_part_single;
    public String distance_price_single;
    public String transfer_price_single;
    /**
     * Adding this int to single_price promotes it to float. For example, 3 + 12.5f gives 15.5f,
     * with no rounding back to an int.
     */
    public int subsidy_single_price;

    /**
     * 多拼价格
     */
    public float multi_price;
    public String badge_multi;
    /**
     * The adjustment text for the multi tier is stored under adj_price_part_group. Accessors
     * follow field names, not the heading above.
     */
    public String adj_price_part_group;
    public String distance_price_multi;
    public String transfer_price_multi;
    public int subsidy_multi_price;

    /**
     * 舒适拼价格
     */
    public float cosy_fen;
    /**
     * The cosy tier has a badge, but the group tier below has none.
     */
    public String badge_cosy;
    public String adj_price_part_cosy;
    public String distance_price_cosy;
    public String transfer_price_cosy;
    public int subsidy_cosy_price;

    /**
     * 团拼价格
     */
    public float group_fen;
    /**
     * This adjustment field sits in the group block. The suggest block below has no adjustment
     * text of its own.
     */
    public String adj_price_part_suggest;
    public String distance_price_group;
    public String transfer_price_group;
    public int subsidy_group_price;

    /**
     * 建议价
     */
    public float suggest_price;
    /**
     * As an int, this subsidy mixes with the float suggest_price by promotion to float.
     */
    public int subsidy_suggest_price;
    /**
     * A nested price range of the same type. It is null unless set, and its own eco_price_entity
     * and other may nest further.
     */
    public PriceRangeResp eco_price_entity;
    public ConvertTaxiInfoEntity convert_taxi_info;
    //代金券
    public float coupon_price;
    //打车价格
    public float taxi_price;
    /**
     * Stored independently of the tier prices. Nothing here checks that a tier price stays at or
     * below it.
     */
    public float max_price;

    public String msg_content;

    public int ride_type;
    /**
     * A second nested range, independent of eco_price_entity. Both can be set, one, or neither.
     */
    public PriceRangeResp other;

    public int is_bonus_usable;

    public float unit_cost;
    /**
     * A boxed Long, so it is null when unset. Assigning getEta() to a primitive long then throws
     * NullPointerException.
     */
    public Long eta;
    public float bonus_price;
    public String base_distance;
    /**
     * The int and show_distance_meters are separate fields. Setting one does not update the other.
     */
    public int distance_meters;
    public String multi_save_price_info;
    public float fixed_price;
    public String msg_url;
    public int jd_baitiao;
    public String show_distance_meters;

    public TipInfoEntity tip_info;
    /**
     * The per-tier coupon values are independent of coupon_price. Nothing here sums them or keeps
     * them consistent.
     */
    public float coupon_price_single;
    public float coupon_price_multi;
    public float coupon_price_cosy;
    public float coupon_price_group;

    public int is_bonus_ride;
    public String adj_start_time;
    public String adj_end_time;

    /**
     * Starts as "" rather than null. The setter can still store null, after which the getter
     * returns null.
     */
    public String inner_ride_type = "";

    public String getAdj_end_time() {
        return adj_end_time;
    }

    public String getAdj_price_part_cosy() {
        return adj_price_part_cosy;
    }

    public String getAdj_price_part_group() {
        return adj_price_part_group;
    }

    public String getAdj_price_part_single() {
        return adj_price_part_single;
    }

    public String getAdj_price_part_suggest() {
        return adj_price_part_suggest;
    }

    public String getAdj_start_time() {
        return adj_start_time;
    }

    public String getBadge_cosy() {
        return badge_cosy;
    }

    public String getBadge_multi() {
        return badge_multi;
    }

    public String getBadge_single() {
        return badge_single;
    }

    public String getBase_distance() {
        return base_distance;
    }

    public float getBonus_price() {
        return bonus_price;
    }

    public ConvertTaxiInfoEntity getConvert_taxi_info() {
        return convert_taxi_info;
    }

    public float getCosy_fen() {
        return cosy_fen;
    }

    public float getCoupon_price() {
        return coupon_price;
    }

    public float getCoupon_price_cosy() {
        return coupon_price_cosy;
    }

    public float getCoupon_price_group() {
        return coupon_price_group;
    }

    public float getCoupon_price_multi() {
        return coupon_price_multi;
    }

    public float getCoupon_price_single() {
        return coupon_price_single;
    }

    public String getDiscount_content() {
        return discount_content;
    }

    public int getDistance_meters() {
        return distance_meters;
    }

    /**
     * Reads distance_price, which is declared near the end of the class. Java lets methods use
     * fields declared later in the body.
     */
    public String getDistance_price() {
        return distance_price;
    }

    public String getDistance_price_cosy() {
        return distance_price_cosy;
    }

    public String getDistance_price_group() {
        return distance_price_group;
    }

    public String getDistance_price_multi() {
        return distance_price_multi;
    }

    public String getDistance_price_single() {
        return distance_price_single;
    }

    /**
     * Returns the held instance itself, so changes made through it show up in this response too.
     */
    public PriceRangeResp getEco_price_entity() {
        return eco_price_entity;
    }

    public int getEnable_fixed_price() {
        return enable_fixed_price;
    }

    /**
     * May return null; see the field note on unboxing.
     */
    public Long getEta() {
        return eta;
    }

    public float getFixed_price() {
        return fixed_price;
    }

    public float getGroup_fen() {
        return group_fen;
    }

    public String getInner_ride_type() {
        return inner_ride_type;
    }

    public int getIs_bonus_ride() {
        return is_bonus_ride;
    }

    public int getIs_bonus_usable() {
        return is_bonus_usable;
    }

    public int getJd_baitiao() {
        return jd_baitiao;
    }

    public float getMax_price() {
        return max_price;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public float getMulti_price() {
        return multi_price;
    }

    public String getMulti_save_price_info() {
        return multi_save_price_info;
    }

    /**
     * Returns the stored reference itself, so edits to it affect this object's nested range.
     */
    public PriceRangeResp getOther() {
        return other;
    }

    public int getRide_type() {
        return ride_type;
    }

    public String getShow_distance_meters() {
        return show_distance_meters;
    }

    public float getSingle_price() {
        return single_price;
    }

    public int getSubsidy_cosy_price() {
        return subsidy_cosy_price;
    }

    public int getSubsidy_group_price() {
        return subsidy_group_price;
    }

    public int getSubsidy_multi_price() {
        return subsidy_multi_price;
    }

    public int getSubsidy_single_price() {
        return subsidy_single_price;
    }

    public int getSubsidy_suggest_price() {
        return subsidy_suggest_price;
    }

    public float getSuggest_price() {
        return suggest_price;
    }

    public float getTaxi_price() {
        return taxi_price;
    }

    public TipInfoEntity getTip_info() {
        return tip_info;
    }

    public String getTransfer_price() {
        return transfer_price;
    }

    public String getTransfer_price_cosy() {
        return transfer_price_cosy;
    }

    public String getTransfer_price_group() {
        return transfer_price_group;
    }

    public String getTransfer_price_multi() {
        return transfer_price_multi;
    }

    public String getTransfer_price_single() {
        return transfer_price_single;
    }

    public float getUnit_cost() {
        return unit_cost;
    }

    /**
     * Returns window_entity, declared at the bottom of the class, which is null until set.
     */
    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setAdj_end_time(String adj_end_time) {
        this.adj_end_time = adj_end_time;
    }

    public void setAdj_price_part_cosy(String adj_price_part_cosy) {
        this.adj_price_part_cosy = adj_price_part_cosy;
    }

    public void setAdj_price_part_group(String adj_price_part_group) {
        this.adj_price_part_group = adj_price_part_group;
    }

    public void setAdj_price_part_single(String adj_price_part_single) {
        this.adj_price_part_single = adj_price_part_single;
    }

    public void setAdj_price_part_suggest(String adj_price_part_suggest) {
        this.adj_price_part_suggest = adj_price_part_suggest;
    }

    public void setAdj_start_time(String adj_start_time) {
        this.adj_start_time = adj_start_time;
    }

    public void setBadge_cosy(String badge_cosy) {
        this.badge_cosy = badge_cosy;
    }

    public void setBadge_multi(String badge_multi) {
        this.badge_multi = badge_multi;
    }

    public void setBadge_single(String badge_single) {
        this.badge_single = badge_single;
    }

    public void setBase_distance(String base_distance) {
        this.base_distance = base_distance;
    }

    public void setBonus_price(float bonus_price) {
        this.bonus_price = bonus_price;
    }

    public void setConvert_taxi_info(ConvertTaxiInfoEntity convert_taxi_info) {
        this.convert_taxi_info = convert_taxi_info;
    }

    public void setCosy_fen(float cosy_fen) {
        this.cosy_fen = cosy_fen;
    }

    public void setCoupon_price(float coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setCoupon_price_cosy(float coupon_price_cosy) {
        this.coupon_price_cosy = coupon_price_cosy;
    }

    public void setCoupon_price_group(float coupon_price_group) {
        this.coupon_price_group = coupon_price_group;
    }

    public void setCoupon_price_multi(float coupon_price_multi) {
        this.coupon_price_multi = coupon_price_multi;
    }

    public void setCoupon_price_single(float coupon_price_single) {
        this.coupon_price_single = coupon_price_single;
    }

    public void setDiscount_content(String discount_content) {
        this.discount_content = discount_content;
    }

    public void setDistance_meters(int distance_meters) {
        this.distance_meters = distance_meters;
    }

    public void setDistance_price(String distance_price) {
        this.distance_price = distance_price;
    }

    public void setDistance_price_cosy(String distance_price_cosy) {
        this.distance_price_cosy = distance_price_cosy;
    }

    public void setDistance_price_group(String distance_price_group) {
        this.distance_price_group = distance_price_group;
    }

    public void setDistance_price_multi(String distance_price_multi) {
        this.distance_price_multi = distance_price_multi;
    }

    public void setDistance_price_single(String distance_price_single) {
        this.distance_price_single = distance_price_single;
    }

    /**
     * Nothing here stops passing this object itself or building a cycle. Any recursive walk over
     * eco_price_entity or other would then not terminate.
     */
    public void setEco_price_entity(PriceRangeResp eco_price_entity) {
        this.eco_price_entity = eco_price_entity;
    }

    public void setEnable_fixed_price(int enable_fixed_price) {
        this.enable_fixed_price = enable_fixed_price;
    }

    /**
     * Accepts null, which leaves eta unset for later readers.
     */
    public void setEta(Long eta) {
        this.eta = eta;
    }

    public void setFixed_price(float fixed_price) {
        this.fixed_price = fixed_price;
    }

    public void setGroup_fen(float group_fen) {
        this.group_fen = group_fen;
    }

    /**
     * Passing null replaces the "" default.
     */
    public void setInner_ride_type(String inner_ride_type) {
        this.inner_ride_type = inner_ride_type;
    }

    public void setIs_bonus_ride(int is_bonus_ride) {
        this.is_bonus_ride = is_bonus_ride;
    }

    public void setIs_bonus_usable(int is_bonus_usable) {
        this.is_bonus_usable = is_bonus_usable;
    }

    public void setJd_baitiao(int jd_baitiao) {
        this.jd_baitiao = jd_baitiao;
    }

    public void setMax_price(float max_price) {
        this.max_price = max_price;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }

    public void setMulti_price(float multi_price) {
        this.multi_price = multi_price;
    }

    public void setMulti_save_price_info(String multi_save_price_info) {
        this.multi_save_price_info = multi_save_price_info;
    }

    public void setOther(PriceRangeResp other) {
        this.other = other;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public void setShow_distance_meters(String show_distance_meters) {
        this.show_distance_meters = show_distance_meters;
    }

    public void setSingle_price(float single_price) {
        this.single_price = single_price;
    }

    public void setSubsidy_cosy_price(int subsidy_cosy_price) {
        this.subsidy_cosy_price = subsidy_cosy_price;
    }

    public void setSubsidy_group_price(int subsidy_group_price) {
        this.subsidy_group_price = subsidy_group_price;
    }

    public void setSubsidy_multi_price(int subsidy_multi_price) {
        this.subsidy_multi_price = subsidy_multi_price;
    }

    public void setSubsidy_single_price(int subsidy_single_price) {
        this.subsidy_single_price = subsidy_single_price;
    }

    public void setSubsidy_suggest_price(int subsidy_suggest_price) {
        this.subsidy_suggest_price = subsidy_suggest_price;
    }

    public void setSuggest_price(float suggest_price) {
        this.suggest_price = suggest_price;
    }

    public void setTaxi_price(float taxi_price) {
        this.taxi_price = taxi_price;
    }

    public void setTip_info(TipInfoEntity tip_info) {
        this.tip_info = tip_info;
    }

    public void setTransfer_price(String transfer_price) {
        this.transfer_price = transfer_price;
    }

    public void setTransfer_price_cosy(String transfer_price_cosy) {
        this.transfer_price_cosy = transfer_price_cosy;
    }

    public void setTransfer_price_group(String transfer_price_group) {
        this.transfer_price_group = transfer_price_group;
    }

    public void setTransfer_price_multi(String transfer_price_multi) {
        this.transfer_price_multi = transfer_price_multi;
    }

    public void setTransfer_price_single(String transfer_price_single) {
        this.transfer_price_single = transfer_price_single;
    }

    public void setUnit_cost(float unit_cost) {
        this.unit_cost = unit_cost;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }

    /**
     * Fields without a tier suffix, declared after the methods. They default to null and sit
     * beside the per-tier distance and transfer strings.
     */
    public String distance_price;
    public String transfer_price;

    /**
     * Same BulletWindowEntity type as the field on RequestRideResp. It is held by reference and
     * not copied.
     */
    public BulletWindowEntity window_entity;

}
