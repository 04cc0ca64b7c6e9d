/*
 * Resolves POI uids for a ride's start and end points, first from a persisted per-point cache and
 * then, for points still missing, by reverse-geocode searches through a PoiSearcher. getReGeoPoi
 * is the entry point: it returns early when params already carry both ids; otherwise it loads
 * cache entries with getCachedPoi, checks them with findUsablePoiId, and issues zero, one or two
 * searches. When both points are searched, two callbacks share local flags and results, and
 * whichever finishes second hands everything to mergeRideEndpoints. Accepted search results are
 * written back to the cache under a "prefix_lat_lng" key, and outcomes go to OnRidePoiListener.
 */
package com.evterix.didamap.map.geocoder

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.poi.entity.PoiCacheEntity
import com.evterix.didamap.map.poi.entity.ReGeoResult
import com.evterix.didamap.map.poi.entity.RegeoParams
import com.evterix.didamap.map.poi.entity.RidePoiInfo
import com.evterix.didamap.util.GeoUtils
import com.google.gson.Gson
import geocode.ReverseGeocoder
import manager.DidaMapManager
import map.geo.PoiSearcher
import app.geocode.TencentReverseGeocoder2

/**
 * 线路规划反起点、终点 Poi 信息的缓存管理类
 */
class ReGeoManager {

    /**
     * 缓存可用且距离在限制之内时返回缓存中的 poi uid，否则返回 null
     */
    fun findUsablePoiId(
        entity: PoiCacheEntity?,
        originLL: LatLng,
        distanceLimit: Int
    ): String? {
        // A null entity, a missing poiInfo or a missing coordinate each end the lookup with null.
        if (entity == null) {
            return null
        }
        val poiInfo = entity.poiInfo
            ?: return null
        val pointLL = poiInfo.latLng
            ?: return null
        val addressLL = pointLL
        // This is the distance between the cached POI and the point being asked about. It can
        // differ from the distance stored in the entry when the cached point is reused for a
        // nearby request.
        val distance = GeoUtils.calculateDistance(addressLL, originLL)
        StringBuilder().append("getAvailablePoiID: 曼哈顿距离：").append(distance)

        // Both distances must pass. With limit 100: a stored distance of 50 and a computed 80 give
        // the uid. A stored distance of 0 gives null even for an identical point, so entries saved
        // with a zero or missing reported distance are never reused.
        if (entity.distance > 0 &&
            entity.distance <= distanceLimit &&
            distance <= distanceLimit
        ) {
            return entity.poiInfo.uid
        }
        return null
    }

    /**
     * 方法主要作用：获取可用的Cache
     *
     */
    fun getCachedPoi(type: ServerType, latLng: LatLng, distance: Int): PoiCacheEntity? {
        // The key prefix is 2 for Tencent and 3 for any other type, followed by the raw
        // coordinates. For example, Tencent at (39.9, 116.4) gives "2_39.9_116.4". The save paths
        // below build the same format, so a hit needs coordinates that print identically.
        val key = type.let {
            if (it == ServerType.Tencent) 2
            else 3
        }.toString() + "_" + latLng.lat + "_" + latLng.lng
        // A missing manager, a missing persist store or a blank stored value all give null.
        val cachedPoi = DidaMapManager.getInstance()?.persist?.getString(key)
        if (cachedPoi.isNullOrBlank()) {
            return null
        }
        try {
            //过期时间
            val defaultCacheTime = 7 * 24 * 60 * 60 * 1000
            val debugCacheTime = 24 * 60 * 60 * 1000

            // The debug flag shortens the lifetime from 7 days (604,800,000 ms) to 1 day
            // (86,400,000 ms). Both values fit in Int.
            val cacheTime = if (DidaMapManager.getInstance().persist.getBoolean("poi_cache_debug_key"))
                debugCacheTime
            else defaultCacheTime

            // Malformed JSON throws, and the catch turns that into a null result.
            val cache = Gson().fromJson(cachedPoi, PoiCacheEntity::class.java)
            // An expired entry is only ignored. It stays in storage until a later save under the
            // same key replaces it.
            if (System.currentTimeMillis() - cache.timeStamp < cacheTime) {
                StringBuilder().append("找到了可用缓存:  ").append(cachedPoi)
                return cache
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * 先查缓存，缓存不可用时再发反 geo 请求
     */
    fun getReGeoPoi(
        type: ServerType,
        params: RegeoParams?,
        listener: OnRidePoiListener
    ) {
        // The searcher is chosen before params are checked. Tencent gets TencentReverseGeocoder2
        // and every other type gets ReverseGeocoder.
        val geocodeWrapper: PoiSearcher =  if(type == ServerType.Tencent){
            TencentReverseGeocoder2()
        }else{
            ReverseGeocoder()
        }

        if (params == null) {
            listener.onRidePoiResult(null)
            return
        }
        val start = params.start
        val end = params.end
        // The call ends with a null result if either point is missing or if getTX() returns null
        // for it.
        if (start?.getTX() == null || end?.getTX() == null) {
            listener.onRidePoiResult(null)
            return
        }

        val adInfoStartPoiId = params.startPoiId
        val adInfoEndPoiId = params.endPoiId
        // When both ids are supplied and non-blank, they are returned with params.type, and no
        // cache read or search happens.
        if (!adInfoStartPoiId.isNullOrBlank() &&
            !adInfoEndPoiId.isNullOrBlank()
        ) {
            val ridePoiInfo = RidePoiInfo()
            ridePoiInfo.startPoiId = params.startPoiId
            ridePoiInfo.endPoiId = params.endPoiId
            ridePoiInfo.type = params.type
            listener.onRidePoiResult(ridePoiInfo)
            return
        }


        var startPoiID: String? = null
        var endPoiID: String? = null
        val startCache: PoiCacheEntity?
        val endCache: PoiCacheEntity?
        // 1. 载入缓存数据
        startCache = getCachedPoi(type, start, params.distance)
        endCache = getCachedPoi(type, end, params.distance)
        // Only a null id is filled from the cache. A blank id supplied in params skips the cache
        // but still counts as missing in the checks below.
        startPoiID = params.startPoiId
        endPoiID = params.endPoiId
        if (startPoiID == null) {
            startPoiID = findUsablePoiId(startCache, start, params.distance)
        }
        if (endPoiID == null) {
            endPoiID = findUsablePoiId(endCache, end, params.distance)
        }
        // 缓存数据加载完成。如果参数中没有且缓存的数据不存在或过期或不可用，则 startPoiID、endPoiID 为 null

        // 2.判断缓存中是否有同时可用的起点和终点，如有则直接调用回调
        // 3. 查看起点、终点在缓存中的结果，是否需要发起网络请求，缓存中只查询到了起点或终点或都没有（都没有查到的，需要发起网络）
        if ((startCache == null ||
            startCache.poiInfo == null ||
            endCache == null ||
            endCache.poiInfo == null) &&
            (startPoiID.isNullOrBlank() || endPoiID.isNullOrBlank())
        ) {


            // 3.1 起点、终点都没有缓存结果，则同时发起起点、终点的反 geo 网络请求
            if (startPoiID.isNullOrBlank() &&
                endPoiID.isNullOrBlank()
            ) {
                // State shared by the two callbacks. The codes start at -1 and the distances at
                // 0.0 until the matching callback fills them in.
                var s_dis = 0.0
                var e_dis = 0.0
                var s_code = -1
                var e_code = -1
                var start_done = false
                var end_done = false
                var start_res: ReGeoResult? = null
                var end_res: ReGeoResult? = null
                geocodeWrapper.search(start, 1, params.distance, object : PoiSearcher.ResultCallback {
                    override fun onResult(ddPoiChildrenInfo: ReGeoResult?, errorCode: Int) {
                        // Each callback marks itself done before checking the other's flag, so
                        // whichever finishes second calls mergeRideEndpoints with both results.
                        start_done = true
                        start_res = ddPoiChildrenInfo
                        s_code = errorCode
                        ddPoiChildrenInfo?.distance?.let {
                            s_dis = it
                        }

                        if (end_done) {
                            mergeRideEndpoints(
                                    s_dis,
                                    start_res, s_code,
                                    e_dis, end_res, e_code, start, end,type,listener,params.distance
                            )
                        }
                    }
                })



                geocodeWrapper.search(end, 2, params.distance, object : PoiSearcher.ResultCallback {
                    override fun onResult(ddPoiChildrenInfo: ReGeoResult?, errorCode: Int) {
                        end_done = true
                        end_res = ddPoiChildrenInfo
                        e_code = errorCode
                        ddPoiChildrenInfo?.distance?.let {
                            e_dis = it
                        }

                        if (start_done) {
                            mergeRideEndpoints(
                                    s_dis,
                                    start_res, s_code,
                                    e_dis, end_res, e_code, start, end,type,listener,params.distance
                            )
                        }

                    }
                })

            }
            // 3.2 起点 没有
            else if (startPoiID.isNullOrBlank()) {



                // Only the start is searched here. The end id comes from params, or is re-checked
                // against endCache with findUsablePoiId.
                geocodeWrapper.search(start, 1, params.distance, object : PoiSearcher.ResultCallback {
                    override fun onResult(ddPoiChildrenInfo: ReGeoResult?, errorCode: Int) {
                        // ① 存储缓存
                        val st = if (type == ServerType.Tencent)
                            2
                        else 3

                        // Unlike mergeRideEndpoints, this path caches any result that has a uid,
                        // even one rejected by the distance check below.
                        if (ddPoiChildrenInfo?.uid != null) {
                            // 新创建一个缓存对象
                            val newStartCache = PoiCacheEntity().apply {
                                timeStamp = System.currentTimeMillis()
                                poiInfo = ddPoiChildrenInfo
                                distance = ddPoiChildrenInfo.distance
                            }
                            val key = "" + st + "_" + start.lat + "_" + start.lng
                            val value = Gson().toJson(newStartCache)
                            DidaMapManager.getInstance()?.persist?.saveString(key, value)

                            StringBuilder().append("getReGeoPoi: 缓存起点: ").append(value)
                        }

                        // ② 调用回调
                        val s_dis = ddPoiChildrenInfo?.distance ?: 0.0
                        val startPoiId =
                                if (ddPoiChildrenInfo?.latLng != null) {
                                    val adLL = ddPoiChildrenInfo.latLng
                                    val distance = GeoUtils.calculateDistance(adLL, start)
                                    StringBuilder().append("onResponse: 起点曼哈顿距离 ").append(distance)
                                    // The uid is kept only if both the reported distance (0.0 when
                                    // absent) and the computed distance are within the limit. With
                                    // limit 200, a reported 150 and a computed 250 give null.
                                    if (s_dis <= params.distance && distance <= params.distance) ddPoiChildrenInfo.uid else null
                                } else {
                                    null
                                }
                        val ridePoiInfo = RidePoiInfo()

                        ridePoiInfo.startPoiId = startPoiId
                        // The elvis operator replaces only null, so a blank id from params is
                        // passed through unchanged.
                        ridePoiInfo.endPoiId = adInfoEndPoiId ?: findUsablePoiId(endCache, end, params.distance)
                        // Search paths report the server prefix (2 or 3) as type, while the paths
                        // that skip the network report params.type.
                        ridePoiInfo.type = st
                        // 封装错误码
                        ridePoiInfo.startCode = errorCode
                        // The end was not searched, so its code is reported as 0.
                        ridePoiInfo.endCode = 0
                        listener.onRidePoiResult(ridePoiInfo)
                    }

                })
            }


            // 3.3 发起终点的反 geo 网络请求
            else {


                // Mirrors the start-only branch, with the roles of start and end swapped.
                geocodeWrapper.search(end, 2, params.distance, object : PoiSearcher.ResultCallback {
                    override fun onResult(ddPoiChildrenInfo: ReGeoResult?, errorCode: Int) {
                        // ① 存储缓存
                        val st = if (type == ServerType.Tencent)
                            2
                        else 3

                        // Any result with a uid is cached here, even if the distance check below
                        // rejects it.
                        if (ddPoiChildrenInfo?.uid != null) {
                            // 新创建一个缓存对象
                            val newEndCache = PoiCacheEntity().apply {
                                timeStamp = System.currentTimeMillis()
                                poiInfo = ddPoiChildrenInfo
                                distance = ddPoiChildrenInfo.distance
                            }
                            val key = "" + st + "_" + end.lat + "_" + end.lng
                            val value = Gson().toJson(newEndCache)
                            DidaMapManager.getInstance()?.persist?.saveString(key, value)

                            StringBuilder().append("getReGeoPoi: 缓存终点: ").append(value)
                        }

                        // ② 调用回调
                        val ridePoiInfo = RidePoiInfo()
                        val e_dis = ddPoiChildrenInfo?.distance ?: 0.0

                        // The start id comes from params when it is not null. Otherwise startCache
                        // is re-checked against the start point.
                        ridePoiInfo.startPoiId = adInfoStartPoiId ?:findUsablePoiId(startCache, start, params.distance)

                        val endPoiId =
                                if (ddPoiChildrenInfo?.latLng != null) {
                                    val adLL = ddPoiChildrenInfo.latLng
                                    val distance = GeoUtils.calculateDistance(adLL, end)
                                    StringBuilder().append("onResponse: 终点曼哈顿距离:  ").append(distance)
                                    // Same double distance rule as for the start. A missing
                                    // reported distance counts as 0.0.
                                    if (e_dis <= params.distance && distance <= params.distance) ddPoiChildrenInfo.uid else null
                                } else {
                                    null
                                }


                        ridePoiInfo.endPoiId = endPoiId
                        ridePoiInfo.type = st
                        // ③  封装错误码
                        ridePoiInfo.startCode = 0
                        // The start was not searched, so its code is reported as 0.
                        ridePoiInfo.endCode = errorCode
                        listener.onRidePoiResult(ridePoiInfo)
                    }
                })

            }
        } else {
            // 4. 起点、终点的 poiId 已可用，直接调用回调
            val ridePoiInfo = RidePoiInfo()
            // This branch also runs when both cache entries exist but one failed the distance
            // check in findUsablePoiId. In that case the failing id is reported as null and no
            // search is made.
            ridePoiInfo.startPoiId = startPoiID
            ridePoiInfo.endPoiId = endPoiID
            ridePoiInfo.type = params.type
            listener.onRidePoiResult(ridePoiInfo)

        }
    }

    /**
     * Combines the two search results once both callbacks have run. An endpoint is accepted only
     * if it has a uid, its reported distance is within the limit, and its computed distance is
     * within the limit. Accepted endpoints are saved to the cache before the listener receives
     * both ids and both error codes.
     */
    private fun mergeRideEndpoints(
            s_dis: Double, start_res: ReGeoResult?, s_code: Int,
            e_dis: Double, end_res: ReGeoResult?, e_code: Int,
            start: LatLng, end: LatLng,
            type: ServerType,
        listener: OnRidePoiListener, distance: Int
    ) {


        val st = if (type == ServerType.Tencent)
            2
        else 3

        // This stays at Int.MAX_VALUE when no distance is computed, so the check on the start id
        // below then rejects the start.
        var startDis = Int.MAX_VALUE
        val baiduStartRecommendPoiID: String? =
                if (start_res?.uid != null && s_dis <= distance) {
                    val startLL = start_res.latLng
                    // Truncation to Int can let a slightly farther point pass. For example, 100.9
                    // becomes 100 and passes a limit of 100.
                    startDis = GeoUtils.calculateDistance(startLL, start).toInt()
                    StringBuilder().append("mergeStartAndEnd: 起点 : ").append(startDis).append(' ')
                    if (startDis <= distance) {
                        // 保存起点
                        val newStartCache = PoiCacheEntity().apply {
                            timeStamp = System.currentTimeMillis()
                            poiInfo = start_res
                            // The reported distance is stored, not the computed one. A reported
                            // 0.0 is saved but later rejected by findUsablePoiId's "greater than
                            // 0" check.
                            this.distance = s_dis
                        }
                        val s_key = "" + st + "_" + start.lat + "_" + start.lng
                        val s_value = Gson().toJson(newStartCache)
                        DidaMapManager.getInstance()?.persist?.saveString(s_key, s_value)

                        StringBuilder().append("getReGeoPoi: 缓存起点: ").append(s_value)
                        newStartCache.poiInfo.uid
                    } else null
                } else null

        var endDis = Int.MAX_VALUE
        val baiduEndRecommendPoiID: String? =
                if (end_res?.uid != null && e_dis <= distance) {
                    val endLL = end_res.latLng
                    // Same computation as for the start, including the truncation to Int.
                    endDis = GeoUtils.calculateDistance(endLL, end).toInt()
                    StringBuilder().append("mergeStartAndEnd: 终点: ").append(endDis)
                    if (endDis <= distance) {
                        // 保存终点
                        val newEndCache = PoiCacheEntity().apply {
                            timeStamp = System.currentTimeMillis()
                            poiInfo = end_res
                            this.distance = e_dis
                        }
                        val e_key = "" + st + "_" + end.lat + "_" + end.lng
                        val e_value = Gson().toJson(newEndCache)
                        DidaMapManager.getInstance()?.persist?.saveString(e_key, e_value)

                        StringBuilder().append("getReGeoPoi: 缓存终点: ").append(e_value)
                        newEndCache.poiInfo.uid
                    } else null
                } else null
        val ridePoiInfo = RidePoiInfo()
        // These repeat the limits checked above. A skipped endpoint keeps Int.MAX_VALUE here and
        // so yields null.
        ridePoiInfo.startPoiId = if (s_dis > distance || startDis > distance) null else baiduStartRecommendPoiID
        ridePoiInfo.endPoiId = if (e_dis > distance || endDis > distance) null else baiduEndRecommendPoiID
        ridePoiInfo.type = st
        // 封装错误码
        ridePoiInfo.startCode = s_code
        ridePoiInfo.endCode = e_code
        listener.onRidePoiResult(ridePoiInfo)
    }

    /**
     * Receives null when params or coordinates are missing. Otherwise it receives a RidePoiInfo
     * whose ids may be null.
     */
    interface OnRidePoiListener {
        fun onRidePoiResult(ridePoiInfo: RidePoiInfo?)
    }


    /**
     * Only Tencent is tested by name. Every other value, including GaoDe, uses prefix and type 3.
     */
    enum class ServerType{
        Tencent,
        GaoDe
    }


}
