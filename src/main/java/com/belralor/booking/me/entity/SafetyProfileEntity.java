/*
 * Holds a help_real_name string, two int switches, and a start and end time kept as strings, on
 * top of BaseEntity. The accessors copy values in and out with no parsing or checks. The time
 * strings are never validated for format, and the int fields accept any value.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SafetyProfileEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String help_real_name;
    public int carpool_phone_protection;
    public int auto_share_ride;
    /**
     * Stored as raw text; any comparison between the start and end times happens outside this
     * class.
     */
    public String share_start_time;
    public String share_end_time;

    public String getHelp_real_name() {
        return help_real_name;
    }

    public void setHelp_real_name(String help_real_name) {
        this.help_real_name = help_real_name;
    }

    public int getCarpool_phone_protection() {
        return carpool_phone_protection;
    }

    public void setCarpool_phone_protection(int carpool_phone_protection) {
        this.carpool_phone_protection = carpool_phone_protection;
    }

    public int getAuto_share_ride() {
        return auto_share_ride;
    }

    public void setAuto_share_ride(int auto_share_ride) {
        this.auto_share_ride = auto_share_ride;
    }

    public String getShare_start_time() {
        return share_start_time;
    }

    public void setShare_start_time(String share_start_time) {
        this.share_start_time = share_start_time;
    }

    public String getShare_end_time() {
        return share_end_time;
    }

    public void setShare_end_time(String share_end_time) {
        this.share_end_time = share_end_time;
    }
}
