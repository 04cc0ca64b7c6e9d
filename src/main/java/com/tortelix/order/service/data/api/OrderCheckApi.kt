/*
 * Declares two Retrofit GET status checks that return RxJava Observables. One checks a single
 * ride, optionally with a temporary or usual route id. The other checks a pack of rides along with
 * candidate ride line ids.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Every argument is nullable, and Retrofit drops null query values, so either route id can be left
 * out. rideIds and candidateRideLineIds are single Strings, so any list of ids must be joined into
 * one value before the call.
 */
interface OrderCheckApi {
    /**
     * 检查当前订单状态接口
     */
    @GET("carpool/book/ride/status")
    fun checkRideStatus(@Query("user_cid") userCid: String?,
                        @Query("ride_id") rideId: String?,
                        @Query("temporary_route_id") temporaryRouteId: Long?,
                        @Query("usual_route_id") usualRouteId: Long?,
                        @Query("center_longitude") center_longitude: String?,
                        @Query("center_latitude") center_latitude: String?): Observable<CheckRideStatusResp>

    /**
     * 检查当前订单状态接口
     */
    @GET("carpooldriver/query/rides/check")
    fun checkPackRide(@Query("user_cid") userCid: String?,
                      @Query("pack_id") packId: String?,
                      @Query("ride_ids") rideIds: String?,
                      @Query("candidate_ride_line_ids") candidateRideLineIds: String?,
                      @Query("center_longitude") center_longitude: String?,
                      @Query("center_latitude") center_latitude: String?): Observable<CheckPackRideResp>
}
