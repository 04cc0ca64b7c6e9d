/*
 * Response model holding a suggestion text, an H5 page URL and a list of prepayment coupon
 * entries. Each is exposed through a public field and plain accessors that do no checks, and list
 * stays null, not empty, until set.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class WeeklyCardEntity extends BaseEntity {
    /**
     * 提示
     */
    public String suggestion;
    /**
     * h5地址
     */
    public String url;
    /**
     * 提前支付优惠券信息
     */
    public List<PrepaymentCouponEntity> list;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PrepaymentCouponEntity> getList() {
        return list;
    }

    public void setList(List<PrepaymentCouponEntity> list) {
        this.list = list;
    }
}
