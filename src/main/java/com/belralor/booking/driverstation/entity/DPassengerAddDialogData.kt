package com.belralor.booking.driverstation.entity

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide

import java.io.Serializable

/**
 * Description : 添加乘客弹窗所需数据实体
 */
class DPassengerAddDialogData(
    val DPassengerAddInfo: DPassengerAddInfo?,
    val stationPassengerRide: StationPassengerRide?,
    val passengerNum : Int
) : Serializable
