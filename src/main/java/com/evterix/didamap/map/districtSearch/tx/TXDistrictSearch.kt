/*
 * Looks up a city by name through the apis.map.qq.com district search endpoint and turns the first
 * match into a DistrictEntity. searchDistrict builds a GET URL with the key from createTXKey and
 * hands it to OverviewPathClient. The anonymous callback then parses the JSON with Gson into
 * TencentDistrictResponse. A parsed district ends in success, while a network error, bad status,
 * unparsable body, empty result or malformed field ends in onFail.
 */
package com.evterix.didamap.map.districtSearch.tx

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.districtSearch.BaseDistrictSearch
import com.evterix.didamap.map.districtSearch.DistrictEntity
import com.evterix.didamap.map.model.TYPE
import com.google.gson.Gson
import app.sctx.upload.OverviewPathClient
import manager.DidaMapManager
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class TXDistrictSearch : BaseDistrictSearch() {

    /**
     * Prefers the tencentKey configured on DidaMapManager; only when that is null or empty does it
     * fall back to the built-in string, which the byte round trip returns unchanged.
     */
    private fun createTXKey(): String{
        if(!TextUtils.isEmpty(DidaMapManager.getInstance().tencentKey)){
            return DidaMapManager.getInstance().tencentKey
        }
        // Fallback key used when no Tencent key is configured
        val aesKey =
            "YOUR_TENCENT_MAP_KEY".toByteArray(Charsets.UTF_8)
        return String(aesKey, Charsets.UTF_8)
    }

    override fun searchDistrict(cityName: String, callback: DistrictSearchCallBack) {
        val key = createTXKey()
        val e = OverviewPathClient()
        // The keyword is concatenated as given, while get_polygon and output=json are fixed query
        // parameters, so the body is JSON for Gson.
        val url = "https://apis.map.qq.com/ws/district/v1/search?key=" + key + "&keyword=" + cityName + "&get_polygon=2&output=json"
        e.getByUrl(url, object : OverviewPathClient.OverviewCallback {
            override fun failed(call: Call, e: IOException) {
                callback.onFail()
            }

            override fun success(call: Call, response: Response) {
                var result: TencentDistrictResponse? = null
                try {
                    // Status and body are checked before the body is read; a non-successful code
                    // or a null body reports onFail and stops.
                    if (!response.isSuccessful || response.body == null) {
                        callback.onFail()
                        return
                    }
                } catch (e2: Exception) {
                    callback.onFail()
                    return
                }
                try {
                    try {
                        // Parse errors are swallowed here, leaving result null so the check below
                        // reports onFail; string() reads the body only this once.
                        result = Gson().fromJson(response.body!!.string(), TencentDistrictResponse::class.java)
                    } catch (e: Exception) {
                    }

                    if (result == null) {
                        callback.onFail()
                        return
                    }
                    // A null or empty outer list means no match and goes to onFail.
                    if (result.result != null && result.result!!.size > 0) {
                        // result is a list of lists: [[{name, id, location}]] yields that
                        // district, while [[]] throws IndexOutOfBoundsException here and the outer
                        // catch reports onFail.
                        val district =  result.result!![0][0]
                        // polyLineList is always this empty list; only name, id and center
                        // location are taken from the response.
                        val latLngList = ArrayList<LatLng>()

                        val cityRes = DistrictEntity(
                            district.name,
                            district.id.toInt(),
                            LatLng(
                                district.location.lat,
                                district.location.lng,
                                TYPE.TENCENT
                            ),
                            latLngList
                        )
                        callback.success(cityRes)
                    } else {
                        callback.onFail()
                    }
                } catch (e: Exception) {
                    // Malformed entries (e.g. a non-numeric id) count as a failure
                    callback.onFail()
                }
            }

        })
    }

    override fun destroy() {

    }
}
