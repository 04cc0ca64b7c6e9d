package com.evterix.didamap.map.poi.entity

import com.evterix.didamap.entity.LatLng

/**
 * The POI a reverse geocode settles on: its id and names, where it lies, and how far it is from
 * the point that was looked up (in meters).
 */
class ReGeoResult {
    var name: String? = null
    var uid: String? = null
    var showName: String? = null
    var latLng: LatLng? = null
    var distance: Double = 0.0
}
