package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Payload returned after adding a thank fee. All three fields are ints or longs, so any field left
 * unset reads as 0.
 */
public class AddThankFeeResp extends BaseEntity {

    public int payType;
    public long thankFeeId;
    public int useCashier;


    public int getPayType() {
        return payType;
    }

    public long getThankFeeId() {
        return thankFeeId;
    }

    public int getUseCashier() {
        return useCashier;
    }


    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setThankFeeId(long thankFeeId) {
        this.thankFeeId = thankFeeId;
    }

    public void setUseCashier(int useCashier) {
        this.useCashier = useCashier;
    }
}
