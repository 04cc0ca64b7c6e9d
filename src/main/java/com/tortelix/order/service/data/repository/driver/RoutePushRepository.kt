/*
 * Reports a driver route's push status to the server through a RoutePushApi created lazily from
 * the OrderEngine singleton. The single method forwards the user id, route id and push status. It
 * then adds the current longitude and latitude as text, or two empty strings when
 * LocationConverter has no position.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.RoutePushApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.driver.DriverRoutePushParams
import com.tortelix.order.service.logic.repository.carpool.driver.IRoutePushRepository

import io.reactivex.Observable

/**
 * 推送司机端订单
 */
class RoutePushRepository : IRoutePushRepository{
    private val routePushApi: RoutePushApi by lazy {
        createApi()
    }

    private fun createApi(): RoutePushApi {
        return OrderEngine.getInstance().createApi<RoutePushApi>(RoutePushApi::class.java)
    }

    /**
     * 推送司机端订单
     */
    override fun updateRoutePush(params: DriverRoutePushParams): Observable<BaseEntity> {
        // These remain empty, and are sent empty, when no location is available.
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        return routePushApi.updateRoutePush(params.userCid, params.routeId, params.pushStatus, lng, lat)
    }
}
