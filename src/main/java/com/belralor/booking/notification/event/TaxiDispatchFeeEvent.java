/*
 * Mutable Serializable event pairing an int dispatch fee with a long expiry value. Both are set in
 * the constructor and changed through setters, with no unit or range check.
 */
package com.belralor.booking.notification.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiDispatchFeeEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int dispatchFee;
    /**
     * Stored exactly as passed; the shown code never compares it against a clock.
     */
    public long disExpireTime;

    public TaxiDispatchFeeEvent(int dispatchFee, long disExpireTime) {
        this.dispatchFee = dispatchFee;
        this.disExpireTime = disExpireTime;
    }

    public long getDisExpireTime() {
        return disExpireTime;
    }

    public int getDispatchFee() {
        return dispatchFee;
    }

    public void setDisExpireTime(long disExpireTime) {
        this.disExpireTime = disExpireTime;
    }

    public void setDispatchFee(int dispatchFee) {
        this.dispatchFee = dispatchFee;
    }
}
