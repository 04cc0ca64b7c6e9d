/*
 * Checks a pack ride for a driver. buildUseCaseObservable forwards the params to
 * OrderCheckRepository.checkPackRide and returns that observable without mapping. The repository
 * is created lazily on first use and reused afterwards.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp
import com.tortelix.order.service.data.repository.driver.OrderCheckRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CheckPackRideParams
import io.reactivex.Observable

class CheckPackRideCase : UserCase<CheckPackRideResp, CheckPackRideResp, CheckPackRideParams>() {

    /**
     * Each case instance holds its own OrderCheckRepository; CheckRideStatusCase builds a separate
     * one rather than sharing this one.
     */
    private val orderCheckRepository: OrderCheckRepository by lazy {
        createRepository()
    }

    private fun createRepository(): OrderCheckRepository {
        return OrderCheckRepository()
    }

    override fun buildUseCaseObservable(params: CheckPackRideParams): Observable<CheckPackRideResp> {
        return orderCheckRepository.checkPackRide(params)
    }

}
