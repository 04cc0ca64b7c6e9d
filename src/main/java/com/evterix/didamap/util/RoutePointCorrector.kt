/*
 * Merges a route's own points with the points of a map SDK route. Each own point is replaced by
 * the SDK points lying within a threshold of it, and it is kept when none do. correctRoute does
 * this matching with the distanceMeters estimate, then passes the point count and the number of
 * substitutions to reportCorrection, which sends them with ride and plan details as one tracking
 * event. backtrackLcs rebuilds a longest common subsequence from a direction table passed in.
 */
package com.evterix.didamap.util

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import manager.DidaMapManager
import java.util.HashMap
import java.util.Locale
import kotlin.math.PI

object RoutePointCorrector {

    private const val EARTH_RADIUS_KM = 6378.138


    fun correctRoute(
        ddRoutePoints: List<LatLng>,
        sdkRoutePoints: List<LatLng>,
        threshold: Double,
        rideId: String?,
        didaTime: Int,
        didaDistance: Int,
        modelversion: String?,
        start: LatLng?,
        end: LatLng?
    ): List<LatLng> {
        // If either list is empty, the result is an empty list and no report is sent.
        if (ddRoutePoints.isEmpty() || sdkRoutePoints.isEmpty()) {
            return emptyList()
        }
        println("DDTag," + "当前配置的距离限制:" + threshold)

        val ctr = ddRoutePoints
        val isp = sdkRoutePoints
        val resultSet = mutableListOf<LatLng>()
        var correctedPointsCount = 0
        // 每个点只从上一次新增纠偏点的位置开始向后匹配
        var startIndex = 0
        ctr.forEach { latLng: LatLng ->
            var matched = false
            var lastIndex = startIndex
            val distBaidu = latLng.bd
            // Each scan runs to the end of the SDK list, so one own point can take several SDK
            // points. startIndex only moves forward, to the last SDK point newly added.
            for (index in startIndex until isp.size) {
                val latLng1 = isp[index]
                val distTenc = latLng1.bd
                val distance = distanceMeters(
                    lon1 = distBaidu.lng, lon2 = distTenc.lng, lat1 = distBaidu.lat, lat2 =
                        distTenc.lat
                )

                // A match counts even when that SDK point is already in the result, so the own
                // point is then dropped without anything new being added.
                if (distance < threshold) {
                    matched = true
                    if (!resultSet.contains(latLng1)) {
                        resultSet.add(latLng1)
                        correctedPointsCount++
                        lastIndex = index
                    }
                }
            }
            if (!matched) {
                resultSet.add(latLng)
            }
            // If no point was added, startIndex stays the same and the next own point scans the
            // same range again.
            startIndex = lastIndex
        }
        reportCorrection(
            rideId,
            didaTime,
            didaDistance,
            ddRoutePoints.size,
            modelversion,
            start,
            end,
            correctedPointsCount
        )
        return resultSet
    }


    // 按经纬度差近似估算两点距离（米），出错时返回 -1
    fun distanceMeters(lon1: Double, lon2: Double, lat1: Double, lat2: Double): Float {
        try {
            val dLon = Math.abs(lon1 - lon2) * PI
            val dLat = Math.abs(lat1 - lat2) * PI
            // Adds both differences as arc lengths on a sphere of this radius, with no cosine of
            // latitude. For example, 0.001 degree of longitude alone gives about 111.3 m, and
            // 0.001 degree in each gives about 222.6 m.
            return Math.abs((dLon / 180 * EARTH_RADIUS_KM + dLat / 180 * EARTH_RADIUS_KM).toFloat() * 1000.0f)
        } catch (e: Exception) {
            return -1.0f
        }
    }


    fun backtrackLcs(
        table: Array<IntArray>,
        x: List<LatLng>,
        idxX: Int,
        idxY: Int,
        lcs: MutableList<LatLng>
    ) {
        if (idxX == 0 || idxY == 0) {
            return
        }
        // A cell value of 1 adds the x item after the recursion returns, which puts the
        // subsequence in forward order. A value of 2 steps back along y, and any other value steps
        // back along x.
        when (table[idxX][idxY]) {
            1 -> {
                backtrackLcs(table, x, idxX - 1, idxY - 1, lcs);
                lcs.add(x[idxX - 1]); // 注意数组索引需要减1
            }

            2 -> backtrackLcs(table, x, idxX, idxY - 1, lcs)
            else -> backtrackLcs(table, x, idxX - 1, idxY, lcs)
        }
    }

    fun reportCorrection(
        rideId: String?,
        didaTime: Int, didaDistance: Int, pointCount: Int,
        modelversion: String?, planStart: LatLng?, planEnd: LatLng?, correctionCount: Int
    ) {
        try {
            val map = HashMap<String, Any>().apply {
                if (rideId != null) {
                    put("ride_id", rideId)
                }
                put("dida_time", didaTime)
                put("dida_distance", didaDistance)
                put("point_count", pointCount)
                if (modelversion != null) {
                    put("modelversion", modelversion)
                }
                put("correction_count", correctionCount)
                put(
                    "map_type", when (DidaMapManager.getInstance().mapType) {
                        TYPE.TENCENT -> 2
                        TYPE.TENCENT_TEXTURE -> 2
                        else -> 1
                    }
                )

                // 检查并添加规划起点信息
                planStart?.let {
                    put("driver_start_lng", "%.5f".format(Locale.US, it.bdLatLng.lng).toDouble())
                    put("driver_start_lat", "%.5f".format(Locale.US, it.bdLatLng.lat).toDouble())
                }
                // 检查并添加规划终点信息
                planEnd?.let {
                    put("driver_end_lng", "%.5f".format(Locale.US, it.bdLatLng.lng).toDouble())
                    put("driver_end_lat", "%.5f".format(Locale.US, it.bdLatLng.lat).toDouble())
                }
            }

            DidaMapManager.getInstance()
                .trackEvent("qckd_driver_before_route_trajectory_correction", map)
        } catch (_: Exception) {
        }
    }
}
