/*
 * Carries the details of a take-order action: a time string, ETA distance and duration, late risk,
 * ride index, ride id and last ride id, an AI check flag and a child source type. It also holds a
 * recommended pickup point, match percentage, bid source, coupon id and a mixed-list dialog flag.
 * It can be built empty and filled with setters, built with the eight core values, or built with
 * all fourteen. Only getmTimeStr turns null into an empty string; the other reference getters may
 * return null.
 */
package com.belralor.booking.driver.event;

import com.tortelix.order.service.logic.entity.RecommendPointEntity;

public class TakeOrderEvent implements IBusEvent {
    /**
     * Values for bid_type, numbered 0 to 3. A field left unset reads 0, which equals
     * BID_FROM_ORDER_PRE.
     */
    public static final int BID_FROM_ORDER_PRE = 0;
    public static final int BID_FROM_ORDER_MAP = 1;
    public static final int BID_FROM_ORDER_PACK = 2;
    public static final int BID_FROM_ORDER_PACK_TWO = 3;

    private String mTimeStr;
    private int etaDistance;
    private int etaDuration;
    private int lateRisk;
    private boolean aiCheck;
    private String lastRideId;
    private int rideIndex;

    private int fromTypeChild;
    private RecommendPointEntity recommendPointEntity;
    /**
     * 匹配度
     */
    private String match_percent;
    /**
     * 接单来源，取值见 BID_FROM_ORDER_* 常量
     */
    private int bid_type;
    private String coupon_id;
    /**
     * 是否是来自混合列表的弹窗
     */
    private boolean isFromMixOrderDialog;
    private String rideId;
    /**
     * Leaves all fields at their defaults: numbers 0, flags false, references null, so bid_type
     * reads as BID_FROM_ORDER_PRE.
     */
    public TakeOrderEvent(){

    }
    // 设置推荐上车点
    public void RecommendPointEntity(RecommendPointEntity recommendLatLng){
        // Apart from the fourteen-argument constructor, this method is the only way to set
        // recommendPointEntity; there is no setRecommendPointEntity.
        this.recommendPointEntity = recommendLatLng;
    }

    public int getBid_type() {
        return bid_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public int getEtaDistance() {
        return etaDistance;
    }

    public int getEtaDuration() {
        return etaDuration;
    }

    public int getFromTypeChild() {
        return fromTypeChild;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public int getLateRisk() {
        return lateRisk;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public RecommendPointEntity getRecommendPointEntity() {
        return recommendPointEntity;
    }

    public String getRideId() {
        return rideId;
    }

    public int getRideIndex() {
        return rideIndex;
    }

    public String getmTimeStr() {
        return mTimeStr == null ? "" : mTimeStr;
    }

    public boolean isAiCheck() {
        return aiCheck;
    }

    public boolean isFromMixOrderDialog() {
        return isFromMixOrderDialog;
    }

    public void setAiCheck(boolean aiCheck) {
        this.aiCheck = aiCheck;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setEtaDistance(int etaDistance) {
        this.etaDistance = etaDistance;
    }

    public void setEtaDuration(int etaDuration) {
        this.etaDuration = etaDuration;
    }

    public void setFromMixOrderDialog(boolean fromMixOrderDialog) {
        isFromMixOrderDialog = fromMixOrderDialog;
    }

    public void setFromTypeChild(int fromTypeChild) {
        this.fromTypeChild = fromTypeChild;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setLateRisk(int lateRisk) {
        this.lateRisk = lateRisk;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRideIndex(int rideIndex) {
        this.rideIndex = rideIndex;
    }

    public void setmTimeStr(String mTimeStr) {
        this.mTimeStr = mTimeStr;
    }



    /**
     * Sets the eight core values only. recommendPointEntity, match_percent, coupon_id and rideId
     * stay null, isFromMixOrderDialog stays false, and bid_type stays 0, which reads as
     * BID_FROM_ORDER_PRE.
     */
    public TakeOrderEvent(String timeStr, int etaDistance, int etaDuration, int lateRisk, int rideIndex, String lastRideId, boolean aiCheck, int fromTypeChild) {
        this.mTimeStr = timeStr;
        this.etaDistance = etaDistance;
        this.etaDuration = etaDuration;
        this.lateRisk = lateRisk;
        this.aiCheck = aiCheck;
        this.lastRideId = lastRideId;
        this.rideIndex = rideIndex;
        this.fromTypeChild = fromTypeChild;
    }
    public TakeOrderEvent(String timeStr, int etaDistance, int etaDuration, int lateRisk, int rideIndex, String lastRideId,
                          boolean aiCheck, int fromTypeChild, RecommendPointEntity recommendPointEntity, String match_percent,
                          int bid_type, String coupon_id, boolean isFromMixOrderDialog, String rideId) {

        // Superset of the eight-argument constructor that adds the recommended point, match
        // percentage, bid source, coupon id, dialog flag and ride id. rideIndex comes before
        // lastRideId in the arguments, but each is assigned by name.
        this.mTimeStr = timeStr;
        this.etaDistance = etaDistance;
        this.etaDuration = etaDuration;
        this.lateRisk = lateRisk;
        this.aiCheck = aiCheck;
        this.lastRideId = lastRideId;
        this.rideIndex = rideIndex;
        this.fromTypeChild = fromTypeChild;
        this.recommendPointEntity = recommendPointEntity;
        this.match_percent = match_percent;
        this.bid_type = bid_type;
        this.coupon_id = coupon_id;
        this.isFromMixOrderDialog = isFromMixOrderDialog;
        this.rideId = rideId;
    }
}
