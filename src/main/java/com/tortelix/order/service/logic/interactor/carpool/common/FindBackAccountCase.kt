/*
 * Asks the login repository to recover an account. FindBackAccountParams pass unchanged to
 * LoginRepository.findBackAccount, and its Observable of BaseEntity is returned as is. The case
 * adds no mapping or error handling of its own.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.LoginRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountParams
import io.reactivex.Observable

/**
 *<p>找回账号
 */

class FindBackAccountCase : UserCase<BaseEntity, BaseEntity, FindBackAccountParams>() {
    /**
     * Created on first access, so building the case does not build a repository; each case
     * instance gets its own LoginRepository.
     */
    private val loginRepository: LoginRepository by lazy { creatRepository() }
    private fun creatRepository(): LoginRepository {
        return LoginRepository()
    }

    override fun buildUseCaseObservable(params: FindBackAccountParams): Observable<BaseEntity> {
        return loginRepository.findBackAccount(params)
    }
}
