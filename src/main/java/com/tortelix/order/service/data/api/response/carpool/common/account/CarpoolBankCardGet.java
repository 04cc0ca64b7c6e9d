package com.tortelix.order.service.data.api.response.carpool.common.account;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CarpoolBankCardGet extends BaseEntity {

    /**
     * This plain reference may be null, so callers check it before reading card fields.
     */
    public BankInfoEntity bankInfoEntity;

    public BankInfoEntity getBankInfoEntity() {
        return bankInfoEntity;
    }

    public void setBankInfoEntity(BankInfoEntity bankInfoEntity) {
        this.bankInfoEntity = bankInfoEntity;
    }
}
