/*
 * Updates a driver's usual route. buildUseCaseObservable forwards DUpdateUsualRouteInfoParams to
 * DriverListRepository.updateUsualRouteInfo and returns the Observable of DUpdateUsualRouteResp
 * without mapping it.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DUpdateUsualRouteResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DUpdateUsualRouteInfoParams
import io.reactivex.Observable

class UpdateUsualRouteInfoCase : UserCase<DUpdateUsualRouteResp, DUpdateUsualRouteResp, DUpdateUsualRouteInfoParams>() {

    /**
     * Lazily created, so the repository exists only after the first build. This instance is not
     * shared with PostAutoBiddingCase.
     */
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: DUpdateUsualRouteInfoParams): Observable<DUpdateUsualRouteResp> {
        return driverListRepository.updateUsualRouteInfo(params)
    }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

}
