/*
 * Declares two form-encoded PUT calls that update ride status, one for passengers and one for
 * drivers, both read into the same response type.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import io.reactivex.Observable

interface UpdateRideStatusApi {
    /**
     * Every map entry becomes one form field, so the caller builds the whole body.
     */
    @FormUrlEncoded
    @PUT("carpoolpassenger/ride/status")
    fun getPassengerRideStatus(@FieldMap param: Map<String, String>): Observable<UpdateOrderStatusResp>

    @FormUrlEncoded
    @PUT("carpooldriver/ride/status")
    fun getDriverRideStatus(@FieldMap param: Map<String, String>): Observable<UpdateOrderStatusResp>
}
