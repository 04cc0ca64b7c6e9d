/*
 * Holds the result of a district search: name, numeric code, center point and boundary points.
 */
package com.evterix.didamap.map.districtSearch

import com.evterix.didamap.entity.LatLng

data class DistrictEntity(
    val cityName: String,
    val cityCode: Int,
    val centerLatLng: LatLng,
    val polyLineList: List<LatLng>
)
