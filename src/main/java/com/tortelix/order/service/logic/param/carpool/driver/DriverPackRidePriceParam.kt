package com.tortelix.order.service.logic.param.carpool.driver

/**
 * 打包价参数：两单的id与各自的接单方式
 */
class DriverPackRidePriceParam(
    val user_cid: String?,
    val ride_one_id: Long,
    val ride_two_id: Long,
    val ride_one_bid_type: Int,
    val ride_two_bid_type: Int
)
