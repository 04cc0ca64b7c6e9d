/*
 * Declares a Retrofit POST that places a carpool order. It sends every entry of the caller's map
 * as a form-encoded field and returns RequestRideResp.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface IPassengerPlaceOrderApi {
    /**
     * 乘客附近车主-拼车下单
     *
     * @param map
     * @return RequestRideResp
     */
    @FormUrlEncoded
    @POST("carpool/book/passenger/new")
    fun placeOrder(@FieldMap map: Map<String, String>): Observable<RequestRideResp>
}
