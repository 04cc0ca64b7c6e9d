/*
 * Turns a from/to coordinate pair into an HTTP distance query and hands the parsed route to a
 * RouteCallback. Both query methods build the same request: a JSON "points" pair, route options
 * and the inherited common parameters, all encoded into the URL. OkHttp sends it asynchronously.
 * Each outcome is posted to the main-thread handler and, in most paths, recorded through
 * trackSearch. The two methods differ only in how the route options are chosen and in one failure
 * path.
 */
package app.route.distance

import android.os.Handler
import android.os.Looper
import app.core.MapSdk
import didi.sctx.passenger.BaseRequestClient
import com.evterix.didamap.entity.ElveRiaEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.model.TYPE
import common.util.GsonUtils
import map.callback.RouteCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * AI智能路线距离查询客户端
 */
class ElveRiaDistanceClient : BaseRequestClient() {

    // 回调必须在主线程
    private var handler: Handler? = null

    /**
     * OkHttp runs enqueue callbacks on a background thread, so every callBack call is posted
     * through this main-looper handler instead of being invoked directly.
     */
    init {
        val mainLooper = Looper.getMainLooper()
        handler = Handler(mainLooper)
    }

    /**
     * 按指定的路线策略请求距离
     */
    fun queryDistance(
        fromPoint: LatLng,
        toPoint: LatLng,
        scene: Int,
        strategy: String,
        callBack: RouteCallback
    ) {
        // Route-specific options go here first and are later merged with commonParams() into the
        // query string.
        val route = HashMap<String, String>()

        // points
        val arr = mutableListOf<Map<String, Any>>()
        // Both endpoints are sent as getBDLatLng() values, in from-then-to order, each as a map
        // with "lng" and "lat" keys.
        arr.add(HashMap<String, Any>().apply { this["lng"] = fromPoint.getBDLatLng().lng;this["lat"] = fromPoint.getBDLatLng().lat })
        arr.add(HashMap<String, Any>().apply { this["lng"] = toPoint.getBDLatLng().lng;this["lat"] = toPoint.getBDLatLng().lat })

        // If serialization returns null, the request goes out with no "points" entry rather than
        // failing here.
        GsonUtils.toJson(arr)?.let {
            route["points"] = it
        }
        // These options are fixed for this method; only "weight" comes from the caller's strategy.
        route["features"] = "false"
        route["weight"] = strategy
        route["eta"] = "true" // ETA 预估到达时间
        route["via"] = "true" // via 途经点
        route["overview"] = "full" // overview 概览
        route["dropoff"] = "false" // dropoff 下车点
        route["reqcds"] = "0"

        val builder = requestBuilder()
        // The common parameters are added after the route options, so any key present in both
        // takes its value from commonParams().
        route.putAll(commonParams())
        var urlStr = buildUrl(RouteApiPaths.DISTANCE_PATH)
        builder.url(urlStr)
        // The second url() call replaces the first, so the built request carries the URL with the
        // route and common parameters attached.
        urlStr = buildUrl(urlStr, route)
        builder.url(urlStr)
        val request = builder.build()
        // The callback reports failures with distinct codes: -1 for I/O failure, the HTTP status
        // for non-200 replies, -2 for an empty body, -3 for an unusable payload and -4 for a
        // parsing exception.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed call is tracked with status -1 and sentinel values of -1.0, -1 and
                // empty strings.
                handler?.post { callBack.failed(-1, "${e.message ?: "no msg"}") }

                trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status other than exactly 200 is treated as failure, including other 2xx
                // codes.
                if (response.code != 200) {
                    handler?.post { callBack.failed(response.code, "server error!") }
                    trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
                    // The body is not read on this path, so the response is closed explicitly. On
                    // the success path, bytes() consumes and closes it.
                    response.close()
                    return
                }
                // The body is decoded by decodeResponse before JSON parsing, so Gson sees the
                // decoded text, not the raw bytes.
                val body = response.body!!
                val responseBytes = body.bytes()
                // A zero-length body fails with -2 before decoding is attempted.
                if (responseBytes.isEmpty()) {
                    handler?.post { callBack.failed(-2, "body is null!") }
                    trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
                    return
                }
                val content = decodeResponse(responseBytes)
                try {
                    val resp = GsonUtils.fromJson(content, ElveRiaEntity::class.java)
                    // Failure requires all four fields to be null. A reply carrying only points
                    // still succeeds, with distance and duration defaulting to 0.0 and the
                    // features defaulting to 0.
                    if (resp?.distance == null && resp?.duration == null
                        && resp?.points == null && resp?.features == null
                    ) {
                        handler?.post { callBack.failed(-3, "content is null!") }
                        trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
                        return
                    }
                    val features = resp?.features
                    var greenWave = 0
                    var traffic = 0
                    var laneCount = 0
                    // Features are positional: index 0 is greenWave, 1 is traffic and 2 is
                    // laneCount. For example, [1, 2, 3] gives greenWave 1, traffic 2 and laneCount
                    // 3, while a list of length 2 leaves all three at 0.
                    if (!features.isNullOrEmpty() && features.size >= 3) {
                        greenWave = features[0]
                        traffic = features[1]
                        laneCount = features[2]
                    }
                    val routeEntities = ArrayList<RouteEntity>()
                    val points = mutableListOf<LatLng>()
                    // Returned points are built as TYPE.TENCENT coordinates, in response order,
                    // with lat and lng swapped back into LatLng's argument order.
                    resp?.points?.forEach {
                        val latLng =
                            LatLng(it.lat, it.lng, TYPE.TENCENT)
                        points.add(latLng)
                    }
                    // Exactly one RouteEntity is produced, so callers always receive a
                    // single-element list on success.
                    val entity = RouteEntity(
                        "",
                        resp?.distance?.toDouble() ?: 0.0,
                        resp?.duration?.toDouble() ?: 0.0,
                        "",
                        laneCount.toDouble(),
                        traffic.toDouble(),
                        fromPoint, toPoint, greenWave, points, emptyList(), resp?.version, resp?.modelversion
                    )
                    routeEntities.add(entity)
                    // Success is posted before tracking runs, so the callback does not wait on
                    // trackSearch.
                    handler?.post { callBack.success(routeEntities) }
                    // Success is tracked with status 0, passing laneCount in the price position,
                    // which trackSearch records under "fee".
                    trackSearch(
                        0, scene, fromPoint, toPoint, resp?.distance?.toDouble(),
                        resp?.duration?.toDouble(), laneCount.toDouble(),
                        greenWave, resp?.version, resp?.modelversion
                    )
                } catch (e: Exception) {
                    // Exceptions raised inside the try, including Gson parsing errors, are
                    // reported as -4. No tracking event is recorded for this case.
                    e.printStackTrace()
                    handler?.post { callBack.failed(-4, "exception: ${e.message}") }
                }
            }
        })
    }

    /**
     * Sends the same request as queryDistance, but each of ten options is read from params, with a
     * built-in default when the key is absent. Keys in params outside those ten are ignored.
     */
    fun queryDistanceWithParams(
        fromPoint: LatLng,
        toPoint: LatLng,
        scene: Int,
        params: Map<String, String>,
        callBack: RouteCallback
    ) {
        val route = HashMap<String, String>()
        
        // points
        val arr = mutableListOf<Map<String, Any>>()
        arr.add(HashMap<String, Any>().apply { this["lng"] = fromPoint.getBDLatLng().lng;this["lat"] = fromPoint.getBDLatLng().lat })
        arr.add(HashMap<String, Any>().apply { this["lng"] = toPoint.getBDLatLng().lng;this["lat"] = toPoint.getBDLatLng().lat })

        GsonUtils.toJson(arr)?.let {
            route["points"] = it
        }
        // Defaults match queryDistance's fixed values, except that "weight" falls back to "price".
        route["features"] = params["features"] ?: "false"
        route["weight"] = params["weight"] ?: "price"
        route["eta"] = params["eta"] ?: "true"
        route["via"] = params["via"] ?: "true"
        route["overview"] = params["overview"] ?: "full"
        route["dropoff"] = params["dropoff"] ?: "false"
        route["reqcds"] = params["reqcds"] ?: "0"
        // "respcds", "timestamp" and "geometries" are sent only by this method, never by
        // queryDistance.
        route["respcds"] = params["respcds"] ?: "1"
        route["timestamp"] = params["timestamp"] ?: "0"
        route["geometries"] = params["geometries"] ?: "geojson"

        val builder = requestBuilder()
        route.putAll(commonParams())
        var urlStr = buildUrl(RouteApiPaths.DISTANCE_PATH)
        builder.url(urlStr)
        urlStr = buildUrl(urlStr, route)
        builder.url(urlStr)
        val request = builder.build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler?.post { callBack.failed(-1, "${e.message ?: "no msg"}") }
                trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code != 200) {
                    handler?.post { callBack.failed(response.code, "server error!") }
                    trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
                    response.close()
                    return
                }
                val body = response.body!!
                val responseBytes = body.bytes()
                if (responseBytes.isEmpty()) {
                    handler?.post { callBack.failed(-2, "body is null!") }
                    trackSearch(-1, scene, fromPoint, toPoint, -1.0, -1.0, -1.0, -1, "", "")
                    return
                }
                val content = decodeResponse(responseBytes)
                try {
                    val resp = GsonUtils.fromJson(content, ElveRiaEntity::class.java)
                    if (resp?.distance == null && resp?.duration == null
                        && resp?.points == null && resp?.features == null
                    ) {
                        // Unlike queryDistance, this -3 path returns without calling trackSearch.
                        handler?.post { callBack.failed(-3, "content is null!") }
                        return
                    }
                    val features = resp?.features
                    var greenWave = 0
                    var traffic = 0
                    var laneCount = 0
                    if (!features.isNullOrEmpty() && features.size >= 3) {
                        greenWave = features[0]
                        traffic = features[1]
                        laneCount = features[2]
                    }
                    val routeEntities = ArrayList<RouteEntity>()
                    val points = mutableListOf<LatLng>()
                    resp?.points?.forEach {
                        val latLng =
                            LatLng(it.lat, it.lng, TYPE.TENCENT)
                        points.add(latLng)
                    }
                    val entity = RouteEntity(
                        "",
                        resp?.distance?.toDouble() ?: 0.0,
                        resp?.duration?.toDouble() ?: 0.0,
                        "",
                        laneCount.toDouble(),
                        traffic.toDouble(),
                        fromPoint, toPoint, greenWave, points, emptyList(), resp?.version, resp?.modelversion
                    )
                    routeEntities.add(entity)
                    handler?.post { callBack.success(routeEntities) }
                    trackSearch(
                        0, scene, fromPoint, toPoint, resp?.distance?.toDouble(),
                        resp?.duration?.toDouble(), laneCount.toDouble(),
                        greenWave, resp?.version, resp?.modelversion
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler?.post { callBack.failed(-4, "exception: ${e.message}") }
                }
            }
        })
    }

    /**
     * Builds the analytics map and sends it as one event. The coordinates are always the
     * getBDLatLng() values of the request endpoints.
     */
    private fun trackSearch(
        result: Int, scene: Int, fromPoint: LatLng, toPoint: LatLng, distance: Double?,
        duration: Double?, price: Double?, greenWave: Int?, version: String?,
        modelversion: String?
    ) {
        val params = mutableMapOf<String, Any>()
        params["status"] = result
        params["scene"] = scene
        params["start_lat"] = fromPoint.getBDLatLng().lat
        params["start_lng"] = fromPoint.getBDLatLng().lng
        params["end_lat"] = toPoint.getBDLatLng().lat
        params["end_lng"] = toPoint.getBDLatLng().lng
        // Null optional values are left out of the map. The failure paths pass -1.0 and empty
        // strings, which are non-null, so those keys are still present.
        distance?.let { params["distance"] = it }
        duration?.let { params["duration"] = it }
        price?.let { params["fee"] = it }
        greenWave?.let { params["traffic"] = it }
        version?.let { params["version"] = it }
        modelversion?.let { params["modelversion"] = it }
        // Every tracked outcome from both query methods uses this single event name, distinguished
        // by "status" and "scene".
        MapSdk.getInstance().trackEvent("ckd_navigation_ai_search", params)
    }
}
