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
    val bookLeadTime: Int? = 0,
    val work_plan_start_time_end: String? = null,//上班出发时间段结束
    val work_latest_plan_start_time: String? = null,//上班最晚预计出发时间
    val work_latest_plan_start_time_end: String? = null,//上班最晚预计出发时间段结束
    val home_latest_plan_start_time: String? = null,//下班最晚预计出发时间
    val home_latest_plan_start_time_end: String? = null,//下班最晚预计出发时间段结束
    val work_time_type: Int = 0,//上班时间类型
    val home_time_type: Int = 0,//下班时间类型
    val push_days: Int = 0,//出发日期
    val person_number: Int = 0,//乘车人数
    val ride_type: Int = 0,//乘车类型
    val charge_mode: Int = 0,//支付方式
    val initiator_comment: String? = null//备注
) : Serializable
