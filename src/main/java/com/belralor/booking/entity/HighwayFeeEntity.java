/*
 * Holds the serializable state of a highway-fee exchange for a ride. This covers amounts and their
 * min/max limits, payment and deduction flags, driver and passenger progress codes, passenger
 * display details and bill image URLs. The three booleans at the end are marked as front-end state
 * for soft-input and swipe handling. Two nested annotation types group int constants for a
 * reminder state and a payment state. No field is tied to them, so any int is accepted everywhere.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class HighwayFeeEntity implements Serializable {
    /**
     * The array reference is kept as passed and returned as is. Writing into the returned array
     * changes this entity.
     */
    private String[] billUrls;
    private int driver_status; //乘客发送费用减免/分担后 司机   0：已接单 1：已抵达  2：已开始  3：已结束
    private int passenger_status; //乘客  0：未开始 1：已开始  2：已结束
    private int status;  //0-付款前 1：付款后（展示输入的高速费）
    /**
     * The price is held as an int, while splitChildFee and editPrice are held as strings.
     */
    private int high_way_price;
    /**
     * The min and max bounds are stored separately. Nothing in this class checks that min <= max
     * or that high_way_price falls between them.
     */
    private int highway_money_max_fen;
    private int highway_money_min_fen;
    private long time;  //消息的唯一标识

    private int pre_pay_highway_fee; //预付金额
    /**
     * These codes share their values with the PayStatus constants below: 1 UNPAID, 2 PAID, 3
     * OVERDUE.
     */
    private int pay_highway_status; //是否支付高速费 1-未支付 2-已支付 3-超时
    private boolean highway_fee_auto_deduct; //是否自动扣除余额剩余部分 false-未勾选 true-已勾选
    private boolean auto_deduct_within_period; //是否在一定时间自动扣除剩余高速费
    private int highway_fee_status; // 0.运力侧没有操作 1.已开始 2.已结束
    private int transfer_fast_test;   //AB测试是否开启 0.关闭 1.开启
    private String passagerName; //乘客姓名
    private String passagerEndPoint; //乘客终点
    private String passagerUrl; //乘客头像
    private String rideId;
    private int fee_type;
    private String splitChildFee;//分担单费用
    private int gather_highway_status;  //0 : 未开启集合费用  1：集合费用进行中 2：集合费用进行结束
    private int version; //高速费版本号
    /**
     * Kept as free text; any parsing or validation happens outside this class.
     */
    private String editPrice;

    //以下为前端记录字段
    private boolean showSoftInput;
    private boolean slipFeeClick;  //滑动后是否有点击
    private boolean softInputConfim;


    public boolean isAuto_deduct_within_period() {
        return auto_deduct_within_period;
    }

    public boolean isHighway_fee_auto_deduct() {
        return highway_fee_auto_deduct;
    }

    public boolean isShowSoftInput() {
        return showSoftInput;
    }

    public boolean isSoftInputConfim() {
        return softInputConfim;
    }

    public boolean isSlipFeeClick() {
        return slipFeeClick;
    }

    public String[] getBillUrls() {
        return billUrls;
    }

    public int getDriver_status() {
        return driver_status;
    }


    public int getHigh_way_price() {
        return high_way_price;
    }

    public int getHighway_fee_status() {
        return highway_fee_status;
    }

    public int getHighway_money_max_fen() {
        return highway_money_max_fen;
    }

    public int getHighway_money_min_fen() {
        return highway_money_min_fen;
    }

    public String getPassagerEndPoint() {
        return passagerEndPoint;
    }

    public String getPassagerName() {
        return passagerName;
    }

    public String getPassagerUrl() {
        return passagerUrl;
    }

    public int getPassenger_status() {
        return passenger_status;
    }

    public String getRideId() {
        return rideId;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getTransfer_fast_test() {
        return transfer_fast_test;
    }

    public int getPre_pay_highway_fee() {
        return pre_pay_highway_fee;
    }

    /**
     * Returns the raw code, which can be compared directly with the PayStatus constants.
     */
    public int getPay_highway_status() {
        return pay_highway_status;
    }

    public int getFee_type(){
        return fee_type;
    }

    /**
     * Returned exactly as stored, so it may be null; nothing here converts it to a number.
     */
    public String getSplitChildFee(){
        return splitChildFee;
    }

    public int getGather_highway_status() {
        return gather_highway_status;
    }

    public int getVersion() {
        return version;
    }

    public String getEditPrice() {
        return editPrice;
    }

    public void setAuto_deduct_within_period(boolean auto_deduct_within_period) {
        this.auto_deduct_within_period = auto_deduct_within_period;
    }

    /**
     * Stores the caller's array, not a copy, so later writes to it show through getBillUrls.
     */
    public void setBillUrls(String[] billUrls) {
        this.billUrls = billUrls;
    }

    public void setDriver_status(int driver_status) {
        this.driver_status = driver_status;
    }

    public void setHigh_way_price(int high_way_price) {
        this.high_way_price = high_way_price;
    }

    public void setHighway_fee_auto_deduct(boolean highway_fee_auto_deduct) {
        this.highway_fee_auto_deduct = highway_fee_auto_deduct;
    }

    public void setHighway_fee_status(int highway_fee_status) {
        this.highway_fee_status = highway_fee_status;
    }

    public void setHighway_money_max_fen(int highway_money_max_fen) {
        this.highway_money_max_fen = highway_money_max_fen;
    }

    public void setHighway_money_min_fen(int highway_money_min_fen) {
        this.highway_money_min_fen = highway_money_min_fen;
    }


    public void setPassagerEndPoint(String passagerEndPoint) {
        this.passagerEndPoint = passagerEndPoint;
    }

    public void setPassagerName(String passagerName) {
        this.passagerName = passagerName;
    }

    public void setPassagerUrl(String passagerUrl) {
        this.passagerUrl = passagerUrl;
    }


    public void setPassenger_status(int passenger_status) {
        this.passenger_status = passenger_status;
    }


    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setShowSoftInput(boolean showSoftInput) {
        this.showSoftInput = showSoftInput;
    }

    public void setSlipFeeClick(boolean slipFeeClick) {
        this.slipFeeClick = slipFeeClick;
    }

    public void setSoftInputConfim(boolean softInputConfim) {
        this.softInputConfim = softInputConfim;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPre_pay_highway_fee(int pre_pay_highway_fee) {
        this.pre_pay_highway_fee = pre_pay_highway_fee;
    }

    public void setPay_highway_status(int pay_highway_status) {
        this.pay_highway_status = pay_highway_status;
    }

    public void setTransfer_fast_test(int transfer_fast_test){
        this.transfer_fast_test = transfer_fast_test;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public void setSplitChildFee(String splitChildFee){
        this.splitChildFee = splitChildFee;
    }

    public void setGather_highway_status(int gather_highway_status) {
        this.gather_highway_status = gather_highway_status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEditPrice(String editPrice) {
        this.editPrice = editPrice;
    }

    /**
     * An annotation type used as a constant holder: its members are implicitly public static final
     * ints, so RemindStatus.ENABLE reads as 0. No field in this class is annotated with it.
     */
    public @interface RemindStatus{
        int ENABLE = 0;// 可以滑动
        int RUN_OUT = 1;// 屏蔽滑动
        int COOL_DOWN = 2;// 冷却阶段，给出提示
    }

    /**
     * PayStatus has no zero constant, so an unset pay_highway_status (default 0) matches none of
     * UNPAID, PAID or OVERDUE.
     */
    public @interface PayStatus {
        int UNPAID  = 1;
        int PAID =  2;
        int OVERDUE = 3;
    }
}
