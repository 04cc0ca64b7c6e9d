/*
 * Base request for Tencent driving directions between two points, with the result parsed into
 * TencentRouteData. fetchKey builds a GET URL with the departure time and apiKey and sends it
 * asynchronously. RouteResponseCallback parses the body and reports success only when the service
 * status is 0. TencentPoiRoute reuses apiKey and overrides fetchKey, and each method checks for an
 * installed Robust patch first.
 */
package app.map.keys

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.map.entity.TencentRouteData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import manager.DidaMapManager
import app.net.HttpClientWrapper
import app.net.HttpClientWrapper.ResponseCallback
import app.util2.JsonUtils
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

open class TencentRouteRequest : LocationKeys() {
    /**
     * departureTime is concatenated verbatim, so callers must pass it already in query-safe form.
     */
    override fun <T> fetchKey(
        fromPoint: LatLng,
        toPoint: LatLng,
        departureTime: String,
        callBack: Callback2<T>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(fromPoint, toPoint, departureTime, callBack),
                this,
                changeQuickRedirect,
                false,
                18219,
                arrayOf<Class<*>>(
                    LatLng::class.java,
                    LatLng::class.java,
                    String::class.java,
                    Callback2::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val fromLatitude = fromPoint.tx.latitude
        val fromLongitude = fromPoint.tx.longitude
        val toLatitude = toPoint.tx.latitude
        val toLongitude = toPoint.tx.longitude
        val apiKey = apiKey
        // The cast widens the callback so RouteResponseCallback can pass a TencentRouteData to it,
        // whatever T was.
        HttpClientWrapper.getInstance().getAsync(
            "https://apis.map.qq.com/ws/direction/v1/driving?from=" + fromLatitude + "," + fromLongitude + "&to=" + toLatitude + "," + toLongitude + "&departure_time=" + departureTime + "&get_mp=1&get_speed=1&key=" + apiKey + "&output=json",
            "",
            RouteResponseCallback(callBack as Callback2<Any>)
        )
    }

    /**
     * The configured Tencent map key, or the built-in fallback key when none is configured.
     */
    val apiKey: String
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                18220,
                arrayOf<Class<*>>(),
                String::class.java
            )
            if (result.isSupported) {
                return result.result as String
            }
            // TextUtils.isEmpty treats null and an empty string alike, so either falls back to the
            // literal key; the configured key is read twice.
            return if (!TextUtils.isEmpty(DidaMapManager.getInstance().tencentConfigKey)) DidaMapManager.getInstance().tencentConfigKey else "YOUR_TENCENT_MAP_KEY"
        }

    /**
     * Turns the HTTP outcome into exactly one Callback2 call: success with the parsed data, or
     * onError.
     */
    private class RouteResponseCallback(private val callBack: Callback2<Any>) : ResponseCallback {
        override fun failed(call: Call, e: IOException) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(call, e),
                    this,
                    changeQuickRedirect,
                    false,
                    18222,
                    arrayOf<Class<*>>(Call::class.java, IOException::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            callBack.onError()
        }

        override fun success(call: Call, response: Response) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(call, response),
                    this,
                    changeQuickRedirect,
                    false,
                    18221,
                    arrayOf<Class<*>>(Call::class.java, Response::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            if (response.isSuccessful) {
                var data: TencentRouteData? = null
                // A null body makes body!! throw NullPointerException, which this catch swallows
                // just like a JSON parse failure, leaving data null and leading to onError.
                try {
                    data = JsonUtils.fromJson(response.body!!.string(), TencentRouteData::class.java)
                } catch (e: Exception) {
                }
                if (data != null) {
                    val status = data.status
                    // Only status 0 counts as success: {"status":0,...} reaches success(data),
                    // while an absent status or a nonzero one such as 5 gives onError.
                    if (status == null || status != 0) {
                        callBack.onError()
                    } else {
                        callBack.success(data)
                    }
                } else {
                    callBack.onError()
                }
            } else {
                // Non-2xx HTTP codes never reach parsing.
                callBack.onError()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Null unless Robust installs a patch; while null, the proxy checks in fetchKey and apiKey
     * fall through.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
