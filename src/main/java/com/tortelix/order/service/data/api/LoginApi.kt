/*
 * Declares form-encoded Retrofit POST calls for recovering an account. They check an identity for
 * an existing account and its cid, pre-check a cid with a new phone, send a verification code, and
 * submit the recovery with that code. Each returns an RxJava Observable, and nothing here enforces
 * the order of these steps.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface LoginApi {

    /**
     * 找回账号
     */
    @FormUrlEncoded
    @POST("user/findBackAccount")
    fun findBackAccount(@Field("userCid") userCid: String?,
                        @Field("newPhone") newPhone: String?,
                        @Field("code") code: String?): Observable<BaseEntity>

    /**
     * 根据身份信息检查账号是否存在及对应cid
     */
    @FormUrlEncoded
    @POST("user/findBackAccount/check")
    fun findBackAccountCheck(@Field("idCardNo") idCardNo: String?,
                             @Field("name") name: String?): Observable<IdentityInfosResp>

    /**
     * 预检查
     */
    @FormUrlEncoded
    @POST("user/findBackAccount/precheck")
    fun preCheck(@Field("userCid") userCid: String?,
                 @Field("newPhone") newPhone: String?): Observable<BaseEntity>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    fun sendVerifyCode(@Field("actid") actid: String?,
                       @Field("mpno") mpno: String?,
                       @Field("type") type: String?): Observable<BaseEntity>
}
