package com.tortelix.order.service.logic.param.carpool.passenger.usual

/**
 * Pairs the string user_cid with an Int from_type; equality checks both fields.
 */
data class GetUsualRouteListParam(val user_cid: String, val from_type: Int)
