/*
 * Picks adjusted pickup and drop-off coordinates for a trip by requesting a driving route and
 * walking its opening and closing segments, then hands a NavigationPoints pair or null to a
 * caller-supplied callback. startCalculate resets state, stamps a fresh request key, starts the
 * route search through the entity's search manager and arms a 1.5-second timeout. The search
 * callback passes the first route to calculateNavigationPoints, which runs the start and end
 * searches and joins them in handlePointResult. The timeout, the failure path and the joined
 * result each report only after winning claimResult, and callbacks whose captured key no longer
 * matches are dropped. Route details and the chosen points are also sent as analytics events
 * through MapManager.
 */
package com.evterix.didamap.map.routeplan

import android.content.Context
import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.nav.entity.CalculatePointEntity
import com.evterix.didamap.nav.entity.NavigationPoints
import com.evterix.didamap.util.GeoUtils
import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavRouteSegment
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import manager.MapManager

class CalculatePointManager2 : Serializable {

    private var isShowLog = false
    /**
     * Runs the single timeout task; release sets it to null, so each startCalculate builds a new
     * Timer.
     */
    private var timer: Timer? = null
    /**
     * False while the current request may still report; set to true once claimResult grants the
     * report or the timeout has run, and set back to false by release.
     */
    private var timerCancelled = false
    /**
     * Identifies the current request: callbacks compare their captured copy against it, and it is
     * placed in the NavigationPoints result and the optimize report.
     */
    private var key: String? = null
    /**
     * Kind of the last road name on the segment where the start search stopped, sent as the start
     * link type; set to -1 for each new request and left there when the start is not recomputed.
     */
    private var startLine: Int? = null
    /**
     * Same as startLine, for the end search.
     */
    private var endLine: Int? = null

    /**
     * onComplete gets null on timeout, on route failure, when the point function is off, when
     * either point is missing, or when setup throws.
     */
    fun startCalculate(context: Context?, calculatePointEntity: CalculatePointEntity, onComplete: (NavigationPoints?) -> Unit) {
        try {
            // Cancels any pending timeout from an earlier call and clears the flag so this request
            // can claim a result; because timer is also nulled, the branch below always creates a
            // new Timer.
            release()
            // 确保timer没有被初始化或清理
            if (timer == null) {
                timer = Timer()
            } else {
                timer?.cancel()
            }
            key = ""
            startLine = -1
            endLine = -1
            // The current milliseconds followed by a random number from 0 to 99, so two requests
            // in the same millisecond can still get different keys, though that is not guaranteed.
            key = System.currentTimeMillis().toString() + (Math.random() * 100).toInt().toString()

            // The search starts before the timeout is scheduled, so the 1.5 seconds count from
            // scheduling, not from the request.
            requestRoutes(context, calculatePointEntity, onComplete)

            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // timerCancelled makes the result one-shot. Every path that invokes onComplete
                    // checks and sets it atomically through claimResult, so a late route callback
                    // and the timeout cannot both report.
                    if (claimResult()) {
                        onComplete.invoke(null)
                    }
                    timer?.cancel()
                    timerCancelled = true
                }
            }, 1500) // 设置超时时间为1.5秒

        } catch (exception: Exception) {
            // This path reports null directly, without going through claimResult.
            timerCancelled = true
            timer?.cancel()
            onComplete.invoke(null)
        }
    }

    /**
     * 请求路线信息
     */
    private fun requestRoutes(context: Context?, entity: CalculatePointEntity, completion: (NavigationPoints?) -> Unit) {
        // Captured when the request is made; a callback for a superseded request sees a different
        // key and returns.
        val requestKey = key
        // The search uses entity.context rather than the context parameter, between the entity's
        // original start and end.
        entity.baseRouteSearchManager.searchRoutes(entity.context, entity.startLatLng, entity.endLatLng, object :
            BaseRouteSearchManager.RouteCallback<NavDriveRoute>() {
            override fun onFailure() {
                // A failure that is still current goes through the null-route path, so null is
                // reported at once instead of after the timeout.
                if (timerCancelled || requestKey != key) {
                    return
                }
                calculateNavigationPoints(null, entity, completion)
            }

            override fun success(data: ArrayList<NavDriveRoute>?) {
                try {
                    // Routes are reported before the key and claim checks, so even a stale or
                    // timed-out response is sent as an event; a null or empty list does nothing,
                    // and the timeout then reports null.
                    if (data != null && data.size > 0) {
                        /**
                         * 起点和终点 自研算法之前的路线规划上报
                         */
                        reportRouteCalculation(CreateOrderLocHelper.getKey(entity.startAddress, entity.endAddress), entity, data)
                        // With the point function off, completion is never called here, so the
                        // caller receives null from the timeout.
                        if (entity?.isUsePointFunction == false) {
                            return
                        }
                        if (timerCancelled || requestKey != key) {
                            return
                        }
                        logDebug("startPoint", "执行成功了")
                        if (data.size > 0) {
                            if (data[0] != null) {
                                // Only the first route is used for point selection.
                                calculateNavigationPoints(data[0], entity, completion)
                            }
                        }
                    }
                } catch (ex: Exception) {

                }

            }
        })
    }

    /**
     * A null route claims the result and reports null; otherwise both searches run, and each calls
     * back into handlePointResult.
     */
    private fun calculateNavigationPoints(route: NavDriveRoute?, entity: CalculatePointEntity, onComplete: (NavigationPoints?) -> Unit) {
        if (route == null) {
            if (claimResult()) {
                onComplete.invoke(null)
                timer?.cancel()
                timerCancelled = true
            }
            return
        }

        // Both searches call back synchronously inside their try blocks, so the counter and
        // captured points fill in order on this thread; if either throws before its callback, the
        // count stays below 2 and only the timeout reports.
        var completedTasks = 0
        var startPoint: LatLng? = null
        var endPoint: LatLng? = null

        // endPoint is still null here, which is harmless because handlePointResult ignores a count
        // of 1.
        calculateStartPoint(route, entity) { start ->
            startPoint = start
            completedTasks++
            handlePointResult(start, endPoint, completedTasks, entity, onComplete)
        }

        calculateEndPoint(route, entity) { end ->
            endPoint = end
            completedTasks++
            handlePointResult(startPoint, end, completedTasks, entity, onComplete)
        }
    }

    /**
     * Acts only at a count of 2. If both points are present, the pair is delivered and then
     * reported; if either is null, null is delivered. Losing the claim to the timeout drops the
     * result silently.
     */
    private fun handlePointResult(start: LatLng?, end: LatLng?, calculatedTasks: Int, entity: CalculatePointEntity, onComplete: (NavigationPoints?) -> Unit) {
        val taskCount = 2
        if (calculatedTasks == taskCount && start != null && end != null) {
            if (!claimResult()) {
                return
            }
            val points = NavigationPoints(start, end, key)
            onComplete.invoke(points)
            // Runs after the callback, so it reads the startLine and endLine left by the two
            // searches.
            reportPointOptimized(points, entity)
            timer?.cancel()
            timerCancelled = true
        } else if (calculatedTasks == taskCount) {
            if (!claimResult()) {
                return
            }
            onComplete.invoke(null)
            timer?.cancel()
            timerCancelled = true
        }
    }

    /**
     * Moves the start along the route past the initial run of internal roads, choosing a point no
     * nearer than walkMetersDistance and stopping before the accumulated distance passes
     * limitDistance.
     */
    private fun calculateStartPoint(route: NavDriveRoute, entity: CalculatePointEntity, completion: (LatLng?) -> Unit) {
        try {
            // When the start is not to change, the original start is returned and startLine keeps
            // -1.
            if (!entity.isChangeStart) {
                completion.invoke(entity.startLatLng)
                return
            }
            val twoPoints = arrayListOf<NavRouteSegment>()
            logDebug("startPoint", "起点开始")
            logDebug("startPoint", "第一条数据" + route.routePoints[0])
            // Collects the leading run of segments that are named 内部道路 or whose first road name
            // has kind 4; the first segment matching neither, or a null one, ends the run. Because
            // the run is a prefix, index i in twoPoints is index i in route.segmentItems, which
            // the second loop relies on.
            if (route.segmentItems != null && route.segmentItems.size > 0) {
                for (node in route.segmentItems) {
                    if (node == null || TextUtils.isEmpty(node.roadName) || !node.roadName.equals("内部道路")) {
                        if (node == null || !(node.roadnames != null && node.roadnames.size > 0 && node.roadnames[0] != null && 4 == node.roadnames[0].kind)) {
                            break
                        }
                    }
                    twoPoints.add(node)
                    val from = route.getRoutePoints()[node.from]
                    logDebug("startPoint", "地点 往集合中添加 from:" + from.longitude + "+\",\"+" + from.latitude + "\t" + node.distance + "米")
                }
            }

            // When the route opens directly on a segment outside the run, the start snaps to that
            // first segment's from point.
            if (twoPoints.isEmpty() && route.segmentItems != null && route.segmentItems[0] != null && route.routePoints.size >= route.segmentItems[0].from) {
                val segmentItem = route.segmentItems[0]
                val roadNames = segmentItem.roadnames
                val last = roadNames?.last()
                startLine = last?.kind
                logDebug("startPoint", "起点 非内部道路->\t" + route.routePoints[route.segmentItems[0].from].longitude + "," + route.routePoints[route.segmentItems[0].from].latitude)
                completion.invoke(LatLng(route.routePoints[route.segmentItems[0].from].latitude, route.routePoints[route.segmentItems[0].from].longitude, TYPE.TENCENT))
                return
            }
            var startPoint: LatLng? = null
            var distance = 0.0
            var index = 0
            // Finds the first run segment whose from point lies farther than walkMetersDistance in
            // a straight line from the original start; distance keeps that gap. If none is
            // farther, index stays 0 and distance and startPoint hold the values for the last
            // segment.
            for (i in twoPoints.indices) {
                startPoint = LatLng(route.routePoints[twoPoints[i].from].latitude, route.routePoints[twoPoints[i].from].longitude, TYPE.TENCENT)
                distance = GeoUtils.distanceBetween(startPoint, entity.startLatLng)
                logDebug("startPoint", "起点: 两点之间的距离：\t" + distance)

                if (distance > entity.walkMetersDistance) {
                    logDebug("startPoint", "起点: 算出来的index\t：\t" + distance)
                    index = i
                    break
                }
            }

            // Adds segment lengths to the straight-line gap. Example: walk 50, limit 300, from
            // points 10, 80 and 200 m away, lengths 100, 150 and 120: index 1, distance 80, then
            // 230, then 350 > 300, so segment 1's from point is returned and startLine comes from
            // segment 2.
            for (i in index until twoPoints.size) {
                distance += route.segmentItems[i].distance
                logDebug("startPoint", "起点: 进入二次循环的距离：\t" + distance)

                if (distance > entity.limitDistance) {
                    logDebug("startPoint", "起点: 算出来的index超了，返回的距离为\t：\t" + distance)
                    logDebug("startPoint", "起点: 返回的节点为\t：\t" + startPoint)
                    val segmentItem = route.segmentItems[i]
                    val roadNames = segmentItem?.roadnames
                    val last = roadNames?.last()
                    startLine = last?.kind
                    completion.invoke(startPoint)
                    return
                }
                startPoint = LatLng(route.routePoints[twoPoints[i].from].latitude, route.routePoints[twoPoints[i].from].longitude, TYPE.TENCENT)
            }
            logDebug("startPoint", "起点: 最终的节点为\t：\t" + startPoint)

            // When the limit is never passed, the start is the from point of the last segment
            // checked, and startLine comes from the last run segment.
            val segmentItem = route.segmentItems[twoPoints.size - 1]
            val roadNames = segmentItem?.roadnames
            val last = roadNames?.last()
            startLine = last?.kind
            completion.invoke(startPoint)
        } catch (ex: Exception) {

        }

    }

    /**
     * Mirrors the start search from the destination backwards, using to points, with the gap
     * measured from the original end.
     */
    private fun calculateEndPoint(route: NavDriveRoute, entity: CalculatePointEntity, completion: (LatLng?) -> Unit) {
        try {
            if (!entity.isChangeEnd) {
                completion.invoke(entity.endLatLng)
                return
            }
            // Filled from the destination backwards, so twoPoints[0] is the route's last segment.
            // A segment joins if named 内部道路 or if its last road name, not its first as on the
            // start side, has kind 4.
            val twoPoints = arrayListOf<NavRouteSegment>()
            var endPoint: LatLng? = null
            /**
             * 地图返回路线时，预处理
             */
            for (i in route.segmentItems.size - 1 downTo 0) {
                val node = route.segmentItems[i]
                if (TextUtils.isEmpty(node.roadName) || !node.roadName.equals("内部道路")) {
                    val roadNames = node.roadnames
                    if (roadNames.isEmpty()) {
                        break
                    }
                    val last = roadNames.last()
                    if (last.kind != 4) {
                        break
                    }
                }
                twoPoints.add(node)
                val to = route.getRoutePoints()[node.to]
                logDebug("endPoint", "当前的i+\t" + i)
                logDebug("endPoint", "往集合中添加 to:" + to.longitude + "+\",\"+" + to.latitude + "\n")
            }

            /**
             * 判断是否含有非内部道路
             * 如果没有，则使用默认的
             */
            if (twoPoints.isEmpty()) {
                // When the route's last segment is outside the run, the end snaps to that
                // segment's to point.
                if (route.segmentItems != null && route.segmentItems[route.segmentItems.size - 1] != null) {
                    val segmentItem = route.segmentItems[route.segmentItems.size - 1]
                    val roadNames = segmentItem.roadnames
                    val last = roadNames?.last()
                    endLine = last?.kind
                    endPoint =
                        LatLng(route.routePoints[route.segmentItems[route.segmentItems.size - 1].to].latitude, route.routePoints[route.segmentItems[route.segmentItems.size - 1].to].longitude, TYPE.TENCENT)
                    logDebug("endPoint", "当前的数据1 \t:" + endPoint.lng + "+\",\"+" + endPoint.lat)

                    completion.invoke(endPoint)
                    return
                }
            }
            /**
             * 客公里截取路线规划的最后一部分路径
             */
            var index = 0
            val size = twoPoints.size
            logDebug("endPoint", "开始进入循环")
            // Takes the first run segment, counting back from the destination, whose to point is
            // farther than walkMetersDistance from the original end; if none is farther, endPoint
            // is the last one checked and index stays 0.
            for (i in 0 until size) {
                if (route.segmentItems != null) {
                    endPoint =
                        LatLng(route.routePoints[twoPoints[i].to].latitude, route.routePoints[twoPoints[i].to].longitude, TYPE.TENCENT)
                    val distanceBetween = GeoUtils.distanceBetween(endPoint, entity.endLatLng)
                    logDebug("endPoint", "当前的数据2 \t:" + endPoint.lng + "+\",\"+" + endPoint.lat)

                    if (distanceBetween > entity.walkMetersDistance) {
                        logDebug("endPoint", "终点: 算出来的index\t：\t${distanceBetween}")
                        index = i
                        break
                    }
                }
            }

            // Unlike the start side, the sum starts at zero. Example: limit 300, lengths 120, 150
            // and 80 from index 0: 120, 270, then 350 > 300, so the to point of twoPoints[1] is
            // returned and endLine comes from twoPoints[2].
            var distance = 0.0
            for (i in index until twoPoints.size) {
                distance += twoPoints[i].distance
                logDebug("endPoint", "终点: 进入二次循环的距离：\t" + distance)
                if (distance > entity.limitDistance) {
                    logDebug("endPoint", "终点: 算出来的index超了，返回的距离为\t：\t" + distance)
                    logDebug("endPoint", "终点: 返回的节点为\t：\t" + endPoint)
                    val segmentItem = twoPoints[i]
                    val roadNames = segmentItem?.roadnames
                    val last = roadNames?.last()
                    endLine = last?.kind
                    completion.invoke(endPoint)
                    return
                }
                endPoint = LatLng(route.routePoints[twoPoints[i].to].latitude, route.routePoints[twoPoints[i].to].longitude, TYPE.TENCENT)
            }
            logDebug("endPoint", "终点: 最终的节点为\t：\t" + endPoint)

            // Without passing the limit, endLine comes from the run segment farthest from the
            // destination.
            val segmentItem = twoPoints[twoPoints.size - 1]
            val roadNames = segmentItem?.roadnames
            val last = roadNames?.last()
            endLine = last?.kind
            completion.invoke(endPoint)
        } catch (ex: Exception) {

        }
    }

    /**
     * The body is empty, so every logDebug call in this class produces no output.
     */
    private fun logDebug(tag: String, message: String) {
    }

    /**
     * Sends the raw route search result as an event; any exception is printed and the event is
     * skipped.
     */
    private fun reportRouteCalculation(key: String?, entity: CalculatePointEntity?, data: java.util.ArrayList<NavDriveRoute>?) {
        try {
            entity?.let {
                val parameterMap = hashMapOf<String, Any>()
                // Start coordinates come from the bd form of the LatLng, while the end below uses
                // its plain lat and lng.
                it.startLatLng?.let { startLatLng ->
                    parameterMap["start_lat"] = startLatLng.bd.lat
                    parameterMap["start_lng"] = startLatLng.bd.lng
                }

                it.startAddress?.let { startAddress ->
                    parameterMap["start_address"] = startAddress
                }

                it.endLatLng?.let { endLatLng ->
                    parameterMap["end_lat"] = endLatLng.lat
                    parameterMap["end_lng"] = endLatLng.lng
                }

                it.endAddress?.let { endLatLn ->
                    parameterMap["end_address"] = endLatLn
                }
                // order_loc_id is added only for a non-empty key.
                key?.let { dataLng ->
                    if (!TextUtils.isEmpty(key)) {
                        parameterMap["order_loc_id"] = dataLng
                    }
                }
                val routeInfoList = buildRouteInfoList(data)
                if (routeInfoList?.isNotEmpty() == true) {
                    parameterMap["route_info"] = routeInfoList
                }
                MapManager.getInstance().reportEvent("ckd_service_sfc_passenger_location_calculating_route", parameterMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for a null or empty list; null routes inside it are skipped.
     */
    private fun buildRouteInfoList(data: java.util.ArrayList<NavDriveRoute>?): List<RouteInfoData>? {
        if (data != null && data.size > 0) {
            val routeInfoList = arrayListOf<RouteInfoData>()
            data.forEach { routeData ->
                routeData?.let { dataLng ->
                    val routeInfo = RouteInfoData()
                    routeInfo.route_id = dataLng.routeId
                    routeInfo.total_distance = dataLng.distance.toString() + ""
                    // total_time is the route's time multiplied by 60; all numeric fields are sent
                    // as strings.
                    routeInfo.total_time = (dataLng.time * 60).toString() + ""
                    routeInfo.fee = dataLng.fee.toString() + ""
                    routeInfo.toll_distance = dataLng.tollDistance.toString() + ""
                    if (dataLng.recommendType != null) {
                        routeInfo.bk_recommend_type = dataLng.recommendType.ordinal.toString()
                    }
                    routeInfo.recommend_reason = dataLng.tag + ""
                    if (dataLng.getRoutePoints() != null) {
                        val points = arrayListOf<com.tencent.tencentmap.mapsdk.maps.model.LatLng>()
                        // first() throws on an empty point list; reportRouteCalculation catches
                        // it, so no event is sent.
                        points.add(dataLng.getRoutePoints().first())
                        // Example: 2000 points gives a step of 2000 / 500 + 10 = 14, sampling
                        // indices 0 to 1988 (143 points), plus the first and last, for 145 points;
                        // index 0 appears twice.
                        val stepSize = dataLng.getRoutePoints().size / 500 + 10 // 提取步长
                        for (i in dataLng.getRoutePoints().indices step stepSize) {
                            points.add(dataLng.getRoutePoints()[i]) // 添加提取的坐标点
                        }
                        points.add(dataLng.getRoutePoints().last()) // 添加最后一个坐标点
                        routeInfo.route_points = points
                    }
                    routeInfoList.add(routeInfo)
                }
            }
            return routeInfoList
        }
        return null
    }

    /**
     * Reports the original and chosen coordinates for the current key; when no request has set a
     * key, key!! throws, and the catch prints it and skips the event.
     */
    fun reportPointOptimized(pair: NavigationPoints?, entity: CalculatePointEntity?) {
        try {
            pair?.let { it ->
                entity?.let {
                    val parameterMap = hashMapOf<String, Any>()
                    parameterMap["point_optimize_key"] = key!! + ""
                    // When called from handlePointResult, both points are non-null, so both flags
                    // are true.
                    parameterMap["start_point_optimized"] = pair.startPoint != null
                    parameterMap["end_point_optimized"] = pair.endPoint != null

                    entity.startLatLng?.let { startLatLng ->
                        parameterMap["start_orgin_point_lat"] = startLatLng.bd.lat
                        parameterMap["start_orgin_point_lng"] = startLatLng.bd.lng
                    }

                    entity.endLatLng?.let { dataLng ->
                        parameterMap["end_orgin_point_lat"] = dataLng.lat
                        parameterMap["end_orgin_point_lng"] = dataLng.lng
                    }

                    pair.startPoint?.let { dataLng ->
                        parameterMap["start_optimized_point_lat"] = dataLng.bd.lat
                        parameterMap["start_optimized_point_lng"] = dataLng.bd.lng
                    }

                    pair.endPoint?.let { dataLng ->
                        parameterMap["end_optimized_point_lat"] = dataLng.bd.lat
                        parameterMap["end_optimized_point_lng"] = dataLng.bd.lng
                    }

                    // Sends -1 for a side that was not recomputed; the empty string appears only
                    // when the road-name kind was null.
                    parameterMap["start_optimized_point_link_type"] = startLine ?: ""
                    parameterMap["end_optimized_point_link_type"] = endLine ?: ""

                    // The same address-derived key used for the route event, so the two events can
                    // be matched.
                    val order = CreateOrderLocHelper.getKey(entity.startAddress, entity.endAddress)
                    parameterMap["order_loc_id"] = order?.toString() ?: ""
                    MapManager.getInstance().reportEvent("ckd_service_point_optimized_result", parameterMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops a pending timeout unless one already fired or a result was claimed, then opens the
     * flag for the next request.
     */
    fun release() {
        if (!timerCancelled) {
            timer?.cancel()
        }
        timerCancelled = false
        timer = null
    }

    /**
     * Synchronized on this instance: the first caller for a request gets true and closes the flag,
     * and every later caller gets false.
     */
    @Synchronized
    private fun claimResult(): Boolean {
        if (timerCancelled) {
            return false
        }
        timerCancelled = true
        return true
    }

}
