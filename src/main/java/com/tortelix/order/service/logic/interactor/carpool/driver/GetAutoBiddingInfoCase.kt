/*
 * Turns the auto-bidding info query of DriverListRepository into a use case.
 * buildUseCaseObservable forwards the params and returns the repository Observable with no
 * mapping, which is why both response type arguments are GetAutoBiddingInfoResp.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetAutoBiddingInfoParams
import io.reactivex.Observable

class GetAutoBiddingInfoCase : UserCase<GetAutoBiddingInfoResp, GetAutoBiddingInfoResp, GetAutoBiddingInfoParams>() {

    /**
     * Built lazily, so no repository exists until the first observable is requested.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: GetAutoBiddingInfoParams): Observable<GetAutoBiddingInfoResp> {
        return this.driverListRepository.getAutoBiddingInfo(params)
    }
}
