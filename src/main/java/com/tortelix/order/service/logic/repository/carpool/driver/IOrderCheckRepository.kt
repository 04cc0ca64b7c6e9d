package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp
import com.tortelix.order.service.logic.param.carpool.driver.CheckPackRideParams
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams
import sj.z_2

/**
 * Driver-side ride checks. Each call takes one params object and returns its own response type
 * wrapped in z_2.
 */
interface IOrderCheckRepository {

    fun checkRideStatus(params: CheckRideStatusParams): z_2<CheckRideStatusResp>

    fun checkPackRide(params: CheckPackRideParams): z_2<CheckPackRideResp>

}
