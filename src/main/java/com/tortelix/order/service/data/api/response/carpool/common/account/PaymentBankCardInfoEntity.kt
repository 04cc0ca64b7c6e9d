/*
 * Holds one bound card from the response, with every field nullable and is_available defaulting to
 * null, and exposes several fields through getters that rename them, such as the masked card
 * number.
 */
package com.tortelix.order.service.data.api.response.carpool.common.account

import com.tortelix.order.service.logic.modle.common.BankCardModel
import java.io.Serializable

/**
 * 绑卡列表数据
 */
class PaymentBankCardInfoEntity(
    val bank_name: String?,
    val mask_bank_card_no: String?,
    val mask_hld_name: String?,
    val card_type: String?,
    val user_pay_bank_id: String?,
    val bank_url: String?,
    val card_type_name: String?,
    val is_available: Int? = null
) : Serializable, BankCardModel.BankCardData {

    fun getBankCardName(): String? {
        return bank_name
    }

    fun getBankCardNo(): String? {
        return mask_bank_card_no
    }

    fun getBankNameUrl(): String? {
        return bank_url
    }

    /**
     * Returns user_pay_bank_id, since this class has no bank_id field.
     */
    fun getBankId(): String? {
        return user_pay_bank_id
    }

    /**
     * Always true, whatever card_type or is_available hold.
     */
    fun isCash(): Boolean {
        return true
    }

    fun getCardTypeName(): String? {
        return card_type_name
    }


}
