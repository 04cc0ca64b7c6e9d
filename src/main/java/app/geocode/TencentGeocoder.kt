/*
 * Reverse-geocodes one point through the Tencent map web service and hands the converted result to
 * listeners on the UI thread. searchNearby starts requestGeocode, which builds the query, signs it
 * with an MD5 digest and sends it through an OverviewPathClient. ReverseCallback receives the
 * reply and turns a network error, a failed HTTP status or unparseable JSON into onFail. A parsed
 * reply goes to ResponseHandler on the UI thread, which reports status 120 to the demotion
 * strategy and passes a ResultWrapper to notifyResult. One OkHttpClient is created on the first
 * request and shared by every later request.
 */
package app.geocode

import android.text.TextUtils
import app.geo.SignUtils
import app.sctx.upload.OverviewPathClient
import com.evterix.didamap.entity.DemotionStrategyEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiChildrenInfo
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult
import com.evterix.didamap.map.geocoder.entity.SearchResult
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity
import com.evterix.didamap.map.geocoder.entity.TxGenCoderEntity.ResultDTO.PoisDTO
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.DemotionStrategyManager
import com.evterix.didamap.util.GeoUtils
import com.evterix.didamap.util.ThreadUtils2
import com.google.gson.Gson
import map.geo.RouteRenderer
import map.geo.ResultProvider
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import search.source.SourceTag
import kotlin.math.roundToInt
import java.io.IOException

class TencentGeocoder : RouteRenderer() {

    /**
     * Only the host; requestGeocode appends the geocoder path and the signed query to it.
     */
    val baseUrl = "https://apis.map.qq.com"
    private val geocoderPath = "/ws/geocoder/v1?"

    private var httpClient: OkHttpClient? = null

    /**
     * A null point sends nothing, and neither onFail nor notifyResult is called.
     */
    override fun searchNearby(point: LatLng?, radius: Int) {
        point?.let {
            requestGeocode(point, radius)
        }
    }

    /**
     * Nothing is cancelled here, so a request already sent still delivers its result afterwards.
     */
    override fun destroy() {}

    // Fills in missing distances from the center, then picks the closest POI.
    private fun nearestPoi(
        pois: List<PoisDTO>,
        center: com.tencent.tencentmap.mapsdk.maps.model.LatLng?
    ): PoisDTO? {
        // Returning null only for an empty list lets the later first() run only on a non-empty
        // list.
        if (pois.isEmpty()) {
            return null
        }
        val list: MutableList<PoisDTO?> = ArrayList()
        list.addAll(pois)
        try {
            for (poi in list) {
                if (poi != null && center != null) {
                    // The DTOs are filled in place, so convertResult later reads these computed
                    // distances. A non-numeric distance string throws here, which the catch
                    // swallows, and the loop stops.
                    if ((poi._distance?.toDouble() ?: 0.0) <= 0) {
                        poi._distance = GeoUtils.distanceBetween(
                            LatLng(poi.location.lat, poi.location.lng, TYPE.TENCENT),
                            LatLng(center.latitude, center.longitude, TYPE.TENCENT)
                        ).toString()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Ascending by distance. If center is null, distances stay unset, and compareValues ranks
        // a null distance ahead of any number.
        return list.sortedWith(DistanceComparator<PoisDTO?>()).first()
    }

    private fun convertResult(
        entity: TxGenCoderEntity?,
        latLng: com.tencent.tencentmap.mapsdk.maps.model.LatLng?
    ): DDReverseGeoCodeResult {
        val result = DDReverseGeoCodeResult()
        try {
            // Without a recommended formatted address, no POI data is read and only the error code
            // is set.
            if (entity == null || entity.result?.getFormatted_addresses()?.recommend == null) {
                result.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
                return result
            }
            val info = DDPoiInfo()
            info.setAddress(entity.result?.getFormatted_addresses()?.recommend)
            info.setProvince(entity.result?.getAddress_component()?.province)
            info.setCity(entity.result?.getAddress_component()?.city)
            entity.result?.getAd_info()?.let {
                // The isEmpty check is needed because isDigitsOnly accepts an empty string. A code
                // beyond Int range wraps when the Long is narrowed.
                if (!TextUtils.isEmpty(it.getCity_code()) &&
                    TextUtils.isDigitsOnly(it.getCity_code())
                ) {
                    info.cityCode = it.getCity_code().toLong().toInt()
                }
            }

            // Every returned POI becomes a child entry: title becomes the name, id the uid and
            // address the show name.
            val childPois = entity.result?.getPois()
            if (childPois != null) {
                val results: MutableList<DDPoiChildrenInfo> = ArrayList()
                for (poi in childPois) {
                    val children = DDPoiChildrenInfo()
                    children.setName(poi.title)
                    children.setUid(poi.id)
                    children.setShowName(poi.address)
                    results.add(children)
                }
                info.setPoiChildrenInfoList(results)
            }


            val list: MutableList<DDPoiInfo> = ArrayList()
            list.add(info)
            val pois = entity.result?.getPois()
            if (pois != null) {
                // The nearest POI supplies the name, distance, location, uid, area and direction
                // of the single DDPoiInfo.
                val dto = nearestPoi(pois, latLng) ?: pois.firstOrNull()
                if (dto != null) {
                    info.setName(dto.title)
                    // Any numeric distance, such as "12" or "12.0", is rounded to a whole number;
                    // a missing or non-numeric distance gives 0.
                    info.distance =
                        dto._distance?.toDoubleOrNull()?.roundToInt() ?: 0
                    dto.location?.let {
                        info.setLocation(LatLng(it.lat, it.lng, TYPE.TENCENT))
                        info.setLatLngType(2)
                    }
                    info.setUid(dto.id)
                    info.setArea(dto.address)
                    // This repeats the rounding only for canonical text. For example, "12.0"
                    // passes and gives 12 again, while "12" fails isNumeric, so the 12 from above
                    // stays.
                    if (dto._distance != null && dto._distance.isNumeric()) {
                        info.setDistance(
                            dto._distance.toDouble().roundToInt()
                        )
                    }
                    if (dto._dir_desc != null && !TextUtils.isEmpty(dto._dir_desc)) {
                        info.setDirection(dto._dir_desc)
                    }
                }
            }
            // With no nearest POI, the recommended address serves as the name.
            if (TextUtils.isEmpty(info.getName())) {
                info.setName(entity.result?.getFormatted_addresses()?.recommend)
            }
            // With no POI location, the location of the geocoded result itself is used.
            if (info.getLocation() == null) {
                entity.result?.location?.let {
                    info.setLocation(LatLng(it.lat, it.lng, TYPE.TENCENT))
                    info.setLatLngType(2)
                }
            }
            result.list = list
            result.error = SearchResult.ERRORNO.NO_ERROR
            result.city = info.city
            result.cityCode = info.cityCode
            result.district = entity.result?.getAddress_component()?.district
            result.latLng = info.location
            return result
        } catch (e: Exception) {
            result.error = SearchResult.ERRORNO.POIINDOOR_BID_ERROR
        }
        return result
    }

    // True only if the text is exactly what Double.toString gives back for it.
    private fun String.isNumeric(): Boolean {
        // For example, "12.0" is true, while "12", "1e3" and "abc" are false.
        return try {
            (this.toDouble().toString() == this)
        } catch (e: NumberFormatException) {
            false
        }
    }

    private fun requestGeocode(
        point: LatLng,
        radius: Int
    ) {
        val center = point.getTX()

        var location: String? = null
        try {
            // If this throws, location stays null and an empty location parameter is sent.
            location = center.latitude.toString() + "," + center.longitude.toString()
        } catch (e: Exception) {
        }

        val urlBuilder = StringBuilder(geocoderPath)

        val paramsMap: HashMap<String, String> = HashMap()

        paramsMap["key"] = SignUtils.secretKey
        paramsMap["location"] = location ?: ""
        paramsMap["output"] = "json"

        paramsMap["callback"] = "cb"
        // The radius goes into the query unchanged.
        paramsMap["poi_options"] = "policy=3;radius=$radius"
        paramsMap["get_poi"] = "1"
        // The same params string is both digested and sent. Any change in its order or encoding
        // between the two would break the signature.
        val params = SignUtils.buildSignString(paramsMap, true)
        // The signature covers path, query and the secret key.
        val requestString = urlBuilder.toString() + params + SignUtils.accessKey

        val signEncrp = SignUtils.md5(requestString)

        // The sig parameter is appended after hashing, so it is not part of the signed text.
        urlBuilder.append(params).append("&sig=").append(signEncrp)

        // A new OverviewPathClient is built for each request, but all of them share the one
        // OkHttpClient.
        val client = OverviewPathClient()
        if (httpClient == null) {
            httpClient = OkHttpClient()
        }
        client.setClient(httpClient)
        // The center is kept so the reply's POI distances can be measured from it.
        val callback = ReverseCallback(center)
        client.getByUrl(baseUrl + urlBuilder, callback)
    }

    private inner class ReverseCallback(private val latLng: com.tencent.tencentmap.mapsdk.maps.model.LatLng?) :
        OverviewPathClient.OverviewCallback {

        /**
         * A transport failure is reported through onFail on the UI thread.
         */
        override fun failed(call: Call?, e: IOException?) {
            ThreadUtils2.runOnUiThread(Runnable { onFail() })
        }

        override fun success(call: Call?, response: Response?) {
            // A non-success HTTP status or a missing body counts as a failure, and parsing is not
            // attempted.
            if (response == null || !response.isSuccessful || response.body == null) {
                ThreadUtils2.runOnUiThread(Runnable { onFail() })
                return
            }
            var entity: TxGenCoderEntity? = null
            try {
                // A parse error is swallowed, which leaves entity null and leads to onFail below.
                entity = Gson().fromJson(response.body!!.string(), TxGenCoderEntity::class.java)
            } catch (e: Exception) {
            }
            if (entity == null) {
                ThreadUtils2.runOnUiThread(Runnable { onFail() })
            } else {
                // Any parsed entity reaches notifyResult, whatever its status. convertResult marks
                // the error itself when the address is missing.
                ThreadUtils2.runOnUiThread(ResponseHandler(entity))
            }
        }

        private inner class ResponseHandler(private val entity: TxGenCoderEntity) : Runnable {
            override fun run() {
                val errno = entity.status
                // Status 120 is reported to the demotion strategy.
                if (errno != null && errno == 120) {
                    // The otherRegeo source tag and the returned status are recorded as the
                    // demotion entry.
                    val demotionEntity = DemotionStrategyEntity()
                    demotionEntity.key = SourceTag.instance.otherRegeo
                    demotionEntity.netCode = entity.status
                    DemotionStrategyManager.instance.putStrategy(demotionEntity)
                }
                notifyResult(ResultWrapper())
            }

            private inner class ResultWrapper : ResultProvider {

                /**
                 * Conversion runs once, when the wrapper is built inside run, so it happens on the
                 * UI thread. getResult returns that same object every time.
                 */
                val resultValue = convertResult(entity, latLng)

                override fun getResult() = resultValue

            }
        }

    }

    /**
     * Elements are cast to PoisDTO. A non-numeric distance throws NumberFormatException, which
     * escapes nearestPoi's sort and ends in convertResult's catch as an error result.
     */
    private class DistanceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val dist1: Double? = (o1 as PoisDTO?)?._distance?.toDouble()
            val dist2: Double? = (o2 as PoisDTO?)?._distance?.toDouble()
            return compareValues(dist1, dist2)
        }
    }

}
