/*
 * Supplies the UserCase base class with an Observable of seat routes from a
 * GetRouteListRepository. The nullable params argument goes unused, and the request comes from the
 * parameter value held by the use case.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp
import com.tortelix.order.service.data.repository.passenger.seat.GetRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.seat.SeatRouteListParam
import io.reactivex.Observable

class GetSeatRouteListCase : UserCase<SeatRouteListResp, SeatRouteListResp, SeatRouteListParam>(){

    /**
     * The lazy delegate builds this repository on first access, and every later call on this
     * instance reuses it.
     */
    private val routeListRepository : GetRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetRouteListRepository{
        return GetRouteListRepository()
    }


    // Reads the parameter stored on the use case rather than the argument
    override fun buildUseCaseObservable(params: SeatRouteListParam?): Observable<SeatRouteListResp> {
        return routeListRepository.getRouteList(parameter)
    }
}
