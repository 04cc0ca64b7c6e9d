/*
 * Holds the ad slots for one home-screen response as public fields. Each slot is either a single
 * AdEntity or a list of them; there is also one String URL and a list of RecommendDriverEntity.
 * Callers can read and write every field directly. The few getter and setter pairs only read or
 * assign the same fields and add no null defaults, so any slot left unfilled stays null.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;

import java.util.List;

public class HomeAdsResult extends BaseEntity {
    public static final long serialVersionUID = 2584783159258962216L;
    /**
     * booking_message and booking_message_list are separate fields. Only the list has accessors,
     * and setting one leaves the other unchanged.
     */
    public AdEntity booking_message;
    public AdEntity sidebar_ad;
    public List<AdEntity> discovery_driver;
    public List<AdEntity> discovery_car;
    public AdEntity benefits;
    public List<AdEntity> onekey1;
    public List<AdEntity> onekey2;
    public List<AdEntity> onekey3;
    public List<AdEntity> onekey4;

    public AdEntity shortcut;
    public List<AdEntity> top_ad;
    public List<AdEntity> story;
    public List<AdEntity> top_text_ad;
    public List<AdEntity> banner1;
    public List<AdEntity> banner2;
    public List<AdEntity> booking_message_list;
    /**
     * The one plain String field here, held as given with no null default.
     */
    public String story_list_url;
    public AdEntity boot_ad;
    public AdEntity bottom_img;
    public AdEntity map_boot_ad;
    public AdEntity map_intercity_boot_ad;
    public AdEntity top_right_ad;

    public List<AdEntity> getBooking_message_list() {
        return booking_message_list;
    }

    public void setBooking_message_list(List<AdEntity> booking_message_list) {
        this.booking_message_list = booking_message_list;
    }
    /**
     * Like the other fields it is public but has no accessor of its own, so it is reached only by
     * direct field access and is null until assigned.
     */
    public List<RecommendDriverEntity> recommend_drivers;

    public List<AdEntity> getDiscovery_driver() {
        return discovery_driver;
    }

    public void setDiscovery_driver(List<AdEntity> discovery_driver) {
        this.discovery_driver = discovery_driver;
    }

    public AdEntity getMap_boot_ad() {
        return map_boot_ad;
    }

    public void setMap_boot_ad(AdEntity map_boot_ad) {
        this.map_boot_ad = map_boot_ad;
    }

    public AdEntity getMap_intercity_boot_ad() {
        return map_intercity_boot_ad;
    }

    public void setMap_intercity_boot_ad(AdEntity map_intercity_boot_ad) {
        this.map_intercity_boot_ad = map_intercity_boot_ad;
    }

    public AdEntity getTop_right_ad() {
        return top_right_ad;
    }

    public void setTop_right_ad(AdEntity top_right_ad) {
        this.top_right_ad = top_right_ad;
    }
}
