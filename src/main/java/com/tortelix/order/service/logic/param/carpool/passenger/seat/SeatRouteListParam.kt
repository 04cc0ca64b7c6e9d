/*
 * Groups nine read-only constructor values into one data class.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.seat

data class SeatRouteListParam(
    val user_cid: String,
    val odt_id: Int?,
    val start_station_ids: String?,
    val end_station_ids: String?,
    val plan_start_date: String?,
    val plan_start_time: String?,
    val seat_count: Int?,
    val page: Int?,
    val page_size: Int?
)
