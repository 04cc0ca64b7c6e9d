/*
 * Performs the same district lookup as TXDistrictSearch but with a signed request.
 * SignUtils.buildSignString serializes the query parameters, and an MD5 signature of path,
 * parameters and SignUtils.accessKey is appended as sig. The request goes out through
 * OverviewPathClient on a cached OkHttpClient. Response handling mirrors the unsigned class: the
 * first district of the first result list becomes a DistrictEntity with an empty polyline, and any
 * HTTP, parse or field error ends in onFail. DistrictSearchManager picks this class when
 * SignUtils.enabled is true.
 */
package com.evterix.didamap.map.districtSearch.tx

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.districtSearch.BaseDistrictSearch
import com.evterix.didamap.map.districtSearch.DistrictEntity
import com.evterix.didamap.map.model.TYPE
import com.google.gson.Gson
import app.geo.SignUtils
import app.sctx.upload.OverviewPathClient
import manager.DidaMapManager
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException

class TXWebServiceDistrictSearch : BaseDistrictSearch() {
    val BASE_URL = "https://apis.map.qq.com"

    /**
     * This path, trailing '?' included, starts both the signed string and the request path, so the
     * two stay identical.
     */
    private val URL_TENCENT_DISTRICT_SEARCH: String = "/ws/district/v1/search?"

    /**
     * Created lazily on the first search and reused by later searches on this same instance.
     */
    private var mClient: OkHttpClient? = null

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
        val path = StringBuilder(URL_TENCENT_DISTRICT_SEARCH)
        val params: HashMap<String, String?> = HashMap()
        // Signed requests use SignUtils.secretKey as the key, not the DidaMapManager key from
        // createTXKey.
        params["key"] = SignUtils.secretKey
        params["keyword"] = cityName
        params["get_polygon"] = "2"
        params["output"] = "json"
        // The same serialized string is both signed and sent, so the signature covers exactly the
        // query that goes out.
        val paramsStr: String = SignUtils.buildSignString(params, true)

        val sigStrBuilder = StringBuilder()
        // sig = md5("/ws/district/v1/search?" + paramsStr + accessKey); accessKey only feeds the
        // hash and never appears in the URL.
        val sig = SignUtils.md5(sigStrBuilder.append(path.toString()).append(paramsStr).append(SignUtils.accessKey).toString())

        // Appending the parameters to path only after hashing keeps them from being signed twice;
        // the final path is path + paramsStr + "&sig=" + sig.
        path.append(paramsStr).append("&sig=").append(sig)

        val e = OverviewPathClient()
        // DistrictSearchManager builds a new instance per search, so in that flow each search gets
        // its own client.
        e.setClient(mClient?: OkHttpClient().also { mClient = it })
        e.getByUrl(BASE_URL + path, object : OverviewPathClient.OverviewCallback {
            override fun failed(call: Call, e: IOException) {
                callback.onFail()
            }

            override fun success(call: Call, response: Response) {
                var result: TencentDistrictResponse? = null
                try {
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
                        // A parse failure leaves result null, which the next line turns into
                        // onFail.
                        result = Gson().fromJson(response.body!!.string(), TencentDistrictResponse::class.java)
                    } catch (e: Exception) {
                    }

                    if (result == null) { callback.onFail(); return }
                    if (result.result != null && result.result!!.size > 0) {
                        // As in TXDistrictSearch, a result of [[]] throws here and the outer catch
                        // reports onFail.
                        val district =  result.result!![0][0]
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
