package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity
import java.io.Serializable

/**
 * 站点行程数据
 */
data class StationRideInfo(
    //乘客id
    val userCid: String?,
    //来源
    val sourceCid: String?,
    val seat: Int?,
    //乘车位座位数
    val personNum: Int?,
    //站点线路id
    val routeId: String?,
    //订单id
    val odtId: Int?,
    //出发时间时间戳
    val planStartTime: String?,
    //出发时间
    val planStartTimeStr: String?,
    //上车站点
    val startPoint: StationLocationEntity?,
    //下车站点
    val endPoint: StationLocationEntity?,
) : Serializable
