/*
 * Declares the single call that saves and checks a frame number; it takes DriverVinParams and
 * returns an Observable of DriverVinResp.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverVinParams

import io.reactivex.Observable

interface IDriverVinRepository {
    /**
     * 校验车架号
     */
    fun saveDriverVin(params: DriverVinParams): Observable<DriverVinResp>

}
