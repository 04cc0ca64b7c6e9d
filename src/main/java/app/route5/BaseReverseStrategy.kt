/*
 * Reverse-geocoding strategy, switched on by dynamic config, that builds candidates for a location
 * from AI-suggested points and a POI list. reverseGeocode records the call in the base class and
 * keeps the first POI. It then rebuilds the wrappers list from the AI point nearest the location
 * and from the first POI, sorted by ascending distance, and passes it to dispatchWrappers at index
 * 0 with a fresh lock object. A disabled config, missing input or any exception is reported
 * through onFail.
 */
package app.route5

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.util.GeoUtils
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.entity.IReverseWrapper
import com.belralor.booking.entity.MapEntityReverseWrapper
import com.belralor.booking.entity.PoiInfoReverseWrapper
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.map.api.MapApi2

class BaseReverseStrategy(val map: MapApi2?) : ReverseGeocodeStrategy() {
    private val wrappers: MutableList<IReverseWrapper> = ArrayList<IReverseWrapper>()
    private var nextIndex: Int = 0
    private var lock = Any()
    /**
     * Holds the first POI of the latest call whose list had a non-null first entry; it is not
     * cleared between calls.
     */
    private var firstPoi: DDPoiInfo? = null
    override fun reverseGeocode(latLng: LatLng?, aiData: List<MapPointEntity>?, poiData: List<DDPoiInfo>?, onReverseListener: OnReverseListener?) {
        try {
            super.reverseGeocode(latLng, aiData, poiData, onReverseListener)
            // On an empty list, get(0) throws, and the catch below turns that into onFail(false).
            if (poiData != null && poiData.get(0) != null) {
                firstPoi = poiData.get(0)
            }
            if (!isAvailable()) {
                if (onReverseListener != null) {
                    // isAvailable is evaluated again here, so the flag is false unless the config
                    // changed between the two calls.
                    onReverseListener.onFail(isAvailable())
                }
            } else {
                // All four inputs must be present and non-empty. Otherwise the listener gets
                // onFail(false) and the previous wrappers stay as they were.
                if (latLng != null && aiData != null && aiData.isNotEmpty() && poiData != null && poiData.isNotEmpty()) {
                    wrappers.clear()
                    lock = Any()
                    addWrappers(latLng, findNearestPoint(latLng, aiData), poiData)
                    nextIndex = 0
                    dispatchWrappers(wrappers, 0, lock)
                } else {
                    onReverseListener?.onFail(false)
                }
            }
        } catch (e: Exception) {
            if (onReverseListener != null) {
                onReverseListener.onFail(false)
            }
        }
    }

    public override fun isAvailable(): Boolean {
        try {
            // Only a config value of exactly 1 enables the strategy; a null config, any other
            // value or a thrown exception disables it.
            if (DynamicConfigManager.getInstance().getConfig() != null && 1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_geo_code_smart()) {
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Linear scan for the AI point closest to latLng. The first entry is taken without measuring,
     * and a later one replaces it only when strictly closer, so ties keep the earlier point. For
     * example, distances 50, 30, 40 yield the 30 point. A null or empty list returns null, and a
     * null latLng throws once a second entry is compared.
     */
    fun findNearestPoint(latLng: LatLng?, aiData: List<MapPointEntity?>?): MapPointEntity? {
        var mapPointEntity: MapPointEntity? = null
        if (aiData != null) {
            for (candidate: MapPointEntity? in aiData) {
                if (mapPointEntity == null || GeoUtils.distanceBetween(latLng!!.getBDLatLng().bd, mapPointEntity.getLatLng()) > GeoUtils.distanceBetween(latLng.getBDLatLng().bd, candidate?.getLatLng())) {
                    mapPointEntity = candidate
                }
            }
        }
        return mapPointEntity
    }

    fun dispatchWrappers(list: List<IReverseWrapper>, index: Int, obj: Any?) {
    }

    /**
     * Builds at most two wrappers: one for the nearest AI point when present, and one for the
     * first POI. first() throws on an empty list, which reverseGeocode rules out beforehand.
     */
    fun addWrappers(latLng: LatLng, mapPointEntity: MapPointEntity?, poiData: List<DDPoiInfo>?) {
        if (mapPointEntity != null) {
            wrappers.add(MapEntityReverseWrapper(mapPointEntity, latLng))
        }
        if (poiData != null) {
            val poiInfo = poiData.first()
            if (poiInfo != null) {
                wrappers.add(PoiInfoReverseWrapper(poiInfo, latLng))
            }
        }
        if (wrappers.size > 1) {
            wrappers.sortWith(NearestDistanceComparator())
        }
    }

    fun hasAoiTag(tagName: String): Boolean {
        // Returns false when the config is missing or tagName is empty. Otherwise it returns true
        // if the configured list contains tagName.
        if (ConfigDynamic.getInstance() != null && ConfigDynamic.getInstance().getConfigm() != null && !TextUtils.isEmpty(tagName) && ListUtils.sizeOrZero(ConfigDynamic.getInstance().getConfigm().getPassengerHome_aoi_optimize()) > 0) {
            for (tag in ConfigDynamic.getInstance().getConfigm().getPassengerHome_aoi_optimize()) {
                if (!TextUtils.isEmpty(tag) && tag == tagName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Orders wrappers by ascending distance(). compareValues ranks a null distance below any
     * value, so null distances sort first.
     */
    inner class NearestDistanceComparator() : Comparator<IReverseWrapper?> {
        override fun compare(first: IReverseWrapper?, second: IReverseWrapper?): Int {
            return compareValues(first?.distance(), second?.distance())
        }
    }

    companion object {
        const val TAG: String = "BASE_REVERSE_STRATEGY_TAG"
    }
}
