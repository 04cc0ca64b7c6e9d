/*
 * Covers login and account recovery calls: sending a verification code, pre-checking a new phone
 * number, checking identity by ID card number and name, and recovering an account with a user id,
 * new phone and code. Each method copies fields from its parameter object into a LoginApi call and
 * returns the Observable unchanged. No order between these calls is enforced here; each is an
 * independent request.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.LoginApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountCheckParams
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountParams
import com.tortelix.order.service.logic.param.carpool.common.PreCheckParams
import com.tortelix.order.service.logic.param.carpool.common.SendCodeParams
import com.tortelix.order.service.logic.repository.carpool.common.ILoginRepository
import io.reactivex.Observable

/**
 * 登录
 */
class LoginRepository : ILoginRepository {

    /**
     * Created on first access and then shared by all four methods; the default lazy mode
     * synchronizes that first creation.
     */
    private val loginApi: LoginApi by lazy {
        crateApi()
    }

    private fun crateApi(): LoginApi {
        return OrderEngine.getInstance().createApi(LoginApi::class.java)
    }

    override fun findBackAccount(findBackAccountParams: FindBackAccountParams): Observable<BaseEntity> {
        return loginApi.findBackAccount(findBackAccountParams.userCid, findBackAccountParams.newPhone, findBackAccountParams.code)
    }

    override fun findBackAccountCheck(findBackAccountCheckParams: FindBackAccountCheckParams): Observable<IdentityInfosResp> {
        // Only this call returns IdentityInfosResp; the other three return a plain BaseEntity.
        return loginApi.findBackAccountCheck(findBackAccountCheckParams.idCardNo, findBackAccountCheckParams.name)
    }

    override fun preCheck(preCheckParams: PreCheckParams): Observable<BaseEntity> {
        return loginApi.preCheck(preCheckParams.userCid, preCheckParams.newPhone)
    }

    override fun sendVerifyCode(sendCodeParams: SendCodeParams): Observable<BaseEntity> {
        return loginApi.sendVerifyCode(sendCodeParams.actid, sendCodeParams.mpno, sendCodeParams.type)
    }
}
