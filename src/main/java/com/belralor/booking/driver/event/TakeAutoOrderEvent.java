/*
 * Carries the settings for an automatic bidding order: a bidding id, match percentage, seat count,
 * time scale, distance and preference integers, and two plan time strings. It is either built
 * empty and filled through setters, or built in one step through the full constructor. No value is
 * checked or converted, and getters return exactly what was stored, so the plan time strings are
 * null until set.
 */
package com.belralor.booking.driver.event;

public class TakeAutoOrderEvent implements IBusEvent {

    private long mAutoBiddingID;
    private int mMatchPercent;
    private int mSeatCount;
    private int mTimeScale;
    private int friends_together;
    private int body_health;
    private int ride_preference;
    private int start_distance;
    private int end_distance;
    private String plan_latest_time;
    private String plan_earliest_time;
    private int highway_preference;
    private int time_frame;
    /**
     * The only field with a non-zero default. An instance from the no-argument constructor reports
     * 1 here until setDriver_coupon_setting is called, while every other int starts at 0.
     */
    private int driver_coupon_setting = 1;

    /**
     * Leaves every field at its default: the id and ints 0, strings null, and
     * driver_coupon_setting 1.
     */
    public TakeAutoOrderEvent() {
    }

    public long getAutoBiddingID() {
        return mAutoBiddingID;
    }

    public int getBody_health() {
        return body_health;
    }

    public int getDriver_coupon_setting() {
        return driver_coupon_setting;
    }

    public int getEnd_distance() {
        return end_distance;
    }

    public int getFriends_together() {
        return friends_together;
    }

    public int getHighway_preference() {
        return highway_preference;
    }

    public int getMatchPercent() {
        return mMatchPercent;
    }

    /**
     * Unlike the string getters in the sibling event classes, this one does not replace null with
     * an empty string.
     */
    public String getPlan_earliest_time() {
        return plan_earliest_time;
    }

    public String getPlan_latest_time() {
        return plan_latest_time;
    }

    public int getRide_preference() {
        return ride_preference;
    }

    public int getSeatCount() {
        return mSeatCount;
    }

    public int getStart_distance() {
        return start_distance;
    }

    public int getTimeScale() {
        return mTimeScale;
    }

    public int getTime_frame() {
        return time_frame;
    }

    public void setAutoBiddingID(long mAutoBiddingID) {
        this.mAutoBiddingID = mAutoBiddingID;
    }

    public void setBody_health(int body_health) {
        this.body_health = body_health;
    }

    public void setDriver_coupon_setting(int driver_coupon_setting) {
        this.driver_coupon_setting = driver_coupon_setting;
    }

    public void setEnd_distance(int end_distance) {
        this.end_distance = end_distance;
    }

    public void setFriends_together(int friends_together) {
        this.friends_together = friends_together;
    }

    public void setHighway_preference(int highway_preference) {
        this.highway_preference = highway_preference;
    }

    public void setMatchPercent(int mMatchPercent) {
        this.mMatchPercent = mMatchPercent;
    }

    public void setPlan_earliest_time(String plan_earliest_time) {
        this.plan_earliest_time = plan_earliest_time;
    }

    public void setPlan_latest_time(String plan_latest_time) {
        this.plan_latest_time = plan_latest_time;
    }

    public void setRide_preference(int ride_preference) {
        this.ride_preference = ride_preference;
    }

    public void setSeatCount(int mSeatCount) {
        this.mSeatCount = mSeatCount;
    }

    public void setStart_distance(int start_distance) {
        this.start_distance = start_distance;
    }

    public void setTimeScale(int mTimeScale) {
        this.mTimeScale = mTimeScale;
    }

    public void setTime_frame(int time_frame) {
        this.time_frame = time_frame;
    }



    /**
     * Parameters put time scale before match percent and earliest time before latest time, which
     * differs from the field order. Assignments are matched by name, so the earliest argument
     * lands in plan_earliest_time. Eleven of the fourteen parameters are int, so swapping two of
     * them still compiles. The driver_coupon_setting passed here replaces the default of 1, even
     * when 0 is given.
     */
    public TakeAutoOrderEvent(long autoBiddingID, int timeScale, int matchPercent, int seatCount, int friends_together, int body_health, int ride_preference, int start_distance, int end_distance, String plan_earliest_time, String plan_latest_time, int highway_preference, int time_frame, int driver_coupon_setting) {
        mAutoBiddingID = autoBiddingID;
        mTimeScale = timeScale;
        mMatchPercent = matchPercent;
        mSeatCount = seatCount;
        this.friends_together = friends_together;
        this.body_health = body_health;
        this.ride_preference = ride_preference;
        this.start_distance = start_distance;
        this.end_distance = end_distance;
        this.plan_latest_time = plan_latest_time;
        this.plan_earliest_time = plan_earliest_time;
        this.highway_preference = highway_preference;
        this.time_frame = time_frame;
        this.driver_coupon_setting = driver_coupon_setting;
    }
}
