/*
 * Contract giving each map item an address, a distance and nullable coordinates.
 */
package com.belralor.booking.entity

import com.evterix.didamap.entity.LatLng

/**
 * <p/>Title:IReverseWrapper
 * <p/>Description: 用于展示地图上的点位
 */
interface IReverseWrapper {

    /**
     * Defaults to empty, so implementers must supply only distance and location.
     */
    fun address(): String? {
        return ""
    }

    fun distance(): Int
    fun location(): LatLng?
}
