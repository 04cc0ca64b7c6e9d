/*
 * Carries one order's price breakdown as boxed Integer fields, each with a plain getter and setter
 * and no derived values or checks. The totals are stored values, not sums computed from the other
 * fields. OdtPayDialog passes an instance through Bundle.putSerializable, so the class has to be
 * Serializable through BaseEntity. The dialog reads totalPrice, fixPrice and totalSubsidyPrice. It
 * formats each with NumberFormatUtil.formatIntHundredths and appends 元 to the fixed price and the
 * subsidy.
 */
package com.belralor.booking.pay.odt;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OdtOrderPriceResp extends BaseEntity {
    /**
     * Robust hot-patch hook field, like the one in each class here; this class has no PatchProxy
     * calls of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 固定的费用
     */
    public Integer fixPrice;

    /**
     * 乘客分摊的费用
     */
    public Integer price;

    /**
     * 座位费
     */
    public Integer seatPrice;

    /**
     * 服务费
     */
    public Integer serviceFee;

    /**
     * 单座座位费
     */
    public Integer singleSeatPrice;

    /**
     * 补贴
     */
    public Integer subsidyPrice;

    /**
     * 合计，用户付费
     */
    public Integer totalPrice;

    /**
     * 合计，服务费的总费用
     */
    public Integer totalServiceFee;

    /**
     * 合计，补贴的总费用
     */
    public Integer totalSubsidyPrice;

    /**
     * Getters return the stored Integer as it is, so an unset field comes back as null.
     * OdtPayDialog unboxes totalSubsidyPrice when comparing it to 0, so that field must be set
     * before the dialog shows it.
     */
    public Integer getFixPrice() {
        return fixPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getSeatPrice() {
        return seatPrice;
    }

    public Integer getServiceFee() {
        return serviceFee;
    }

    public Integer getSingleSeatPrice() {
        return singleSeatPrice;
    }

    public Integer getSubsidyPrice() {
        return subsidyPrice;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public Integer getTotalServiceFee() {
        return totalServiceFee;
    }

    public Integer getTotalSubsidyPrice() {
        return totalSubsidyPrice;
    }

    public void setFixPrice(Integer fixPrice) {
        this.fixPrice = fixPrice;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSeatPrice(Integer seatPrice) {
        this.seatPrice = seatPrice;
    }

    public void setServiceFee(Integer serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setSingleSeatPrice(Integer singleSeatPrice) {
        this.singleSeatPrice = singleSeatPrice;
    }

    public void setSubsidyPrice(Integer subsidyPrice) {
        this.subsidyPrice = subsidyPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalServiceFee(Integer totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTotalSubsidyPrice(Integer totalSubsidyPrice) {
        this.totalSubsidyPrice = totalSubsidyPrice;
    }
}
