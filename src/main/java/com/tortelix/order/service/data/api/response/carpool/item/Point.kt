/*
 * Serializable coordinate pair; either longitude or latitude may be null.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

data class Point constructor(
    val lng: Double?,
    val lat: Double?
) : Serializable
