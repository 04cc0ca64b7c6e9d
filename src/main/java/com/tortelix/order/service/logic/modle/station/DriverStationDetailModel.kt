package com.tortelix.order.service.logic.modle.station

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationRouteEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationRouteTrackInfo

/**
 * 车主班次详情：路线、停靠站、乘客行程，以及由它们得出的当前状态
 */
class DriverStationDetailModel : BaseEntity() {
    var stationRouteId: String = ""
    var isEmptyPageVisible: Boolean = false
    private var title: String? = null
    private var subTitle: String? = null
    private var estimate_transfer_count_down: Long? = 0L
    private var driverStationRoute: StationRouteEntity? = null
    private var routeTrackInfos: List<StationRouteTrackInfo>? = null
    private var passengerRides: List<StationPassengerRide>? = null

    // 班次状态，及未处理的原始状态
    var currentStatus: Int = 0
    var currentStatusReal: Int = 0
    // 主行程中最小的行程状态
    var currentRideStatus: Int = 0
    var mainPassengerRides: MutableList<StationPassengerRide> = ArrayList()
    var mainPassengerRide: StationPassengerRide? = null
    var isAllFinished: Boolean = false
    // 已接到的停靠站数
    var pickedIndex: Int = 0
    // 主行程id，逗号结尾
    var currentStationRideIds: String = ""

    fun getTitle(): String? = title
    fun setTitle(title: String?) {
        this.title = title
    }

    fun getSubTitle(): String? = subTitle
    fun setSubTitle(subTitle: String?) {
        this.subTitle = subTitle
    }

    fun getEstimate_transfer_count_down(): Long? = estimate_transfer_count_down
    fun setEstimate_transfer_count_down(countDown: Long?) {
        this.estimate_transfer_count_down = countDown
    }

    fun getDriverStationRoute(): StationRouteEntity? = driverStationRoute
    fun setDriverStationRoute(route: StationRouteEntity?) {
        this.driverStationRoute = route
    }

    fun getRouteTrackInfos(): List<StationRouteTrackInfo>? = routeTrackInfos
    fun setRouteTrackInfos(infos: List<StationRouteTrackInfo>?) {
        this.routeTrackInfos = infos
    }

    fun getPassengerRides(): List<StationPassengerRide>? = passengerRides
    fun setPassengerRides(rides: List<StationPassengerRide>?) {
        this.passengerRides = rides
    }
}
