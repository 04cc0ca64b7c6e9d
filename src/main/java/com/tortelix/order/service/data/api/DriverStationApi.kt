/*
 * Declares one Retrofit GET returning an Observable of DriverStationResp. All four arguments are
 * non-null, so user_cid, longitude, latitude and role are always sent.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverStationApi {

    /**
     * 车主建议上车点/下车点信息（站点模式）
     */
    @GET("carpool/station/driver/home/gray")
    fun getDriverStation(@Query("user_cid") user_cid: String,
                         @Query("longitude") longitude: String,
                         @Query("latitude") latitude: String,
                         @Query("role") role: Int): Observable<DriverStationResp>
}
