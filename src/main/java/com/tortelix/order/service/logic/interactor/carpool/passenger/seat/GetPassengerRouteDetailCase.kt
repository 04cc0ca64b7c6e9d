/*
 * Supplies the UserCase base class with an Observable of passenger route detail by passing the
 * PassengerRouteDetailParams unchanged to a PassengerStationRepository.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp
import com.tortelix.order.service.data.repository.passenger.seat.PassengerStationRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.seat.PassengerRouteDetailParams
import io.reactivex.Observable

class GetPassengerRouteDetailCase : UserCase<StationRouteDetailResp, StationRouteDetailResp, PassengerRouteDetailParams>(){


    /**
     * The lazy delegate builds this repository only when buildUseCaseObservable first reads it,
     * and the same instance then serves every later call.
     */
    private val passengerStationRepository : PassengerStationRepository by lazy { createPassengerStationRepository() }

    private fun createPassengerStationRepository(): PassengerStationRepository{
        return PassengerStationRepository()
    }

    override fun buildUseCaseObservable(params: PassengerRouteDetailParams): Observable<StationRouteDetailResp> {
        // The stream is returned unmapped, so the StationRouteDetailResp reaches the base class
        // exactly as the repository emits it.
        return passengerStationRepository.getStationPassengerRouteDetail(params)
    }

}
