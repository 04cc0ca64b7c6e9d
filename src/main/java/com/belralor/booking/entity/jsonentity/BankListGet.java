/*
 * Response body extending BaseEntity with a list of bank entries kept in bank_info, which stays
 * null until setBankList stores a list.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.BankEntity;

import java.util.List;

public class BankListGet extends BaseEntity {

    private List<BankEntity> bank_info;

    public List<BankEntity> getBankList() {
        return bank_info;
    }

    public void setBankList(List<BankEntity> bank_info) {
        this.bank_info = bank_info;
    }

}
