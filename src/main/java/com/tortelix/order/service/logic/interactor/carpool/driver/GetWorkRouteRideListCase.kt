/*
 * Fetches a driver's work-route ride list through DriverListRepository.getWorkRouteRideList. It
 * takes its own parameter type but returns the same response type as the usual-route ride list,
 * which it also uses unchanged as the model.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetWorkRouteRideListParams
import io.reactivex.Observable

class GetWorkRouteRideListCase : UserCase<GetUsualRouteRideListResp, GetUsualRouteRideListResp, GetWorkRouteRideListParams>() {
    /**
     * Created on first access and reused afterwards.
     */
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    private fun createRepository() = DriverListRepository()

    override fun buildUseCaseObservable(params: GetWorkRouteRideListParams): Observable<GetUsualRouteRideListResp> {
        return driverListRepository.getWorkRouteRideList(params)
    }


}
