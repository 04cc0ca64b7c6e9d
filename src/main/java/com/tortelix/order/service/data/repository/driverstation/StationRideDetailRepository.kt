/*
 * Gives the driver's station-ride screen its server calls by forwarding each request to a
 * DriverStationDetailApi built by OrderEngine. Each method unpacks its params object into separate
 * arguments and returns the API's Observable unchanged, with no caching or mapping.
 */
package com.tortelix.order.service.data.repository.driverstation

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverStationDetailApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driverstation.DriverStationRideDetailResp
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams
import com.tortelix.order.service.logic.param.carpool.driverstation.DriverStationCancelRouteParams
import com.tortelix.order.service.logic.param.carpool.driverstation.DriverStationRideDetailParams
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams
import com.tortelix.order.service.logic.repository.carpool.driverstation.IStationRideDetailRepository

import io.reactivex.Observable

class StationRideDetailRepository : IStationRideDetailRepository {

    /**
     * Built on first use rather than at construction, then reused by every call on this instance.
     */
    private val driverDetailApi by lazy { createApi() }

    private fun createApi(): DriverStationDetailApi {
        // OrderEngine must be set up before the first request reaches this repository.
        return OrderEngine.getInstance().createApi(DriverStationDetailApi::class.java)
    }

    override fun getRideDetail(params: DriverStationRideDetailParams): Observable<DriverStationRideDetailResp> {
        // Only userCid and stationRouteId are read from params.
        return driverDetailApi.getRideDetail(params.userCid, params.stationRouteId)
    }

    override fun cancelStationOrder(params: CancelStationOrderParams): Observable<BaseEntity> {
        return driverDetailApi.cancelStationOrder(params.userCid, params.role, params.stationRideId)
    }

    override fun changeOrderStatus(params: OrderStatusChangeParams): Observable<BaseEntity> {
        // Arguments are positional, so this order must match the API method's parameter order.
        return driverDetailApi.changeOrderStatus(
            params.userCid,
            params.stationRideId,
            params.stationRouteId,
            params.status,
            params.role
        )
    }

    /**
     * Not an override, so callers holding only IStationRideDetailRepository cannot reach this
     * method.
     */
    fun cancelStationRoute(params: DriverStationCancelRouteParams): Observable<BaseEntity> {
        return driverDetailApi.cancelStationRoute(params.userCid, params.stationRouteId)
    }


}
