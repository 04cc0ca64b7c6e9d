/*
 * Mutable holder of a total fee, discount, channel code and pay status, each with a getter and
 * setter and no checks. Nothing ties discount to totalFee; any relation between them is left to
 * callers.
 */
package app.pay.model;

import com.meituan.robust.ChangeQuickRedirect;

public class PaymentSummary {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Integer totalFee;
    public Integer discount;
    public String channelCode;
    public Integer payStatus;

    /**
     * totalFee comes before discount; both are Integer, so swapping them compiles.
     */
    public PaymentSummary(Integer totalFee, Integer discount, String channelCode, Integer payStatus) {
        this.totalFee = totalFee;
        this.discount = discount;
        this.channelCode = channelCode;
        this.payStatus = payStatus;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
