/*
 * Sends two driver checks to the server: the driver–passenger relation check and the ride status
 * check. It uses an OrderCheckApi that is built from the OrderEngine singleton on first use and
 * then reused. Each method reads the current position from LocationConverter and turns longitude
 * and latitude into text. It appends them after the request's own fields. When no position is
 * available, both coordinates go out as empty strings, so neither call waits for a location.
 * Callers get the API's Observable back unchanged.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OrderCheckApi
import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp
import com.tortelix.order.service.logic.param.carpool.driver.CheckPackRideParams
import com.tortelix.order.service.logic.param.carpool.driver.CheckRideStatusParams
import com.tortelix.order.service.logic.repository.carpool.driver.IOrderCheckRepository

import io.reactivex.Observable

/**
 * 司机
 */
class OrderCheckRepository : IOrderCheckRepository {
    /**
     * Built once, on first access. Kotlin's default lazy is synchronized, so concurrent first
     * calls share one instance.
     */
    private val orderCheckApi: OrderCheckApi by lazy {
        createApi()
    }

    private fun createApi(): OrderCheckApi {
        return OrderEngine.getInstance().createApi<OrderCheckApi>(OrderCheckApi::class.java)
    }

    /**
     * 司乘关系检测，附带当前位置
     */
    override fun checkPackRide(params: CheckPackRideParams): Observable<CheckPackRideResp> {
        // These stay empty when LocationConverter returns null, and are sent that way.
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        // Arguments are passed by position, so this order must follow OrderCheckApi's parameter
        // list, with longitude before latitude at the end.
        return orderCheckApi.checkPackRide(
            params.userCid,
            params.packId,
            params.rideIds,
            params.candidateRideLineIds,
            lng, lat
        )
    }

    /**
     * 行程状态检测，附带当前位置
     */
    override fun checkRideStatus(params: CheckRideStatusParams): Observable<CheckRideStatusResp> {
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        return orderCheckApi.checkRideStatus(
            params.userCid,
            params.rideId,
            params.temporaryRouteId,
            params.usualRouteId,
            lng, lat
        )
    }
}
