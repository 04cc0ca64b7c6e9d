/*
 * Turns two kinds of bank card entity into one Serializable model. Each constructor replaces null
 * text fields with empty strings and keeps the source entity as originData. checkDataValid tests a
 * BankInfoEntity's required fields.
 */
package com.tortelix.order.service.logic.modle.common

import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoEntity
import java.io.Serializable

class BankCardModel(val bankName: String,
                    val bankIconUrl: String,
                    val cardNo: String,
                    val cardType: String,
                    val ownerName: String,
                    val is_available: Int,
                    val originData: BankCardData
) : Serializable {

    /**
     * Card type is always the fixed savings-card label, and is_available is always 0 for this
     * source.
     */
    constructor(bankCardInfo: BankInfoEntity)
            : this(bankCardInfo.bankName?:"",
            bankCardInfo.bankUrlLogo?:"",
            bankCardInfo.bankCardNo?:"",
            "储蓄卡",
            bankCardInfo.accountName?:"",
            0,
            bankCardInfo)

    /**
     * Uses the masked card number and masked holder name. A null is_available becomes 0.
     */
    constructor(bankCardInfo: PaymentBankCardInfoEntity)
            : this(bankCardInfo.bank_name?:"",
            bankCardInfo.bank_url?:"",
            bankCardInfo.mask_bank_card_no?:"",
            bankCardInfo.card_type_name?:"",
            bankCardInfo.mask_hld_name?:"",
            bankCardInfo.is_available?:0,
            bankCardInfo)


    companion object {
        fun checkDataValid(bankCardInfo: BankInfoEntity?): Boolean {
            // True only when bank name, card number and account name are all non-empty. A null
            // entity gives false, because each safe call yields null and isNullOrEmpty treats null
            // as empty.
            return (!bankCardInfo?.bankName.isNullOrEmpty() && !bankCardInfo?.bankCardNo.isNullOrEmpty() && !bankCardInfo?.accountName.isNullOrEmpty())
        }
    }

    /**
     * Empty marker interface: both source entities must implement it to be passed as originData.
     */
    interface BankCardData {

    }

}
