/*
 * Groups an AdEntity title ad, an int type and a list of NewCouponEntity coupons on top of
 * BaseEntity, each behind a getter and setter.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 新人弹面
 */
public class GetNewCouponEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 广告标题
     */
    public AdEntity title_ad;
    /**
     * No constants name the values of type; it defaults to 0, and any int is accepted.
     */
    public int type;

    /**
     * Null until set, and setCoupons keeps the caller's list reference rather than copying it.
     */
    public List<NewCouponEntity> coupons;


    public List<NewCouponEntity> getCoupons() {
        return coupons;
    }

    public AdEntity getTitle_ad() {
        return title_ad;
    }

    public int getType() {
        return type;
    }

    public void setCoupons(List<NewCouponEntity> coupons) {
        this.coupons = coupons;
    }

    public void setTitle_ad(AdEntity title_ad) {
        this.title_ad = title_ad;
    }

    public void setType(int type) {
        this.type = type;
    }
}
