/*
 * Groups five FixedChannelEntity values, one per named channel, on top of BaseEntity. Each has a
 * getter and setter that pass the reference through with no defaulting, so any channel missing
 * from the source stays null. The fields are public, so code can also bypass the accessors.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AllFixedChannelEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each of these five fields is independent: no accessor reads or writes anything but its own
     * field. Callers should check each one for null before use.
     */
    public FixedChannelEntity new_user_channel;
    public FixedChannelEntity old_car_owner_channel;
    public FixedChannelEntity new_car_owner_channel;
    public FixedChannelEntity driver_invite_channel;
    public FixedChannelEntity beike_channel;

    public FixedChannelEntity getNew_user_channel() {
        return new_user_channel;
    }

    public void setNew_user_channel(FixedChannelEntity new_user_channel) {
        this.new_user_channel = new_user_channel;
    }

    public FixedChannelEntity getOld_car_owner_channel() {
        return old_car_owner_channel;
    }

    public void setOld_car_owner_channel(FixedChannelEntity old_car_owner_channel) {
        this.old_car_owner_channel = old_car_owner_channel;
    }

    public FixedChannelEntity getNew_car_owner_channel() {
        return new_car_owner_channel;
    }

    public void setNew_car_owner_channel(FixedChannelEntity new_car_owner_channel) {
        this.new_car_owner_channel = new_car_owner_channel;
    }

    public FixedChannelEntity getDriver_invite_channel() {
        return driver_invite_channel;
    }

    public void setDriver_invite_channel(FixedChannelEntity driver_invite_channel) {
        this.driver_invite_channel = driver_invite_channel;
    }

    public FixedChannelEntity getBeike_channel() {
        return beike_channel;
    }

    public void setBeike_channel(FixedChannelEntity beike_channel) {
        this.beike_channel = beike_channel;
    }
}
