/*
 * Carpool calls for a rider's phone: one posts it onto a ride, the other checks it, and both reply
 * with a bare BaseEntity.
 */
package com.tortelix.order.service.data.api.response

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface ICarpoolPhoneCheck {
    @FormUrlEncoded
    @POST(NetUrl.URL_ADD_PHONE)
    fun carpoolAddPhone(
        @Field("user_cid") cid: String,
        @Field("ride_id") rideId: String?,
        @Field("phone") cancelReason: String?
    ): Observable<BaseEntity>

    /**
     * Both query values are non-null, so each check request carries both keys.
     */
    @GET(NetUrl.URL_PHONE_CHECK)
    fun carpoolRequestPrice(
        @Query("userCid") userCid: String,
        @Query("passengerPhone") passengerPhone: String
    ): Observable<BaseEntity>
}
