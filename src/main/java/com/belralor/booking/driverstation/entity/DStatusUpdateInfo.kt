package com.belralor.booking.driverstation.entity

import java.io.Serializable

/**
 * Description 状态更新的数据信息
 */
class DStatusUpdateInfo(val routeId: String, val rideId: String) : Serializable
