/*
 * Loads the passenger's usual route list from GetUsualRouteListRepository.getUsualRouteList and
 * hands back its Observable of PsgUsualRouteListResp unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListParam
import io.reactivex.Observable

class GetUsualRouteListCase : UserCase<PsgUsualRouteListResp,PsgUsualRouteListResp,GetUsualRouteListParam>() {

    /**
     * Each use case instance owns a separate repository, made on first use.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * params may be null here, unlike the delete cases, and the body never reads it, so a null
     * argument still reaches the repository call.
     */
    override fun buildUseCaseObservable(params: GetUsualRouteListParam?): Observable<PsgUsualRouteListResp> {
        // The request carries the inherited parameter value.
        return getRouteListRepository.getUsualRouteList(parameter)
    }
}
