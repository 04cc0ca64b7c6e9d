/*
 * Retrofit GET for the seat route list, whose query parameters come from a map the caller builds.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SeatPassengerRouteListApi {

    /**
     * The leading slash resolves against the base URL's host root.
     */
    @GET("/carpool/odt-station/passenger/route/list")
    fun getSeatRouteList(
        @QueryMap param:  Map<String,String>
    ): Observable<SeatRouteListResp>
}
