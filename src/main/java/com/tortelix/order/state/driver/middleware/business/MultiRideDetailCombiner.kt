/*
 * Packs two driver ride detail responses into a single multi-ride response, as an RxJava
 * two-argument combining function.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.service.data.api.response.carpool.driver.DriverMultiRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp

import io.reactivex.functions.BiFunction

internal object MultiRideDetailCombiner
            : BiFunction<DriverRideDetailResp, DriverRideDetailResp, DriverMultiRideDetailResp> {
    override fun apply(
        t1: DriverRideDetailResp,
        t2: DriverRideDetailResp
    ): DriverMultiRideDetailResp {
        // Argument order is kept, so swapping the two source streams swaps their places in the
        // result.
        return DriverMultiRideDetailResp(
            t1,
            t2
        )
    }
}
