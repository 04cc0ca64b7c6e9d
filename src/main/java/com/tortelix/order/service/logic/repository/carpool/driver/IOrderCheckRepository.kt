package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp
import com.tortelix.order.service.logic.param.carpool.driver.CheckPackRideParams
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams
import io.reactivex.Observable

/**
 * Driver-side ride checks. Each call takes one params object and returns its own response type
 * wrapped in Observable.
 */
interface IOrderCheckRepository {

    fun checkRideStatus(params: CheckRideStatusParams): Observable<CheckRideStatusResp>

    fun checkPackRide(params: CheckPackRideParams): Observable<CheckPackRideResp>

}
