/*
 * Requests recommended pickup or drop-off points near a coordinate from the carpool recommend
 * endpoint, then routes the answer either to station and AOI callbacks or to a RecommendListener.
 * configure() stores the flags, configs and callbacks that request() and the response handler
 * read. Each response first clears per-response state. It then decrypts and parses the AOI list
 * into a station map, common-place data or ratio entries, and looks up pinned stations for the
 * first point's city, or for a city found by reverse geocoding. Branches end in
 * applyStationResult(), handleStationResult() or dispatch(), and outcome types are logged through
 * AdTrackUtil.
 */
package com.belralor.booking.communal.recommendedpoint

import android.content.Context
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel
import com.tortelix.order.service.data.api.response.carpool.item.ConfigRecommendPoint
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.ab.ConfigWrapperManager
import com.evterix.ab.DDABTest
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.entity.DemotionStrategyEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity
import com.evterix.didamap.util.DemotionStrategyManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.http.ApiThrottle
import app.net.NetClient
import com.belralor.booking.map.entity.AoiDataEntity
import com.belralor.booking.map.entity.ForbiddenEntity
import com.belralor.booking.map.entity.RecommendPoints
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DiDaGeoCoder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import abtest.flags.AbTestFeatures
import app.geo.GeoUtils
import io.reactivex.disposables.Disposable
import app.poi.PoiRequestParam
import app.poi.RecommendListener
import app.poi.RecommendStrategy
import io.reactivex.Observer
import app.tracking.RideTrackEvents
import okhttp3.Request
import okhttp3.Response

/**
 * Every RecommendRequestCallback is an inner class reading and resetting these same fields, so
 * overlapping requests share one set of flags, caches and callbacks.
 */
class AiGetRecommendPoint : RecommendStrategy() {

    /**
     * Sent as is_user_trigger: 1 maps to 1 and any other value to 2. Any value other than 1 also
     * makes request() copy address fields from extraParams.
     */
    private var userTrigger = 0
    /**
     * Inverted into invocation_type: false sends 1 and true sends 0. reportUnusedRecommend uses
     * the same mapping.
     */
    private var userInvoked = false
    /**
     * Address fields copied into the request only when userTrigger is not 1. Blank values are
     * skipped.
     */
    private var extraParams: Map<String, String>? = null
    /**
     * Sent as is_start (1 or 2) and also passed to StationHelper when pinned stations are loaded.
     */
    private var isStart = false

    /**
     * Picks the carpool or taxi drag config and, for user role 1, the start or end station type.
     * request() sets it to true for user role 2 and does not set it back, so it stays true until
     * configure() runs again.
     */
    private var isCarpool = false
    /**
     * Receives the response's forbidden_list whenever that list is non-null, even if it is empty.
     */
    private var forbiddenCallback: ((List<ForbiddenEntity>?) -> Unit)? = null
    private var aoiCallback: ((List<AoiDataEntity>?) -> Unit)? = null
    /**
     * Receives the station map, or null when handleStationResult finds no station data.
     */
    private var stationCallback: ((Map<String, List<MapPointEntity>>?) -> Unit)? = null
    /**
     * Told the station source for each response: 0 on reset, 1 when pinned stations replace the
     * result, and 2 when pinned stations were returned but not used.
     */
    private var sourceCallback: ((Int?) -> Unit)? = null
    /**
     * Told the parent-confirm state: 0 at the start of every request, 1 for the test experiment
     * and 2 for the control experiment.
     */
    private var confirmCallback: ((Int?) -> Unit)? = null
    /**
     * Sent as the uid parameter only when non-empty. A non-blank uid in extraParams overwrites it
     * in the request.
     */
    private var uid: String? = ""

    /**
     * Can fire more than once per response: first with the first AOI entry's kind (or null when
     * there is none), then again with its category from isSearchCategory.
     */
    private var kindCallback: ((String?) -> Unit)? = null
    private var categoryCallback: ((String?) -> Unit)? = null

    /**
     * Receives points parsed from reverse_list when the request point falls inside a cached AOI
     * polygon.
     */
    private var poiCallback: ((List<MapPointEntity>?) -> Unit)? = null

    //AOI数据的缓存
    var cachedAoiData: ArrayList<AoiDataEntity> = ArrayList()

    //来源page
    private var fromPage: String = "100"

    /**
     * Set true whenever a station list is chosen, and cleared by resetState at the start of each
     * response.
     */
    var stationDataLoaded = false
    /**
     * Set by parseAoiMap for common-place categories. onResponse reads it to decide whether the
     * parent-name and common-point checks apply, and can clear it again.
     */
    var commonDataLoaded = false
    /**
     * When true, isCommonCategory always returns false and onResponse drops the parsed AOI map
     * before station handling.
     */
    var skipCommon = false
    /** 是否禁用搜索品类判定 */
    var searchCategoryDisabled = false

    /**
     * isFromSearch forces station dragging on. userChoseParentName is compared with the first AOI
     * name of the common-place data.
     */
    var commonAoiConfig : CommonAoiConfigModel? = null
    /**
     * When isShowCommonPoint is false and common-place data was loaded, onResponse discards the
     * AOI map.
     */
    var recommendPointConfig : ConfigRecommendPoint? = null

    //地址对应的营业比
    var ratioByAddress: HashMap<String, String> = HashMap()

    /** 是否强制使用站点数据 */
    var forceStation = false

    /**
     * Sent unchanged as the role parameter. The station logic reads UserManager.getUserRole()
     * instead.
     */
    var role = 0

    /**
     * Stores every argument into its field and validates nothing. The response handler reads these
     * fields when the answer arrives, so calling configure() between request() and its response
     * changes how that response is handled.
     */
    fun configure(
        userTrigger: Int,
        userInvoked: Boolean,
        extraParams
        : Map<String, String>?,
        isStart: Boolean,
        isCarpool
        : Boolean,
        forbiddenCallback: ((List<ForbiddenEntity>?) -> Unit)?,
        aoiCallback: ((List<AoiDataEntity>?) -> Unit)?,
        stationCallback: ((Map<String, List<MapPointEntity>>?) -> Unit)?,
        kindCallback: ((String?) -> Unit)?,
        poiCallback: ((List<MapPointEntity>?) -> Unit)?,
        fromPage : String,
        skipCommon : Boolean,
        searchCategoryDisabled : Boolean,
        commonAoiConfig : CommonAoiConfigModel?,
        recommendPointConfig : ConfigRecommendPoint?,
        sourceCallback: ((Int?) -> Unit)?,
        uid: String? = "",
        confirmCallback: ((Int?) -> Unit)?,
        categoryCallback: ((String?) -> Unit)?,
        role: Int
    ) {
        this.userTrigger = userTrigger
        this.userInvoked = userInvoked
        this.extraParams = extraParams
        this.isStart = isStart
        this.isCarpool = isCarpool
        this.forbiddenCallback = forbiddenCallback
        this.aoiCallback = aoiCallback
        this.stationCallback = stationCallback
        this.kindCallback = kindCallback
        this.poiCallback = poiCallback
        this.fromPage = fromPage
        this.skipCommon = skipCommon
        this.searchCategoryDisabled = searchCategoryDisabled
        this.commonAoiConfig = commonAoiConfig
        this.recommendPointConfig = recommendPointConfig
        this.sourceCallback = sourceCallback
        this.uid = uid
        this.confirmCallback = confirmCallback
        this.categoryCallback = categoryCallback
        this.role = role
    }

    /**
     * 通知页面有禁忌区域
     */
    private fun notifyForbidden(response: RecommendPoints?) {
        // No callback fires when the response or its list is null.
        response?.forbidden_list?.let { forbiddenList ->
            forbiddenCallback?.invoke(forbiddenList)
        }
    }

    /**
     * A null response gives null. Otherwise parseAoiMap chooses between a station list,
     * common-place data and ratio extraction.
     */
    private fun parseAoiMapFor(response: RecommendPoints?): Map<String, List<MapPointEntity>>? {
        return if (response != null)
            parseAoiMap(response)
        else null
    }

    /**
     * Variant used for StationHelper results. Unlike parseAoiMap, it ignores the station config
     * flag and returns the first entry's stationList when its kind is 11, 33 or 10000 or when
     * forceStation is set; applyStationResult sets forceStation before calling it.
     */
    private fun parseStationMap(response: RecommendPoints?): Map<String, List<MapPointEntity>>? {
        val mapPointEntityData = parseAoiListFor(response)
        val size = ListUtils.sizeOrZero(mapPointEntityData)
        // The first entry's kind goes to kindCallback before the station test. An empty or null
        // list sends null instead.
        if (size > 0 && null != mapPointEntityData?.get(0)) {
            mapPointEntityData?.get(0)?.kind?.let { kindCallback?.invoke(it) }
            if ("11" == mapPointEntityData?.get(0)?.kind ||
                "33" == mapPointEntityData?.get(0)?.kind ||
                "10000" == mapPointEntityData?.get(0)?.kind ||
                forceStation
            ) {
                //站点数据上报
                reportStationAoi(StringUtils.decryptValue(response?.encryptAoiList))
                //地铁站和火车站
                stationDataLoaded = true
                return mapPointEntityData?.get(0)?.stationList
            } else {
                return null
            }
        } else {
            kindCallback?.invoke(null)
            return null
        }
    }

    /**
     * Works on the first AOI entry only. Station kinds return its stationList and mark
     * stationDataLoaded. Common-place categories return its commonData and mark commonDataLoaded.
     * Any other case collects business ratios into ratioByAddress and returns null, so onResponse
     * then has no station map.
     */
    private fun parseAoiMap(
        response: RecommendPoints
    ): Map<String, List<MapPointEntity>>? {
        val mapPointEntityData = parseAoiListFor(response)
        val size = ListUtils.sizeOrZero(mapPointEntityData)
        if (size > 0 && null != mapPointEntityData?.get(0)) {
            mapPointEntityData?.get(0)?.kind?.let { kindCallback?.invoke(it) }

            if(hasStationKind(mapPointEntityData)){
                //站点数据上报
                reportStationAoi(StringUtils.decryptValue(response?.encryptAoiList))
                //地铁站和火车站
                stationDataLoaded = true
                return mapPointEntityData?.get(0)?.stationList
            }else{
                //是常用地点品类返回，特殊处理
                if (isCommonCategory(mapPointEntityData)) {
                    commonDataLoaded = true
                    return mapPointEntityData?.get(0)?.commonData
                } else {
                    //AOI数据中的营业比数据
                    val commonData =
                        mapPointEntityData?.get(0)?.commonData?.get(mapPointEntityData?.get(0)?.category)
                    commonData?.let {
                        for (entity in it) {
                            if (!TextUtils.isEmpty(entity.showRatio)) {
                                entity.showRatio?.let { showNum ->
                                    val showNumList = showNum.split("%")
                                    showNumList?.let { show ->
                                        kotlin.run {
                                            val first = show[0]
                                            if (TextUtils.isDigitsOnly(first) && first.toIntOrNull() != null) {
                                                val ratio = first.toInt()
                                                if (ratio > 30) {
                                                    //营业状态
                                                    if (!TextUtils.isEmpty(entity.short_address)) {
                                                        // A later entry with the same short_address
                                                        // overwrites the earlier ratio. The map is cleared
                                                        // only by resetState.
                                                        ratioByAddress[entity.short_address] =
                                                            first
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                return null
            }
        } else {
            kindCallback?.invoke(null)
            return null
        }

    }

    /**
     * Reads index 0 without a size check, so an empty list throws here; isCommonCategory's catch
     * turns that into false.
     */
    private fun hasCategory(mapPointEntityData: List<AoiDataEntity>?): Boolean {
        if (null == mapPointEntityData) return false
        if (null == mapPointEntityData.get(0)) return false
        if (TextUtils.isEmpty(mapPointEntityData[0].category)) return false
        return true
    }

    /**
     * Returns true only when the first entry has a category, skipCommon is off, search-category
     * matching is enabled, the category is in the dynamic search list and the test experiment is
     * active. Any exception also gives false.
     */
    fun isCommonCategory(mapPointEntityData: List<AoiDataEntity>?): Boolean {
        try {
            if (!hasCategory(mapPointEntityData)) return false
            if (skipCommon) return false
            mapPointEntityData?.get(0)?.category?.let { category ->
                if (!searchCategoryDisabled && isSearchCategory(category)) {
                    return checkSearchParentConfirm()
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * An empty category or "其他" returns false before any callback. Any other category goes to both
     * callbacks and is then matched exactly against passengerHome_search_category.
     */
    private fun isSearchCategory(category: String?): Boolean {
        val categoryList =
            DynamicConfigManager.getInstance().config.passengerHome_search_category
        if (TextUtils.isEmpty(category))
            return false
        if ("其他" == category) return false
        kindCallback?.invoke(category)
        categoryCallback?.invoke(category)
        if (null != categoryList && categoryList.size > 0) {
            for (c in categoryList) {
                if (c == category) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Tests the point's bdLatLng against each entry's areaPoint polygon in order and stops at the
     * first hit. Null entries and null polygons are skipped. A null or empty list, or a null
     * point, gives false.
     */
    fun isInForbiddenArea(
        forbiddenEntities: List<AoiDataEntity>?,
        latLng: LatLng?
    ): Boolean {
        var inDiffenceArea = false
        if (null == forbiddenEntities || forbiddenEntities.isEmpty() || latLng == null) return false
        for (i in forbiddenEntities.indices) {
            if (null == forbiddenEntities[i]) continue
            if (null == forbiddenEntities[i].areaPoint) continue
            inDiffenceArea = GeoUtils.isPointInPolygon(forbiddenEntities[i].areaPoint, latLng.bdLatLng)
            if (inDiffenceArea) {
                break
            }
        }
        return inDiffenceArea
    }

    /**
     * Coming from search always allows dragging. Otherwise the carpool or taxi dynamic config flag
     * decides.
     */
    private fun isStationDragEnabled(): Boolean {
        return if (commonAoiConfig?.isFromSearch == true) {
            true
        } else if (isCarpool) {
            ConfigDynamic.getInstance().configm.carpool_station_drag_enable
        } else {
            ConfigDynamic.getInstance().configm.taxi_station_drag_enable
        }
    }

    // 父区域搜索地点结果进行二次确认
    private fun checkSearchParentConfirm(): Boolean {
        // The test group gets confirmCallback(1) and true; the control group gets
        // confirmCallback(2) and false. A user in neither gets false with no callback, so the
        // confirm state stays at the 0 set by request().
        return if (DDABTest.instance
                .isExperimentActive("Passenger_Search_Parent_Result_Confirm:_test1")
        ) {
            confirmCallback?.invoke(1)
            true
        } else if (DDABTest.instance
                .isExperimentActive("Passenger_Search_Parent_Result_Confirm:_control")
        ) {
            confirmCallback?.invoke(2)
            false
        } else {
            false
        }
    }

    /**
     * Station kinds count only when the AOI station recommend config is on; then the first entry's
     * kind must be 11, 33 or 10000. A null list gives false, but an empty list throws on get(0),
     * so callers check the size first.
     */
    fun hasStationKind(mapPointEntityData: List<AoiDataEntity>?): Boolean {
        val stationFlag = ConfigWrapperManager.getInstance().isPassengerAoiStationRecommendPoi()
        if (!stationFlag) return false
        return "11" == mapPointEntityData?.get(0)?.kind ||
                "33" == mapPointEntityData?.get(0)?.kind ||
                "10000" == mapPointEntityData?.get(0)?.kind
    }

    /**
     * 根据类型解析数据
     */
    private inner class RecommendRequestCallback(
        private val poiRequestParam: PoiRequestParam,
        private val recommendListener: RecommendListener?
    ) :
        NetClient.RawCallback<RecommendPoints>() {

        /**
         * A 429 status registers a DemotionStrategyEntity keyed by the throttled URL key, together
         * with the status code. Other codes are ignored here.
         */
        override fun onRawResponse(request: Request?, response: Response?) {
            if (response != null && response.code == 429) {
                DemotionStrategyEntity().apply {
                    key = ApiThrottle.getInstance().getUrlKey("carpool/base/system/recommend/near/point")
                    netCode = response.code
                    DemotionStrategyManager.instance.putStrategy(this)
                }
            }
        }

        /**
         * 统一返回结果的方法，不防空
         */
        private fun dispatchResult(
            response: RecommendPoints?,
            mapPointList
            : List<DDRecommendPointEntity>? = null
        ) {
            // Always logs an unused-recommend event of type 0, then dispatches a copy of
            // mapPointList. The response argument is not read. With the default null list,
            // dispatch gets null.
            reportUnusedRecommend(poiRequestParam.latLng, 0)
            dispatch(poiRequestParam, recommendListener, mapPointList?.toMutableList())

        }

        //通知禁区
        fun handleForbidden(response: RecommendPoints?) {
            notifyForbidden(response)
        }

        override fun onResponse(response : RecommendPoints?){
            try {
                // Must run first. It clears the AOI cache, flags and ratios left by the previous
                // response; otherwise parseStationAoiList would return the old list.
                resetState()
                val encryptRecommendPoints = response?.encrypt_list
                handleForbidden(response)
                // A missing response or empty encrypt_list skips all parsing and goes straight to
                // reverse geocoding, with no AOI map and no points.
                if(null == response || StringUtils.isEmpty(
                        encryptRecommendPoints
                    )
                ){
                    //地理编码兜底
                    geoCodeFallback(null,null,response)
                    return
                }
                val encryptPoiStr = StringUtils.decryptValue(encryptRecommendPoints)
                // A failed decrypt dispatches null points without any station lookup.
                if (null == encryptPoiStr) {
                    dispatchResult(response)
                    return
                }
                var dataMap = parseAoiMapFor(response)
                // Both checks apply only when parseAoiMap took the common-place branch.
                val parentNameNeedCorrect =
                    commonDataLoaded && null != commonAoiConfig
                val showCommonPoint =
                    commonDataLoaded && null != recommendPointConfig && !recommendPointConfig!!.isShowCommonPoint //是否推荐常用地点
                //判断Aoi区域内是否一致
                if (parentNameNeedCorrect && !TextUtils.isEmpty(commonAoiConfig?.userChoseParentName)) {
                    // Compares the aoiName of the first point in the map's first value list. An
                    // empty map or list throws here, and the outer catch falls back to
                    // handleStationResult with no data.
                    val toUpperList2 = dataMap?.values?.first()
                    if (null != toUpperList2 && null != toUpperList2.get(0) && !TextUtils.isEmpty(
                            toUpperList2.get(0).aoiName
                        )
                    ) {
                        if (!toUpperList2.get(0)
                                .aoiName
                                .equals(commonAoiConfig?.userChoseParentName)
                        ) {
                            //不在商圈区域内，地址不能用
                            dataMap = null
                            commonDataLoaded = false
                        }
                    }
                }
                // Any forbidden area in the response, or a config that hides common points,
                // discards the AOI map, so only recommended points are considered.
                if ((ListUtils.sizeOrZero(response?.forbidden_list) > 0) || showCommonPoint) {
                    dataMap = null //是否推荐常用地点
                }

                if (skipCommon) {
                    dataMap = null
                }
                // An empty or unparsable point list sets need_adsorption to 0 on the response
                // object, which handleStationResult reads later.
                val recommendPoints = parseRecommendPoints(encryptPoiStr)
                if (ListUtils.sizeOrZero(recommendPoints) <= 0) {
                    response?.need_adsorption = 0
                }
                // When the first point has a non-empty cityName, stations are loaded for that city
                // directly. A null first point or an empty cityName falls back to reverse
                // geocoding of the request coordinate.
                if (ListUtils.sizeOrZero(recommendPoints) > 0 && null != recommendPoints[0]
                    && !TextUtils.isEmpty(recommendPoints[0]!!.cityName)
                ) {
                    val cityName = recommendPoints[0]!!.cityName!!
                    loadStationsForCity(dataMap,recommendPoints,response,cityName)
                }else{
                    geoCodeFallback(dataMap,recommendPoints,response)
                }
            } catch (e: Exception) {
                // Any exception during parsing ends here with no station data and no points: both
                // callbacks are cleared and null is dispatched.
                handleStationResult(null,null,response)
            }
        }
        /**
         * Requests pinned stations for the city and decides whether they replace the recommend
         * result. The role type is endType unless the user role is 1, where carpool selects
         * startType. Each type has its own AB feature, and both also need isStationDragEnabled.
         */
        private fun loadStationsForCity(
            stationData: Map<String, List<MapPointEntity>>?,
            recommendList: List<DDRecommendPointEntity>?,
            response: RecommendPoints?,
            cityName: String
        ) {
            var role_type = StationHelper.endType
            if (1 == UserManager.getUserRole()) {
                role_type = if (isCarpool) StationHelper.startType else StationHelper.endType
            }
            // Holds the subscription so onNext can dispose it after the first item, which stops
            // any further items.
            var subscribe: Disposable? = null
            StationHelper.getInstance().requestRecommendPoints(
                isStart, cityName, poiRequestParam.latLng, role_type
            ).subscribe(object :
                Observer<Any> {

                // forceStation must already be true when this runs. It makes parseAoiListFor parse
                // this station response instead of returning the cached AOI list, and makes
                // parseStationMap accept the station list whatever its kind.
                fun applyStationResult(it: RecommendPoints) {
                    stationDataLoaded = true
                    aoiCallback?.invoke(parseAoiListFor(it))
                    stationCallback?.invoke(parseStationMap(it))
                }

                override fun onSubscribe(d: Disposable) {
                    subscribe = d
                }

                override fun onComplete() {

                }

                override fun onNext(t: Any) {
                    subscribe?.dispose()
                    // Only a RecommendPoints item counts as pinned stations. Any other item goes
                    // to the normal result path without a sourceCallback.
                    if (t is RecommendPoints) { //有置顶站点
                        if (role_type == StationHelper.startType) {
                            // On a pass, sourceCallback(1) fires and the station response replaces
                            // the AOI and station data. On a fail, sourceCallback(2) fires and the
                            // data from the first response is used.
                            if (AbTestFeatures.isPassengerHomeCarpoolStation() && isStationDragEnabled()) {
                                sourceCallback?.invoke(1)
                                forceStation = true
                                applyStationResult(t)
                            } else {
                                sourceCallback?.invoke(2)
                                forceStation = false
                                handleStationResult(stationData,recommendList,response)
                            }
                        } else if (role_type == StationHelper.endType) {
                            if (AbTestFeatures.isTaxiDetailCarpoolStation() && isStationDragEnabled()) {
                                sourceCallback?.invoke(1)
                                forceStation = true
                                applyStationResult(t)
                            } else {
                                sourceCallback?.invoke(2)
                                forceStation = false
                                handleStationResult(stationData,recommendList,response)
                            }
                        }
                    } else { //无置顶站点
                        handleStationResult(stationData,recommendList,response)
                    }
                }

                override fun onError(e: Throwable) { //异常

                    subscribe?.let {
                        if (it.isDisposed) {
                            //无置顶站点
                            handleStationResult(stationData,recommendList,response)
                        }
                    }
                    subscribe?.dispose()
                }
            })
        }

        /**
         * Finds a city by reverse geocoding poiRequestParam.latLng, then loads stations for it.
         * Role type is chosen as in loadStationsForCity. When that type's station feature is off,
         * the geocode is skipped and the given data is handled at once. An empty city or a failed
         * geocode also ends in handleStationResult.
         */
        private fun geoCodeFallback(
            stationData: Map<String, List<MapPointEntity>>?,
            recommendList: List<DDRecommendPointEntity>?,
            response: RecommendPoints?,
        ) {
            var role_type = StationHelper.endType
            if (1 == UserManager.getUserRole()) {
                role_type = if (isCarpool) StationHelper.startType else StationHelper.endType
            }
            if(StationHelper.startType == role_type &&
                !AbTestFeatures.isPassengerHomeStationEnabled){
                //Config为关闭状态
                handleStationResult(stationData,recommendList,response)
                return
            }
            if(StationHelper.endType == role_type &&
                !AbTestFeatures.isTaxiOrderDetailStationEnabled){
                //Config为关闭状态
                handleStationResult(stationData,recommendList,response)
                return
            }
            val latLng = poiRequestParam.latLng
            val geoParam = DDGeoCoderParam(latLng)
            DiDaGeoCoder.requestReverseLocation(geoParam, object : DiDaGeoCoder.ReverseCallback {
                override fun onGetReverseGeoCodeResult(
                    recommendedPoi: DDPoiInfo?,
                    result: DDReverseGeoCodeResult?
                ) {
                    if (null != recommendedPoi && !TextUtils.isEmpty(recommendedPoi.city)) {
                        loadStationsForCity(
                            stationData, recommendList, response, recommendedPoi.city
                        )
                    } else {
                        //地理编码兜底失败
                        handleStationResult(stationData,recommendList,response)
                    }
                }
                //地理编码返回失败
                override fun onFail() {
                    //地理编码兜底失败
                    handleStationResult(stationData,recommendList,response)
                }
            })
        }

        /**
         * Final routing step. A non-empty station map with no forbidden list goes to the AOI and
         * station callbacks. Otherwise points go to the listener with adsorption (type 3) or
         * through dispatch (type 1). With no points, an empty result is dispatched with type 0.
         */
        private fun handleStationResult(stationData: Map<String, List<MapPointEntity>>?,
                                        recommendList: List<DDRecommendPointEntity>?,
                                        response: RecommendPoints?) {
            //无站点数据时清空站点和Aoi
            if (stationData == null || stationData.isEmpty()) {
                stationCallback?.invoke(null)
                aoiCallback?.invoke(null)
            }
            if (!stationData.isNullOrEmpty() &&
                ListUtils.sizeOrZero(response?.forbidden_list) <= 0
            ) {
                // If the request point lies inside a cached AOI area, points decrypted from
                // reverse_list go to poiCallback before the AOI and station callbacks run.
                if ((cachedAoiData != null) &&
                    isInForbiddenArea(cachedAoiData, poiRequestParam.latLng)
                ) {
                    poiCallback?.invoke(
                        parseRecommendMapPoints(
                            StringUtils.decryptValue(
                                response?.reverse_list
                            )
                        )
                    )
                }
                // parseAoiListFor returns the AOI list cached while parsing this response, unless
                // forceStation is set.
                aoiCallback?.invoke(parseAoiListFor(response))
                stationCallback?.invoke(stationData)
                return
            }
            // 启用真实点的情况
            if (ListUtils.sizeOrZero(recommendList) > 0 && response != null && response.need_adsorption == 1) {
                recommendListener?.onRecommendResult(
                    recommendList?.toMutableList(),
                    response.need_adsorption == 1,
                    getStrategyType()
                )
                reportRecommendType(3)
                return
            } else if (ListUtils.sizeOrZero(recommendList) > 0 && response?.need_adsorption != 1) {
                dispatch(poiRequestParam, recommendListener, recommendList?.toMutableList())
                reportRecommendType(1)
                return
            }
            // Reached with no station map and no points. dispatchResult dispatches the empty or
            // null list and also logs type 0.
            reportRecommendType(0)
            dispatchResult(response, recommendList)
        }
        /**
         * 请求失败，则需要通知UI使用传入的推荐点
         */
        override fun onFail(err: BaseEntity?) {
            // A request failure logs type 2 through both report methods and dispatches null
            // points.
            super.onFail(err)
            reportUnusedRecommend(poiRequestParam.latLng, 2)
            reportRecommendType(2)
            dispatch(poiRequestParam, recommendListener, null)

        }

        /**
         * Handled exactly like onFail.
         */
        override fun onNetError(e: Exception?) {
            super.onNetError(e)
            reportUnusedRecommend(poiRequestParam.latLng, 2)
            reportRecommendType(2)
            dispatch(poiRequestParam, recommendListener, null)

        }

    }

    /**
     * Parses decrypted JSON into MapPointEntity items and converts each with
     * toDDRecommendPointEntity, dropping null conversions. Malformed JSON or null input gives an
     * empty list instead of an exception.
     */
    private fun parseRecommendPoints(encryptPoiStr: String?): List<DDRecommendPointEntity> {
        val list: MutableList<MapPointEntity> = mutableListOf()
        encryptPoiStr?.let {
            try {
                val listType = object : TypeToken<List<MapPointEntity?>>() {}.type
                list.addAll(Gson().fromJson(encryptPoiStr, listType))
            } catch (e: Exception) {
                list.clear()
            }
        }
        val recommendPoints: MutableList<DDRecommendPointEntity> = mutableListOf()
        for (entity in list) {
            entity.toDDRecommendPointEntity()?.let { recommendPoints.add(it) }
        }

        return recommendPoints
    }

    /**
     * Same JSON parsing without conversion. Returns the raw MapPointEntity items or an empty list.
     */
    private fun parseRecommendMapPoints(encryptPoiStr: String?): List<MapPointEntity> {
        val list: MutableList<MapPointEntity> = mutableListOf()
        encryptPoiStr?.let {
            try {
                val listType = object : TypeToken<List<MapPointEntity?>>() {}.type
                list.addAll(Gson().fromJson(encryptPoiStr, listType))
            } catch (e: Exception) {
                list.clear()
            }
        }
        return list
    }

    /**
     * Per-response cache of the decoded AOI list, cleared by resetState.
     */
    private var parsedAoiList: List<AoiDataEntity>? = null

    private fun parseStationAoiList(encryptPoiStr: String?): List<AoiDataEntity>? {
        // Reuses the cache when it holds entries and forceStation is off, even if encryptPoiStr
        // differs. For example, parseAoiMap decodes the first response, then handleStationResult
        // gets the same list back without decoding again. An empty cached list is parsed again on
        // each call.
        if (!forceStation && ListUtils.sizeOrZero(parsedAoiList) > 0) return parsedAoiList
        val list: MutableList<AoiDataEntity> = mutableListOf()
        encryptPoiStr?.let {
            try {
                val listType = object : TypeToken<List<AoiDataEntity>?>() {}.type
                val mapPointEntityData: MutableList<AoiDataEntity>? = Gson().fromJson(encryptPoiStr, listType)
                mapPointEntityData?.let {
                    list.addAll(it)
                }
            } catch (e: Exception) {
                list.clear()
            }
        }
        // A parse failure caches an empty list, which the check above does not reuse.
        parsedAoiList = list
        return list
    }

    /**
     * A null response, empty encryptAoiList or empty decrypted text gives null. Otherwise it
     * delegates to parseStationAoiList, and any exception becomes null.
     */
    private fun parseAoiListFor(response: RecommendPoints?) : List<AoiDataEntity>? {
        return try {
            if (response == null || StringUtils.isEmpty(
                    response?.encryptAoiList
                )
            ) {
                return null;
            }
            val encryptPoiStr = StringUtils.decryptValue(response?.encryptAoiList)
            if (TextUtils.isEmpty(encryptPoiStr)) {
                return null;
            }
            parseStationAoiList(encryptPoiStr)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 拷贝地址字段
     */
    private fun copyAddressParams(
        originParams: MutableMap<String, String?>,
        addParams: Map<String, String?>?
    ) {
        // Copies only these seven keys, and only non-blank values. They overwrite what request()
        // already put in, including uid.
        addParams?.let { addsParam ->
            addsParam["short_address"]?.also {
                if (it.isNotBlank()) originParams["short_address"] = it
            }
            addsParam["long_address"]?.also {
                if (it.isNotBlank()) originParams["long_address"] = it
            }
            addsParam["uid"]?.also {
                if (it.isNotBlank()) originParams["uid"] = it
            }
            addsParam["tag"]?.also {
                if (it.isNotBlank()) originParams["tag"] = it
            }
            addsParam["province"]?.also {
                if (it.isNotBlank()) originParams["province"] = it
            }
            addsParam["city"]?.also {
                if (it.isNotBlank()) originParams["city"] = it
            }
            addsParam["area"]?.also {
                if (it.isNotBlank()) originParams["area"] = it
            }
        }
    }

    // 每次请求返回时重置状态
    private fun resetState() {
        // Runs at the start of each onResponse so state from an earlier response does not carry
        // over. It also sends 0 to sourceCallback.
        stationDataLoaded = false
        commonDataLoaded = false
        parsedAoiList = null
        ratioByAddress.clear()
        sourceCallback?.invoke(0)
        forceStation = false
        stationDataLoaded = false
    }

    /**
     * Replaces the cache used by handleStationResult's area check. Only an ArrayList argument is
     * copied; null or another List type leaves the cache empty.
     */
    fun cacheAoiData(cacheAoiData: List<AoiDataEntity>?) {
        this.cachedAoiData.clear()
        if (cacheAoiData is ArrayList<AoiDataEntity>) {
            this.cachedAoiData.addAll(cacheAoiData)
        }
    }

    /**
     * Builds the query from the configured fields and sends it through ApiThrottle. Example:
     * userTrigger 0, userInvoked true and isStart false, for a user whose role is not 2 and with
     * isCarpool false, give is_user_trigger=2, invocation_type=0, is_start=2 and is_carpool=2,
     * plus the extraParams address fields.
     */
    override fun request(poiRequestParam: PoiRequestParam, recommendListener: RecommendListener?) {
        // Resets the parent-confirm state before any response can set it to 1 or 2.
        confirmCallback?.invoke(0)
        val params: MutableMap<String, String?> = mutableMapOf()
        params["longitude"] = poiRequestParam.latLng.bdLatLng.lng.toString()
        params["latitude"] = poiRequestParam.latLng.bdLatLng.lat.toString()
        if (!TextUtils.isEmpty(uid)) {
            params["uid"] = uid
        }

        params["is_user_trigger"] = (if (userTrigger == 1) 1 else 2).toString()

        params["invocation_type"] = (if (!userInvoked) 1 else 0).toString()
        params["is_start"] = (if (isStart) 1 else 2).toString()
        params["role"] = role.toString()

        // User role 2 always sends is_carpool=1 and leaves isCarpool true for the station logic of
        // later responses.
        if (2 == UserManager.getUserRole())
            isCarpool = true

        params["is_carpool"] = (if (isCarpool) 1 else 2).toString()

        params["fromPage"] = fromPage
        if (userTrigger != 1) {
            copyAddressParams(params, extraParams)
        }
        RideTrackEvents.trackRecommendSearch("推荐点请求参数:$params")
        ApiThrottle.getInstance().requestWithThrottle(
            "carpool/base/system/recommend/near/point",
            params,
            RecommendRequestCallback(poiRequestParam, recommendListener)
        )
    }

    /**
     * Passed to onRecommendResult as the strategy type when adsorption is used.
     */
    override fun getStrategyType(): Int {
        return 1
    }

    /**
     * Logs that recommended points went unused: type 0 after a normal dispatch and type 2 after a
     * failed request. Coordinates are included only when latLng is non-null, and nothing is sent
     * when there is no application context.
     */
    private fun reportUnusedRecommend(latLng: LatLng?, type: Int) {
        val params: MutableMap<String, Any> = HashMap()
        if (latLng != null) {
            params["lng"] = latLng.bdLatLng.lng
            params["lat"] = latLng.bdLatLng.lat
        }
        params["is_user_trigger"] = if (1 == userTrigger) 1 else 2
        params["incocation_type"] = if (!userInvoked) 1 else 0
        params["type"] = type
        val context: Context? = DiDaApplicationLike.context
        context?.let { AdTrackUtil.onEvent(it, "ckd_RecommendPoi_Unused", params) }
    }

    /**
     * Logs the decrypted AOI text when station data is chosen. Any exception is swallowed.
     */
    private fun reportStationAoi(data: String) {
        try {
            val params: MutableMap<String, Any> = HashMap()
            params["data"] = data
            val context: Context? = DiDaApplicationLike.context
            context?.let { AdTrackUtil.onEvent(it, "ckd_is_station_aoi", params) }
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the same event name as reportUnusedRecommend but sends only the type: 0 for no points,
     * 1 for dispatched points, 2 for a failed request and 3 for points with adsorption.
     */
    fun reportRecommendType(type: Int) {
        try {
            val params: MutableMap<String, Any> = HashMap()
            params["type"] = type
            val context: Context? = DiDaApplicationLike.context
            context?.let { AdTrackUtil.onEvent(it, "ckd_RecommendPoi_Unused", params) }
        } catch (e: Exception) {
        }
    }
}
