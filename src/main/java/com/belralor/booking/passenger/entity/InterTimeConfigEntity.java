/*
 * Holds time settings for carpool booking: start and end bounds for two periods within the city
 * and two between cities, message and non-operating texts for each case, and help-ride intervals.
 * Every String getter turns null into an empty string. The Integer getters pass null through
 * unchanged, so an unset period bound reaches callers as null.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class InterTimeConfigEntity extends BaseEntity {

    /**
     * Boxed Integer fields stay null when no value was set, and unboxing them into an int throws
     * NullPointerException.
     */
    private Integer addTimeRec;
    private String driver_message;// 司机消息内容
    private Integer InnerEndOneHour;// 市内第一时段的结束时间
    private Integer InnerEndTwoHour;// 市内第二时段的结束时间
    private Integer InnerStartOneHour;// 市内第一时段的开始时间
    private Integer InnerStartTwoHour;// 市内第二时段的开始时间
    private String innercity_carpool_time_message;// 市内时间内文案内容
    private String innercity_non_operating_tip;// 市内非运营时间文案内容
    private Integer InterEndOneHour;// 市际第一时段的结束时间
    private Integer InterEndTwoHour;// 市际第二时段的结束时间
    private Integer InterStartOneHour;// 市际第一时段的开始时间
    private Integer InterStartTwoHour;// 市际第二时段的开始时间
    private String intercity_carpool_time_message;// 市际时间内文案内容
    private String intercity_non_operating_tip;// 市际非运营时间文案内容
    private String passenger_message;// 乘客消息内容
    private Integer start_time_delta;
    private Integer time_range;
    /**
     * The two interval fields are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int help_ride_inner_time_interval;// 市内时间间隔
    private int help_ride_inter_time_interval;// 市际时间间隔

    /**
     * May return null, because addTimeRec has no default.
     */
    public Integer getAddTimeRec() {
        return addTimeRec;
    }

    public void setAddTimeRec(Integer addTimeRec) {
        this.addTimeRec = addTimeRec;
    }

    /**
     * Returns an empty string instead of null, so callers can show or compare it without a null
     * check; the setter still stores null as given.
     */
    public String getDriver_message() {
        return driver_message == null ? "" : driver_message;
    }

    public void setDriver_message(String driver_message) {
        this.driver_message = driver_message;
    }

    public int getHelp_ride_inner_time_interval() {
        return help_ride_inner_time_interval;
    }

    public void setHelp_ride_inner_time_interval(int help_ride_inner_time_interval) {
        this.help_ride_inner_time_interval = help_ride_inner_time_interval;
    }

    public int getHelp_ride_inter_time_interval() {
        return help_ride_inter_time_interval;
    }

    public void setHelp_ride_inter_time_interval(int help_ride_inter_time_interval) {
        this.help_ride_inter_time_interval = help_ride_inter_time_interval;
    }
    /**
     * Returns the boxed value unchanged, so it may be null; check for null before comparing it
     * with a start value.
     */
    public Integer getInnerEndOneHour() {
        return InnerEndOneHour;
    }

    public void setInnerEndOneHour(Integer innerEndOneHour) {
        InnerEndOneHour = innerEndOneHour;
    }

    public Integer getInnerEndTwoHour() {
        return InnerEndTwoHour;
    }

    public void setInnerEndTwoHour(Integer innerEndTwoHour) {
        InnerEndTwoHour = innerEndTwoHour;
    }

    public Integer getInnerStartOneHour() {
        return InnerStartOneHour;
    }

    public void setInnerStartOneHour(Integer innerStartOneHour) {
        InnerStartOneHour = innerStartOneHour;
    }

    public Integer getInnerStartTwoHour() {
        return InnerStartTwoHour;
    }

    public void setInnerStartTwoHour(Integer innerStartTwoHour) {
        InnerStartTwoHour = innerStartTwoHour;
    }

    /**
     * Like the other text getters, it maps null to an empty string.
     */
    public String getInnercity_carpool_time_message() {
        return innercity_carpool_time_message == null ? "" : innercity_carpool_time_message;
    }

    public void setInnercity_carpool_time_message(String innercity_carpool_time_message) {
        this.innercity_carpool_time_message = innercity_carpool_time_message;
    }

    public String getInnercity_non_operating_tip() {
        return innercity_non_operating_tip == null ? "" : innercity_non_operating_tip;
    }

    public void setInnercity_non_operating_tip(String innercity_non_operating_tip) {
        this.innercity_non_operating_tip = innercity_non_operating_tip;
    }

    /**
     * Inter-city bounds come back as possibly null Integers, in the same way as the inner-city
     * ones.
     */
    public Integer getInterEndOneHour() {
        return InterEndOneHour;
    }

    public void setInterEndOneHour(Integer interEndOneHour) {
        InterEndOneHour = interEndOneHour;
    }

    public Integer getInterEndTwoHour() {
        return InterEndTwoHour;
    }

    public void setInterEndTwoHour(Integer interEndTwoHour) {
        InterEndTwoHour = interEndTwoHour;
    }

    public Integer getInterStartOneHour() {
        return InterStartOneHour;
    }

    public void setInterStartOneHour(Integer interStartOneHour) {
        InterStartOneHour = interStartOneHour;
    }

    public Integer getInterStartTwoHour() {
        return InterStartTwoHour;
    }

    public void setInterStartTwoHour(Integer interStartTwoHour) {
        InterStartTwoHour = interStartTwoHour;
    }

    public String getIntercity_carpool_time_message() {
        return intercity_carpool_time_message == null ? "" : intercity_carpool_time_message;
    }

    public void setIntercity_carpool_time_message(String intercity_carpool_time_message) {
        this.intercity_carpool_time_message = intercity_carpool_time_message;
    }

    /**
     * Null comes back as an empty string, so an unset tip shows as blank text.
     */
    public String getIntercity_non_operating_tip() {
        return intercity_non_operating_tip == null ? "" : intercity_non_operating_tip;
    }

    public void setIntercity_non_operating_tip(String intercity_non_operating_tip) {
        this.intercity_non_operating_tip = intercity_non_operating_tip;
    }

    /**
     * Null becomes an empty string here, as with driver_message.
     */
    public String getPassenger_message() {
        return passenger_message == null ? "" : passenger_message;
    }

    public void setPassenger_message(String passenger_message) {
        this.passenger_message = passenger_message;
    }

    /**
     * start_time_delta and time_range are also boxed and may be null; nothing here gives them a
     * default.
     */
    public Integer getStart_time_delta() {
        return start_time_delta;
    }

    public void setStart_time_delta(Integer start_time_delta) {
        this.start_time_delta = start_time_delta;
    }

    public Integer getTime_range() {
        return time_range;
    }

    public void setTime_range(Integer time_range) {
        this.time_range = time_range;
    }
}
