/*
 * Retrofit interface with two GET calls that return RxJava Observables: the passenger route
 * detail, keyed by user_cid and station_route_id, and the drop-off location list, keyed by the
 * integer odt_id.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationLocationListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The route-detail parameters are non-null Strings, so Kotlin callers must always pass both
 * values.
 */
interface PassengerStationApi {

    /**
     * 获取线路详情（站点列表信息）
     *
     * @param user_cid         用户唯一标识
     * @param stationRouteId   线路ID
     */
    @GET("carpool/odt-station/passenger/route/detail")
    fun getStationPassengerRouteDetail(
        @Query("user_cid") user_cid: String,
        @Query("station_route_id") stationRouteId: String
    ): Observable<StationRouteDetailResp>

    /**
     * 获取场站运力线路下车点列表
     *
     * @param odtId            线路ID
     */
    @GET("carpool/station/driver/location/list")
    fun getStationDriverLocationList(
        @Query("odt_id") odtId: Int
    ): Observable<StationLocationListResp>

}
