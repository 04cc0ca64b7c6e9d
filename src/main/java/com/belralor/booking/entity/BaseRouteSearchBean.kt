package com.belralor.booking.entity

import com.evterix.didamap.entity.LatLng

/**
 * @description 路线关联bean
 */
data class BaseRouteSearchBean(
    val start: LatLng,
    val end: LatLng,
    val color: Int,
    val zIndex: Int,
    val isDotLine: Boolean = false,
)
