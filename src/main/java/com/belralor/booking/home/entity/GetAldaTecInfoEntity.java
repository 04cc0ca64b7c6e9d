/*
 * Response holding an activity code, ad image url, app side, a type and a list of NewCouponEntity
 * coupons. The fields are public as well as exposed through getters and setters, so they can be
 * changed either way.
 */
package com.belralor.booking.home.entity;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ListUtils;

import java.util.List;

public class GetAldaTecInfoEntity extends BaseEntity {

    public String activity_code;
    public String ad_img_url;
    public String app_side;
    public List<NewCouponEntity> coupons;
    public int type;

    /**
     * Null-safe validity check. A response counts as usable only when it is non-null and its
     * coupon list is not empty by ListUtils.isEmpty; other fields such as ad_img_url are not
     * checked.
     */
    public static boolean isDataValid(@Nullable GetAldaTecInfoEntity data) {
        return data != null && !ListUtils.isEmpty(data.getCoupons());
    }

    public String getActivity_code() {
        return activity_code;
    }

    public String getAd_img_url() {
        return ad_img_url;
    }

    public String getApp_side() {
        return app_side;
    }

    public List<NewCouponEntity> getCoupons() {
        return coupons;
    }

    public int getType() {
        return type;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public void setAd_img_url(String ad_img_url) {
        this.ad_img_url = ad_img_url;
    }

    public void setApp_side(String app_side) {
        this.app_side = app_side;
    }

    public void setCoupons(List<NewCouponEntity> coupons) {
        this.coupons = coupons;
    }

    public void setType(int type) {
        this.type = type;
    }
}
