/*
 * Wraps the usual-route broadcast rides query of DriverListRepository as a use case. Its input
 * type, UsualRouteSearchRoutesParams, is imported from the response item package rather than the
 * param package the sibling cases use.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteSearchRoutesParams
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class GetUsualRouteBroadcastRidesCase : UserCase<GetRouteBroadcastRidesResp, GetRouteBroadcastRidesResp, UsualRouteSearchRoutesParams>() {

    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    /**
     * Forwards the params unchanged to getDriverUsualRouteBroadcastRide and returns its stream as
     * the use case result.
     */
    override fun buildUseCaseObservable(params: UsualRouteSearchRoutesParams): Observable<GetRouteBroadcastRidesResp> {
        return this.driverListRepository.getDriverUsualRouteBroadcastRide(params)
    }
}
