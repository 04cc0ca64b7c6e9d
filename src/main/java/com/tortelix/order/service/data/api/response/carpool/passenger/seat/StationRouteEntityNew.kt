/*
 * Describes one station-to-station route offer: its ids, departure time as raw and formatted
 * strings, seats left, start and end station lists, driver and price fields.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity

import java.io.Serializable

/**
 * Only the price fields and seatNum are var, so they can be reassigned after parsing, and seatNum
 * is kept apart from the remaining count in seat.
 */
data class StationRouteEntityNew(

        val station_route_id: String?,//路线id
        val odt_id:Int?,//订单id
        val start_time: String?,//开出时间戳
        val start_time_str: String?,//开出时间
        val comment: String?,//评论（路线注解）
        val seat: Int?,//剩余座位数
        val start_station_list: List<StationLocationEntity>?,//起点
        val end_station_list: List<StationLocationEntity>?,//终点
        val driver: DriverItemEntity?,//司机资料
        var price: Int?,//价格
        var subsidy_price: Int?,//补贴价格
        var single_fixed_price: Int?,//直连 一口价
        var seatNum: Int?, //选择的座位数
): Serializable
