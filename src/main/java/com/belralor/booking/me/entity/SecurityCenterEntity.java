/*
 * Holds two AdEntity lists on top of BaseEntity, each passed through its getter and setter
 * unchanged.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SecurityCenterEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    //广告数据
    public List<AdEntity> ad_list;
    //运营位数据
    public List<AdEntity> operate_ad_list;

    /**
     * Returns the stored reference without a copy, so it is null until set and changes to the
     * returned list alter this object; getOperate_ad_list behaves the same way.
     */
    public List<AdEntity> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<AdEntity> ad_list) {
        this.ad_list = ad_list;
    }

    public List<AdEntity> getOperate_ad_list() {
        return operate_ad_list;
    }

    public void setOperate_ad_list(List<AdEntity> operate_ad_list) {
        this.operate_ad_list = operate_ad_list;
    }
}
