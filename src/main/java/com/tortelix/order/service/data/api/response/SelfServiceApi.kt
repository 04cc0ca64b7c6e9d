/*
 * Fetches a user's self-service list from URL_SELF_LIST; Retrofit leaves a null rideId out of the
 * query.
 */
package com.tortelix.order.service.data.api.response

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface SelfServiceApi {

    @GET(NetUrl.URL_SELF_LIST)
    fun getSelfServiceList(@Query("userCid") userCid: String, @Query("rideId") rideId:String?): Observable<SelfServiceResq>

}
