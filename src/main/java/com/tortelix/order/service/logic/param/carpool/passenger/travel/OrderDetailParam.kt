/*
 * rideId must be passed even though it is nullable; preBidDriverCid may be omitted and defaults to
 * null.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel

class OrderDetailParam @JvmOverloads constructor(
    var userCid: String,
    val rideId: String?, // 行程单号
    val preBidDriverCid: String? = null //预竞司机ID
)
