/*
 * Holds a value of type T with its coordinate and a fixed default distance of 200; getT and
 * getData return the same value.
 */
package com.belralor.booking.entity

import com.evterix.didamap.entity.LatLng

/**
 * 携带数据和坐标的ReverseWrapper基类
 */
abstract class BaseReverseWrapper<T> (
        private val value: T,
        private val latLng: LatLng
) : IReverseWrapper {
    private val defaultDistance = 200

    fun getLatLng(): LatLng {
        return latLng
    }

    fun getDefaultDistance(): Int {
        return defaultDistance
    }

    fun getT() = value

    fun getData() = value

}
