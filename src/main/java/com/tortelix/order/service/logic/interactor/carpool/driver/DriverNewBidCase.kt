/*
 * Builds the observable for a driver's new bid by handing the bid parameters straight to a lazily
 * created bid repository. The response type serves as both the raw and the model type, and no
 * conversion is defined here.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.repository.driver.DriverBidRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams

import io.reactivex.Observable

class DriverNewBidCase: UserCase<DriverBidResp, DriverBidResp, DriverBidParams>() {
    /**
     * Created on first access, so a use case that is never executed never builds a repository.
     */
    private val driverBidRepository by lazy {
        createRepository()
    }

    private fun createRepository(): DriverBidRepository {
        return DriverBidRepository()
    }

    override fun buildUseCaseObservable(params: DriverBidParams): Observable<DriverBidResp> {
        return driverBidRepository.bidNewRide(params)
    }
}
