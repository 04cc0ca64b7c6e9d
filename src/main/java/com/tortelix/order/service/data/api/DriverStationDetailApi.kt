/*
 * Declares the Retrofit endpoints for a driver's station-based carpool ride: ride detail,
 * night-safety scene data, status changes, cancellations and track upload. Each call returns an
 * RxJava Observable of the parsed response. Form-encoded calls send their fields in the request
 * body, and GET calls send them in the query string.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp
import com.tortelix.order.service.data.api.response.carpool.driverstation.DriverStationRideDetailResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DriverStationDetailApi {

    /**
     * The rideId argument goes out under the station_route_id key, so the caller must pass a route
     * id.
     */
    @GET("carpool/station/driver/detail")
    fun getRideDetail(@Query("user_cid") userCid: String?,
                      @Query("station_route_id") rideId: String?): Observable<DriverStationRideDetailResp>

    /**
     * 更新站点订单/路线状态
     */
    @FormUrlEncoded
    @POST("carpool/station/driver/status")
    fun changeOrderStatus(@Field("user_cid") userCid: String?,
                          @Field("station_ride_id") station_ride_id: String?,
                          @Field("station_route_id") station_route_id: String?,
                          @Field("status") status: Int?,
                          @Field("role") role: Int?): Observable<BaseEntity>

    /**
     * The route id is non-null here, but userCid may be null.
     */
    @FormUrlEncoded
    @POST("carpool/station/driver/route/cancel")
    fun cancelStationRoute(@Field("user_cid") userCid: String?, @Field("station_route_id")  stationRouteId: String): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("carpool/station/driver/ride/cancel")
    fun cancelStationOrder(@Field("user_cid") userCid: String?, @Field("role") role: Int?, @Field("station_ride_id")  stationRideId: String): Observable<BaseEntity>

    /**
     * This endpoint uses the camelCase keys userCid and rideId, unlike the snake_case keys
     * elsewhere.
     */
    @GET("carpool/safety/scene/night")
    fun getSceneNight(@Query("userCid") userCid: String?, @Query("rideId") rideId: String?):
            Observable<SceneNightResp>

    /**
     * The whole track is sent as one JSON string in track_json.
     */
    @FormUrlEncoded
    @PUT("carpool/sustain/driver/track")
    fun changeDriverTrack(@Field("user_cid") userCid: String?,
                          @Field("track_json") trackJson: String?): Observable<BaseEntity>

}
