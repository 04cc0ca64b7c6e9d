/*
 * Asks for a verification code to be sent by forwarding SendCodeParams to
 * LoginRepository.sendVerifyCode and returning its Observable of BaseEntity unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.LoginRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.SendCodeParams
import io.reactivex.Observable

/**
 *<p>发送验证码
 */

class SendCodeCase: UserCase<BaseEntity, BaseEntity, SendCodeParams>() {
    /**
     * Initialised on first access; each SendCodeCase holds its own LoginRepository rather than
     * sharing one with the other login-related cases.
     */
    private val loginRepository: LoginRepository by lazy { creatRepository() }
    private fun creatRepository(): LoginRepository {
        return LoginRepository()
    }

    /**
     * Errors from the repository's Observable are not caught here and reach whoever subscribes.
     */
    override fun buildUseCaseObservable(params: SendCodeParams): Observable<BaseEntity> {
        return loginRepository.sendVerifyCode(params)
    }
}
