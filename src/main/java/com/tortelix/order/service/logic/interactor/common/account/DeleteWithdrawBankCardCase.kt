/*
 * Deletes a withdraw bank card: the param goes unchanged to the account repository, and its
 * Observable of BaseEntity is returned as is, with no mapping.
 */
package com.tortelix.order.service.logic.interactor.common.account

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.AccountRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.common.account.DeleteWithdrawBankCardParam
import com.tortelix.order.service.logic.repository.common.account.IAccountRepository
import io.reactivex.Observable

class DeleteWithdrawBankCardCase: UserCase<BaseEntity, BaseEntity, DeleteWithdrawBankCardParam>() {
    /**
     * Lazy, so AccountRepository is only constructed when buildUseCaseObservable first runs; later
     * calls reuse it.
     */
    private val accountRepository: IAccountRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: DeleteWithdrawBankCardParam): Observable<BaseEntity> {
        return accountRepository.deleteWithdrawBankCard(params)
    }

    private fun createRepository(): IAccountRepository {
        return AccountRepository()
    }
}
