/*
 * Carries the inputs for a taxi price request: the passenger id, the start and end points as
 * coordinate strings plus short and long address text, the passenger count, an optional booking
 * time, and the carpool and extra-fee options. The object is filled once through the constructor
 * or field by field through the setters, and ITaxiRepository.getTaxiPrice takes it as its only
 * argument. Coordinates, the fee and the time all stay as text, so no parsing or range check
 * happens in this class.
 */
package com.tortelix.order.service.logic.param.taxi.placeorder;

/**
 * 获取打车价格参数
 */
public class GetTaxiPriceParam {

    /**
     * Stored exactly as the caller gives it; neither the constructor nor the setter rejects null
     * or empty values.
     */
    public String userCid;


    /**
     * Longitude of the pickup point as text; together with starLat it forms the start coordinate,
     * and the end point uses endLon and endLat the same way.
     */
    public String startLon;
    public String starLat;///#开始-经纬度
    public String startShortAddress;//#开始-地点名称
    public String startLongAddress;///#开始-详细地址

    public String endLon;
    public String endLat;///#结束-经纬度
    public String endShortAddress;//#结束-地点名称
    public String endLongAddress;///#结束-详细地址

    public int personNum;//#人数

    /**
     * Uses the same pattern as TimeUtil.DATE_TIME_FORMAT_STRING, so TimeUtil.getDateAndTime can
     * parse it. A value ending in 143000 means 14:30:00 on that day.
     */
    public String planStartTime;//#---预约时间，格式：yyyyMMddHHmmss




    /**
     * 拼车请带参数
     */

    public String  sourceCid;

    /**
     * The 0 set here is replaced in the constructor body by the caller's joinAble argument, and
     * setJoinAble can change it afterwards.
     */
    public int  joinAble=0;

    /**
     * A plain int code that is passed through unchanged; SubmitOrderParam keeps its own type as a
     * String instead.
     */
    public int  type;


    /**
     * Kept as text with no numeric check, so a malformed amount is passed on exactly as given.
     */
    public String extraFee;//# 额外费用

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public String getEndLongAddress() {
        return endLongAddress;
    }

    public String getEndShortAddress() {
        return endShortAddress;
    }

    public String getExtraFee() {
        return extraFee;
    }

    public int getJoinAble() {
        return joinAble;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getSourceCid() {
        return sourceCid;
    }

    public String getStarLat() {
        return starLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public String getStartLongAddress() {
        return startLongAddress;
    }

    public String getStartShortAddress() {
        return startShortAddress;
    }

    public int getType() {
        return type;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public void setEndLongAddress(String endLongAddress) {
        this.endLongAddress = endLongAddress;
    }

    public void setEndShortAddress(String endShortAddress) {
        this.endShortAddress = endShortAddress;
    }

    public void setExtraFee(String extraFee) {
        this.extraFee = extraFee;
    }

    public void setJoinAble(int joinAble) {
        this.joinAble = joinAble;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setSourceCid(String sourceCid) {
        this.sourceCid = sourceCid;
    }

    public void setStarLat(String starLat) {
        this.starLat = starLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public void setStartLongAddress(String startLongAddress) {
        this.startLongAddress = startLongAddress;
    }

    public void setStartShortAddress(String startShortAddress) {
        this.startShortAddress = startShortAddress;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets every field except sourceCid, which stays null until setSourceCid is called. The String
     * arguments follow field order, start block before end block, so swapping two neighbours such
     * as startLon and starLat still compiles but sends the wrong coordinates.
     */
    public GetTaxiPriceParam(String userCid, String startLon, String starLat, String startShortAddress,
                             String startLongAddress, String endLon, String endLat, String endShortAddress,
                             String endLongAddress, int personNum, String planStartTime, int joinAble, int type, String extraFee) {
        this.userCid = userCid;
        this.startLon = startLon;
        this.starLat = starLat;
        this.startShortAddress = startShortAddress;
        this.startLongAddress = startLongAddress;
        this.endLon = endLon;
        this.endLat = endLat;
        this.endShortAddress = endShortAddress;
        this.endLongAddress = endLongAddress;
        this.personNum = personNum;
        this.planStartTime = planStartTime;
        this.joinAble = joinAble;
        this.type = type;
        this.extraFee = extraFee;
    }



}
