/*
 * Runs the account-recovery verification step by handing FindBackAccountCheckParams to
 * LoginRepository.findBackAccountCheck and returning its Observable of IdentityInfosResp
 * untouched. The case adds no mapping, retry or threading, so whatever the repository emits or
 * fails with is exactly what this method returns.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp
import com.tortelix.order.service.data.repository.common.LoginRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountCheckParams
import io.reactivex.Observable

/**
 *<p>找回账密信息验证
 */

class FindBackAccountCheckCase : UserCase<IdentityInfosResp, IdentityInfosResp, FindBackAccountCheckParams>() {
    /**
     * Lazy delegate, so the LoginRepository is built only on the first buildUseCaseObservable call
     * and reused for later calls on the same instance.
     */
    private val loginRepository: LoginRepository by lazy { createRepository() }
    private fun createRepository(): LoginRepository {
        return LoginRepository()
    }

    override fun buildUseCaseObservable(findBackAccountCheckParams: FindBackAccountCheckParams): Observable<IdentityInfosResp> {
        return loginRepository.findBackAccountCheck(findBackAccountCheckParams)
    }
}
