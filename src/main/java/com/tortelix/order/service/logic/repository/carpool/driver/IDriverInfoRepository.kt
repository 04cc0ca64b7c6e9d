/*
 * Declares two driver lookups, driver info and car info, both keyed by the same UserCidParam.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam

import io.reactivex.Observable

interface IDriverInfoRepository {


    /**
     * Emits DriverInfoData for the user in the params.
     */
    fun getDriverInfo(params: UserCidParam): Observable<DriverInfoData>

    /**
     * Takes the same params as getDriverInfo and emits CarInfoGet.
     */
    fun getCarInfo(params: UserCidParam): Observable<CarInfoGet>

}
