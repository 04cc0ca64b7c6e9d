/*
 * Declares one Retrofit GET returning an Observable of HomeODTRouteResp for a start point.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface HomeODTRoute {

    /**
     * All three query values are non-null Strings, so user_cid and both start coordinates are
     * always sent.
     */
    @GET("carpool/list/driver/odt/broadcast")
    fun getHomeODTRoute(@Query("user_cid") user_cid: String,
                        @Query("start_longitude") start_longitude: String,
                        @Query("start_latitude") start_latitude: String
    ): Observable<HomeODTRouteResp>
}
