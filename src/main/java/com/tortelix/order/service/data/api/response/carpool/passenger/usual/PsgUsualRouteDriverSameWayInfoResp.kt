package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * The drivers going the same way, per usual route.
 */
data class PsgUsualRouteDriverSameWayInfoResp(
    val driver_count_list: List<PassengerUsualRideSameWayDriverEntityV3>?
) : BaseEntity()
