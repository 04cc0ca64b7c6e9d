/*
 * Reverse-geocodes a coordinate through the Tencent web geocoder and turns the JSON reply into a
 * DDReverseGeoCodeResult. reverseGeocode builds the request URL, and SctxOverviewClient sends it
 * with a GeocodeCallback that holds the queried Tencent coordinate. Each outcome, success or
 * failure, is posted to UiThread2 as a Runnable. Failures end in onFail. A parsed reply passes
 * through SuccessNotifier, whose GeocodeResultProvider runs parseResult. parseResult builds one
 * DDPoiInfo from the formatted address and uses findNearestPoi to choose which returned POI
 * supplies its name, distance and location.
 */
package app.geocode.tencent

import android.text.TextUtils
import com.evterix.didamap.entity.DemotionStrategyEntity
import com.evterix.didamap.map.geocoder.entity.DDPoiChildrenInfo
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult
import com.evterix.didamap.map.geocoder.entity.SearchResult
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity.ResultDTO.PoisDTO
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.DemotionStrategyManager
import com.google.gson.Gson
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.evterix.didamap.util.GeoUtils
import common.util.UiThread2
import didi.sctx.passenger.SctxOverviewClient
import manager.DidaMapManager
import map.search.service.BaseGeocoder
import map.search.service.ResultProvider
import map.search.source.SearchSource
import java.io.IOException
import java.net.URLEncoder
import kotlin.math.roundToInt
import okhttp3.Call
import okhttp3.Response

class TencentReverseGeocoder : BaseGeocoder() {

    private val baseUrl: String = "https://apis.map.qq.com/ws/geocoder/v1/?location="

    override fun reverseGeocode(lng: com.evterix.didamap.entity.LatLng?, radius: Int) {
        // A null coordinate returns with no request sent, and neither onFail nor notifyResult is
        // reached.
        if (lng == null) return
        requestGeocode(lng, radius)
    }

    private fun requestGeocode(lng: com.evterix.didamap.entity.LatLng, radius: Int) {
        // The Tencent-typed coordinate is used both for the query and later as the reference point
        // for POI distances.
        val tx = lng.tx
        var encodeLatlng: String? = null
        try {
            // The order is latitude then longitude, so 39.9,116.4 is sent as "39.9%2C116.4"
            // because the comma is URL-encoded.
            encodeLatlng = URLEncoder.encode("${tx.latitude},${tx.longitude}", "utf-8")
        } catch (e: Exception) {
        }
        // poi_options is appended twice, once with policy=3; and once with the caller's radius,
        // while get_poi=1 asks for the POI list that parseResult reads.
        val url = StringBuilder(baseUrl)
                .append("&key=").append(apiKey)
                .append("&location=").append(encodeLatlng)
                .append("&output=").append("json")
                .append("&callback=").append("cb")
                .append("&poi_options=").append("policy=3;")
                .append("&poi_options=").append("radius=$radius")
                .append("&get_poi=").append("1")
        // GeocodeCallback keeps tx so that parseResult can measure distances from the point that
        // was actually queried.
        SctxOverviewClient().getOnMainThread(url.toString(), GeocodeCallback(tx))
    }


    /**
     * As a getter, the configured key is read again on every request, so a key set after
     * construction is still picked up.
     */
    private val apiKey: String
        get() = if (!TextUtils.isEmpty(DidaMapManager.getInstance().tencentConfigKey))
            DidaMapManager.getInstance().tencentConfigKey
        else
        // 配置中没有 key 时使用内置 key
            "YOUR_TENCENT_MAP_KEY"

    private fun parseResult(entity: TxGenCoderEntity?, lng: LatLng): DDReverseGeoCodeResult {
        val result = DDReverseGeoCodeResult()
        // Fields are filled in order, and list and error are assigned only at the end. An
        // exception part way through leaves the list unset and sets POIINDOOR_BID_ERROR.
        try {
            // A reply without formatted_addresses.recommend counts as failed, even when it
            // contains POIs.
            if (entity != null && entity.result?.formatted_addresses?.recommend != null) {
                val ddpoiInfo = DDPoiInfo()
                ddpoiInfo.address = entity.result?.formatted_addresses?.recommend
                ddpoiInfo.province = entity.result?.address_component?.province
                ddpoiInfo.city = entity.result?.address_component?.city
                // city_code is used only when it is non-empty and all digits. It is parsed as a
                // Long and then narrowed to Int.
                if (entity.result?.ad_info != null && !TextUtils.isEmpty(entity.result?.ad_info?.city_code)
                        && TextUtils.isDigitsOnly(entity.result?.ad_info?.city_code)) {
                    ddpoiInfo.cityCode = entity.result?.ad_info?.city_code?.toLong()!!.toInt()
                }
                // Every POI becomes a child entry, kept in the order the response gave.
                if (entity.result?.pois != null) {
                    val chilren = ArrayList<DDPoiChildrenInfo>()
                    for (p in entity.result?.pois!!) {
                        val poiChildreninfo = DDPoiChildrenInfo()
                        poiChildreninfo.name = p.title
                        poiChildreninfo.uid = p.id
                        poiChildreninfo.showName = p.address
                        chilren.add(poiChildreninfo)
                    }

                    ddpoiInfo.poiChildrenInfoList = chilren
                }


                val list = ArrayList<DDPoiInfo>()
                list.add(ddpoiInfo)
                if (entity.result?.pois != null) {
                    // findNearestPoi can fill in _distance on these same POI objects, so the
                    // distance read below may be one computed locally.
                    var pois = findNearestPoi(entity.result?.pois!!, lng)
                    if (pois == null) {
                        pois = entity.result?.pois!!.lastOrNull()
                    }
                    if (pois != null) {
                        ddpoiInfo.name = pois.title
                        // The distance is truncated first and then rounded when numeric, so "35.6"
                        // gives 35 and then 36. A missing or non-numeric distance leaves 0.
                        ddpoiInfo.distance = if (pois._distance != null && isNumeric(pois._distance)) pois._distance.toDouble().toInt() else 0
                        if (pois.location != null) {
                            ddpoiInfo.location = com.evterix.didamap.entity.LatLng(pois.location.lat, pois.location.lng, TYPE.TENCENT)
                            ddpoiInfo.latLngType = 2
                        }

                        ddpoiInfo.uid = pois.id
                        ddpoiInfo.area = pois.address

                        if (pois._distance != null && isNumeric(pois._distance)) {
                            ddpoiInfo.distance = pois._distance.toDouble().roundToInt()
                        }

                        if (pois._dir_desc != null && !TextUtils.isEmpty(pois._dir_desc)) {
                            ddpoiInfo.direction = pois._dir_desc
                        }

                    }

                }

                // With no POI chosen, or a POI with an empty title, the name falls back to the
                // recommended address.
                if (TextUtils.isEmpty(ddpoiInfo.name)) {
                    ddpoiInfo.name = entity.result?.formatted_addresses?.recommend
                }
                // If the chosen POI has no location, the reply's own location is used instead.
                if (ddpoiInfo.location == null && entity.result != null && entity.result?.location != null) {
                    ddpoiInfo.location = com.evterix.didamap.entity.LatLng(entity.result?.location?.lat!!, entity.result?.location?.lng!!, TYPE.TENCENT)
                    ddpoiInfo.latLngType = 2
                }
                result.list = list
                result.error = SearchResult.ERRORNO.NO_ERROR
                result.city = ddpoiInfo.city
                result.cityCode = ddpoiInfo.cityCode

                result.district = entity.result?.address_component?.district
                result.latLng = ddpoiInfo.location
            } else {
                result.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
            }
        } catch (e: Exception) {
            result.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
        }
        return result
    }

    /**
     * Returns null only for an empty list. The list is copied so that sorting leaves the caller's
     * order alone, but the POI objects are shared and their _distance values are changed in place.
     */
    private fun findNearestPoi(pois: List<PoisDTO>, lng: LatLng?): PoisDTO? {
        if (pois.isEmpty()) {
            return null
        }
        val poiList = ArrayList<PoisDTO>()
        poiList.addAll(pois)

        try {
            for (p in poiList) {
                if (p != null && lng != null) {
                    // A missing distance is treated as 0, so it is computed from the two
                    // coordinates. For example, a "0" entry is replaced by
                    // GeoUtils.calculateDistance of the POI and the query point.
                    val dis = if (p._distance != null) p._distance.toDouble() else 0.0
                    if (dis <= 0) {
                        val current = com.evterix.didamap.entity.LatLng(p.location.lat, p.location.lng, TYPE.TENCENT)
                        val lngTencent = com.evterix.didamap.entity.LatLng(lng.latitude, lng.longitude, TYPE.TENCENT)
                        val distance = GeoUtils.calculateDistance(current, lngTencent)
                        p._distance = distance.toString()
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops the filling loop, so later entries keep their original _distance
            // values. The sort below still runs.
            e.printStackTrace()
        }
        // Sorting is ascending, so first() returns the entry with the smallest _distance.
        return poiList.sortedWith(PoiDistanceComparator()).first()
    }


    class PoiDistanceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as PoisDTO?)?._distance?.toDouble(), (o2 as PoisDTO?)?._distance?.toDouble())
        }
    }

    /**
     * Accepts any string that parses as a Double, such as "35.0" or "35".
     */
    private fun isNumeric(str: String): Boolean {
        return try {
            str.toDouble()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }


    /**
     * Nothing is released or cancelled here, so a request already in flight can still post its
     * result.
     */
    override fun destroy() {
    }

    /**
     * 经纬度变换回调
     */
    inner class GeocodeCallback(private val latLng: LatLng) : SctxOverviewClient.ResponseListener {
        override fun failed(call: Call?, e: IOException?) {
            // Transport failures reach the caller only on the UI thread, through onFail.
            UiThread2.post(FailureNotifier())
        }

        override fun success(call: Call?, response: Response?) {
            // The body is read and parsed on the callback's thread, and only the outcome is handed
            // to UiThread2.
            if (response?.isSuccessful == true && response.body() != null) {
                var entity: TxGenCoderEntity? = null
                try {
                    // Any parsing exception is swallowed, which leaves entity null and routes the
                    // reply to NullEntityNotifier.
                    entity = Gson().fromJson(response.body()!!.string(), TxGenCoderEntity::class.java)
                } catch (e: Exception) {
                }
                if (null == entity) {
                    UiThread2.post(NullEntityNotifier())
                } else {
                    UiThread2.post(SuccessNotifier(entity))
                }
            } else {
                UiThread2.post(HttpErrorNotifier())
            }
        }

        /**
         * 解析成功通知
         */
        inner class SuccessNotifier(private val entity: TxGenCoderEntity) : Runnable {
            override fun run() {
                // 返回状态码 120 时记录降级策略
                if(entity.status ==120){
                    val strategyEntity = DemotionStrategyEntity()
                    strategyEntity.key = SearchSource.otherRegeo
                    strategyEntity.netCode = entity.status
                    DemotionStrategyManager.getInstance().saveEntity(strategyEntity)
                }
                notifyResult(GeocodeResultProvider())
            }

            /**
             * 解析结果后对外数据分发
             */
            inner class GeocodeResultProvider : ResultProvider {
                /**
                 * The result is parsed once, when the provider is constructed inside run on the UI
                 * thread. provide returns that same object every time.
                 */
                val result: DDReverseGeoCodeResult =
                        parseResult(entity, latLng)

                override fun provide(): DDReverseGeoCodeResult {
                    return result
                }
            }
        }

        /**
         * 请求失败通知回调
         */
        inner class FailureNotifier : Runnable {
            /**
             * This notifier and the two below all call onFail the same way. They differ only in
             * which case posted them.
             */
            override fun run() {
                onFail()
            }
        }

        /**
         * 解析结果为空的通知
         */
        inner class NullEntityNotifier : Runnable {
            override fun run() {
                onFail()
            }
        }

        /**
         * Response返回数据异常处理
         */
        inner class HttpErrorNotifier : Runnable {
            override fun run() {
                onFail()
            }
        }
    }
}
