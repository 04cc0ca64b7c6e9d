/*
 * Checks a ride's status from the driver side. The params go unchanged to
 * OrderCheckRepository.checkRideStatus, whose observable is returned as it is. The repository is
 * created on the first build and reused afterwards.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp
import com.tortelix.order.service.data.repository.driver.OrderCheckRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams
import io.reactivex.Observable

class CheckRideStatusCase: UserCase<CheckRideStatusResp, CheckRideStatusResp, CheckRideStatusParams>() {

    /**
     * Built lazily by createRepository, so no repository exists until the first
     * buildUseCaseObservable call.
     */
    private val orderCheckRepository:OrderCheckRepository by lazy {
        createRepository()
    }

    private fun createRepository():OrderCheckRepository{
        return OrderCheckRepository()
    }

    override fun buildUseCaseObservable(params: CheckRideStatusParams): Observable<CheckRideStatusResp> {
        return orderCheckRepository.checkRideStatus(params)
    }
}
