package com.tortelix.order.service.data.api.response.carpool.common

import java.io.Serializable

/**
 * FileName：RideCompensationEntity
 *
 */
data class RideCompensationEntity(
    /**订单id*/
    val rideId: Long?,
    /**完返费金额*/
    val compensationMoney: Int?,
    /**支付状态*/
    val payStatus: Int?,
) : Serializable
