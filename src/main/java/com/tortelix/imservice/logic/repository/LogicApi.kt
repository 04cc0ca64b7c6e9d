/*
 * Retrofit declaration of the driver-location GET that LogicRepository calls.
 */
package com.tortelix.imservice.logic.repository

import com.tortelix.imservice.logic.business.location.GetRideDriverLoc
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface LogicApi {
    companion object {
        const val GET_RIDE_DRIVER_LOC = "taxi/passenger/ride/driverLoc"

    }

    /**
     * Both parameters are nullable, and Retrofit leaves out a null query value, so a request can
     * go out without ride_id or point_num.
     */
    @GET(GET_RIDE_DRIVER_LOC)
    fun location(
        @Query("ride_id") rideId: String?, @Query("point_num") pointNum: Int?
    ): Observable<GetRideDriverLoc>

}
