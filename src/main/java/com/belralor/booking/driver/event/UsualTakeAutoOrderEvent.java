/*
 * Bundles a driver's auto-order matching settings into one event: an auto-bidding id, a time
 * scale, a match percent, a seat count and several preference codes. The constructor takes all
 * thirteen values in a fixed order and assigns each one to its field. Getters and setters exist
 * only for the preference fields, so the four m-prefixed values are reached only through their
 * public fields.
 */
package com.belralor.booking.driver.event;

import com.meituan.robust.ChangeQuickRedirect;

public class UsualTakeAutoOrderEvent implements IBusEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are public and not final, so any holder of the event can change them after
     * construction.
     */
    public long mAutoBiddingID;
    public int mTimeScale;
    public int mMatchPercent;
    public int mSeatCount;

    public int friends_together;//好友同行 1.精准匹配 2.有就匹配 3.无所谓。
    public int body_health;//单选 1.精准匹配 2.有就匹配 3.无所谓。
    public int orderPreference;//妹子/热心等 1.精准匹配 2.有就匹配 3.无所谓。组合
    public int highwayPreference;
    /**
     * Values are stored exactly as given, and nothing here limits them to the 0 to 20 range.
     */
    public int startDistance;//缩小范围[0,20] 0,2,3,5,8,10,20
    public int endDistance;//缩小范围[0,20]
    public int time_frame; //出发的时间段 0全天、1前半天、2 后半天
    public String validate_trip_start_time;
    /**
     * The only constructor overwrites this initial 1, so the default holds only when a caller
     * passes 1.
     */
    public int driver_coupon_setting = 1; //默认开启；0:关闭，1：开启

    /**
     * Most parameters are ints, so swapping two of them, such as startDistance and endDistance,
     * still compiles but stores the wrong settings.
     */
    public UsualTakeAutoOrderEvent(long autoBiddingID, int timeScale, int matchPercent, int seatCount, int friends_together, int body_health, int orderPreference, int highwayPreference, int startDistance, int endDistance, int time_frame, String validate_trip_start_time, int driver_coupon_setting) {
        mAutoBiddingID = autoBiddingID;
        mTimeScale = timeScale;
        mMatchPercent = matchPercent;
        mSeatCount = seatCount;
        this.friends_together = friends_together;
        this.body_health = body_health;
        this.orderPreference = orderPreference;
        this.highwayPreference = highwayPreference;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.time_frame = time_frame;
        this.validate_trip_start_time = validate_trip_start_time;
        this.driver_coupon_setting = driver_coupon_setting;
    }

    public int getBody_health() {
        return body_health;
    }

    public int getDriver_coupon_setting() {
        return driver_coupon_setting;
    }

    public int getEndDistance() {
        return endDistance;
    }

    public int getFriends_together() {
        return friends_together;
    }

    public int getHighwayPreference() {
        return highwayPreference;
    }

    public int getOrderPreference() {
        return orderPreference;
    }

    public int getStartDistance() {
        return startDistance;
    }

    public int getTime_frame() {
        return time_frame;
    }

    public String getValidate_trip_start_time() {
        return validate_trip_start_time;
    }

    public void setBody_health(int body_health) {
        this.body_health = body_health;
    }

    public void setDriver_coupon_setting(int driver_coupon_setting) {
        this.driver_coupon_setting = driver_coupon_setting;
    }

    public void setEndDistance(int endDistance) {
        this.endDistance = endDistance;
    }

    public void setFriends_together(int friends_together) {
        this.friends_together = friends_together;
    }

    public void setHighwayPreference(int highwayPreference) {
        this.highwayPreference = highwayPreference;
    }

    public void setOrderPreference(int orderPreference) {
        this.orderPreference = orderPreference;
    }

    public void setStartDistance(int startDistance) {
        this.startDistance = startDistance;
    }

    public void setTime_frame(int time_frame) {
        this.time_frame = time_frame;
    }

    /**
     * The string is stored as given; its format is not checked, and null is accepted.
     */
    public void setValidate_trip_start_time(String validate_trip_start_time) {
        this.validate_trip_start_time = validate_trip_start_time;
    }
}
