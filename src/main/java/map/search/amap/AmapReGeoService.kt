/*
 * Turns a coordinate into the nearest point of interest using the AMap reverse-geocoding web
 * service. reGeocode builds a query URL from the coordinate's gd longitude and latitude and sends
 * it through SctxOverviewClient. A successful response is read by Gson into GaodeRegoResult and
 * passed to parseResult, which keeps the closest POI as a ReGeoResult. The callback then gets an
 * error code: -1 for a null coordinate, 6 for a failed or unreadable response, or 0 after parsing.
 */
package map.search.amap

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.poi.entity.GaodeRegoResult
import com.evterix.didamap.map.poi.entity.ReGeoResult
import com.google.gson.Gson
import didi.sctx.passenger.SctxOverviewClient
import map.search.service.ReGeoService
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Response

class AmapReGeoService : ReGeoService() {

    val baseUrl =
        "https://restapi.amap.com/v3/geocode/regeo?parameters"


    /**
     * 高德 Web 服务 key
     */
    private fun getApiKey(): String {
        return "YOUR_AMAP_API_KEY"
    }

    override fun reGeocode(
        latlng: LatLng?, type: Int, code: Int,
        callBack: ReGeoCallback
    ) {
        // A null coordinate is reported with code -1 before any request is built.
        latlng ?: let {
            callBack.onResult(null, -1)
            return
        }
        println("DDTag:使用高德逆地址解析")
        val gd = latlng.gd
        // Longitude comes before latitude, joined by a comma, so 116.4 and 39.9 are sent as
        // 116.4%2C39.9.
        val encode = try {
            URLEncoder.encode("${gd.longitude},${gd.latitude}", "utf-8")
        } catch (e: Exception) {
            null
        }
        val link =
            StringBuilder(baseUrl)
                .append("&key=").append(getApiKey())
                .append("&location=").append(encode)
                .append("&extensions=").append("all")
                .append("&radius=1000")
                .append("&output=").append("json")

        SctxOverviewClient().getRaw(link.toString(), object : SctxOverviewClient.ResponseListener {
            override fun failed(call: Call?, exp: IOException?) {
                callBack.onResult(null, 6)
            }

            // A null response, a non-success HTTP status or JSON that fails to parse all give code
            // 6, the same code as a network failure.
            override fun success(call: Call?, response: Response?) {
                if (response != null && response.isSuccessful) {
                    val result: GaodeRegoResult? = try {
                        Gson().fromJson<GaodeRegoResult>(
                            response.body!!.string(),
                            GaodeRegoResult::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (result == null) {
                        callBack.onResult(null, 6)
                        return
                    }
                    val reGeoResult = parseResult(result, code)
                    // Code 0 is sent even when parseResult returns null, so callers must check the
                    // result itself.
                    callBack.onResult(reGeoResult, 0)
                } else {
                    callBack.onResult(null, 6)
                }
            }

        })
    }

    /**
     * Returns null unless status is "1" and regeocode has a non-empty pois list. Any exception
     * inside, such as a distance that is not a number, also gives null.
     */
    fun parseResult(
        result: GaodeRegoResult?,
        code: Int,
    ): ReGeoResult? {
        return try {
            result ?: return null
            result.regeocode ?: return null
            result.status ?: return null
            if ("1" != result.status) {
                return null
            }
            val listPoi = result.regeocode?.pois
            if (listPoi.isNullOrEmpty()) {
                return null
            }
            // 取距离最近的 poi
            val poi =
                result.regeocode!!.pois.sortedBy {
                    // Distances are compared as numbers, not text: for "120", "35" and "800" this
                    // picks "35", while a text sort would pick "120".
                    it.distance.toDouble()
                }[0]
            poi?.also {
                "距离最小的点是:${it.distance},name:${it.name}"
            }
            // Only name, uid, showName and distance are filled, and showName copies the name.
            poi?.let { ReGeoResult() }?.also { c ->
                c.name = poi.name
                c.uid = poi.id
                c.showName = poi.name
                c.distance = poi.distance.toDouble()
            }
        } catch (e: Exception) {
            null
        }
    }


}
