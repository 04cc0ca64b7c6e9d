/*
 * Loads a ride's booking details: buildUseCaseObservable passes GetRideInfoParam to
 * RouteInfoRepository.getRideInfo and returns its Observable of BookingRideDetailResp unchanged,
 * with the repository built lazily through createInfoRepository.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.repository.passenger.radar.RouteInfoRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam
import io.reactivex.Observable

class GetRideInfoCase : UserCase<BookingRideDetailResp, BookingRideDetailResp, GetRideInfoParam>()
{
    private val routeInfoRepository : RouteInfoRepository by lazy {
        createInfoRepository()
    }

    /**
     * Only called from the lazy initializer above; changing the repository type means editing
     * both.
     */
    private fun createInfoRepository(): RouteInfoRepository {
        return RouteInfoRepository()
    }

    override fun buildUseCaseObservable(params: GetRideInfoParam): Observable<BookingRideDetailResp> {
        return  routeInfoRepository.getRideInfo(params)
    }

}
