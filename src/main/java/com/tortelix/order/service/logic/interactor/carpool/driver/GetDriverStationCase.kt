/*
 * Wraps the DriverStationRepository route query as a use case. The repository arrives through the
 * constructor with a default instance, so a caller or test can pass in its own.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp
import com.tortelix.order.service.data.repository.driver.DriverStationRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverStationParams
import io.reactivex.Observable

class GetDriverStationCase(
    private val driverStationRepository: DriverStationRepository = DriverStationRepository()
) : UserCase<DriverStationResp, DriverStationResp, DriverStationParams>() {
    /**
     * This calls queryHomeOdtRoute, the same method name GetHomeODTRouteCase calls, but on
     * DriverStationRepository with DriverStationParams.
     */
    override fun buildUseCaseObservable(params: DriverStationParams): Observable<DriverStationResp> {
        return this.driverStationRepository.queryHomeOdtRoute(params)
    }
}
