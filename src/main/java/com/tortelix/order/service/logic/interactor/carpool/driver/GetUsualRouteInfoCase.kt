/*
 * Fetches the driver's usual-route information by passing the parameters to
 * DriverListRepository.getUsualRouteInfo. The response type also serves as the model type, and
 * this class adds no toModel mapping.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteInfoResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteInfoParams
import io.reactivex.Observable

class GetUsualRouteInfoCase : UserCase<GetUsualRouteInfoResp, GetUsualRouteInfoResp, GetUsualRouteInfoParams>() {


    /**
     * Created on first use, so constructing the case builds no repository.
     */
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    private fun createRepository() = DriverListRepository()


    override fun buildUseCaseObservable(params: GetUsualRouteInfoParams): Observable<GetUsualRouteInfoResp> =
            driverListRepository.getUsualRouteInfo(params)


}
