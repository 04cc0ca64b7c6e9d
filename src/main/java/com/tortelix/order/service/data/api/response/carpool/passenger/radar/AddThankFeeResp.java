package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Payload returned after adding a thank fee. The number fields left unset read as 0; thanksCard is
 * the chat card JSON sent back to the chat screen with thanksFeeVersion.
 */
public class AddThankFeeResp extends BaseEntity {

    public int payType;
    public long thankFeeId;
    public int useCashier;
    public String thanksCard;
    public int thanksFeeVersion;


    public int getPayType() {
        return payType;
    }

    public long getThankFeeId() {
        return thankFeeId;
    }

    public int getUseCashier() {
        return useCashier;
    }

    public String getThanksCard() {
        return thanksCard;
    }

    public int getThanksFeeVersion() {
        return thanksFeeVersion;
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
