package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import sj.z_2

interface UpdateRideStatusApi {
    @FormUrlEncoded
    @PUT("carpoolpassenger/ride/status")
    fun getPassengerRideStatus(@FieldMap param: Map<String, String>): z_2<UpdateOrderStatusResp>

    @FormUrlEncoded
    @PUT("carpooldriver/ride/status")
    fun getDriverRideStatus(@FieldMap param: Map<String, String>): z_2<UpdateOrderStatusResp>
}
