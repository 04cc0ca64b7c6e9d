/*
 * Groups the ad slots for ride pages: single AdEntity fields for placements with one ad, List
 * fields for placements with several, plus a subsidy icon string and an integer subsidy time.
 * Every accessor only reads or writes its public field, so callers can use either path, and lists
 * are shared by reference, not copied.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 拼车广告信息
 */

public class RideAdListEntity extends BaseEntity {
    /**
     * Hook field declared for the Robust hot-patch library; none of the accessors in this class
     * read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AdEntity ad_entity;
    public AdEntity ad_entity_dynamic;
    public AdEntity banner_ad;
    /**
     * List slots start as null, not empty, so iterating one that was never set throws
     * NullPointerException.
     */
    public List<AdEntity> bottom_pull_ads;
    public List<AdEntity> carousel_ad;
    public AdEntity map_bottom_ad;
    public List<AdEntity> multi_style_ad;
    public List<AdEntity> orange_star_big_ad;
    /**
     * Single-ad slots stay null when absent; no accessor puts a default in their place.
     */
    public AdEntity pop_ad;
    public AdEntity subsidy_ad;
    public String subsidy_icon;
    /**
     * Is 0 when never set, and no unit or range check is applied to it.
     */
    public int subsidy_time;

    public AdEntity getAd_entity() {
        return this.ad_entity;
    }

    public AdEntity getAd_entity_dynamic() {
        return this.ad_entity_dynamic;
    }

    public AdEntity getBanner_ad() {
        return this.banner_ad;
    }

    public List<AdEntity> getBottom_pull_ads() {
        return this.bottom_pull_ads;
    }

    public List<AdEntity> getCarousel_ad() {
        return this.carousel_ad;
    }

    public AdEntity getMap_bottom_ad() {
        return this.map_bottom_ad;
    }

    public List<AdEntity> getMulti_style_ad() {
        return this.multi_style_ad;
    }

    public List<AdEntity> getOrange_star_big_ad() {
        return this.orange_star_big_ad;
    }

    public AdEntity getPop_ad() {
        return this.pop_ad;
    }

    public AdEntity getSubsidy_ad() {
        return this.subsidy_ad;
    }

    public String getSubsidy_icon() {
        return this.subsidy_icon;
    }

    public int getSubsidy_time() {
        return this.subsidy_time;
    }

    public void setAd_entity(AdEntity ad_entity) {
        this.ad_entity = ad_entity;
    }

    public void setAd_entity_dynamic(AdEntity ad_entity_dynamic) {
        this.ad_entity_dynamic = ad_entity_dynamic;
    }

    public void setBanner_ad(AdEntity banner_ad) {
        this.banner_ad = banner_ad;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show through
     * getBottom_pull_ads.
     */
    public void setBottom_pull_ads(List<AdEntity> bottom_pull_ads) {
        this.bottom_pull_ads = bottom_pull_ads;
    }

    public void setCarousel_ad(List<AdEntity> carousel_ad) {
        this.carousel_ad = carousel_ad;
    }

    public void setMap_bottom_ad(AdEntity map_bottom_ad) {
        this.map_bottom_ad = map_bottom_ad;
    }

    public void setMulti_style_ad(List<AdEntity> multi_style_ad) {
        this.multi_style_ad = multi_style_ad;
    }

    public void setOrange_star_big_ad(List<AdEntity> orange_star_big_ad) {
        this.orange_star_big_ad = orange_star_big_ad;
    }

    public void setPop_ad(AdEntity pop_ad) {
        this.pop_ad = pop_ad;
    }

    public void setSubsidy_ad(AdEntity subsidy_ad) {
        this.subsidy_ad = subsidy_ad;
    }

    public void setSubsidy_icon(String subsidy_icon) {
        this.subsidy_icon = subsidy_icon;
    }

    public void setSubsidy_time(int subsidy_time) {
        this.subsidy_time = subsidy_time;
    }
}
