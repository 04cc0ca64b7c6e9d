/*
 * Supplies the UserCase base class with an Observable of driver locations by passing the
 * DriverLocationListParams unchanged to a PassengerStationRepository.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationLocationListResp
import com.tortelix.order.service.data.repository.passenger.seat.PassengerStationRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.seat.DriverLocationListParams
import io.reactivex.Observable

class GetDriverLocationListCase : UserCase<StationLocationListResp, StationLocationListResp, DriverLocationListParams>(){

    /**
     * The lazy delegate builds this repository on first access, and every later call on this use
     * case instance reuses it.
     */
    private val passengerStationRepository: PassengerStationRepository by lazy { createPassengerStationRepository() }

    private fun createPassengerStationRepository(): PassengerStationRepository {
        return PassengerStationRepository()
    }

    override fun buildUseCaseObservable(params: DriverLocationListParams): Observable<StationLocationListResp> {
        // The repository's Observable is returned as is, with no mapping or filtering added here.
        return passengerStationRepository.getStationDriverLocationList(params)
    }
}
