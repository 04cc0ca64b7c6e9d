/*
 * Asks GetUsualRouteListRepository.getUsualDriverCount for the number of drivers near a usual
 * route that match it, and returns the Observable of PsgUsualRouteDriverCountResp without changing
 * it. UsualRouteDriverCountParam is also the input type of UsualRouteDriverSameWayCase.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverCountResp
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteDriverCountParam
import io.reactivex.Observable

/**
 * 常驻线路附近满足多少司机
 */
class UsualRouteDriverCountCase : UserCase<PsgUsualRouteDriverCountResp,PsgUsualRouteDriverCountResp,UsualRouteDriverCountParam>() {

    /**
     * Created lazily on first use and kept for this instance.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * params must be non-null here, though the body does not read it.
     */
    override fun buildUseCaseObservable(params: UsualRouteDriverCountParam): Observable<PsgUsualRouteDriverCountResp> {
        // The repository receives parameter rather than the params argument.
        return getRouteListRepository.getUsualDriverCount(parameter)
    }
}
