/*
 * Declares the Retrofit call that form-posts a passenger's refusal of a ride.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface RefuseOrderApi {

    /**
     * user_cid is non-null and always sent; ride_id and cancel_reason are left out of the form
     * when null.
     */
    @FormUrlEncoded
    @POST("carpool/book/passenger/ride/declined")
    fun refuseOrder(@Field("user_cid") cid: String, @Field("ride_id") rideId: String?,
                    @Field("cancel_reason") cancelReason: String?
    ):
            Observable<RefuseOrderResp>
}
