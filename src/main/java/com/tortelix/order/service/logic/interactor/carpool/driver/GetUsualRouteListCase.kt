/*
 * Wraps DriverListRepository.getDriverUsualRouteList as a use case. The params pass through
 * unchanged and the repository Observable is returned without mapping, so both response type
 * arguments are GetUsualRouteListResp.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams
import io.reactivex.Observable

class GetUsualRouteListCase : UserCase<GetUsualRouteListResp, GetUsualRouteListResp, GetUsualRouteListParams>() {

    /**
     * The lazy delegate builds the repository on first use and keeps it for this case's lifetime.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: GetUsualRouteListParams): Observable<GetUsualRouteListResp> {
        return this.driverListRepository.getDriverUsualRouteList(params)
    }
}
