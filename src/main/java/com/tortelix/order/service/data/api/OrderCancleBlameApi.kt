/*
 * Declares one Retrofit GET whose query comes entirely from a map.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import retrofit2.http.GET
import retrofit2.http.QueryMap
import io.reactivex.Observable

interface OrderCancleBlameApi {
    /**
     * The leading slash resolves this path from the host root, so any path in the base URL is not
     * prepended.
     */
    @GET("/carpool/risk/cancel/window")
    fun getCancleBlame(@QueryMap param: Map<String, String>): Observable<OrderCancleBlameResp>
}
