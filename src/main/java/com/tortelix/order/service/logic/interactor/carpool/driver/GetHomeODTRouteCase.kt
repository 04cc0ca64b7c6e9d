/*
 * Wraps HomeODTRouteRepository.queryHomeOdtRoute as a use case. The repository is a constructor
 * argument with a default instance, so it can be swapped out.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp
import com.tortelix.order.service.data.repository.driver.HomeODTRouteRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.ODTRouteParams
import io.reactivex.Observable

class GetHomeODTRouteCase(
    private val homeODTRouteRepository: HomeODTRouteRepository = HomeODTRouteRepository()
) : UserCase<HomeODTRouteResp, HomeODTRouteResp, ODTRouteParams>() {
    /**
     * Forwards ODTRouteParams as is and returns the repository Observable unchanged.
     */
    override fun buildUseCaseObservable(params: ODTRouteParams): Observable<HomeODTRouteResp> {
        return this.homeODTRouteRepository.queryHomeOdtRoute(params)
    }
}
