/*
 * Reverse-geocodes a coordinate through the Tencent web geocoder over HTTP and hands the caller
 * one nearby POI. reGeocode builds the request URL with the key from getApiKey and sends it with
 * SctxOverviewClient. It parses the JSON body into TxGenCoderEntity and lets pickNearestPoi choose
 * the POI. Every finished request reports its outcome to the ReGeoCallback first and then to
 * reportPoiInfo. reportPoiInfo in turn emits a second tracking event through reportReverseGeoCode,
 * so each finished request logs two events.
 */
package app.geocode.tencent

import android.text.TextUtils
import manager.MapManager
import didi.sctx.passenger.SctxOverviewClient
import map.search.service.ReGeoService
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.map.poi.entity.ReGeoResult
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

/**
 * 腾讯逆地理编码集成
 */
class TencentReverseGeocoder2 : ReGeoService() {
    val baseUrl = "https://apis.map.qq.com/ws/geocoder/v1/?location="

    override fun reGeocode(
        latLng: LatLng?, startOrEnd: Int, mode: Int, callBack: ReGeoCallback
    ) {
        // A null coordinate is answered at once with code -1, and no request is sent and no
        // tracking event is logged.
        if (latLng == null) {
            callBack.onResult(null, -1)
            return
        }
        val location = latLng.tx
        var params: String? = null
        // Latitude and longitude are joined as "lat,lng" and URL-encoded; if encoding throws,
        // params stays null and is appended as it is.
        try {
            params =
                URLEncoder.encode(location.latitude.toString() + "," + location.longitude, "utf-8")
        } catch (ignored: java.lang.Exception) {
        }
        // Two separate poi_options parameters carry policy=3 and radius=1000. get_poi is set to 1,
        // and pickNearestPoi later reads the pois list of the parsed reply.
        val builder = StringBuilder()
            .append(baseUrl)
            .append("&key=").append(getApiKey())
            .append("&location=").append(params)
            .append("&output=").append("json")
            .append("&callback=").append("cb")
            .append("&poi_options=").append("policy=3;")
            .append("&poi_options=").append("radius=1000")
            .append("&get_poi=").append("1")
        val fullUrl = builder.toString()

        SctxOverviewClient().getRaw(fullUrl, object : SctxOverviewClient.ResponseListener {
            // A transport failure gives callback code 6 and tracking code -1.
            override fun failed(call: Call?, e: IOException?) {
                // 提取逆地理编码POI失败
                callBack.onResult(null, 6)
                reportPoiInfo(null, latLng, startOrEnd, false, "", "", -1)
            }

            override fun success(call: Call?, response: Response?) {
                // A missing response or a non-2xx status gives callback code 6 and tracking code
                // -2.
                if (response == null || !response.isSuccessful) {
                    // 提取逆地理编码POI失败
                    callBack.onResult(null, 6)
                    reportPoiInfo(null, latLng, startOrEnd, false, "", "", -2)
                    return
                }
                var result: TxGenCoderEntity? = null
                // A null body (body!!) or malformed JSON throws inside the try and leaves result
                // null, which falls into the -3 branch below.
                try {
                    result = GsonInstrumentation.fromJson(
                        Gson(), response.body!!.string(), TxGenCoderEntity::class.java
                    )
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
                if (result == null) {
                    // 提取逆地理编码POI失败
                    callBack.onResult(null, 6)
                    reportPoiInfo(null, latLng, startOrEnd, false, "", "", -3)
                    return
                }
                val entity = pickNearestPoi(result, mode)
                // Code 0 is sent even when no POI qualified and entity is null. The tracking call
                // then records useTX as false and uses the service's own status as the code.
                callBack.onResult(entity, 0)
                reportPoiInfo(
                    result,
                    latLng,
                    startOrEnd,
                    entity != null,
                    entity?.uid,
                    entity?.showName,
                    result.status
                )
            }
        })
    }

    /**
     * 选择距离最近（距离大于 0）的 POI
     */
    fun pickNearestPoi(result: TxGenCoderEntity?, mode: Int): ReGeoResult? {
        try {
            // Requires result, result.result, formatted_addresses and its recommend to all be
            // non-null; otherwise null is returned without looking at pois.
            if (result != null && result.result != null && result.result.formatted_addresses != null && result.result.formatted_addresses.recommend != null) {
                var nearestPoi: TxGenCoderEntity.ResultDTO.PoisDTO? = null
                var nearestDistance = Double.MAX_VALUE
                // A linear scan keeps the smallest strictly positive _distance and skips zero or
                // negative ones. Example: distances 0, 35.5 and 12 give 0 skipped, 35.5 taken,
                // then 12 replacing it, so the result has distance 12.0. Any exception here, such
                // as from a null pois, is swallowed and null is returned.
                for (poi in result.result.pois) {
                    if (poi._distance.toDouble() > 0 && poi._distance.toDouble() < nearestDistance) {
                        nearestPoi = poi
                        nearestDistance = poi._distance.toDouble()
                    }
                }
                if (nearestPoi != null) {
                    val logMessage = "找到了 poi，当前 distance::" + nearestPoi._distance + ",name:" + nearestPoi.address
                    val reGeoResult = ReGeoResult()
                    reGeoResult.name = nearestPoi.title
                    reGeoResult.uid = nearestPoi.id
                    reGeoResult.showName = nearestPoi.address
                    // The POI location is tagged TYPE.TENCENT, so callers receive it as a
                    // Tencent-typed coordinate.
                    reGeoResult.latLng = LatLng(
                        nearestPoi.location.lat,
                        nearestPoi.location.lng,
                        TYPE.TENCENT
                    )
                    reGeoResult.distance = nearestPoi._distance.toDouble()
                    return reGeoResult
                }
            }
        } catch (ignored: Exception) {
        }
        // Reached when the guard fails, when no POI has a positive distance, or when anything
        // above throws.
        return null
    }

    /**
     * 上报腾讯逆地理编码 POI 结果
     */
    private fun reportPoiInfo(
        result: TxGenCoderEntity?,
        lng: LatLng?,
        startOrEnd: Int,
        useTX: Boolean,
        selectUID: String?,
        selectShortAddress: String?,
        code: Int
    ) {
        // Builds one "ckd_order_reverse_poi_info" event. Any exception while building or sending
        // it is swallowed, so tracking never changes the geocode result already delivered.
        try {
            val properties: MutableMap<String, Any> = HashMap()
            // reverseLat and reverseLon are added only when lng.bd is non-null.
            if (lng?.bd != null) {
                properties["reverseLat"] = lng.bd.lat
            }
            if (lng?.bd != null) {
                properties["reverseLon"] = lng.bd.lng
            }
            if (result != null) {
                properties["result"] = result
            }
            // useTX is encoded as 1 when a POI was chosen and 2 otherwise.
            properties["useTX"] = if (useTX) 1 else 2
            if (selectUID != null) {
                properties["selectUID"] = selectUID
            }
            if (selectShortAddress != null) {
                properties["selectShortAddress"] = selectShortAddress
            }
            // basicMapType follows the base map currently set in MapManager, not this geocoder.
            properties["basicMapType"] =
                if (MapManager.getInstance().mapType != TYPE.TENCENT) 1 else 2 // 腾讯底图为 2，其他为 1
            properties["StartOrEnd"] = startOrEnd
            properties["businessType"] = 1
            properties["code"] = code
            MapManager.getInstance().trackEvent("ckd_order_reverse_poi_info", properties)
            // Chained here so the ckd_reverse_geo_code event follows, carrying the chosen short
            // address and the same code.
            reportReverseGeoCode(result, lng, selectShortAddress, code)
        } catch (ignored: Exception) {
        }
    }

    private fun getApiKey(): String {
        // Prefers the key configured in MapManager; a null or empty value falls back to the fixed
        // literal below.
        return if (!TextUtils.isEmpty(MapManager.getInstance().tencentConfigKey)) {
            MapManager.getInstance().tencentConfigKey
        } else {
            "YOUR_TENCENT_MAP_KEY"
        }
    }

    private fun reportReverseGeoCode(
        result: TxGenCoderEntity?, lng: LatLng?, address: String?, code: Int
    ) {
        try {
            val properties: MutableMap<String, Any> = HashMap()
            // Coordinates here come from lng.bdLatLng, while reportPoiInfo reads lng.bd.
            if (lng != null) {
                properties["lat"] = lng.bdLatLng.lat
                properties["lng"] = lng.bdLatLng.lng
            }
            // The address is added only when non-empty; the ?: "" only satisfies the non-null map
            // value type.
            if (!TextUtils.isEmpty(address)) {
                properties["address"] = address ?: ""
            }
            properties["code"] = code
            properties["type"] = 0
            // These are fixed markers sent with every event: type 0, geocode_source "2" and
            // fromType 3.
            properties["geocode_source"] = "2"
            properties["fromType"] = 3
            val list = ArrayList<String>()
            // search_list carries the id of every returned POI and skips null ids. It is sent
            // empty when there is no parsed result or no POIs.
            if (result != null && result.result != null) {
                val pois = result.result.pois
                if (pois != null && pois.size > 0) {
                    for (poi in pois) {
                        poi.id?.let {
                            list.add(it)
                        }
                    }
                }
            }
            properties["search_list"] = list
            MapManager.getInstance().trackEvent("ckd_reverse_geo_code", properties)
        } catch (ignored: java.lang.Exception) {
        }
    }
}
