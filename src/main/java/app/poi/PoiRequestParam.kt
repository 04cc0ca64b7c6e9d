/*
 * Immutable request input holding a coordinate and optional user and point ids with default
 * values.
 */
package app.poi

import com.evterix.didamap.entity.LatLng

data class PoiRequestParam @JvmOverloads constructor(val latLng: LatLng, val userID: String? = "default", val pointUid: String? = "") {
    override fun toString(): String {
        return "PoiRequestParam(latLng=$latLng, userID=$userID, pointUid=$pointUid)"
    }
}
