/*
 * Declares the data source for a passenger's station ride view: one call lists driver locations
 * and the other loads the passenger's route detail, each taking its own params object and
 * returning an RxJava Observable.
 */
package com.tortelix.order.service.logic.repository.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationLocationListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp
import com.tortelix.order.service.logic.param.carpool.passenger.seat.DriverLocationListParams
import com.tortelix.order.service.logic.param.carpool.passenger.seat.PassengerRouteDetailParams
import io.reactivex.Observable

interface IPassengerStationRepository {
    fun getStationDriverLocationList(params: DriverLocationListParams): Observable<StationLocationListResp>
    fun getStationPassengerRouteDetail(params: PassengerRouteDetailParams): Observable<StationRouteDetailResp>
}
