/*
 * Represents one row of a balance-change list: either a monthly summary row or a single detail
 * row, told apart by item_type. Each constructor fills only the fields its row kind uses and sets
 * item_type to match, so a list can mix both kinds and a renderer can switch on getItem_type.
 * String getters turn null into an empty string, while the Long getters return null unchanged.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 余额变动记录
 */
public class BalanceChangeEntity implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A summary row built by the two-argument constructor gets 1, and a detail row built by the
     * seven-argument constructor gets 0.
     */
    public static final int ITEM_TYPE_SUMMARY=1;
    public static final int ITEM_TYPE_DETAIL=0;
    /**
     * Keep this value fixed; changing it stops previously serialized instances from loading.
     */
    public static final long serialVersionUID = -1L;
    //金额 123.00
    public String balance_change;
    //变动名称
    public String change_desc;
    //说明 如：支付给车主
    public String comment;
    //流水Id
    public String balance_change_id;
    //变动时间
    public String change_time;
    //备注 如：代驾结束
    public String detail;
    //行程Id
    public Long taxi_ride_id;
    //提现Id
    public Long withdraw_id;
    //月收支总计
    public String monthly_summary;
    //月份
    public String actual_month;

    /*标签*/
    public String tag;

    /*item 类型：0=明细，1=汇总*/
    public int item_type;

    /**
     * Summary row: only the month and the total are set, and every detail field stays null. Its
     * string getters therefore return "" and getTaxi_ride_id returns null. For example, new
     * BalanceChangeEntity(m, s) gives getItem_type() == 1 and getChange_desc() == "".
     */
    public BalanceChangeEntity(String actual_month, String monthly_summary) {
        this.item_type = ITEM_TYPE_SUMMARY;
        this.actual_month = actual_month;
        this.monthly_summary = monthly_summary;
    }

    /**
     * Detail row: sets everything except the month, summary, withdraw_id and tag, which stay null
     * until their setters run; item_type becomes 0. The parameter order differs from the field
     * order, with balance_change_id passed last.
     */
    public BalanceChangeEntity(String balance_change, String change_desc, String comment, String change_time, String detail, Long taxi_ride_id, String balance_change_id) {
        this.balance_change = balance_change;
        this.change_desc = change_desc;
        this.comment = comment;
        this.change_time = change_time;
        this.detail = detail;
        this.taxi_ride_id = taxi_ride_id;
        this.balance_change_id = balance_change_id;
        this.item_type = ITEM_TYPE_DETAIL;
    }

    public Long getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public void setTaxi_ride_id(Long taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public String getMonthly_summary() {
        return monthly_summary==null?"":monthly_summary;
    }

    public void setMonthly_summary(String monthly_summary) {
        this.monthly_summary = monthly_summary;
    }

    public String getActual_month() {
        return actual_month==null?"":actual_month;
    }

    public void setActual_month(String actual_month) {
        this.actual_month = actual_month;
    }

    public String getBalance_change() {
        return balance_change==null?"":balance_change;
    }

    public void setBalance_change(String balance_change) {
        this.balance_change = balance_change;
    }

    public String getChange_desc() {
        return change_desc==null?"":change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public String getComment() {
        return comment==null?"":comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBalance_change_id() {
        return balance_change_id==null?"":balance_change_id;
    }

    public void setBalance_change_id(String balance_change_id) {
        this.balance_change_id = balance_change_id;
    }

    public String getChange_time() {
        return change_time==null?"":change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getDetail() {
        return detail==null?"":detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Neither constructor sets this field, so it is null unless setWithdraw_id is called. Callers
     * must check for null before unboxing.
     */
    public Long getWithdraw_id() {
        return withdraw_id;
    }

    public void setWithdraw_id(Long withdraw_id) {
        this.withdraw_id = withdraw_id;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
