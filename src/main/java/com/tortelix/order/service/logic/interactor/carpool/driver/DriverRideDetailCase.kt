/*
 * Loads a driver's station ride detail and flattens it into one view model. buildUseCaseObservable
 * stores the request parameters and asks the repository for the detail. toModel then copies the
 * response into the model and derives summary values: the boarding stop index, the main passenger
 * rides with their combined status and ids, and whether every ride is finished. A null response
 * produces a model that only shows the empty page.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driverstation.DriverStationRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide
import com.tortelix.order.service.data.repository.driverstation.StationRideDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.modle.station.DriverStationDetailModel
import com.tortelix.order.service.logic.param.carpool.driverstation.DriverStationRideDetailParams

import io.reactivex.Observable

class DriverRideDetailCase :
    UserCase<DriverStationDetailModel, DriverStationRideDetailResp, DriverStationRideDetailParams>() {

    /**
     * Set only in buildUseCaseObservable. If toModel runs before that call, reading it throws
     * because the property is uninitialised.
     */
    lateinit var params: DriverStationRideDetailParams
    private val rideDetailRepository by lazy {
        createRepository()
    }

    private fun createRepository(): StationRideDetailRepository {
        return StationRideDetailRepository()
    }

    override fun buildUseCaseObservable(
        params: DriverStationRideDetailParams
    ): Observable<DriverStationRideDetailResp> {
        // Kept so that toModel can copy stationRouteId into the model.
        this.params = params
        return rideDetailRepository.getRideDetail(params)
    }

    override fun toModel(resps: DriverStationRideDetailResp?): DriverStationDetailModel {
        val model = DriverStationDetailModel()
        model.stationRouteId = params.stationRouteId
        if (null != resps) {

            // The response's success flag controls the empty page even when the rest of the
            // response is still copied.
            model.isEmptyPageVisible = !resps.isSuccess

            model.setTitle(resps.title)
            model.setSubTitle(resps.sub_title)

            model.setEstimate_transfer_count_down(
                resps.estimate_transfer_count_down
            )
            resps.driver_station_route?.let {

                model.currentStatus = it.status
                model.currentStatusReal = it.status
                model.setDriverStationRoute(it)
            }
            // This counts the non-main boarding stops that come before the first main boarding
            // stop. For example, boarding flags of non-main, unboarded, non-main and then main
            // give 2. If no main boarding stop exists, every boarding stop is counted.
            var pickedIndex = 0
            resps.route_track_info?.let { infos ->
                model.setRouteTrackInfos(infos)
                for (trackInfo in infos) {
                    if (trackInfo.board == 1) {
                        if (trackInfo.mainStation) {
                            break
                        } else {
                            pickedIndex += 1
                        }
                    }
                }
            }
            var allFinished = true
            var tmpRide = StationPassengerRide()
            var rideStatus = 0
            val mainPassengerRides: MutableList<StationPassengerRide> = ArrayList()
            val stationRideIds = StringBuilder("")
            // When the status is 40, the passenger list is skipped entirely. The main ride then
            // carries only the latest cancelled ride id, allFinished stays true and rideStatus
            // stays 0.
            if (model.currentStatus == 40) {
                tmpRide.station_ride_id = resps.lastest_cancel_ride_id
            } else {
                resps.passenger_rides?.let { passengerRides ->
                    model.setPassengerRides(resps.passenger_rides)
                    rideStatus = 0
                    for (i in passengerRides) {
                        if (i.mainRide) {
                            // Every id is followed by a comma, so two main rides with ids 12 and
                            // 15 give "12,15,".
                            stationRideIds.append(i.station_ride_id).append(",")
                            // A rideStatus of 0 means not yet set, so the first main ride's status
                            // is taken. After that, only lower or equal statuses replace it. For
                            // example, statuses 30 then 20 give 20.
                            if (rideStatus == 0) {
                                rideStatus = i.status

                            } else if (rideStatus >= i.status) {
                                rideStatus = i.status
                            }

                            mainPassengerRides.add(i)
                            // The last main ride in list order becomes the single main passenger
                            // ride.
                            tmpRide = i
                        }
                        // This checks every ride, not just main rides. One ride below 50 marks the
                        // whole set as unfinished.
                        if (i.status < 50) {
                            allFinished = false
                        }
                    }
                }
            }
            model.currentRideStatus = rideStatus
            // A status of 20 is promoted to 30 when allFinished holds. That includes the case
            // where passenger_rides is null, because allFinished then stays true.
            model.currentStatus = if (model.currentStatus == 20 && allFinished) 30 else model.currentStatus
            model.mainPassengerRides = mainPassengerRides
            model.isAllFinished = allFinished
            model.pickedIndex = pickedIndex
            model.currentStationRideIds = stationRideIds.toString()
            model.mainPassengerRide = tmpRide
        } else {

            // Derived fields are left unset on this path.
            model.isEmptyPageVisible = true
        }
        return model
    }
}
