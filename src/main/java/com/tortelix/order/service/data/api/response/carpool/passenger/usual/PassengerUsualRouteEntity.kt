package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity

import java.io.Serializable

/**
 * driver_count is the only var, so a newer count can replace it in place. The three book flags are
 * nullable and default to 0 (no) when the constructor omits them.
 */
data class PassengerUsualRouteEntity(
    val usual_route_id: Long?,//常用行程id
    val id_str: String?,//常用行程id
    val user_id: Long?,//用户id
    val route_type: Int,//行程类型
    val route_index: Int,
    val usual_route_name: String?,//常用行程名
    val plan_start_time: String?,//预计出发时间
    val latest_plan_start_time: String?,//最晚预计出发时间
    val start_poi: MapPointEntity?,//起点
    val end_poi: MapPointEntity?,//终点
    val push_state: Int,//出发开关
    val push_days: Int,//出发日期
    val person_number: Int,//乘车人数
    val ride_type: Int,//乘车类型
    val charge_mode: Int?, //支付方式
    var driver_count:String?,//当前可接单司机数量
    val bookRightNow: Int? = 0, // 是否可立即叫车, 1: 是, 0: 否
    val bookPeriodic: Int? = 0, // 是否预约叫车, 1: 是, 0: 否
    val bookLeadTime: Int? = 0,
    val time_type: Int = 0,//时间类型
    val latest_plan_start_time_end: String? = null,//最晚预计出发时间段结束
    var driver_count_v3: Int? = null,//可接单司机数
    var high_match_driver_count: Int? = null,//高匹配司机数
    var same_trade_count: Int? = null,//同行业司机数
    var accept_time: Int? = null,//预计接单时长
) : Serializable
