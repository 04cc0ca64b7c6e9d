/*
 * Declares the Retrofit calls for a passenger's usual routes: importing work routes, listing them
 * in two response shapes, reordering, deleting, and querying drivers going the same way. Each call
 * returns an RxJava Observable, so no request is sent until it is subscribed. The sort, delete and
 * driver queries carry every value as a URL query parameter, even on PUT and DELETE, so none of
 * them sends a body.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverCountResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverSameWayInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Observable

interface PassengerUsualRouteListApi {


    @FormUrlEncoded
    @POST("carpoolroute/passenger/work/route/import")
    fun getUsualRouteListImport(@Field("user_cid") user_cid: String): Observable<BaseEntity>

    /**
     * Each map entry becomes one query parameter; the map type bars null keys and values, so
     * callers must drop absent ones before calling.
     */
    @GET("carpoolroute/passenger/usual/route/list")
    fun getUsualRouteListApi(@QueryMap param: Map<String, String>): Observable<PsgUsualRouteListResp>


    /**
     * Takes the same kind of map as the call above but reads the answer into the V2 response type.
     */
    @GET("carpoolroute/passenger/usual/route/list/v2")
    fun getUsualRouteListApiV2(@QueryMap param: Map<String, String>): Observable<PsgUsualRouteListRespV2>

    @PUT("carpoolroute/passenger/usual/route/sort")
    fun usualRouteSort(
        @Query("routeIdList") routeIdList: String,
        @Query("user_cid") user_cid: String
    ): Observable<BaseEntity>

    /**
     * The Kotlin parameter is named user_id, but the query key user_cid is what reaches the
     * server.
     */
    @DELETE("carpoolroute/passenger/usual/route")
    fun deleteUsualRoute(
        @Query("user_cid") user_id: String,
        @Query("id") id: String
    ): Observable<BaseEntity>


    /**
     * 查询同顺路司机数量
     */
    @GET("carpoolroute/passenger/usual/route/driverCount")
    fun usualRouteDriverCount(
        @Query("user_cid") user_cid: String,
        @Query("usual_route_ids") usual_route_ids: String
    ): Observable<PsgUsualRouteDriverCountResp>

    @GET("carpoolroute/passenger/usual/route/driverSameWayInfo")
    fun usualRouteDriverSameWayInfo(
        @Query("user_cid") user_cid: String,
        @Query("usual_route_ids") usual_route_ids: String
    ): Observable<PsgUsualRouteDriverSameWayInfoResp>

    /**
     * 删除上班、回家常用路线
     */
    @DELETE("carpoolroute/passenger/work/route")
    fun deleteUsualRouteV2(
        @Query("user_cid") user_id: String,
        @Query("workRouteId") workRouteId: String,
        @Query("homeRouteId") homeRouteId: String
    ): Observable<BaseEntity>


}
