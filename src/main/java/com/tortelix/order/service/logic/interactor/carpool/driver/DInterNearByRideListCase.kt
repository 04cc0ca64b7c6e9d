/*
 * Driver-side use case for the inter nearby ride list. buildUseCaseObservable passes its params
 * straight to the repository and returns that observable with no mapping, so subscribers get
 * exactly what the repository emits.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams

import io.reactivex.Observable

/**
 * 司机端 获取 inter 附近行程列表
 */
class DInterNearByRideListCase :
    UserCase<InterNearByRideListResp, InterNearByRideListResp, DriverNearbyInterRideParams>() {

    /**
     * Built lazily on the first build and reused afterwards by this instance.
     */
    private val driverRideListRepository by lazy { createReposition() }

    private fun createReposition() = DriverRideListRepository()

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        return driverRideListRepository.getInterNearByOrderList(params)
    }
}
