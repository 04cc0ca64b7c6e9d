/*
 * Holds one candidate ride line as a serializable list item: its endpoints, prices, ride and
 * payment codes, list position and a selection flag. Besides its accessors, it derives an order
 * type label from the sub type and multi_ride, an entry type from the payment status, and a
 * checked state that can be toggled in place. itemType takes the ItemType constants to mark rows
 * as recommend, alternative, header or footer.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CandidateLineInfoEntity implements Serializable {

    /**
     * SOURCE retention leaves no trace at run time; setItemType accepts any int, and nothing
     * checks it against these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int ITEM_TYPE_RECOMMEND = 0;
        int ITEM_TYPE_ALTERNATIVE = 1;
        int ITEM_TYPE_HEADER = 2;
        int ITEM_TYPE_FOOTER = 3;
    }

    private boolean highSpeedFreight;
    private int itemType;//item类型
    private boolean isMajorOrder; //重大订单
    private long candidate_ride_line_id;
    private int selected;//1：选中
    private int need_pay_spread_price_fen;//需支付溢价费(分)
    private int multi_ride;//0：独享
    private int ride_type;
    private long dd_distances;// 订单距离
    /**
     * The suggested and quoted prices are floats while the spread price is an int, so arithmetic
     * that mixes them promotes to float.
     */
    private float suggest_price_fen;
    private int payStatus;//支付状态（2：支付成功）
    private float price_fen;
    private MapPointEntity to_poi;
    private MapPointEntity from_poi;
    private String replied_rate;
    private String dd_short_address;
    private String ride_sub_type; // 拼车订单类型，comfort：优享
    private String price_id;
    private int position;//当前列表位置
    private int isDefaultSelected;//是否默认选择
    /**
     * Starts true, unlike the other boolean flags, which default to false.
     */
    private boolean isCustomMark = true;

    public boolean isHighSpeedFreight() {
        return highSpeedFreight;
    }

    public void setHighSpeedFreight(boolean highSpeedFreight) {
        this.highSpeedFreight = highSpeedFreight;
    }

    public boolean isCustomMark() {
        return isCustomMark;
    }

    public void setCustomMark(boolean customMark) {
        isCustomMark = customMark;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    /**
     * Kept apart from selected; isChecked and reverseChecked never read or change it.
     */
    public int getIsDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(int isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }


    /**
     * Only payStatus 2 counts as paid; every other value, including the default 0, does not.
     */
    private boolean isPaySuccess() {
        return 2 == payStatus;
    }

    /**
     * Only the exact string comfort matches; null and empty values return false before the
     * comparison.
     */
    private boolean isRideSubType() {
        if (StringUtils.isEmpty(ride_sub_type)) {
            return false;
        }
        return "comfort".equals(ride_sub_type);
    }

    /**
     * The comfort sub type takes priority over multi_ride, so comfort with multi_ride 0 still
     * gives 优享1+1. Otherwise multi_ride 0 gives 独享, and any other value, not only 1, gives 1+1.
     */
    public String getOrderTypeMsg() {
        String orderTypeMsg;
        if (isRideSubType()) {
            orderTypeMsg = "优享1+1";
        } else if (0 == this.multi_ride) {
            orderTypeMsg = "独享";
        } else {
            orderTypeMsg = "1+1";
        }
        return orderTypeMsg;
    }

    /**
     * Returns 4 for a paid line (payStatus 2) and 2 for every other status, such as the default 0.
     */
    public int getEntryType() {
        int entryType;
        if (isPaySuccess()) {
            entryType = 4;
        } else {
            entryType = 2;
        }
        return entryType;
    }

    public boolean isMajorOrder() {
        return isMajorOrder;
    }

    public void setMajorOrder(boolean majorOrder) {
        isMajorOrder = majorOrder;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCandidate_ride_line_id() {
        return candidate_ride_line_id;
    }

    public void setCandidate_ride_line_id(long candidate_ride_line_id) {
        this.candidate_ride_line_id = candidate_ride_line_id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getNeed_pay_spread_price_fen() {
        return need_pay_spread_price_fen;
    }

    public void setNeed_pay_spread_price_fen(int need_pay_spread_price_fen) {
        this.need_pay_spread_price_fen = need_pay_spread_price_fen;
    }

    public int getMulti_ride() {
        return multi_ride;
    }

    public void setMulti_ride(int multi_ride) {
        this.multi_ride = multi_ride;
    }

    public int getRide_type() {
        return ride_type;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public long getDd_distances() {
        return dd_distances;
    }

    public void setDd_distances(long dd_distances) {
        this.dd_distances = dd_distances;
    }

    public String getDd_short_address() {
        return dd_short_address;
    }

    public void setDd_short_address(String dd_short_address) {
        this.dd_short_address = dd_short_address;
    }

    /**
     * Returned as stored, with no rounding, so the value can carry a fractional part.
     */
    public float getSuggest_price_fen() {
        return suggest_price_fen;
    }

    public void setSuggest_price_fen(float suggest_price_fen) {
        this.suggest_price_fen = suggest_price_fen;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public float getPrice_fen() {
        return price_fen;
    }

    public void setPrice_fen(float price_fen) {
        this.price_fen = price_fen;
    }


    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public String getReplied_rate() {
        return replied_rate;
    }

    public void setReplied_rate(String replied_rate) {
        this.replied_rate = replied_rate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRide_sub_type() {
        return ride_sub_type;
    }

    public void setRide_sub_type(String ride_sub_type) {
        this.ride_sub_type = ride_sub_type;
    }


    /**
     * Only selected equal to 1 counts as checked.
     */
    public boolean isChecked() {
        return selected == 1;
    }

    /**
     * Toggles between 1 and 0: 1 becomes 0, while 0 or any other value, such as 2, becomes 1.
     */
    public void reverseChecked() {
        this.selected = isChecked() ? 0 : 1;
    }
}
