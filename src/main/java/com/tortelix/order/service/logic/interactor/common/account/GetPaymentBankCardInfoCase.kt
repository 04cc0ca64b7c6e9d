/*
 * Fetches payment bank card info for the user identified by a UserCidParam by forwarding the param
 * to the account repository and returning its Observable of PaymentBankCardInfoResp untouched.
 */
package com.tortelix.order.service.logic.interactor.common.account

import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoResp
import com.tortelix.order.service.data.repository.common.AccountRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.repository.common.account.IAccountRepository
import io.reactivex.Observable

class GetPaymentBankCardInfoCase: UserCase<PaymentBankCardInfoResp, PaymentBankCardInfoResp, UserCidParam>() {
    /**
     * Initialised by createRepository on first access; each case instance keeps its own
     * repository.
     */
    private val accountRepository: IAccountRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: UserCidParam): Observable<PaymentBankCardInfoResp> {
        return accountRepository.getPaymentBankCardInfo(params)
    }

    private fun createRepository(): IAccountRepository {
        return AccountRepository()
    }
}
