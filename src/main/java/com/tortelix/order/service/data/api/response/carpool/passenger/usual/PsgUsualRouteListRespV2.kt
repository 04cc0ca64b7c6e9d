package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * A passenger's usual routes, with the home/work route apart.
 */
data class PsgUsualRouteListRespV2(
    val usualRoutes: List<PassengerUsualRouteEntity>?,
    val workRoute: WorkRouteEntity?
) : BaseEntity()
