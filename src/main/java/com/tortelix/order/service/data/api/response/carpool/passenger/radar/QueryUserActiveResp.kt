/*
 * Response carrying a nullable hasSameTrade integer on top of whatever BaseEntity provides.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.BaseEntity

data class QueryUserActiveResp(
    val hasSameTrade: Int?,
) : BaseEntity()
