/*
 * Carries a channel string and two integer status codes as public fields with matching getters and
 * setters, on top of the shared fields it inherits from BaseEntity. No logic reads or combines the
 * values here.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The fields are public, so callers can assign them directly or through the setters; both paths
 * write the same storage and nothing is validated.
 */
public class QuickPassInfo extends BaseEntity {

    public String channel;
    public int open_status;
    public int quick_pass_show_status;


    public String getChannel() {
        return channel;
    }

    public int getOpen_status() {
        return open_status;
    }

    public int getQuick_pass_show_status() {
        return quick_pass_show_status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public void setQuick_pass_show_status(int quick_pass_show_status) {
        this.quick_pass_show_status = quick_pass_show_status;
    }

}
