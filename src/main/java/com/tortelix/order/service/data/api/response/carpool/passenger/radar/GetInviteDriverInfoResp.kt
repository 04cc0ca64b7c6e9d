package com.tortelix.order.service.data.api.response.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * How many drivers on the ride's route can be invited.
 */
data class GetInviteDriverInfoResp(
    val count: Int?,
) : BaseEntity()
