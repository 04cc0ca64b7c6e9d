/*
 * Deletes a payment bank card by passing the param unchanged to the account repository and
 * returning its Observable of BaseEntity, with no mapping or extra steps.
 */
package com.tortelix.order.service.logic.interactor.common.account

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.AccountRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam
import com.tortelix.order.service.logic.repository.common.account.IAccountRepository
import io.reactivex.Observable

class DeletePaymentBankCardCase: UserCase<BaseEntity, BaseEntity, DeletePaymentBankCardParam>() {
    /**
     * Built on first access through createRepository and then reused by every later call on this
     * instance.
     */
    private val accountRepository: IAccountRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: DeletePaymentBankCardParam): Observable<BaseEntity> {
        return accountRepository.deletePaymentBankCard(params)
    }

    private fun createRepository(): IAccountRepository {
        return AccountRepository()
    }
}
