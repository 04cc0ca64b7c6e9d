/*
 * Holds the driver station ride detail response: the station route, passenger rides, route track
 * points and title texts, as mutable nullable fields on top of BaseEntity.
 */
package com.tortelix.order.service.data.api.response.carpool.driverstation

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationRouteEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationRouteTrackInfo

/**
 * 司机车站, 获取乘客上下车信息
 */
class DriverStationRideDetailResp : BaseEntity() {

    var driver_station_route: StationRouteEntity? = null

    var passenger_rides: List<StationPassengerRide>? = null

    var route_track_info: List<StationRouteTrackInfo>? = null

    var sub_title: String? = null

    var title: String? = null

    /**
     * Unlike most fields here, it starts at 0 and not null.
     */
    var estimate_transfer_count_down: Long? = 0L

    /**
     * Starts as the string "0", not null.
     */
    var lastest_cancel_ride_id: String? = "0"



}
