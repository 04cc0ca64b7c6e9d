/*
 * Holds start and end coordinates with an integer color and index, compared by value.
 */
package com.belralor.booking.entity

import com.evterix.didamap.entity.LatLng

data class DriverRouteSearchBean(
        val fromPoint: LatLng,
        val toPoint: LatLng,
        val color: Int,
        val index: Int
)
