/*
 * Serializable value holder for one tracked item: route id, intercity flag, position and status,
 * with defaults for button type, title and is_pk.
 */
package com.belralor.booking.newdriverhome

import java.io.Serializable

open class DriverTrackItemModel @JvmOverloads constructor(
    val route_id: Long,
    val is_intercity_ride: Int,
    val position: Int,
    val status: Int,
    val btn_type: Int = 0,
    val title: String = "",
    val is_pk: Int = 0,
) : Serializable
