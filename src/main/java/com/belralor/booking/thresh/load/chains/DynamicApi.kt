package com.belralor.booking.thresh.load.chains

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DynamicApi {

    /**
     * loadDynamic
     */
    @GET(ChainRequest.GET_DYNAMIC_PUBLISH)
    fun queryDynamic(
        @Query("os") os: String,
        @Query("app") app: String,
        @Query("vendor") vendor: String,
        @Query("version") version: String,
        @Query("dynamic_version") dynamic_version: String,
        @Query("cardNo") cardNo: String
    ): Call<QueryResponse>

    /**
     * notify
     */
    @GET(ChainRequest.GET_DYNAMIC_NOTIFY)
    fun notifyDynamicPublic(
        @Query("app") app: String = "Car",
        @Query("vendor") vendor: String = "",
        @Query("dynamic_version") dynamic_version: String,
        @Query("upload_result") upload_result: Int
    ): Call<NotifyResponse>

}
