package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp

import ih.z_2

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SeatPassengerRouteListApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any base URL
     * path.
     */
    @GET("/carpool/odt-station/passenger/route/list")
    fun getSeatRouteList(
        @QueryMap param:  Map<String,String>
    ): z_2<SeatRouteListResp>
}
