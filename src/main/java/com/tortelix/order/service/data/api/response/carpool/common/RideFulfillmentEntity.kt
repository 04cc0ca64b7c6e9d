/*
 * Nullable, serializable record of one ride's type, content, amount and role.
 */
package com.tortelix.order.service.data.api.response.carpool.common

import java.io.Serializable

data class RideFulfillmentEntity(
	val rideId: String?,
	val type: Int?,
	val content: String?,
	val amount: Int?,
	val role: Int?,
) : Serializable
