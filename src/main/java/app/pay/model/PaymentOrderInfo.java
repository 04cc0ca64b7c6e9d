/*
 * Mutable holder for an order's id, channel name and four boxed integers, filled by the
 * constructor and changed through plain setters. No field is checked or derived; Integer values
 * may be null, so unboxing them needs a null check.
 */
package app.pay.model;

import com.meituan.robust.ChangeQuickRedirect;

public class PaymentOrderInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String orderId;
    public String channelName;
    public Integer status;
    public Integer fee;
    public Integer count;
    public Integer flag;

    /**
     * Four Integer parameters in a row: status, fee, count and flag must be passed in that order,
     * as the compiler cannot catch a swap.
     */
    public PaymentOrderInfo(String orderId, String channelName, Integer status, Integer fee, Integer count, Integer flag) {
        this.orderId = orderId;
        this.channelName = channelName;
        this.status = status;
        this.fee = fee;
        this.count = count;
        this.flag = flag;
    }

    public Integer getFee() {
        return fee;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getCount() {
        return count;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
