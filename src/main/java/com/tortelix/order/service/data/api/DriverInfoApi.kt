/*
 * Fetches a driver's base profile and car details by user id.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverInfoApi {
    /**
     * userCid is non-null in both calls, so user_cid is always present in these requests.
     */
    @GET("user/driver/info/base")
    fun getDriverInfo(@Query("user_cid") userCid: String): Observable<DriverInfoData>

    @GET("user/driver/carinfo")
    fun getCarInfo(@Query("user_cid") userCid: String): Observable<CarInfoGet>

}
