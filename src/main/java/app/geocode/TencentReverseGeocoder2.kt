/*
 * Reverse-geocodes a coordinate through the Tencent map web service and reports the nearest point
 * of interest to the caller. search builds the request URL, fetches it asynchronously and parses
 * the JSON into TxGenCoderEntity. findNearestPoi then picks the closest POI with a positive
 * distance. Each fetched outcome, whether success or failure, is logged through logReversePoiInfo,
 * which then calls logReverseGeoCode, so up to two events go out per request. The caller gets code
 * -1 for a null coordinate, 6 for a failed, unsuccessful or unparsable response, and 0 for any
 * parsed response, even one where no POI was found.
 */
package app.geocode

import android.text.TextUtils

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.map.poi.entity.ReGeoResult
import com.google.gson.Gson

import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call
import okhttp3.Response

import app.sctx.upload.OverviewPathClient
import map.geo.PoiSearcher
import manager.DidaMapManager

/**
 *  腾讯地图逆向地理编码
 */
class TencentReverseGeocoder2 : PoiSearcher() {


    val reverseGeocodeUrl = "https://apis.map.qq.com/ws/geocoder/v1/?location="


    override fun search(
        latLng: LatLng?,
        startEndType: Int,
        availableDistance: Int,
        callBack: ResultCallback
    ) {
        // A null coordinate ends the search at once with code -1, before any request is made and
        // without any logging.
        if (latLng == null) {
            // 地址数据为空返回
            callBack.onResult(null, -1)
            return
        }
        val location = latLng.tx
        // The pair is written as "lat,lng" in the tx (Tencent) coordinate form; if encoding
        // throws, getOrNull leaves it null.
        val latlng =
            kotlin.runCatching { URLEncoder.encode("${location.latitude},${location.longitude}", "utf-8") }
                .getOrNull()
        val urlStringBuilder = StringBuilder(reverseGeocodeUrl)
        urlStringBuilder.append("&key=").append(getMapKey())
        urlStringBuilder.append("&location=").append(latlng)
        urlStringBuilder.append("&output=").append("json")
        urlStringBuilder.append("&callback=").append("cb")
        urlStringBuilder.append("&poi_options=").append("policy=3;")
        urlStringBuilder.append("&poi_options=").append("radius=1000")
        urlStringBuilder.append("&get_poi=").append("1")
        val urlString = urlStringBuilder.toString()
        // A new client is created for every search, so requests share no state.
        val overviewPathClient = OverviewPathClient()
        overviewPathClient.fetchUrl(urlString, object : OverviewPathClient.OverviewCallback {
            override fun success(call: Call?, response: Response?) {
                // A missing or non-2xx response gives the caller code 6 and is logged with code
                // -2.
                if (response == null || !response.isSuccessful) {
                    callBack.onResult(null, 6)
                    logReversePoiInfo(null, latLng, startEndType, false, "", "", -2)
                    return
                }
                // The body is read once through string(). A null body throws inside runCatching,
                // so it ends up in the same gc == null path as malformed JSON.
                val gc = runCatching {
                    Gson()
                        .fromJson(
                            response.body.let { it ?: throw NullPointerException() }.string(),
                            TxGenCoderEntity::class.java
                        )
                }.onFailure {
                    it.printStackTrace()
                }.getOrNull()
                if (gc == null) {
                    callBack.onResult(null, 6)
                    logReversePoiInfo(null, latLng, startEndType, false, "", "", -3)
                    return
                }
                // Code 0 is sent even when poi is null, so callers must check the result itself.
                // The log records the service's own status field.
                val poi = findNearestPoi(gc, availableDistance)
                callBack.onResult(poi, 0)
                logReversePoiInfo(
                    gc,
                    latLng,
                    startEndType,
                    poi != null,
                    poi?.uid,
                    poi?.showName,
                    gc.status
                )
            }

            // Transport errors reach the caller as code 6 but are logged with code -1.
            override fun failed(call: Call?, e: IOException?) {
                callBack.onResult(null, 6)
                logReversePoiInfo(null, latLng, startEndType, false, "", "", -1)
            }
        })
    }

    /**
     * The key configured in DidaMapManager is used when it is non-empty; otherwise the literal is
     * returned.
     */
    fun getMapKey(): String {
        if (!TextUtils.isEmpty(DidaMapManager.getInstance().tencentConfigKey)) {
            return DidaMapManager.getInstance().tencentConfigKey
        }
        return "YOUR_TENCENT_MAP_KEY"

    }

    /**
     * Returns null when formatted_addresses.recommend is missing, even if pois are present.
     * Example: distances 0, 35.2 and 12.0 give 12.0, because 0 is skipped and 35.2 is then
     * replaced. On a tie the first POI stays.
     */
    fun findNearestPoi(gc: TxGenCoderEntity?, availableDistance: Int): ReGeoResult? {
        val hasData = runCatching {
            gc != null
                    && gc.result != null
                    && gc.result?.formatted_addresses != null
                    && gc.result?.formatted_addresses?.recommend != null
        }.getOrDefault(false)
        if (!hasData) {
            return null
        }
        // 遍历一遍 pois
        var poi: TxGenCoderEntity.ResultDTO.PoisDTO? = null
        runCatching {
            // Starting at Float.MAX_VALUE means the first POI with a positive finite distance
            // always becomes the candidate.
            var min = Float.MAX_VALUE.toDouble()
            gc?.result?.pois?.forEach lit@{
                if (it._distance.toDouble() <= 0) {
                    return@lit
                }
                if (it._distance.toDouble() < min) {
                    min = it._distance.toDouble()
                    poi = it
                }
            }
        }.onFailure {
            // Because onFailure is inline, this return leaves findNearestPoi itself, so any error
            // during the scan yields null.
            return null
        }
        val nearest = poi
        if (nearest != null) {
            "找到了 poi，当前 distance::${nearest._distance},name:${nearest.address}"
            // If mapping throws, for example because location is null, getOrNull turns that into
            // null.
            return runCatching {
                ReGeoResult().apply {
                    name = nearest.title
                    uid = nearest.id
                    showName = nearest.address
                    latLng = LatLng(nearest.location.lat, nearest.location.lng, TYPE.TENCENT)
                    distance = nearest._distance.toDouble()
                }
            }.getOrNull()
        } else {
            return null
        }
    }

    /**
     * Everything is wrapped in runCatching, so logging errors never reach search. If the first
     * event throws, logReverseGeoCode is skipped.
     */
    fun logReversePoiInfo(
        txGenCoderEntity: TxGenCoderEntity?,
        latLng: LatLng?,
        startEndType: Int,
        useTX: Boolean,
        selectUID: String?,
        selectShortAddress: String?,
        status: Int
    ) {
        kotlin.runCatching {
            val map = HashMap<String, Any>()
            // Logged coordinates use the bd form. Keys are left out when latLng or bd is null.
            latLng?.bd?.let { map["reverseLat"] = it.lat }
            latLng?.bd?.let { map["reverseLon"] = it.lng }
            txGenCoderEntity?.let { map["result"] = it }
            // useTX is 1 when a POI was chosen and 2 otherwise; basicMapType is 2 for either
            // Tencent map type and 1 for any other.
            map["useTX"] = if (useTX) 1 else 2
            selectUID?.let { map["selectUID"] = it }
            selectShortAddress?.let { map["selectShortAddress"] = it }
            map["basicMapType"] =
                if (DidaMapManager.getInstance().mapType == TYPE.TENCENT || DidaMapManager.getInstance().mapType == TYPE.TENCENT_TEXTURE) 2 else 1
            map["StartOrEnd"] = startEndType
            map["businessType"] = 1
            map["code"] = status
            DidaMapManager.getInstance().logEvent("ckd_order_reverse_poi_info", map)
            logReverseGeoCode(txGenCoderEntity, latLng, selectShortAddress, status)
        }
    }

    /**
     * search_list holds the ids of every POI returned, not just the chosen one. Null ids are
     * dropped, and the list is empty when there was no response.
     */
    fun logReverseGeoCode(
        txGenCoderEntity: TxGenCoderEntity?,
        latLng: LatLng?,
        selectShortAddress: String?,
        status: Int
    ) {
        kotlin.runCatching {
            val params = HashMap<String, Any>()
            latLng?.let {
                params["lat"] = it.bdLatLng.lat
                params["lng"] = it.bdLatLng.lng
            }
            // The address is added only when it is non-empty, so the !! cannot fail here.
            if (!TextUtils.isEmpty(selectShortAddress)) params["address"] =
                selectShortAddress!!
            params["code"] = status
            params["type"] = 0
            params["geocode_source"] = "2"
            params["fromType"] = 3
            val list = ArrayList<String>()
            if (txGenCoderEntity != null
                && txGenCoderEntity?.result != null
                && txGenCoderEntity?.result?.pois != null
                && txGenCoderEntity?.result?.pois!!.size > 0
            ) {
                txGenCoderEntity?.result?.pois!!.forEach {
                    if (it.id != null) {
                        list.add(it.id)
                    }
                }
            }
            params["search_list"] = list
            DidaMapManager.getInstance().logEvent("ckd_reverse_geo_code", params)
        }
    }


}
