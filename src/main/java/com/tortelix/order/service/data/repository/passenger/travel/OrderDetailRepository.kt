/*
 * Builds a string map of request fields from an OrderDetailParam and passes it to the order detail
 * API client, returning the client's Observable unchanged. user_cid is always sent. ride_id and
 * pre_bid_driver_cid are added only when non-null, and map centre coordinates only when
 * LocationConverter supplies a location.
 */
package com.tortelix.order.service.data.repository.passenger.travel

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OrderDetailApi
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IOrderDetailRepository
import io.reactivex.Observable

/**
 * Function：获取订单详情
 */
class OrderDetailRepository : IOrderDetailRepository {

    /**
     * Resolved through OrderEngine on first access and kept for the life of this repository
     * instance.
     */
    private val orderDetailApi by lazy { createApi<OrderDetailApi>() }

    private inline fun <reified T> createApi(): T {
        return OrderEngine.getInstance().createApi(T::class.java)
    }

    override fun getRideDetail(orderDetailParam: OrderDetailParam): Observable<GetOrderDetailResp> {

        return orderDetailApi.getRideDetail(createParam(orderDetailParam))
    }

    /**
     * A null rideId or preBidDriverCid leaves its key out of the map rather than sending an empty
     * value.
     */
    private fun createParam(orderDetailParam: OrderDetailParam): Map<String, String> {
        val paramMap = mutableMapOf<String, String>()
        paramMap["user_cid"] = orderDetailParam.userCid

        val rideId = orderDetailParam.rideId
        if (rideId != null) {
            paramMap["ride_id"] = rideId
        }
        val preBidDriverCid = orderDetailParam.preBidDriverCid
        if (preBidDriverCid != null) {
            paramMap["pre_bid_driver_cid"] = preBidDriverCid
        }

        // 获取百度坐标
        if (LocationConverter.convertToBdLocation() != null) {
            // Longitude and latitude are sent as their toString forms; with no location, both keys
            // are absent from the request.
            paramMap["center_longitude"] =
                LocationConverter.convertToBdLocation().lng.toString()
            paramMap["center_latitude"] =
                LocationConverter.convertToBdLocation().lat.toString()
        }
        return paramMap
    }
}
