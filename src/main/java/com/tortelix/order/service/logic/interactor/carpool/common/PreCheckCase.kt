/*
 * Runs a pre-check through the login repository. PreCheckParams go unchanged to
 * LoginRepository.preCheck, whose Observable of BaseEntity is returned with nothing added.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.LoginRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.PreCheckParams
import io.reactivex.Observable

/**
 *<p>前置检测
 */

class PreCheckCase: UserCase<BaseEntity, BaseEntity, PreCheckParams>() {
    /**
     * Lazy delegate: the repository is created on the first buildUseCaseObservable call, not at
     * construction. It is not shared with other case instances, which each create their own
     * LoginRepository.
     */
    private val loginRepository: LoginRepository by lazy { creatRepository() }
    private fun creatRepository(): LoginRepository {
        return LoginRepository()
    }

    override fun buildUseCaseObservable(params: PreCheckParams): Observable<BaseEntity> {
        return loginRepository.preCheck(params)
    }
}
