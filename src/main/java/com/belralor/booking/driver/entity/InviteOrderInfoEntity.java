/*
 * Maps one ORMLite table row per record: each @DatabaseField field becomes a column, and the
 * getters and setters only read and write those fields. Every value except id is stored as a
 * string, including the percentage.
 */
package com.belralor.booking.driver.entity;

import com.j256.ormlite.field.DatabaseField;
import com.meituan.robust.ChangeQuickRedirect;

public class InviteOrderInfoEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With generatedId = true, ORMLite lets the database assign this value when the row is created
     * and writes it back into the object.
     */
    @DatabaseField(generatedId = true)
    public int id;                        //表自增ID
    @DatabaseField
    public String rideId; //orderInfo订单ID
    @DatabaseField
    public String userCid; //乘客id
    /**
     * Kept as text, so any numeric comparison needs parsing by the caller.
     */
    @DatabaseField
    public String machPercent; //该用户的匹配度
    @DatabaseField
    public String businessType; //该乘客参加的业务线类型，如巴士
    @DatabaseField
    public String businessId;//业务线唯一ID，如线路ID
    @DatabaseField
    public String imageUrl;//业务线图标，如巴士图标

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMachPercent() {
        return machPercent;
    }

    public String getRideId() {
        return rideId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMachPercent(String machPercent) {
        this.machPercent = machPercent;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
