/*
 * Holds the home screen's advertising slots as public fields, each with a getter and setter that
 * only read or assign. Single slots such as the boot popup and the bottom image are AdEntity
 * objects, and multi-ad slots are Lists. Nothing here checks for null, so callers must handle
 * slots that were never filled.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 首页的banner
 */
public class TaxiHomeAdEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 全局弹窗广告
     */
    public AdEntity boot_ad;
    /**
     * A single bottom image ad, kept apart from the bottom_ad_list banners.
     */
    public AdEntity bottom_img;
    /**
     * 首页底部Banner列表
     */
    public List<AdEntity> bottom_ad_list;
    /**
     * 首页计程广播
     */
    public AdEntity taxi_message;
    /**
     * 首页计程信息流广告
     */
    public List<AdEntity> taxi_message_ads;
    /**
     * 首页多样式广告
     */
    public List<AdEntity> taxi_multi_ad_list;

    public AdEntity getBoot_ad() {
        return boot_ad;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this entity's state.
     */
    public List<AdEntity> getBottom_ad_list() {
        return bottom_ad_list;
    }

    public AdEntity getBottom_img() {
        return bottom_img;
    }

    public AdEntity getTaxi_message() {
        return taxi_message;
    }

    public List<AdEntity> getTaxi_message_ads() {
        return taxi_message_ads;
    }

    public List<AdEntity> getTaxi_multi_ad_list() {
        return taxi_multi_ad_list;
    }

    public void setBoot_ad(AdEntity boot_ad) {
        this.boot_ad = boot_ad;
    }

    public void setBottom_ad_list(List<AdEntity> bottom_ad_list) {
        this.bottom_ad_list = bottom_ad_list;
    }

    public void setBottom_img(AdEntity bottom_img) {
        this.bottom_img = bottom_img;
    }

    public void setTaxi_message(AdEntity taxi_message) {
        this.taxi_message = taxi_message;
    }

    public void setTaxi_message_ads(List<AdEntity> taxi_message_ads) {
        this.taxi_message_ads = taxi_message_ads;
    }

    public void setTaxi_multi_ad_list(List<AdEntity> taxi_multi_ad_list) {
        this.taxi_multi_ad_list = taxi_multi_ad_list;
    }

}
