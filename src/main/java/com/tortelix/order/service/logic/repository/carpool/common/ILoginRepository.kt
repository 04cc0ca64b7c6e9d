package com.tortelix.order.service.logic.repository.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountCheckParams
import com.tortelix.order.service.logic.param.carpool.common.FindBackAccountParams
import com.tortelix.order.service.logic.param.carpool.common.PreCheckParams
import com.tortelix.order.service.logic.param.carpool.common.SendCodeParams

import sj.z_2

/**
 * Account recovery and verification calls. Only findBackAccountCheck returns a typed
 * IdentityInfosResp. preCheck, sendVerifyCode and findBackAccount return a plain BaseEntity, so
 * callers get nothing beyond it.
 */
interface ILoginRepository {

    /**
     * 预校验
     */
    fun preCheck(preCheckParams: PreCheckParams): z_2<BaseEntity>

    /**
     * 发送验证码
     */
    fun sendVerifyCode(sendCodeParams: SendCodeParams): z_2<BaseEntity>


    /**
     * 找回账号
     */
    fun findBackAccount(findBackAccountParams: FindBackAccountParams): z_2<BaseEntity>

    /**
     * 找回账号核对
     */
    fun findBackAccountCheck(findBackAccountCheckParams: FindBackAccountCheckParams): z_2<IdentityInfosResp>

}
