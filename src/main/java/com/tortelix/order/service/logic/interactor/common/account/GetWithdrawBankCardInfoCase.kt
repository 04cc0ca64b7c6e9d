/*
 * Fetches withdraw bank card info by forwarding the UserCidParam to the account repository and
 * returning its Observable of CarpoolBankCardGet as is; it takes the same param type as the
 * payment card lookup but calls getWithdrawBankCardInfo instead.
 */
package com.tortelix.order.service.logic.interactor.common.account

import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet
import com.tortelix.order.service.data.repository.common.AccountRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.repository.common.account.IAccountRepository
import io.reactivex.Observable

class GetWithdrawBankCardInfoCase: UserCase<CarpoolBankCardGet, CarpoolBankCardGet, UserCidParam>() {
    /**
     * Lazy, so creation waits until the first build.
     */
    private val accountRepository: IAccountRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: UserCidParam): Observable<CarpoolBankCardGet> {
        return accountRepository.getWithdrawBankCardInfo(params)
    }

    private fun createRepository(): IAccountRepository {
        return AccountRepository()
    }
}
