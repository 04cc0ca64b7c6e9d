/*
 * Declares one Retrofit POST that sends user_cid and vin as URL query parameters, not a form body.
 * Neither value may be null.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverVinApi {

    /**
     * 车主接口接入电子围栏弹框
     */
    @POST("user/driver/elec/save/vin")
    fun saveDriverVin(@Query("user_cid") user_cid: String,
                         @Query("vin") vin: String): Observable<DriverVinResp>

}
