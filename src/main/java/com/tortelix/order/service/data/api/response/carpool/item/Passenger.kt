package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

/**
 * Only id is required, and every other field may be null.
 */
data class Passenger @JvmOverloads constructor(
    val id: String,
    val point: Point?,
    val duration: Int?,
    val waitTime: Int?,
    val distance: Int?,
    val modelversion: String?,
    /** Expected arrival time at this passenger (millis), when the route gives one. */
    val arriveTime: Long? = null
) : Serializable
