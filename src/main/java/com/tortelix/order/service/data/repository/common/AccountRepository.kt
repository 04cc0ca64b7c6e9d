/*
 * Implements the account interface by forwarding lookups and deletions of bank cards, for both
 * payment and withdrawal cards, to AccountApi. Each method takes the fields it needs from its
 * parameter object and returns the API's Observable unchanged. No scheduler or error handling is
 * added here, so those are left to the caller.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.AccountApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam
import com.tortelix.order.service.logic.param.common.account.DeleteWithdrawBankCardParam
import com.tortelix.order.service.logic.repository.common.account.IAccountRepository
import io.reactivex.Observable

class AccountRepository : IAccountRepository {

    /**
     * Built through createApi on first access. Kotlin's default lazy mode is synchronized, so all
     * four methods share one instance even when first called concurrently.
     */
    private val accountApi: AccountApi by lazy {
        createApi()
    }

    private fun createApi(): AccountApi {
        return OrderEngine.getInstance().createApi(AccountApi::class.java)
    }

    override fun deletePaymentBankCard(param: DeletePaymentBankCardParam): Observable<BaseEntity> {
        // Payment cards are deleted by payBankId, while withdrawal cards below are deleted by
        // bankCardNo.
        return accountApi.deletePaymentBankCardInfo(param.userCid, param.payBankId)
    }

    override fun deleteWithdrawBankCard(param: DeleteWithdrawBankCardParam): Observable<BaseEntity> {
        return accountApi.deleteWithdrawBankCard(param.userCid, param.bankCardNo)
    }

    override fun getPaymentBankCardInfo(userCidParam: UserCidParam): Observable<PaymentBankCardInfoResp> {
        return accountApi.getPaymentBankCardInfo(userCidParam.userCid)
    }

    override fun getWithdrawBankCardInfo(param: UserCidParam): Observable<CarpoolBankCardGet> {
        return accountApi.getWithdrawBankCardInfo(param.userCid)
    }
}
