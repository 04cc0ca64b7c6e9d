/*
 * Immutable, serializable record of one recommended point, holding its addresses, optional
 * coordinates, point kind and several nullable descriptive strings. Only the first five properties
 * have defaults, so the rest must always be passed.
 */
package com.evterix.didamap.map.poi.entity

import com.evterix.didamap.entity.LatLng

import java.io.Serializable

data class DDRecommendPointEntity @JvmOverloads constructor(
        val poiType: Int = 0,
        val longAddress: String = "",
        val shortAddress: String = "",
        val latLng: LatLng? = null,
        val pointType: PointType = PointType.TYPE_RECOMMEND_POINT,
        val latLngType: Int,
        val cityName: String?,
        val bdCityId: Int?,
        val uid: String?,
        val hitNum: String?,
        val distance: String?,
        val score: String?,
        val recommendReason: String?,
        val recommendTag: String?

) : Serializable
