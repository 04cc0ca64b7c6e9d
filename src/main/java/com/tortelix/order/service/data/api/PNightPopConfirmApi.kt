/*
 * Declares a Retrofit call that form-posts a ride id and a user id to the night popup click path;
 * the request is made only when the returned Observable is subscribed.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.NightPopConfirmResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface PNightPopConfirmApi {

    @FormUrlEncoded
    @POST("/carpool/safety/women/nightalone/popup/click")
    fun confirmNightPop(@Field("rideId") rideId: String?,@Field("userCid") userCid: String?
    ):
            Observable<NightPopConfirmResp>
}
