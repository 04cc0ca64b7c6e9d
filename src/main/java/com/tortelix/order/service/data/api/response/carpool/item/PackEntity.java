/*
 * Holds a pack of carpool orders as one booking list item: a pack ID, order counts, a match
 * percentage, a total price in fen, a departure time window, the rides inside it, price display
 * blocks and discount info. Most string getters and getRides replace null with an empty value so
 * callers need no null checks, while getPack_position, getPack_count, getPrice_display and
 * getDiscount_info can still return null. Ordering among booking items is not computed here;
 * getSequence and compareSeq pass this object to BookingItemDefaults.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import app.booking.defaults.BookingItemDefaults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 乘客拼车：聚合订单包
 */
public class PackEntity implements Serializable, BookingItemType {

    private String pack_id;//拼车组ID
    private int pack_gather_type;//分散聚合字段

    /**
     * Boxed Integer, so it stays null when no value was set; pack_count below is boxed the same
     * way.
     */
    @Deprecated
    private Integer pack_position;//聚合场景下订单属于第几单

    private Integer pack_count;//聚合场景下一共多少单
    private String pack_match_percent;//百分比字符串
    /**
     * Whole fen as an int, so 1999 stands for 19.99 yuan.
     */
    private int total_price_fen;//总价,单位分
    private String total_person_num;// 总人数

    private String plan_start_time_min;//最早出发时间
    private String plan_start_time_max;//最晚出发时间
    private int use_card_total_price;
    private int group_subsidy_price;
    private List<RideItemInfoEntity> rides;// Pack 包含的同行单子列表

    private int order_type;//订单类型
    private int ecoType;
    private List<PriceDisplayEntity> price_display;
    private DiscountInfoEntity discount_info;

    @Override
    public int getItemType() {
        // The same constant for every instance, whatever its fields hold.
        return 11;
    }

    public String getPack_id() {
        // Returns "" for null, as do getPack_match_percent, getTotal_person_num and both
        // start-time getters.
        return pack_id == null ? "" : pack_id;
    }

    public int getPack_gather_type() {
        return pack_gather_type;
    }

    public Integer getPack_position() {
        return pack_position;
    }

    public Integer getPack_count() {
        return pack_count;
    }

    public String getPack_match_percent() {
        return pack_match_percent == null ? "" : pack_match_percent;
    }

    public int getTotal_price_fen() {
        return total_price_fen;
    }

    public String getTotal_person_num() {
        return total_person_num == null ? "" : total_person_num;
    }

    public String getPlan_start_time_min() {
        return plan_start_time_min == null ? "" : plan_start_time_min;
    }

    public String getPlan_start_time_max() {
        return plan_start_time_max == null ? "" : plan_start_time_max;
    }

    public int getUse_card_total_price() {
        return use_card_total_price;
    }

    public int getGroup_subsidy_price() {
        return group_subsidy_price;
    }

    public List<RideItemInfoEntity> getRides() {
        // When rides is null, each call returns a new empty list that is never stored, so items
        // added to it are lost; call setRides to attach a list that persists.
        return rides == null ? new ArrayList<>() : rides;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getEcoType() {
        return ecoType;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setPack_gather_type(int pack_gather_type) {
        this.pack_gather_type = pack_gather_type;
    }

    public void setPack_position(Integer pack_position) {
        this.pack_position = pack_position;
    }

    public void setPack_count(Integer pack_count) {
        this.pack_count = pack_count;
    }

    public void setPack_match_percent(String pack_match_percent) {
        this.pack_match_percent = pack_match_percent;
    }

    public void setTotal_price_fen(int total_price_fen) {
        this.total_price_fen = total_price_fen;
    }

    public void setTotal_person_num(String total_person_num) {
        this.total_person_num = total_person_num;
    }

    public void setPlan_start_time_min(String plan_start_time_min) {
        this.plan_start_time_min = plan_start_time_min;
    }

    public void setPlan_start_time_max(String plan_start_time_max) {
        this.plan_start_time_max = plan_start_time_max;
    }

    public void setUse_card_total_price(int use_card_total_price) {
        this.use_card_total_price = use_card_total_price;
    }

    public void setGroup_subsidy_price(int group_subsidy_price) {
        this.group_subsidy_price = group_subsidy_price;
    }

    public void setRides(List<RideItemInfoEntity> rides) {
        this.rides = rides;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public List<PriceDisplayEntity> getPrice_display() {
        // Unlike getRides, returns the field as is, so callers must handle null.
        return price_display;
    }

    public void setPrice_display(List<PriceDisplayEntity> price_display) {
        this.price_display = price_display;
    }

    public DiscountInfoEntity getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(DiscountInfoEntity discount_info) {
        this.discount_info = discount_info;
    }

    @Override
    public int getSequence() {
        // Ordering is handed to BookingItemDefaults with this pack as the item.
        return BookingItemDefaults.getSequence(this);
    }

    @Override
    public int compareSeq(BookingItemType bookingItemType, int[] startTimeMinSeq) {
        // startTimeMinSeq is passed through unchanged; how it is used is decided by
        // BookingItemDefaults.
        return BookingItemDefaults.compareSeq(this, bookingItemType, startTimeMinSeq);
    }
}
