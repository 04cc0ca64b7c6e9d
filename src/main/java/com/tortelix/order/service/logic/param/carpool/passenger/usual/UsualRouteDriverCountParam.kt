package com.tortelix.order.service.logic.param.carpool.passenger.usual

/**
 * 常用路线来源的附近车辆
 */
data class UsualRouteDriverCountParam(
    val user_cid: String,
    val usual_route_ids: String
)
