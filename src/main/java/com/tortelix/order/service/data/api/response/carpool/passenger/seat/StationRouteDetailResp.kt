/*
 * Response body carrying one nullable station route, extending BaseEntity.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.BaseEntity

data class StationRouteDetailResp(
    val route: StationRouteEntityNew?
): BaseEntity()
