/*
 * Wraps a driver ride-detail response under its ride id, copying the route and ride fields into
 * mutable properties once at construction. Start and end getters turn the stored pois into
 * PointInfo objects, and the boolean flags test the copied codes, so reassigning a property
 * changes its flag while rideResp stays as it was. Passenger and trip sub-models begin as fresh
 * empty instances.
 */
package com.tortelix.order.state.driver.model

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import java.io.Serializable

class DRideModel(val rideId: String, val rideResp: DriverRideDetailResp): Serializable {
    // 乘客信息
    var psgInfoModel = PsgInfoModel()
    // 行程信息
    var tripInfoModel = TripInfoModel()
    // 乘客和司机的订单状态
    var passengerStatus: Int = 0
    var driverStatus: Int = 0
    // 订单状态
    var status: Int = 0
    // 司机cid
    var driverCid = ""
    // 起点
    var fromPoi: MapPointEntity? = null
    // 终点
    var toPoi: MapPointEntity? = null
    // 订单类型，3 为非多停靠单
    var orderType: Int = 0
    // 特殊航线标签
    var specialRideType: Int = 0
    // 城际单标志
    var orderCityType: Int = 0
    // 1 碳积分订单
    var preBidEcoType: Int = 0
    // 电车打标
    var bidEcoType: Int = 0

    var routeEntity: BasicRouteEntity? = null// 航线
    var orderDistance = 0//里程数

    /**
     * Runs once per instance; if rideResp.ride is null, every copied field keeps its default (0,
     * empty or null), so isMultiOrder reads true because orderType 0 is not 3.
     */
    init {
        routeEntity = rideResp.route
        rideResp.ride?.let {
            passengerStatus = it.passenger_status
            driverStatus = it.driver_status
            status = it.bigStatus
            driverCid = it.cidForDriver
            fromPoi = it.from_poi
            toPoi = it.to_poi
            orderType = it.orderType
            specialRideType = it.special_ride_type
            // Ride type 7 maps to 1 (intercity); any other type maps to 0.
            orderCityType = if (it.type == 7) 1 else 0
            preBidEcoType = it.pre_bid_eco_type
            bidEcoType = it.bid_eco_type
            orderDistance = it.gray_distance
        }
    }

    /**
     * A null point yields a PointInfo with null coordinates and empty addresses and uid.
     */
    private fun getPoint(mapPoint: MapPointEntity?): PointInfo {
        val pointInfo = PointInfo()
        pointInfo.originLatLng = mapPoint?.newGetDDLatLng()
        pointInfo.shortAddress = mapPoint?.short_address ?: ""
        pointInfo.longAddress = mapPoint?.long_address ?: ""
        pointInfo.uid = mapPoint?.uid ?: ""
        return pointInfo
    }

    /**
     * 获取起点
     */
    fun getStartPointInfo(): PointInfo {
        return getPoint(fromPoi)
    }

    /**
     * 获取终点
     */
    fun getEndPointInfo(): PointInfo {
        return getPoint(toPoi)
    }

    /**
     * 是否为多停靠点
     */
    val isMultiOrder: Boolean
        get() = orderType != 3

    /**
     * 是否为城际单
     */
    val isInterCityRide: Boolean
        get() = orderCityType == 1

    // 获取goodsOrderList
    val goodOrderList: List<GoodsOrderEntity>?
        get() = rideResp.goodsOrderList

    val longRideId: Long
        get() {
            // A non-numeric id such as "abc", or one too large for Long, prints the stack trace
            // and returns 0 instead of throwing.
            return try {
                rideId.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

    /**
     * Reads rideResp.ride directly, unlike the copies taken in init.
     */
    val ride: RideEntity?
        get() = rideResp.ride

    //判断订单是否为碳积分订单
    val isCarbonRoute: Boolean
        get() = preBidEcoType == 1

    // 判断是否是电车
    val isElectricityOrder: Boolean
        get() = bidEcoType == 1
}
