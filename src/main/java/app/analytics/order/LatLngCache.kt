/*
 * Keeps LatLng values in one shared map keyed by a type string, and putting the same type again
 * replaces the old value.
 */
package app.analytics.order

import com.evterix.didamap.entity.LatLng
import java.util.HashMap
import org.jetbrains.annotations.NotNull

/**
 * 经纬度缓存管理类
 */
object LatLngCache {
    @NotNull
    private val latLngs: HashMap<String?, LatLng?> = HashMap()

    fun putLatLng(@NotNull type: String, @NotNull latLng: LatLng) {
        latLngs[type] = latLng
    }

    /**
     * Returns the live map, not a copy, so changes made by callers change the cache itself.
     */
    fun getLatLngs(): HashMap<String?, LatLng?> {
        return latLngs
    }

    fun getLatLng(@NotNull type: String): LatLng? {
        return latLngs[type]
    }

    fun clearLatLngs() {
        latLngs.clear()
    }
}
