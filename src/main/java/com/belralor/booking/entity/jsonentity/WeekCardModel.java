/*
 * Pairs a PaymentGoodsInfoEntity with a pay type string; both are plain public fields, and the
 * accessors that read and write them add no validation.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class WeekCardModel extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PaymentGoodsInfoEntity goodEntity;
    /**
     * Null until set; setPay_type accepts any string because it does no check.
     */
    public String pay_type;

    public PaymentGoodsInfoEntity getGoodEntity() {
        return this.goodEntity;
    }

    public String getPay_type() {
        return this.pay_type;
    }

    public void setGoodEntity(PaymentGoodsInfoEntity goodEntity) {
        this.goodEntity = goodEntity;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
