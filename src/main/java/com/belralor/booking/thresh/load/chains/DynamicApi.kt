/*
 * Declares the HTTP GET calls, for Retrofit, that fetch dynamic publish data and report an upload
 * result back, with each path taken from a ChainRequest constant. Each method returns an
 * unexecuted Call, so nothing is sent until the caller executes or enqueues it.
 */
package com.belralor.booking.thresh.load.chains

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The two queryDynamic overloads both take only Strings, so their argument count picks the
 * endpoint: six arguments with cardNo return QueryResponse, and five with userCid return
 * DynamicQueryResponse. In the notify methods, defaulted parameters come before required ones, so
 * callers need named arguments to skip app or vendor.
 */
interface DynamicApi {

    /**
     * loadDynamic
     */
    @GET(ChainRequest.GET_DYNAMIC_PUBLISH_H5)
    fun queryDynamic(
        @Query("os") os: String,
        @Query("app") app: String,
        @Query("vendor") vendor: String,
        @Query("version") version: String,
        @Query("dynamic_version") dynamic_version: String,
        @Query("cardNo") cardNo: String
    ): Call<QueryResponse>

    /**
     * The script bundles of every business at once (carpool, uni, finance).
     */
    @GET(ChainRequest.GET_DYNAMIC_PUBLISH_DYNAMIC)
    fun queryDynamic(
        @Query("os") os: String,
        @Query("app") app: String,
        @Query("version") version: String,
        @Query("dynamic_version") dynamic_version: String,
        @Query("user_cid") userCid: String
    ): Call<DynamicQueryResponse>

    /**
     * notify
     */
    @GET(ChainRequest.GET_DYNAMIC_NOTIFY_DYNAMIC)
    fun notifyDynamicPublic(
        @Query("app") app: String = "Car",
        @Query("os") os: String,
        @Query("vendor") vendor: String = "",
        @Query("dynamic_version") dynamic_version: String,
        @Query("upload_result") upload_result: Int
    ): Call<NotifyResponse>

    /**
     * notify for the web resource package
     */
    @GET(ChainRequest.GET_DYNAMIC_NOTIFY)
    fun notifyH5DynamicPublic(
        @Query("app") app: String = "Car",
        @Query("vendor") vendor: String = "",
        @Query("dynamic_version") dynamic_version: String,
        @Query("upload_result") upload_result: Int,
        @Query("os") os: String
    ): Call<NotifyResponse>

}
