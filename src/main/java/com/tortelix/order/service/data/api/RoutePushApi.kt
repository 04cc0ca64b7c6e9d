/*
 * Declares one Retrofit PUT that updates a driver route's push status, sent wholly as query
 * parameters with no body.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Observable

interface RoutePushApi {
    /**
     * Coordinates travel as strings, and any null argument is dropped from the URL.
     */
    @PUT("carpool/support/driver/route/push")
    fun updateRoutePush(
        @Query("user_cid") userCid: String?,
        @Query("route_id") routeId: String?,
        @Query("push_status") pushStatus: String?,
        @Query("center_longitude") center_longitude: String?,
        @Query("center_latitude") center_latitude: String?
    ): Observable<BaseEntity>
}
