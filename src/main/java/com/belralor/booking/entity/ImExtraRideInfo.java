/*
 * Holds one ride's trip data for a group-assistant card as plain text fields plus an int status,
 * filled through setters and read back through getters, with no validation or logic linking the
 * fields. Most getters return the stored value as is, including null. Four getters swap null for a
 * default so callers can use the value directly: the session id, progress text and business id
 * read as an empty string, and the business type reads as "0". The class is Serializable with a
 * pinned serialVersionUID, so serialized instances stay readable while that value is unchanged.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * 群助理卡片中的行程数据
 */
public class ImExtraRideInfo implements Serializable {


    /**
     * Pinned by hand: changing this value makes Java serialization reject data written under the
     * old value with InvalidClassException.
     */
    private static final long serialVersionUID = 3806880938989678079L;

    private String sessionId;

    private String content;

    /**
     * Price is kept as text; nothing here parses it or does arithmetic on it, so any format set is
     * returned unchanged.
     */
    private String  price;

    private String payStatus;

    private String date;

    private String title;

    private String  topDate;

    private String  carPicture;

    private String startShortAddress;

    private String  endShortAddress;

    private String  topStartAddress;

    private String  topEndAddress;

    private String  carNumber;

    private String  carBrandName;

    private String  carNoColor;

    private String  planStartTime;

    private String  planEndTime;

    /**
     * Its getter returns the raw value, null included, unlike the getter of the text field below,
     * which turns null into an empty string.
     */
    private String  onTheWayPercent;

    //巡航进度文本
    private String  onTheWayPercentValue;

    /**
     * The snake_case names are kept in the getters and setters as well, e.g.
     * getTarget_business_id, so any code that reaches these members by name must use the same
     * spelling.
     */
    private String target_business_id;

    private String target_business_type;

    private String temporary_route_id;

    private String usual_route_id;

    private String ride_id;
    /**
     * 状态类型
     */
    private int  statusType;

    /**
     * 状态描述
     */
    private String statusDesc;

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getCarNoColor() {
        return carNoColor;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPicture() {
        return carPicture;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getEndShortAddress() {
        return endShortAddress;
    }

    public String getOnTheWayPercent() {
        return onTheWayPercent;
    }
    public String getOnTheWayPercentValue() {
        // Null becomes "", so callers can show the text without a null check; an unset value and
        // an explicit empty string read the same.
        return onTheWayPercentValue==null? "":onTheWayPercentValue;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getPrice() {
        return price;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getSessionId() {
        // Null becomes "", e.g. a card built without a session id reports "" rather than null.
        return sessionId==null? "" : sessionId;
    }


    public String getTarget_business_id() {
        // Null becomes "", so an empty string here can mean either unset or set to empty.
        return target_business_id==null? "" : target_business_id;
    }

    public String getTarget_business_type() {
        // Null reads as "0", so a business type that was never set cannot be told apart from one
        // set to "0".
        return target_business_type==null? "0" : target_business_type;
    }

    public String getStartShortAddress() {
        return startShortAddress;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getTemporary_route_id() {
        return temporary_route_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopDate() {
        return topDate;
    }

    public String getTopEndAddress() {
        return topEndAddress;
    }

    public String getTopStartAddress() {
        return topStartAddress;
    }

    public String getUsual_route_id() {
        return usual_route_id;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public void setCarNoColor(String carNoColor) {
        this.carNoColor = carNoColor;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarPicture(String carPicture) {
        this.carPicture = carPicture;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndShortAddress(String endShortAddress) {
        this.endShortAddress = endShortAddress;
    }

    public void setOnTheWayPercent(String onTheWayPercent) {
        this.onTheWayPercent = onTheWayPercent;
    }

    public void setOnTheWayPercentValue(String onTheWayPercentValue) {
        this.onTheWayPercentValue = onTheWayPercentValue;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Writes the same field as setStartShortAddress, so the two setters are interchangeable and
     * whichever runs last wins.
     */
    public void setStartShorAddress(String startShortAddress) {
        this.startShortAddress = startShortAddress;
    }

    public void setStartShortAddress(String startShortAddress) {
        this.startShortAddress = startShortAddress;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }


    public void setTarget_business_id(String target_business_id) {
        this.target_business_id = target_business_id;
    }

    public void setTarget_business_type(String target_business_type) {
        // Passing null here does not clear the type for readers: getTarget_business_type will then
        // report "0".
        this.target_business_type = target_business_type;
    }

    public void setTemporary_route_id(String temporary_route_id) {
        this.temporary_route_id = temporary_route_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    public void setTopEndAddress(String topEndAddress) {
        this.topEndAddress = topEndAddress;
    }

    public void setTopStartAddress(String topStartAddress) {
        this.topStartAddress = topStartAddress;
    }

    public void setUsual_route_id(String usual_route_id) {
        this.usual_route_id = usual_route_id;
    }
}
