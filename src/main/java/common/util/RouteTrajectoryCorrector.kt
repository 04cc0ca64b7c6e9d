/*
 * Builds a corrected route by merging planned route points with nearby SDK route points, then
 * reports correction statistics as a tracking event. correct walks the planned points in order and
 * uses distanceMeters to match SDK points from a start index that only moves forward. It then
 * hands the counts and driver positions to reportCorrection.
 */
package common.util

import manager.DidaMapManager
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import java.util.Locale

object RouteTrajectoryCorrector {

    // 输出最长公共子序列
    private fun backtrack(
        matrix: Array<IntArray>,
        src: List<LatLng>,
        i: Int,
        j: Int,
        res: MutableList<LatLng>
    ) {
        // Walks an LCS direction matrix from (i, j) back to the origin. Code 1 takes src[i-1] and
        // moves diagonally, 2 moves left, and anything else moves up. Adding after the recursive
        // call keeps the elements in forward order.
        if (i == 0 || j == 0) return
        when (matrix[i][j]) {
            1 -> {
                backtrack(matrix, src, i - 1, j - 1, res)
                res.add(src[i - 1])
            }
            2 -> backtrack(matrix, src, i, j - 1, res)
            else -> backtrack(matrix, src, i - 1, j, res)
        }
    }

    /**
     * 两点经纬度距离计算公式
     */
    fun distanceMeters(longitude1: Double, longitude2: Double, latitude1: Double, latitude2: Double): Float {
        var dis = 0f
        try {
            // Arguments come as both longitudes, then both latitudes. The longitude and latitude
            // differences are summed as arc lengths on a 6378.138 km sphere. For example, a 0.001°
            // latitude change alone gives 0.001 × π/180 × 6378.138 ≈ 0.1113 km, or about 111 m
            // after the ×1000.
            dis = (Math.abs(longitude1 - longitude2) * Math.PI / 180 * 6378.138
                    + Math.abs(latitude1 - latitude2) * Math.PI / 180 * 6378.138).toFloat()
            dis = Math.abs(dis * 1000)
        } catch (e: Exception) {
            dis = -1f
        }
        return dis
    }

    /**
     * 轨迹纠偏
     * @rideId 订单ID
     * @modelVersion 模型版本
     * @startLatLng 司机起点位置
     * @endLatLng 司机终点位置
     */
    fun correct(
        ddRoutePoints: List<LatLng>,
        sdkRoutePoints: List<LatLng>,
        disMax: Double,
        rideId: String?,
        didaTime: Int,
        didaDistance: Int,
        modelVersion: String?,
        startLatLng: LatLng?,
        endLatLng: LatLng?
    ): List<LatLng> {
        // Empty input on either side returns an empty list and sends no tracking event.
        if (ddRoutePoints.isNullOrEmpty() || sdkRoutePoints.isNullOrEmpty()) return emptyList()
        println("DDTag,当前配置的距离限制:$disMax")
        val arrayList: MutableList<LatLng> = ArrayList()
        var idx2 : Int = 0   // 本轮扫描 sdk 轨迹点的起始下标
        var orderCount : Int = 0
        // Each planned point scans SDK points from idx2 onward. Every SDK point within disMax that
        // is not yet in the result is appended and counted, and idx2 moves to the last one
        // appended. Example: planned [A, B], SDK [s0, s1, s2], with A near s0 and s1 and B near
        // nothing from s1 on, gives [s0, s1, B] and orderCount 2.
        for (idx1 in ddRoutePoints.indices) {
            var exist = false
            var nextIdx2 = idx2
            for (idx in idx2 until sdkRoutePoints.size) {
                val dis = distanceMeters(
                    ddRoutePoints[idx1].bd.lng, sdkRoutePoints[idx].bd.lng,
                    ddRoutePoints[idx1].bd.lat, sdkRoutePoints[idx].bd.lat)
                if (dis < disMax) {
                    exist = true
                    // The duplicate check relies on LatLng equality and scans the whole result
                    // list each time.
                    if (!arrayList.contains(sdkRoutePoints[idx])) {
                        arrayList.add(sdkRoutePoints[idx])
                        orderCount += 1
                        nextIdx2 = idx
                    }
                }
            }
            if (!exist) {
                arrayList.add(ddRoutePoints[idx1])
            }
            idx2 = nextIdx2
        }
        reportCorrection(rideId, didaTime, didaDistance, ddRoutePoints.size, modelVersion,
            startLatLng, endLatLng, orderCount)
        return arrayList
    }

    private fun reportCorrection(
        rideId: String?,
        didaTime: Int,
        didaDistance: Int,
        pointCount: Int,
        modelVersion: String?,
        startLatLng: LatLng?,
        endLatLng: LatLng?,
        correctionCount: Int
    ) {
        try {
            val params: MutableMap<String, Any> = HashMap()

            if (rideId != null) {
                params["ride_id"] = rideId
            }
            params["dida_time"] = didaTime
            params["dida_distance"] = didaDistance
            params["point_count"] = pointCount
            if (modelVersion != null) {
                params["modelversion"] = modelVersion
            }
            params["correction_count"] = correctionCount
            // map_type is 2 for the Tencent map type and 1 for any other.
            params["map_type"] = if (DidaMapManager.getInstance().mapType == TYPE.TENCENT) 2 else 1

            if (startLatLng != null) {
                params["driver_start_lng"] = String.format(Locale.US, "%.5f", startLatLng.bdLatLng.lng).toDouble()
                params["driver_start_lat"] = String.format(Locale.US, "%.5f", startLatLng.bdLatLng.lat).toDouble()
            }

            if (endLatLng != null) {
                params["driver_end_lng"] = String.format(Locale.US, "%.5f", endLatLng.bdLatLng.lng).toDouble()
                params["driver_end_lat"] = String.format(Locale.US, "%.5f", endLatLng.bdLatLng.lat).toDouble()
            }

            DidaMapManager.getInstance().trackEvent("qckd_driver_before_route_trajectory_correction", params)
        } catch (e: Exception) {
            //ignore
        }
    }
}
