package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import java.io.Serializable

/**
 * A passenger's commute: to work in the morning, back home in the evening.
 */
data class WorkRouteEntity(
    val route_name: String?,//路线名
    val work_route_id_str: String?,//上班行程id
    val home_route_id_str: String?,//下班行程id
    val work_plan_start_time: String?,//上班出发时间
    val home_plan_start_time: String?,//下班出发时间
    val home_plan_start_time_end: String?,//下班出发时间段结束
    val home_poi: MapPointEntity?,//家
    val work_poi: MapPointEntity?,//公司
    val bookRightNow: Int? = 0,
    val bookPeriodic: Int? = 0,
    val bookLeadTime: Int? = 0
) : Serializable
