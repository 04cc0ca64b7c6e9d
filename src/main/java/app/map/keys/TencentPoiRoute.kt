/*
 * Requests a Tencent driving route to a named destination and hands the raw response text to the
 * caller. fetchKey reads coordinates from both points and builds the query with the inherited
 * apiKey. It then issues an asynchronous GET whose callback maps the outcome onto Callback2.
 * Unlike the parent class, the body is not parsed or status-checked here.
 */
package app.map.keys

import com.evterix.didamap.entity.LatLng
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.net.HttpClientWrapper
import app.net.HttpClientWrapper.ResponseCallback
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

class TencentPoiRoute() : TencentRouteRequest() {
    /**
     * Must be set before fetchKey. It is URL-encoded into the URL; an unset name is sent empty.
     */
    var poiName: String? = null

    /**
     * Coordinates are joined as latitude,longitude; to_poi is encoded as UTF-8, so a name like "A
     * B" is sent as A+B.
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
                18216,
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
        // The unchecked cast means success delivers a String? whatever T the caller chose, so T
        // must accept that.
        HttpClientWrapper.getInstance().getAsync(
            "https://apis.map.qq.com/ws/direction/v1/driving?from=" + fromLatitude + "," + fromLongitude + "&to=" + toLatitude + "," + toLongitude + "&get_mp=1&to_poi=" + URLEncoder.encode(poiName ?: "", "UTF-8") + "&policy=TRIP" + "&get_speed=1&key=" + apiKey + "&output=json",
            "",
            PoiRouteCallback(callBack as Callback2<Any?>)
        )
    }

    /**
     * Adapts the HTTP client's callbacks: a network IOException and a non-2xx status both end in
     * onError.
     */
    private class PoiRouteCallback(private val callBack: Callback2<Any?>) : ResponseCallback {
        override fun failed(call: Call, e: IOException) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(call, e),
                    this,
                    changeQuickRedirect,
                    false,
                    18218,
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
                    18217,
                    arrayOf<Class<*>>(Call::class.java, Response::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            // isSuccessful covers codes 200 to 299; the body is read once, and a response without
            // a body passes null to success.
            if (response.isSuccessful) {
                callBack.success(response.body?.string())
            } else {
                callBack.onError()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Null unless Robust patches this class; while null, the proxy check in fetchKey falls through
     * to the request code.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
