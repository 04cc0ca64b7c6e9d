package com.belralor.booking.driverstation.entity

import java.io.Serializable

/**
 * @description 添加乘客所需数据实体
 */
class DPassengerAddInfo(val routeId: String, val rideId: String, val time: String) : Serializable
