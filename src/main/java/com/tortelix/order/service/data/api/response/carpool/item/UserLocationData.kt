/*
 * Holds one process-wide set of user location values. Because it is an object, every writer
 * overwrites the same fields that all readers see.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import com.evterix.didamap.entity.LatLng

import java.io.Serializable

object UserLocationData : Serializable {
    var orderLocId: String? = null
    /**
     * Starts at 4 rather than null, so it has a value before any write.
     */
    var locSourceType: Int? = 4
    var latLng: LatLng? = null
    var defaultLocLat: String? = null
    var defaultLocLng: String? = null
    var defaultLocFusionType: Int? = null
    var defaultLocPrecision: String? = null
    var defaultLocIsCache: Int? = null
    var defaultLocTime: String? = null
    var locationPermission: Int? = null
}
