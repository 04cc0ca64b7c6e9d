/*
 * Implements IPassengerStationRepository by forwarding each call to a PassengerStationApi client
 * obtained from OrderEngine. One method passes the odtId from DriverLocationListParams to get the
 * station driver locations. The other passes a user cid and a station route id to get the
 * passenger's station route detail. Both return the API's Observable unchanged.
 */
package com.tortelix.order.service.data.repository.passenger.seat

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.PassengerStationApi
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationLocationListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp
import com.tortelix.order.service.logic.param.carpool.passenger.seat.DriverLocationListParams
import com.tortelix.order.service.logic.param.carpool.passenger.seat.PassengerRouteDetailParams
import com.tortelix.order.service.logic.repository.carpool.passenger.seat.IPassengerStationRepository
import io.reactivex.Observable

/**
 * 描述:
 * 根据行程详情中的odt_id获取上车边的所有司机地址
 * 根据用户cid和更目的地routeId获取用户设置的起始点和目的地
 */
class PassengerStationRepository : IPassengerStationRepository {

    /**
     * Created on first access and then shared by both methods.
     */
    private val passengerStationApi by lazy { createApi() }

    private fun createApi() =
        OrderEngine.getInstance().createApi(PassengerStationApi::class.java)

    override fun getStationDriverLocationList(params: DriverLocationListParams): Observable<StationLocationListResp> {
        return passengerStationApi.getStationDriverLocationList(params.odtId)
    }

    override fun getStationPassengerRouteDetail(params: PassengerRouteDetailParams): Observable<StationRouteDetailResp> {
        return passengerStationApi.getStationPassengerRouteDetail(params.userCid, params.stationRouteId)
    }
}
