package com.belralor.booking.driverstation.entity

/**
 * Description: p司机取消接单
 */
data class PDriverCancelInfo(val stationRideId: String)
