/*
 * Response extending BaseEntity that carries a nullable list of station route entries.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.BaseEntity

data class SeatRouteListResp(
    val route_list: ArrayList<StationRouteListInfoEntity>?
) : BaseEntity()
