package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 当前可接单司机数量
 */
data class PsgUsualRouteDriverCountResp(
    val driver_count_list: List<PassengerUsualRideSameWayDriverEntity>?
) :BaseEntity()
