/*
 * Serializable snapshot of nearby carpool options: six int enable flags plus a banner and a
 * reminder entity, all public fields with matching accessors. Nothing here computes from the
 * fields; the class only carries them.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CarpoolNearbyInfoEntity extends BaseEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixes the stream version of serialized instances, so changing it makes previously serialized
     * objects fail to deserialize; getSerialVersionUID below repeats the same literal, so both
     * must change together.
     */
    public static final long serialVersionUID = -457982513229550179L;

    /**
     * Each flag is a raw int with no range check, and an instance built without data leaves every
     * flag at 0.
     */
    public int is_booking_enable;
    public int is_ride_enable;
    public int is_city_enable;
    public int is_taxi_enable;
    public int innercity_booking_enable;
    public int intercity_booking_enable;
    /**
     * Both nested entities stay null unless set, so readers must null-check before use.
     */
    public BannerEntity banner_entity;
    public RemindEntity remind_entity;

    public BannerEntity getBanner_entity() {
        return banner_entity;
    }

    public int getInnercity_booking_enable() {
        return innercity_booking_enable;
    }

    public int getIntercity_booking_enable() {
        return intercity_booking_enable;
    }

    public int getIs_booking_enable() {
        return is_booking_enable;
    }

    public int getIs_city_enable() {
        return is_city_enable;
    }

    public int getIs_ride_enable() {
        return is_ride_enable;
    }

    public int getIs_taxi_enable() {
        return is_taxi_enable;
    }

    public RemindEntity getRemind_entity() {
        return remind_entity;
    }

    public void setBanner_entity(BannerEntity banner_entity) {
        this.banner_entity = banner_entity;
    }

    public void setInnercity_booking_enable(int innercity_booking_enable) {
        this.innercity_booking_enable = innercity_booking_enable;
    }

    public void setIntercity_booking_enable(int intercity_booking_enable) {
        this.intercity_booking_enable = intercity_booking_enable;
    }

    public void setIs_booking_enable(int is_booking_enable) {
        this.is_booking_enable = is_booking_enable;
    }

    public void setIs_city_enable(int is_city_enable) {
        this.is_city_enable = is_city_enable;
    }

    public void setIs_ride_enable(int is_ride_enable) {
        this.is_ride_enable = is_ride_enable;
    }

    public void setIs_taxi_enable(int is_taxi_enable) {
        this.is_taxi_enable = is_taxi_enable;
    }

    public void setRemind_entity(RemindEntity remind_entity) {
        this.remind_entity = remind_entity;
    }

    /**
     * Returns its own copy of the literal rather than reading the field, so it stays in step with
     * serialVersionUID only if both are edited together.
     */
    public static long getSerialVersionUID() {
        return -457982513229550179L;
    }

}
