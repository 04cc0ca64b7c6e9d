/*
 * Holds one computed carpool route: the ordered stop sequence, summed duration and distance, the
 * request result code, driver timing and coordinate paths.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

/**
 * Every field is nullable, so readers must handle absent values, and Java serialization succeeds
 * only if Passenger and Point are serializable too.
 */
data class RouteSequenceEntity (
    val passengerSeq: List<Passenger>?,// 路径上所有的节点，包含乘客上车地点、司机上车地点、乘客下车地点、司机到达地点，按先后顺序排列，站点routeType=-1，乘客上车地点routeType=0，下车地点routeType=1，所以这个标记位为-1、0、1
    val duration: Int?,// 单个路线时长之和，单位秒
    val distance: Int?,// 单个路线距离之和，单位米
    val code: Int?,// 单拼的请求结果，0p2p(供需普通)，1p2l(供需带站)，2l2l(站站)
    val driver_wait_time: Int?,// 司机等待时间
    val coordlists: List<List<Point>>?,// 坐标路径点
    val departure_time: Int?// 司机出发时间
): Serializable {
}
