/*
 * Declares a Retrofit interface for three GET endpoints of a dynamic-publish service: one fetches
 * patch information, one reports a patch result as an integer code, and one asks whether a
 * rollback is needed. Every argument is sent as a query parameter, and each method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.belralor.booking.tinker.load.chains

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call

/**
 * Retrofit builds the implementation at runtime, and relative paths resolve against the Instance's
 * base URL; Kotlin callers may omit app in notifyDynamicPublic, which then sends "Car".
 */
interface PatchApi {

    /**
     * 查询patch信息
     */
    @GET("publish/api/dynamic/get_dynamic_publish")
    fun queryDynamic(
            @Query("os") os: String,
            @Query("app") app: String,
            @Query("vendor") vendor: String,
            @Query("version") version: String,
            @Query("dynamic_version") patchCode: String,
            @Query("user_cid") userCid: String,
        @Query("cardNo") cardNo: String
    ): Call<QueryResponse>

    /**
     * 上报patch结果
     */
    @GET("publish/api/dynamic/notify_dynamic_publish")
    fun notifyDynamicPublic(
            @Query("os") os: String,
            @Query("version") version: String,
            @Query("app") app: String = "Car",
            @Query("vendor") vendor: String = "",
            @Query("dynamic_version") dynamic_code: String,
            @Query("upload_result") uploadResult: Int
    ): Call<NotifyResponse>

    /**
     * patch结果验证是否需要回滚
     */
    @GET("publish/api/dynamic/rollback")
    fun queryPatchIsNeedRollBack(
            @Query("os") os: String,
            @Query("app") app: String,
        @Query("version_code") versionCode: String,
    ): Call<RollBackResponse>


}
