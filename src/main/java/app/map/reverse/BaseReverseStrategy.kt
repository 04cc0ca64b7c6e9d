/*
 * Picks reverse-geocoding candidates for a location. It takes the nearest map point from a
 * supplied list and the first geocoder POI, wraps each together with the location, and orders them
 * by distance. update gates the work on a dynamic-config flag. On each call it rebuilds the shared
 * wrappers list and resets index and lock before passing them to resetWrappers. Failures at any
 * step are reported through the callback's onFail, and thrown exceptions become onFail(false).
 */
package app.map.reverse

import android.text.TextUtils
import com.evterix.config.DynamicConfigManager
import app.util.CollectionUtils
import com.evterix.didamap.util.GeoUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.belralor.booking.entity.IReverseWrapper
import com.belralor.booking.entity.MapEntityReverseWrapper
import com.belralor.booking.entity.PoiInfoReverseWrapper
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import map.controller.MapController

class BaseReverseStrategy(host: MapController?) : app.map.reverse.ReverseStrategy() {
    companion object {
        const val TAG = "BASE_REVERSE_STRATEGY_TAG"
    }

    private val host: MapController? = host
    private val wrappers: MutableList<IReverseWrapper> = ArrayList()
    private var index = 0
    private var lock: Any = Any()
    private var poi: DDPoiInfo? = null

    fun getHost(): MapController? {
        return host
    }

    /**
     * This returns true only when a config is present and its passengerHome_open_geo_code_smart
     * value equals 1. A missing instance, a missing config or any exception gives false.
     */
    override fun isEnabled(): Boolean {
        return try {
            val instance: DynamicConfigManager? = DynamicConfigManager.getInstance()
            instance?.getConfig() != null && 1 == DynamicConfigManager.getInstance()?.getConfig()?.getPassengerHome_open_geo_code_smart()
        } catch (e: Exception) {
            false
        }
    }

    override fun update(
        _location: LatLng?,
        _poiList: List<MapPointEntity?>?,
        wrapperList: List<DDPoiInfo?>?,
        _callback: app.map.reverse.ReverseStrategy.ReverseCallback?
    ) {
        try {
            // The superclass stores the location and callback first, so they are recorded even
            // when a later check fails.
            super.update(_location, _poiList, wrapperList, _callback)
            if (null != wrapperList && null != wrapperList[0]) {
                // The first POI is kept before the enablement and null checks. It is stored even
                // when the update then fails.
                poi = wrapperList[0]
            }
            if (!isEnabled()) {
                // isEnabled() is evaluated again to produce the argument.
                _callback?.onFail(isEnabled())
                return
            }
            if (null == _location || _poiList.isNullOrEmpty() || wrapperList.isNullOrEmpty()
            ) {
                _callback?.onFail()
                return
            }
            wrappers.clear()
            // Each accepted update gets a new lock object and restarts index at 0 before the
            // rebuilt list is passed on.
            lock = Any()
            addWrappers(_location, findNearest(_location, _poiList), wrapperList)
            index = 0
            resetWrappers(wrappers, index, lock)
        } catch (e: Exception) {
            _callback?.onFail(false)
        }
    }

    private fun isAoiOptimized(aoiId: String?): Boolean {
        if (null == ConfigDynamic.getInstance()
                || null == ConfigDynamic.getInstance().getConfigm()
                || TextUtils.isEmpty(aoiId)
        ) {
            return false
        }
        val size: Int =
            CollectionUtils.size(ConfigDynamic.getInstance().getConfigm().passengerHome_aoi_optimize)
        if (size > 0) {
            for (aoi in ConfigDynamic.getInstance().getConfigm().passengerHome_aoi_optimize) {
                if (!TextUtils.isEmpty(aoi) && aoi == aoiId) {
                    return true
                }
            }
        }
        return false
    }

    private fun resetWrappers(
        wrappers: List<IReverseWrapper?>,
        index: Int,
        lock: Any
    ) {
    }

    /**
     * The comparator sorts by ascending distance. compareValues orders a null distance before any
     * non-null one. For example, distances of 120.0 and 45.0 put the 45.0 wrapper first.
     */
    class ReverseDistanceComparator : Comparator<IReverseWrapper> {
        override fun compare(o1: IReverseWrapper?, o2: IReverseWrapper?): Int {
            return compareValues(o1?.distance(), o2?.distance())
        }
    }

    /**
     * This adds at most two wrappers: the nearest map point, then the first POI, each only if it
     * is non-null. Sorting happens only when both are present.
     */
    private fun addWrappers(
        location: LatLng,
        mapPoint: MapPointEntity?,
        wrapperList: List<DDPoiInfo?>?
    ) {
        mapPoint?.let { wrappers.add(MapEntityReverseWrapper(it, location)) }
        wrapperList?.firstOrNull()?.let { PoiInfoReverseWrapper(it, location) }?.let {
            wrappers.add(
                it
            )
        }
        if (wrappers.size > 1) {
            wrappers.sortWith(ReverseDistanceComparator())
        }
    }

    /**
     * This is a linear scan. The first entry seeds nearest, and a later entry replaces it only
     * when it is strictly closer. For distances 300, 80 and 80, the second entry wins.
     */
    private fun findNearest(
        _location: LatLng,
        _poiList: List<MapPointEntity?>?
    ): MapPointEntity? {
        var nearest: MapPointEntity? = null
        _poiList?.forEach { poi ->
            // both distances are compared at full precision
            if (nearest == null ||
                GeoUtils.distance(
                    _location.bdLatLng.bd,
                    nearest!!.getLatLng()
                ) > GeoUtils.distance(
                    _location.bdLatLng.bd,
                    poi?.getLatLng()
                )
            ) {
                nearest = poi
            }
        }
        return nearest
    }
}
