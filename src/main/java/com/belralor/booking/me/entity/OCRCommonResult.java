/*
 * Wraps a recognized bank card together with a processing status. The field is named bankcard
 * while its accessors use BankCardEntity, and processing stays 0 until it is set.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class OCRCommonResult extends BaseEntity {

    private BankCardEntity bankcard;
    private int processing;

    public BankCardEntity getBankCardEntity() {
        return bankcard;
    }

    public int getProcessing() {
        return processing;
    }

    public void setBankCardEntity(BankCardEntity bankCardEntity) {
        this.bankcard = bankCardEntity;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }
}
