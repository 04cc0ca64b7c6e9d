/*
 * Turns a coordinate into a reverse-geocode result through Tencent's geocoder web service.
 * reverseGeocode builds a GET URL with the API key, radius and POI options, then hands it to
 * OverviewPathClient with a ReverseCallback tied to the converted coordinate. The callback parses
 * the JSON with Gson and hands one of four Runnables to ThreadUtils2.runOnUiThread:
 * SuccessRunnable, or one of three failure runnables that call onFail. SuccessRunnable records a
 * status of 120 with DemotionStrategyManager and then posts a ResultSupplier, whose result
 * parseReverse builds from the response using nearestPoi to pick the naming POI.
 */
package app.geocode

import android.text.TextUtils
import com.evterix.didamap.entity.DemotionStrategyEntity
import manager.DidaMapManager
import com.evterix.didamap.map.geocoder.entity.DDPoiChildrenInfo
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult
import com.evterix.didamap.map.geocoder.entity.SearchResult
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity
import map.geo.RouteRenderer
import map.geo.ResultProvider
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.DemotionStrategyManager
import com.evterix.didamap.util.GeoUtils
import com.evterix.didamap.util.ThreadUtils2
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import kotlin.math.roundToInt
import app.sctx.upload.OverviewPathClient
import search.source.SourceTag
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import com.evterix.didamap.entity.LatLng as DDLatLng

/**
 * Outcomes reach the RouteRenderer base only through onFail and postResult.
 */
class TencentReverseGeocoder : RouteRenderer() {

    private val url = "https://apis.map.qq.com/ws/geocoder/v1/?location="

    /**
     * A null location is ignored, so no request is made and no callback, success or failure, ever
     * fires.
     */
    override fun reverseGeocode(location: DDLatLng?, radius: Int) {
        if (location != null) {
            requestReverse(location, radius)
        }
    }

    /**
     * Releases nothing, and a request already handed to OverviewPathClient is not cancelled here.
     */
    override fun destroy() {}

    private fun requestReverse(latLng: DDLatLng, radius: Int) {
        // Converts to the Tencent form through tx, and both the query and the later distance
        // checks use this converted point.
        val txLatLng = latLng.tx
        var enco: String? = null
        try {
            // Encodes "lat,lng" so the comma is percent-escaped, e.g. 39.9,116.4 becomes
            // 39.9%2C116.4; if encoding throws, enco stays null.
            enco = URLEncoder.encode(txLatLng.latitude.toString() + "," + txLatLng.longitude, "utf-8")
        } catch (e: Exception) {
        }
        val sb = StringBuilder(url)
        // poi_options is sent twice, once as policy=3; and once with the caller's radius, and
        // get_poi=1 requests the pois list that parseReverse reads.
        sb.append("&key=").append(getApiKey())
            .append("&location=").append(enco)
            .append("&output=").append("json")
            .append("&callback=").append("cb")
            .append("&poi_options=").append("policy=3;")
            .append("&poi_options=").append("radius=$radius")
            .append("&get_poi=").append("1")
        // The callback keeps the converted point so nearestPoi can measure distances from it.
        OverviewPathClient().getByUrl(sb.toString(), ReverseCallback(txLatLng))
    }

    private fun getApiKey(): String {
        // Prefers the key configured on DidaMapManager, and a null or empty configured value falls
        // back to the fixed literal.
        return if (!TextUtils.isEmpty(DidaMapManager.getInstance().tencentConfigKey)) {
            DidaMapManager.getInstance().tencentConfigKey
        } else "TENCENT_MAP_KEY_PLACEHOLDER"
    }

    /**
     * Fills in missing distances on the given entries in place, then returns the entry with the
     * smallest distance, or null for an empty list.
     */
    private fun nearestPoi(
        array: List<TxGenCoderEntity.ResultDTO.PoisDTO?>,
        latLng: LatLng
    ): TxGenCoderEntity.ResultDTO.PoisDTO? {
        if (array.isEmpty()) {
            return null
        }
        try {
            for (item in array) {
                // Elvis binds tighter than <=, so a null distance counts as 0.0 and is recomputed,
                // as is any value of zero or less. A null item passes the test, but let skips it.
                // E.g. "0" is replaced by the GeoUtils distance to latLng, stored as a string.
                if (item?._distance?.toDouble() ?: 0.0 <= 0) {
                    item?.let {
                        it._distance = GeoUtils.distanceBetween(
                            DDLatLng(
                                it.location.lat,
                                it.location.lng,
                                TYPE.TENCENT
                            ),
                            DDLatLng(
                                latLng.latitude,
                                latLng.longitude,
                                TYPE.TENCENT
                            )
                        ).toString()
                    }
                }
            }
        } catch (e: Exception) {
            // A non-numeric distance string throws above, ending the loop with later entries left
            // as they were, and sorting still follows.
            e.printStackTrace()
        }
        val list = ArrayList<TxGenCoderEntity.ResultDTO.PoisDTO?>()
        list.addAll(array)
        // The sort works on a copy, so array keeps its order.
        val sortedWith = list.sortedWith(DistanceComparator())
        return when {
            sortedWith.isEmpty() -> {
                null
            }
            else -> {
                sortedWith.first()
            }
        }
    }

    /**
     * Orders by numeric distance ascending. compareValues puts a null item or null distance before
     * any number, and a non-numeric string throws NumberFormatException out of the sort.
     */
    internal class DistanceComparator : Comparator<TxGenCoderEntity.ResultDTO.PoisDTO?> {
        override fun compare(first: TxGenCoderEntity.ResultDTO.PoisDTO?, second: TxGenCoderEntity.ResultDTO.PoisDTO?): Int {
            return compareValues(first?._distance?.toDouble(), second?._distance?.toDouble())
        }
    }

    /**
     * Builds a result with one DDPoiInfo carrying the recommended address, province, city, city
     * code, the nearest POI's details and one child per returned POI. A missing recommended
     * address yields POIINDOOR_BID_ERROR with no list.
     */
    private fun parseReverse(entity: TxGenCoderEntity, latLng: LatLng): DDReverseGeoCodeResult {
        val res = DDReverseGeoCodeResult()
        // Any exception leaves the list unset and sets POIINDOOR_BID_ERROR.
        try {
            val result = entity.result
            if (result?.formatted_addresses != null && result.formatted_addresses.recommend != null) {
                val poi = DDPoiInfo()
                val address = result.formatted_addresses
                poi.address = address.recommend
                val addressComponent = result.address_component
                poi.province = addressComponent?.province
                poi.setCity(addressComponent?.city)
                val adInfo = result.ad_info
                val cityCodeStr = adInfo?.city_code
                // city_code is used only when it is all digits, e.g. "110000" becomes 110000;
                // otherwise cityCode keeps its default, and digits too long for a Long throw into
                // the error path.
                if (adInfo != null && !cityCodeStr.isNullOrEmpty() && TextUtils.isDigitsOnly(cityCodeStr)) {
                    poi.cityCode = cityCodeStr.toLong().toInt()
                }

                val poisBeans = result.pois
                if (poisBeans != null) {
                    // Each returned POI becomes a child, with title as name, id as uid and address
                    // as showName, in response order.
                    val childrenList: MutableList<DDPoiChildrenInfo> = ArrayList()
                    var childrenChild: DDPoiChildrenInfo
                    for (bean in poisBeans) {
                        childrenChild = DDPoiChildrenInfo()
                        childrenChild.name = bean.title
                        childrenChild.uid = bean.id
                        childrenChild.showName = bean.address
                        childrenList.add(childrenChild)
                    }
                    poi.setPoiChildrenInfoList(childrenList)
                }
                // The list holds the same poi object that the steps below keep filling in, so
                // those changes reach the result.
                val list = ArrayList<DDPoiInfo>()
                list.add(poi)
                poisBeans?.let {
                    var nearestPoi = nearestPoi(it, latLng)
                    // A null winner, such as a null entry sorted first, falls back to the first
                    // entry.
                    if (nearestPoi == null) {
                        nearestPoi = poisBeans.firstOrNull()
                    }

                    if (nearestPoi != null) {
                        poi.name = nearestPoi.title
                        // This truncates the distance. The setDistance call below then overwrites
                        // it with the rounded value, so "12.7" ends as 13 rather than 12, and a
                        // non-numeric distance leaves 0.
                        poi.distance = if (nearestPoi._distance != null && isNumeric(nearestPoi._distance)) (nearestPoi._distance.toDouble()).toInt() else 0
                        val addrLocation = nearestPoi.location
                        if (addrLocation != null) {
                            poi.setLocation(DDLatLng(addrLocation.lat, addrLocation.lng, TYPE.TENCENT))
                            poi.latLngType = 2
                        }
                        poi.uid = nearestPoi.id
                        poi.area = nearestPoi.address
                        if (nearestPoi._distance != null && isNumeric(nearestPoi._distance)) {
                            poi.setDistance(nearestPoi._distance.toDouble().roundToInt())
                        }
                        // The direction is set only for a non-empty _dir_desc, and both checks
                        // test that same condition.
                        if (!nearestPoi._dir_desc.isNullOrEmpty() && !TextUtils.isEmpty(nearestPoi._dir_desc)) {
                            poi.setDirection(nearestPoi._dir_desc)
                        }
                    }
                }

                // Without a POI title, the recommended address doubles as the name.
                if (TextUtils.isEmpty(poi.name)) {
                    poi.name = address.recommend
                }
                // The response's own location is used only when no POI supplied one.
                if (poi.getLocation() == null) {
                    val addrLocation = result.location
                    if (addrLocation != null) {
                        poi.setLocation(DDLatLng(addrLocation.lat, addrLocation.lng, TYPE.TENCENT))
                        poi.latLngType = 2
                    }
                }
                // city, cityCode and latLng are copied from poi, so they reflect every earlier
                // step.
                res.list = list
                res.error = SearchResult.ERRORNO.NO_ERROR
                res.city = poi.city
                res.cityCode = poi.cityCode
                res.district = addressComponent?.district
                res.latLng = poi.location
            } else {
                res.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
            }
        } catch (e: Exception) {
            res.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
        }
        return res
    }

    private inner class ReverseCallback internal constructor(private val latLng: LatLng) :
        OverviewPathClient.OverviewCallback {

        override fun failed(call: Call?, e: IOException?) {
            // A transport failure reaches onFail the same way as the other two failure cases.
            ThreadUtils2.runOnUiThread(FailRunnable())
        }

        override fun success(call: Call?, response: Response?) {
            // A non-successful response or a missing body is handled as a network failure.
            if (response != null && response.isSuccessful && response.body != null) {
                var entity: TxGenCoderEntity? = null
                try {
                    val gson = Gson()
                    // string() reads the whole body. Any parse exception is swallowed and leaves
                    // entity null, which routes to ParseFailRunnable.
                    entity = gson.fromJson(response.body!!.string(), TxGenCoderEntity::class.java)
                } catch (e: Exception) {
                }
                if (entity == null) {
                    ThreadUtils2.runOnUiThread(ParseFailRunnable())
                    return
                }
                ThreadUtils2.runOnUiThread(SuccessRunnable(entity))
            } else {
                ThreadUtils2.runOnUiThread(NetworkFailRunnable())
            }
        }

        private inner class SuccessRunnable internal constructor(private val entity: TxGenCoderEntity) : Runnable {
            override fun run() {
                val status = entity.status
                // Status 120 is handed to the demotion strategy manager
                if (status != null && 120 == status) {
                    // The strategy is keyed by SourceTag.instance.otherRegeo with the status as
                    // netCode. Parsing and postResult still follow for this status.
                    val strategy = DemotionStrategyEntity()
                    strategy.key = SourceTag.instance.otherRegeo
                    strategy.netCode = status
                    DemotionStrategyManager.instance.putStrategy(strategy)
                }
                // ResultSupplier parses when it is constructed, so parseReverse runs inside this
                // run before postResult receives it.
                postResult(ResultSupplier())
            }

            private inner class ResultSupplier internal constructor() : ResultProvider {
                /**
                 * Computed once at construction, so provide returns the same object on every call.
                 */
                private val result = parseReverse(entity, latLng)
                override fun provide(): DDReverseGeoCodeResult {
                    return result
                }
            }
        }

        /**
         * The three failure runnables behave identically, and each only calls onFail.
         */
        private inner class ParseFailRunnable : Runnable {
            override fun run() {
                onFail()
            }
        }

        private inner class FailRunnable : Runnable {
            override fun run() {
                onFail()
            }
        }

        private inner class NetworkFailRunnable : Runnable {
            override fun run() {
                onFail()
            }
        }
    }

    companion object {
        // True when the text parses as a Double
        private fun isNumeric(str: String): Boolean {
            // Double parsing also accepts forms such as "1e3", which counts as numeric here and
            // reads as 1000.0.
            return try {
                str.toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }
    }
}
