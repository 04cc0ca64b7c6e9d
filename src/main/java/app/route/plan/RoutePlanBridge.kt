/*
 * Turns a loosely typed parameter map into a route query and answers with serialized routes.
 * planRoute checks the start and end JSON points, the ride mode and the optional trace points in
 * that order, then queries RoutePlanManager. Each failed check replies with a fixed message.
 * ResultReplier wraps the caller's callback so that only the first reply goes out, and routeToMap
 * drops routes with invalid numbers or no usable points.
 */
package app.route.plan

import app.map.listener.RouteResultCallback
import callback.ResultCallback
import com.evterix.didamap.entity.RouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.app.DiDaApplicationLike
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import route.plan.GeoPoint
import route.plan.RoutePlanManager
import route.plan.RouteRequest

object RoutePlanBridge {
    const val STATUS_SUCCESS = 0
    const val STATUS_FAILURE = -1

    const val RIDE_MODE_ONE = 1
    const val RIDE_MODE_TWO = 2

    /**
     * Upper bound on trace points sent; the newest are kept.
     */
    private const val MAX_POINTS = 50
    /**
     * parseTimestamp rejects timestamps at or below this value.
     */
    private const val MIN_TIMESTAMP = 100000000000L

    // 参数 key
    const val KEY_START_LOCATION = "start_location"
    const val KEY_END_LOCATION = "end_location"
    const val KEY_RIDE_MODE = "rideMode"
    const val KEY_PRE_TRACE_POINTS = "preTracePoints"

    /**
     * Returns null when distance or duration is NaN, infinite or negative, or when no point
     * survives filtering. Duration is divided by 60, so 1200 becomes 20.0.
     */
    private fun routeToMap(route: RouteEntity): Map<String, Any>? {
        if (!route.distance.isFinite() || route.distance < 0) return null
        if (!route.duration.isFinite() || route.duration < 0) return null

        // Points that are not finite or fall outside the inclusive lat [-90, 90] or lng [-180,
        // 180] bounds are dropped one by one. The remaining points keep their order.
        val points = route.points
            .mapNotNull { latLng ->
                if (!latLng.lat.isFinite() || !latLng.lng.isFinite() ||
                    latLng.lat !in -90.0..90.0 || latLng.lng !in -180.0..180.0
                ) {
                    null
                } else {
                    linkedMapOf(
                        "lat" to latLng.lat,
                        "lng" to latLng.lng
                    )
                }
            }

        if (points.isEmpty()) return null

        // A linked map keeps the key order distance, duration, polyline in the output.
        return linkedMapOf(
            "distance" to route.distance,
            "duration" to route.duration / 60.0,
            "polyline" to points
        )
    }

    /**
     * A null callback returns before any parsing, because no reply could be delivered.
     */
    fun planRoute(params: Map<String, Any?>?, callback: ResultCallback?) {
        if (callback == null) {
            return
        }
        // Every reply path goes through this wrapper, so a second reply, such as one from the
        // outer catch after a success, is ignored.
        val resultCallback = ResultReplier(callback)

        val startLocation = parseMapPoint(params?.get(KEY_START_LOCATION) as? String)
        val endLocation = parseMapPoint(params?.get(KEY_END_LOCATION) as? String)
        if (startLocation == null || endLocation == null) {
            resultCallback.fail("起点或终点参数非法")
            return
        }

        // Only exactly 1 or 2 passes. A Number 1.0 counts as 1, but the String "1.0" fails
        // toIntOrNull and is rejected.
        val priority = parseRideMode(params?.get(KEY_RIDE_MODE))
        if (priority != RIDE_MODE_ONE && priority != RIDE_MODE_TWO) {
            resultCallback.fail("rideMode参数非法")
            return
        }

        // A non-string value or malformed JSON throws here and becomes a failure reply. Bad
        // individual items are dropped silently instead.
        val waypoints = try {
            parsePreTracePoints(params?.get(KEY_PRE_TRACE_POINTS))
        } catch (e: Exception) {
            resultCallback.fail("前序点参数格式错误")
            return
        }
        val context = DiDaApplicationLike.context
        if (context == null) {
            resultCallback.fail("路径规划失败")
            return
        }

        val routeRequest = RouteRequest()
            .setOrigin(startLocation)
            .setDestination(endLocation)
            .setPriority(priority)
            .setWaypoints(waypoints)
        // This catch covers only exceptions thrown while queryRoute is being called, not later
        // failures reported through the callback.
        try {
            RoutePlanManager.getInstance().queryRoute(
                context,
                routeRequest,
                object : RouteResultCallback {
                    override fun success(routeList: java.util.ArrayList<RouteEntity>?) {
                        val routes = routeList.orEmpty()
                        // A null list, or one in which every route fails routeToMap, ends in the
                        // no-route failure.
                        val serializedRoutes = routes.mapNotNull(RoutePlanBridge::routeToMap)
                        if (serializedRoutes.isEmpty()) {
                            resultCallback.fail("未规划到可用路线")
                            return
                        }
                        resultCallback.success(serializedRoutes)
                    }

                    override fun failed(errCode: Int, errMsg: String?) {
                        // Code -2 maps to the no-route message; any other code gets the generic
                        // failure message.
                        if (errCode==-2){
                            resultCallback.fail("未规划到可用路线")
                        }else{
                            resultCallback.fail("路径规划失败")
                        }
                    }
                }
            )
        } catch (e: Exception) {
            resultCallback.fail("路径规划失败")
        }
    }

    /**
     * Accepts a Number or a numeric String and checks it against inclusive bounds. For example,
     * "91" with bounds -90..90 gives null.
     */
    fun parseDoubleInRange(rawValue: Any?, min: Double, max: Double): Double? {
        return when (rawValue) {
            is Number -> rawValue.toDouble().takeIf { it.isFinite() && it in min..max }
            is String -> rawValue.toDoubleOrNull()?.takeIf { it.isFinite() && it in min..max }
            else -> null
        }
    }

    /**
     * Expects a JSON object with latitude and longitude keys. A value of exactly 0 on either axis,
     * a missing or out-of-range value, or invalid JSON gives null. Coordinates are stored as
     * Double.toString text, so 39.9 becomes "39.9".
     */
    fun parseMapPoint(json: String?): MapPointEntity? {
        if (json.isNullOrBlank()) {
            return null
        }

        return try {
            val point = JSONObject(json)
            val lat = parseDoubleInRange(point.opt("latitude"), -90.0, 90.0) ?: return null
            val lng = parseDoubleInRange(point.opt("longitude"), -180.0, 180.0) ?: return null
            if (lat == 0.0 || lng == 0.0) {
                return null
            }

            MapPointEntity().apply {
                latitude = lat.toString()
                longitude = lng.toString()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null value gives an empty list. A non-string value or invalid array JSON throws. Items
     * that are not objects, or that have invalid coordinates or timestamps, are skipped. The rest
     * are sorted newest first and capped at MAX_POINTS, so 60 valid points yield the 50 most
     * recent.
     */
    fun parsePreTracePoints(rawValue: Any?): List<GeoPoint> {
        if (rawValue == null) {
            return emptyList()
        }
        val json = rawValue as? String
            ?: throw IllegalArgumentException("preTracePoints must be JSON string")

        val jsonArray = JSONArray(json)
        return (0 until jsonArray.length())
            .mapNotNull { index ->
                val item = jsonArray.optJSONObject(index) ?: return@mapNotNull null
                val lat = parseDoubleInRange(item.opt("lat"), -90.0, 90.0) ?: return@mapNotNull null
                val lng = parseDoubleInRange(item.opt("lng"), -180.0, 180.0) ?: return@mapNotNull null
                if (lat == 0.0 || lng == 0.0) {
                    return@mapNotNull null
                }
                val timestamp = parseTimestamp(item.opt("locationTimestamp")) ?: return@mapNotNull null
                PreLocationPoint(lat, lng, timestamp)
            }
            .sortedByDescending { it.timestamp }
            .take(MAX_POINTS)
            .map { point ->
                GeoPoint()
                    .setLat(point.latitude)
                    .setLng(point.longitude)
                    .setTimestamp(point.timestamp)
            }
    }

    /**
     * A Number must be a whole value, so 2.0 gives 2 and 2.5 gives null. A String must parse as an
     * integer.
     */
    fun parseRideMode(rawValue: Any?): Int? {
        return when (rawValue) {
            is Number -> rawValue.toDouble().takeIf { it.isFinite() && it % 1.0 == 0.0 }?.toInt()
            is String -> rawValue.toIntOrNull()
            else -> null
        }
    }

    /**
     * A Number is converted with toLong, so a fractional part is dropped. The result must be
     * strictly greater than MIN_TIMESTAMP, otherwise null is returned.
     */
    fun parseTimestamp(rawValue: Any?): Long? {
        return when (rawValue) {
            is Number -> rawValue.toLong()
            is String -> rawValue.toLongOrNull()
            else -> null
        }?.takeIf { timestamp ->
            timestamp > MIN_TIMESTAMP
        }
    }

    private class ResultReplier(
        private val callback: ResultCallback
    ) {
        /**
         * Set once the first reply has been sent.
         */
        private val replied = AtomicBoolean(false)

        fun success(routes: List<Map<String, Any>>) {
            finish(STATUS_SUCCESS, "", routes)
        }

        fun fail(message: String) {
            finish(STATUS_FAILURE, message, emptyList())
        }

        private fun finish(status: Int, message: String, routes: List<Map<String, Any>>) {
            // compareAndSet lets exactly one caller through, even if success and failure race on
            // different threads.
            if (!replied.compareAndSet(false, true)) {
                return
            }

            // Shape sent back: status, message, and result.routes. A failure always carries an
            // empty routes list.
            val result = linkedMapOf<String, Any>(
                "status" to status,
                "message" to message,
                "result" to linkedMapOf("routes" to routes)
            )
            callback.onResult(status, message, result)
        }
    }

    /**
     * Holds parsed trace points so they can be sorted by timestamp before conversion to GeoPoint.
     */
    private data class PreLocationPoint(
        val latitude: Double,
        val longitude: Double,
        val timestamp: Long
    )
}
