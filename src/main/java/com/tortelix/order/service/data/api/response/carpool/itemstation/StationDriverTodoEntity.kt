/*
 * Serializable holder for one station route's to-do item for a driver. It pairs three
 * StationLocationEntity positions (start, end, current) and a StationOdtEntity with the route
 * status, plan time text and seat counts.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

class StationDriverTodoEntity : Serializable {
    /**
     * Defaults to 0, not null, so an unset route id reads as 0.
     */
    var station_route_id: Long? = 0
    var status: Int? = 1

    var driver_start_location_info: StationLocationEntity? = null   //driver开始信息 position

    var driver_end_location_info: StationLocationEntity? = null   //driver结束信息 position

    var odt_info: StationOdtEntity? = null
    var current_location_info: StationLocationEntity? = null  //当前位置信息 position

    var current_location_person_num: Int? = 0 //当前位置人数
    var plan_start_time_content: String? = null //计划开始时间
    /**
     * Nothing here ties joined_passenger_count to seat_num. Both start at 0 and are set
     * independently.
     */
    var seat_num: Int? = 0 //车辆座位数
    var joined_passenger_count: Int? = 0 //已加入乘客数
}
