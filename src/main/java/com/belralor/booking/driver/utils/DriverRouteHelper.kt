/*
 * Records which of a driver's usual routes is used and sends it as an analytics event, caching
 * each route's distance and duration in preferences as one JSON list. saveDriverRoutes first looks
 * for a cached entry less than three days old that matches the route id, both short addresses and
 * the HHmm start time. On a hit it reports straight from that entry. On a miss it runs a driving
 * route search, and DrivingRouteCallback writes the first route's distance and duration into the
 * cache and then reports. findCachedRoute and updateTrackerCacheEntity share the key
 * sp_dvr_route_usual, so what one writes is what the other later matches.
 */
package com.belralor.booking.driver.utils

import android.content.Context
import android.text.TextUtils
import app.prefs.AppPreferences
import app.util.CollectionUtils
import app.util2.AdReporter
import app.util2.JsonUtils
import map.callback.RouteCallback
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.model.PlanEnum
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.driver.entity.RouteTrackerCacheEntity
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

object DriverRouteHelper : Serializable {

    /**
     * 记录并上报司机常用路线
     * @param context Context
     * @param driverStartPoint 起点
     * @param driverEndPoint 终点
     * @param routeId 路线ID
     * @param planStartTime 出发时间（HHmm）
     * @param type 上报类型
     */

    fun saveDriverRoutes(context: Context?, driverStartPoint: MapPointEntity?, driverEndPoint: MapPointEntity?,
                         routeId: Long?, planStartTime: String?, type: String) {
        // Any exception thrown during lookup, search set-up or reporting is caught and dropped
        // here, so the caller never sees an error.
        try {
            if (context == null || driverStartPoint == null || driverEndPoint == null||TextUtils.isEmpty(type)) return
            // Null covers both outcomes: no matching entry, or a first match older than three
            // days. Either way a fresh route search follows.
            var cacheEntity: RouteTrackerCacheEntity? = findCachedRoute(driverStartPoint, driverEndPoint, routeId, planStartTime)
            if (cacheEntity != null){
                reportUsedRoute(context, driverStartPoint, driverEndPoint, routeId, planStartTime, type, cacheEntity)
            }else{
                // The route id travels on as driverOrderId and then as routeId in the callback,
                // and both paths key the cache by its string form.
                fetchRoute(context, driverStartPoint, driverEndPoint, routeId, planStartTime, type)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 查询驾车路线，成功后更新缓存并上报使用情况
     */
    private fun fetchRoute(context: Context?, driverStartPoint: MapPointEntity?, driverEndPoint: MapPointEntity?,
                           driverOrderId: Long?, startTime: String?,type: String?){
        if (driverStartPoint == null || driverEndPoint == null || context == null || TextUtils.isEmpty(type)){
            return
        }
        var params: HashMap<String, String> = HashMap()
        // An empty result, which means the start time was not exactly four characters, leaves out
        // the timestamp parameter, so the search runs without it.
        var timeMm: String = parseTimeToMillis(startTime)
        if (!TextUtils.isEmpty(timeMm)){
            params["timestamp"] = timeMm
        }
        // A new map view is built here only to reach its map for the search, and the result is
        // delivered to DrivingRouteCallback.
        DiDaMapView(context, null).getDdMap().searchRoute(PlanEnum.DRIVINGROUTE,
            false, driverStartPoint.newGetDDLatLng(), driverEndPoint.newGetDDLatLng(),
            params, DrivingRouteCallback(context, driverStartPoint, driverEndPoint, driverOrderId, startTime,type))
    }

    /**
     * Holds the request inputs so the search result can be cached and reported with the same
     * points, id, start time and type.
     */
    class DrivingRouteCallback(
        val context: Context,
        val startPoint: MapPointEntity,
        val endPoint: MapPointEntity,
        val routeId: Long?,
        val planStartTime: String?,
        val type: String?
    ) : RouteCallback {

        override fun success(list: java.util.ArrayList<RouteEntity>?) {
            // Only the first route is used. A null or empty list, or a null first element, ends
            // the flow with nothing cached or reported.
            if (list == null || list.isEmpty() || list.get(0) == null) {
                return
            }

            // Distance and duration are stored as interpolated strings. If this returns null, for
            // example when a short address is empty, reportUsedRoute returns early and no event is
            // sent.
            var entity: RouteTrackerCacheEntity? = updateTrackerCacheEntity(routeId, "${list.get(0)!!.distance}",
                "${list.get(0)!!.duration}", startPoint.getShort_address(), endPoint.getShort_address(),planStartTime)
            reportUsedRoute(context, startPoint, endPoint, routeId, planStartTime, type, entity)
        }

        /**
         * A failed search leaves the cache untouched and sends no event.
         */
        override fun failed(errorCode: Int, msg: String) {

        }
    }

    /**
     * 将 HHmm 格式的时间转换为当天对应的毫秒时间戳
     */
    private fun parseTimeToMillis(startTime: String?): String {
        // Only exactly four characters are converted. For "0830" the hour is "08" and the minute
        // "30", giving "08:30", which is appended to today's date and parsed in the device's
        // default time zone.
        if (!TextUtils.isEmpty(startTime) && startTime?.length == 4) {
            var strHour: String = startTime.substring(0, 2)
            var strMin: String = startTime.substring(2, 4)
            var startTime: String = strHour + ":" + strMin
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = Date()
            var startTimeStr: String = simpleDateFormat.format(date) + " " + startTime
            val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // parse throws on non-numeric input such as "ab30", and that exception is absorbed by
            // the try blocks in saveDriverRoutes and reportUsedRoute.
            val date1: Date? = simpleDateFormat1.parse(startTimeStr)
            var planStartMillis: Long = 0
            if (date1 != null) {
                planStartMillis = date1.time
            }
            return planStartMillis.toString()
        }
        return ""
    }

    /**
     * 上报常用路线使用情况
     */
    internal fun reportUsedRoute(
        context: Context?,
        driverStartPoint: MapPointEntity?,
        driverEndPoint: MapPointEntity?,
        driverOrderId: Long?,
        startTime: String?,
        type: String?,
        cacheEntity: RouteTrackerCacheEntity?
    ) {
        try {
            // cacheEntity is required because the line distance and total time come only from the
            // cached entry.
            if (driverStartPoint == null || driverEndPoint == null||TextUtils.isEmpty(type)||context==null||cacheEntity==null) return
            var map: MutableMap<String, Any?> = HashMap()
            map["type"] = type
            if (driverOrderId != null) {
                map["line_id"] = "${driverOrderId}"
            }
            // This can be an empty string when the start time is not four characters long.
            map["plan_start_time"] = parseTimeToMillis(startTime)
            map["line_distance"] = cacheEntity.distance
            map["line_total_time"] = cacheEntity.duration
            map["start_point_id"] = driverStartPoint.getRealUid() ?: ""
            map["start_point_name"] = driverStartPoint.getShort_address() ?: ""
            if (driverStartPoint.getLatLng() != null) {
                map["start_point_lng"] = driverStartPoint.getLatLng().lng
                map["start_point_lat"] = driverStartPoint.getLatLng().lat
            }
            map["end_point_id"] = driverEndPoint.getRealUid() ?: ""
            map["end_point_name"] = driverEndPoint.getShort_address() ?: ""

            if (driverEndPoint.getLatLng() != null) {
                map["end_point_lng"] = driverEndPoint.getLatLng().lng
                map["end_point_lat"] = driverEndPoint.getLatLng().lat
            }
            // route_type is always sent as an empty string.
            var routeType: String = ""
            map["route_type"] = routeType
            // line_type is "1" for a positive id and "2" for zero or a negative id. It is left out
            // when the id is null.
            driverOrderId?.let {
                var type = if (it > 0) {
                    "1"
                } else {
                    "2"
                }
                map["line_type"] = type
            }
            AdReporter.onEvent(context, "ckd_service_sfc_driver_common_usedline_info", map)
        } catch (e: Exception) {
        }
    }

    /**
     * 查找首条匹配的缓存路线，三天内缓存的才返回
     */
    private fun findCachedRoute(
        driverStartPoint: MapPointEntity?,
        driverEndPoint: MapPointEntity?,
        driverOrderId: Long?,
        startTime: String?
        ): RouteTrackerCacheEntity? {

        // Both short addresses are part of the match key, so an empty one means no lookup is done
        // at all.
        if (driverStartPoint == null || TextUtils.isEmpty(driverStartPoint.getShort_address())
            || driverEndPoint == null || TextUtils.isEmpty(driverEndPoint.getShort_address())) {
            return null
        }

        // This key holds the whole cache as a single JSON list, which updateTrackerCacheEntity
        // rewrites.
        var json: String? = AppPreferences.getInstance().readCachedString("sp_dvr_route_usual", "")
        var type: Type = object : TypeToken<List<RouteTrackerCacheEntity>>() {}.type
        val safeList = JsonUtils.fromJsonListRaw(json, type) as MutableList<RouteTrackerCacheEntity>?
        var cacheEntity: RouteTrackerCacheEntity? = null
        if (CollectionUtils.hasItems(safeList) && CollectionUtils.sizeOf(safeList) > 0 && safeList != null) {
            for (entity in safeList) {
                // Kotlin's equals on a nullable String treats two nulls as equal. So a null route
                // id matches an entry whose routeId is null, and the same holds for the start
                // time.
                if (driverOrderId?.toString().equals(entity.routeId)
                    && driverStartPoint.getShort_address().equals(entity.startAddress)
                    && driverEndPoint.getShort_address().equals(entity.endAddress)
                    && startTime.equals(entity.planStartTime)) {
                    val currentTime: Long = System.currentTimeMillis()
                    // The window is 3*24*60*60*1000 = 259,200,000 ms, which fits in an Int. A
                    // stored timestamp of 0 is never fresh. For example, an entry saved 80 hours
                    // ago is 288,000,000 ms old and is rejected.
                    if ((entity.timestamp == null || entity.timestamp != 0L)
                        && currentTime - entity.timestamp < 3 * 24 * 60 * 60 * 1000
                    ) {
                        cacheEntity = entity
                    }
                    // The loop stops at the first full match even when it is stale, so a later,
                    // fresher duplicate is never considered and the caller falls back to a search.
                    break
                }
            }
        }
        return cacheEntity
    }

    /**
     * 更新路线缓存，返回新增或匹配的条目
     */
    private fun updateTrackerCacheEntity(
        driverOrderId: Long?,
        distance: String?,
        duration: String?,
        startAddress: String?,
        endAddress: String?,
        startTime: String?
    ): RouteTrackerCacheEntity? {
        // Empty inputs skip the cache entirely, and the null return makes reportUsedRoute send
        // nothing.
        if (TextUtils.isEmpty(distance) || TextUtils.isEmpty(duration) || TextUtils.isEmpty(startAddress)
            || TextUtils.isEmpty(endAddress)) {
            return null
        }

        val json: String = AppPreferences.getInstance().readCachedString("sp_dvr_route_usual", "")
        val type: Type = object : TypeToken<List<RouteTrackerCacheEntity>>() {}.getType()

        val cacheEntityList: MutableList<RouteTrackerCacheEntity>? =
            JsonUtils.fromJsonListRaw(json, type) as MutableList<RouteTrackerCacheEntity>?
        if (!CollectionUtils.hasItems(cacheEntityList) || CollectionUtils.sizeOf(cacheEntityList) <= 0) {
            val list: MutableList<RouteTrackerCacheEntity> = ArrayList()
            val routeChangeCacheEntity = RouteTrackerCacheEntity()
            routeChangeCacheEntity.routeId = driverOrderId?.toString()
            routeChangeCacheEntity.distance = distance
            routeChangeCacheEntity.duration = duration
            routeChangeCacheEntity.timestamp = System.currentTimeMillis()
            routeChangeCacheEntity.startAddress = startAddress
            routeChangeCacheEntity.endAddress = endAddress
            routeChangeCacheEntity.planStartTime = startTime
            list.add(routeChangeCacheEntity)
            AppPreferences.getInstance().cacheStringPlain("sp_dvr_route_usual", JsonUtils.toJsonList(list))
            return routeChangeCacheEntity
        }

        var has = false
        var cacheEntity: RouteTrackerCacheEntity? = null
        for (entity in cacheEntityList.orEmpty()) {
            // Every entry with this routeId is handled. One with the same addresses that is less
            // than three days old is left as is. Any other entry, including one with different
            // addresses, is overwritten with the new values. In both cases `has` stays true, so no
            // entry is appended and the matched entry is returned.
            if (driverOrderId?.toString().equals(entity.routeId)) {
                has = true
                // When several entries share the id, the last one visited is the one returned.
                cacheEntity = entity
                // Only the addresses decide whether a fresh entry is kept; the start time is not
                // compared. A kept entry therefore keeps its old planStartTime, and
                // findCachedRoute can keep missing it for a different start time.
                if (startAddress.equals(entity.startAddress)
                    && endAddress.equals(entity.endAddress)
                ) {
                    val currentTime: Long = System.currentTimeMillis()
                    if (entity.timestamp == null || entity.timestamp != 0L) {
                        if (currentTime - entity.timestamp < 3 * 24 * 60 * 60 * 1000) {
                            continue
                        }
                    }
                    entity.routeId = driverOrderId?.toString()
                    entity.distance = distance
                    entity.duration = duration
                    entity.timestamp = System.currentTimeMillis()
                    entity.startAddress = startAddress
                    entity.endAddress = endAddress
                    entity.planStartTime = startTime
                } else {
                    entity.routeId = driverOrderId?.toString()
                    entity.distance = distance
                    entity.duration = duration
                    entity.timestamp = System.currentTimeMillis()
                    entity.startAddress = startAddress
                    entity.endAddress = endAddress
                    entity.planStartTime = startTime
                }
            }
        }
        // No entry had this id, so a new one is appended to the loaded list.
        if (!has) {
            cacheEntity = RouteTrackerCacheEntity()
            cacheEntity.routeId = driverOrderId?.toString()
            cacheEntity.distance = distance
            cacheEntity.duration = duration
            cacheEntity.timestamp = System.currentTimeMillis()
            cacheEntity.startAddress = startAddress
            cacheEntity.endAddress = endAddress
            cacheEntity.planStartTime = startTime
            cacheEntityList?.add(cacheEntity)
            has = true
        }
        // Every path that reaches this point writes the list back, including the one where a fresh
        // entry was left unchanged.
        if (has) {
            AppPreferences.getInstance()
                .cacheStringPlain("sp_dvr_route_usual", JsonUtils.toJsonList(cacheEntityList))
        }
        // Returns the appended entry, or the matched entry when the route id was already cached.
        return cacheEntity
    }
}
