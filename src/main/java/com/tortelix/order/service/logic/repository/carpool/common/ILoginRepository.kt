/*
 * Declares the pre-check, verification-code and account-recovery calls of the carpool login flow,
 * each taking one params object and returning an RxJava Observable. Three of the calls return a
 * bare BaseEntity; only findBackAccountCheck returns IdentityInfosResp. The interface fixes no
 * order between these steps, so any sequence is left to callers and implementations.
 */
package com.tortelix.order.service.logic.repository.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountCheckParams
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountParams
import com.tortelix.order.service.logic.param.carpool.common.PreCheckParams
import com.tortelix.order.service.logic.param.carpool.common.SendCodeParams

import io.reactivex.Observable

interface ILoginRepository {

    /**
     * 预校验
     */
    fun preCheck(preCheckParams: PreCheckParams): Observable<BaseEntity>

    /**
     * 发送验证码
     */
    fun sendVerifyCode(sendCodeParams: SendCodeParams): Observable<BaseEntity>


    /**
     * 找回账号
     */
    fun findBackAccount(findBackAccountParams: FindBackAccountParams): Observable<BaseEntity>

    /**
     * 找回账号核对
     */
    fun findBackAccountCheck(findBackAccountCheckParams: FindBackAccountCheckParams): Observable<IdentityInfosResp>

}
