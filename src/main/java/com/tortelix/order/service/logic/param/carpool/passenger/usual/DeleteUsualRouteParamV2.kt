/*
 * Holds user_cid plus separate workRouteId and homeRouteId, all non-null strings.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.usual

data class DeleteUsualRouteParamV2(
    val user_cid: String,
    val workRouteId: String,
    val homeRouteId: String
)
