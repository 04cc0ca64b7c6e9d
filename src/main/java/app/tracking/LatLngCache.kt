/*
 * Holds one process-wide map from string keys to LatLng, with put, find and clear. getLatLngCache
 * returns the live map itself, so changes made through it are seen by every caller.
 */
package app.tracking

import com.evterix.didamap.entity.LatLng

import java.util.HashMap

object LatLngCache {
    private val latLngCache: HashMap<String, LatLng> = HashMap()

    fun getLatLngCache(): HashMap<String, LatLng> {
        return latLngCache
    }

    fun clearLatLngs() {
        latLngCache.clear()
    }

    fun findLatLng(key: String): LatLng? {
        return latLngCache[key]
    }

    fun putLatLng(key: String, value: LatLng) {
        latLngCache[key] = value
    }
}
