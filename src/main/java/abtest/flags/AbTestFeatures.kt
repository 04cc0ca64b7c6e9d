/*
 * Answers feature-flag questions for the rest of the app from three sources: fixed constants,
 * values in DynamicConfigManager's config, and experiment groups reported by DDABTest.instance.
 * Many flags store their first answer in a nullable field on this object, so a group change later
 * in the process is not seen unless a method offers a forced refresh. Several flags instead pass a
 * JSON split strategy to TestKeyResolver.resolveTestKey and compare the returned bucket name,
 * which reparses and reports on every call. The juhe flags chain together: tests 2 and 3 first
 * consult the shared city gate from isJuheOpenForCity, and every recomputation sends a tracking
 * event.
 */
package abtest.flags

import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.popup.task.PermissionRequestTask
import com.evterix.ab.DDABTest
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.util.AdTrackUtil

/**
 * 功能：A/B实验功能开关集中管理类
 */
object AbTestFeatures {

    /**
     * 固定开启
     */
    val isBaseFeatureEnabled: Boolean
        get() {
            return true
        }

    /**
     * 固定开启
     */
    val isSecondaryFeatureEnabled: Boolean
        get() {
            return true
        }

    /**
     * 固定开启
     */
    val isDefaultFeatureEnabled: Boolean
        get() {
            return true
        }

    /**
     * 固定开启
     */
    val isFallbackFeatureEnabled: Boolean
        get() {
            return true
        }

    /**
     * 固定开启：乘客雷达页走新的预付弹窗流程
     */
    fun isNewDialogFlowEnabled(): Boolean {
        return true
    }

    /**
     * 固定开启，与是否乘客端无关
     */
    fun isRoleFeatureEnabled(isPsg: Boolean): Boolean {
        return true
    }

    /**
     * 司机端-是否强制开启录音权限
     */
    fun isDriverRecordingPermissionForced(): Boolean {
        // True only when the config field is exactly 1; 0 or any other value leaves recording
        // permission unforced.
        return DynamicConfigManager.getInstance().config.driverForciblyEnablingRecordingPermission == 1
    }

    /**
     * 【Rhea迁移】司机端-订单筛选
     * @return true-命中test_1 false-未命中
     */
    fun isRheaDriverOrderFilterEnabled(): Boolean {
        val rhea_driverOrderFilter_d =
            DynamicConfigManager.getInstance().config.rhea_DriverOrderFliter_d
        // The config holds a JSON split strategy; resolveTestKey hashes the current user into a
        // bucket and reports the assignment, so each call reparses it, and an empty or invalid
        // config yields "" and therefore false.
        val key = TestKeyResolver.resolveTestKey(rhea_driverOrderFilter_d)
        return "test_1" == key
    }

    /**
     * 【Rhea迁移】司机端-预览订单详情地图时间描述
     * @return true-命中test_2 false-未命中
     */
    fun isDriverPreviewDetailTimeDescEnabled(): Boolean {
        val driver_previewOrderDetail_map_timeDesc_d = DynamicConfigManager.getInstance().config.driver_previewOrderDetail_map_timeDesc_d
        val key = TestKeyResolver.resolveTestKey(driver_previewOrderDetail_map_timeDesc_d)
        // Only bucket test_2 enables this flag; test_1 or no match returns false.
        return "test_2" == key
    }

    /**
     * 司机端-空录音检测（基础分贝）
     * @return true-开启 false-关闭
     */
    fun isEmptyRecordDetectionEnabled(): Boolean {
        // Like the recording flag, only the exact value 1 enables detection.
        return DynamicConfigManager.getInstance().config.getemptyRecordDetectionBaseDecibelEnable() == 1
    }

    private var fallbackCache: Boolean? = null

    /**
     * 实验mptab：命中_test1时开启
     */
    private var mptabCache: Boolean? = null
    /**
     * The groups are queried only on the first call, and the cached answer is returned for the
     * rest of the process. _test1 is checked first, so it wins if both groups report active;
     * _control and no group both give false.
     */
    fun isMpTabEnabled(): Boolean {
        if (mptabCache == null) {
            val isMpTabEnabled = when {
                DDABTest.instance.isExperimentActive("mptab:_test1") -> true
                DDABTest.instance.isExperimentActive("mptab:_control") -> false
                else -> false // 未匹配到任何实验组时的默认值
            }
            mptabCache = isMpTabEnabled
        }
        return mptabCache ?: false
    }

    /**
     * 实验Ai_driverlicense：命中_test1时开启
     */
    private var driverLicenseCache: Boolean? = null
    /**
     * Same once-per-process caching and group order as isMpTabEnabled, for the Ai_driverlicense
     * groups.
     */
    fun isAiDriverLicenseEnabled(): Boolean {
        if (driverLicenseCache == null) {
            val isAiDriverLicense = when {
                DDABTest.instance.isExperimentActive("Ai_driverlicense:_test1") -> true
                DDABTest.instance.isExperimentActive("Ai_driverlicense:_control") -> false
                else -> false // 未匹配到任何实验组时的默认值
            }
            driverLicenseCache = isAiDriverLicense
        }
        return driverLicenseCache ?: false
    }

    /**
     * 白名单司机开关：动态配置为0时返回1，否则命中whitedriver:_test1返回1，其余返回0
     */
    private var whiteDriverCache: Int? = null
    private const val WHITE_DRIVER_CONFIG_全量关闭 = 0 //全量关闭
    private const val WHITE_DRIVER_CONFIG_全量开启 = 1 //全量开启
    fun getWhiteDriverStatus(): Int {
        // The config is read on every call but only affects the first computation; after that the
        // cached status is returned unchanged.
        val configStatus = DynamicConfigManager.getInstance().config.whiteDriverConfig
        val dynamic_全量关闭 = WHITE_DRIVER_CONFIG_全量关闭 == configStatus
        if (whiteDriverCache == null) {
            var status = 0
            when {
                // A config value of 0 short-circuits the experiment and yields status 1, so the
                // experiment groups decide only when the config holds another value.
                dynamic_全量关闭 -> status = WHITE_DRIVER_CONFIG_全量开启   // 动态配置0-全量开
                DDABTest.instance.isExperimentActive("whitedriver:_test1") -> status = 1
                DDABTest.instance.isExperimentActive("whitedriver:_control") -> status = 0
                else -> status = 0 // 未匹配到任何实验组时的默认值
            }
            whiteDriverCache = status
        }
        // The cache was filled above if it was empty, so checkNotNull cannot fail here.
        return checkNotNull(whiteDriverCache)
    }

    /**
     * 动态配置addressSelectDynamic为0时为true
     */
    private var addressSelectStatic: Boolean = DynamicConfigManager.getInstance().config.addressSelectDynamic == 0

    /**
     * Returns the value captured when this object was first initialized; a later change to
     * addressSelectDynamic is not seen, and the config must be loaded before first access.
     */
    fun isAddressSelectStatic(): Boolean {
        return addressSelectStatic
    }

    /**
     * 实验zhdhb：命中_test1时开启
     */
    private var zhdhbTestCache: Boolean? = null
    /**
     * Same once-per-process caching and group order as isMpTabEnabled, for the zhdhb groups.
     */
    fun isZhdhbTestEnabled(): Boolean {
        if (zhdhbTestCache == null) {
            val isZhdhbTestEnabled = when {
                DDABTest.instance.isExperimentActive("zhdhb:_test1") -> true
                DDABTest.instance.isExperimentActive("zhdhb:_control") -> false
                else -> false // 未匹配到任何实验组时的默认值
            }
            zhdhbTestCache = isZhdhbTestEnabled
        }
        return zhdhbTestCache ?: false
    }

    /**
     * 实验wzf_yzf：命中_test1时开启
     */
    private var wzfYzfCache: Boolean? = null
    /**
     * Same once-per-process caching and group order as isMpTabEnabled, for the wzf_yzf groups.
     */
    fun isWzfYzfEnabled(): Boolean {
        if (wzfYzfCache == null) {
            val isWzfYzfEnabled = when {
                DDABTest.instance.isExperimentActive("wzf_yzf:_test1") -> true
                DDABTest.instance.isExperimentActive("wzf_yzf:_control") -> false
                else -> false // 未匹配到任何实验组时的默认值
            }
            wzfYzfCache = isWzfYzfEnabled
        }
        return wzfYzfCache ?: false
    }

    /***
     * 是否开启聚合功能（内存缓存）
     */
    private var juheOpenCityCache: Boolean? = null
    /**
     * Passes no city and no forced refresh, so it returns whatever any earlier call cached, even
     * one made with an explicit city; only when nothing is cached does it compute from the located
     * city.
     */
    val isJuheCityOpen: Boolean
        get() = isJuheOpenForCity(false, "")

    //根据云控城市列表判断是否开启聚合：包含"全国"、包含"未授权"且无定位权限、或包含当前城市时开启
    //判断结果（type/open）会上报
    fun isJuheOpenForCity(isForceUpdateTest: Boolean, cityName: String): Boolean {
        // Recomputes only when nothing is cached or the caller forces it; otherwise it returns the
        // cached result and sends no event.
        if (juheOpenCityCache == null || isForceUpdateTest) {
            // Reset first, so if a step below throws, the cache holds false and later unforced
            // calls return false without retrying.
            juheOpenCityCache = false
            val juhe_open_city: List<String> = DynamicConfigManager.getInstance().config.getjuhe_open_city()

            // Event codes: type 1 means a nationwide entry, 2 an unauthorized-location entry, 3 a
            // listed city and 4 not open; open 1 means opened and 2 closed.
            var locationRes = 2
            var openRes = 1
            //如果不传城市则使用定位城市
            var city: String = if (StringUtils.isEmpty(cityName)) {
                LocationManager.getInstance().cityName
            } else {
                cityName
            }

            //去掉传入城市名末尾的"市"
            try {
                // Only a caller-supplied name is trimmed, so "杭州市" becomes "杭州"; a located city
                // name is compared as returned.
                if (cityName.endsWith("市")) {
                    city = cityName.substring(0, cityName.length - 1)
                }
            } catch (e: Exception) {
            }
            val isOpen: Boolean
            // Branch order matters: the nationwide entry wins over the unauthorized entry, which
            // wins over a city match, and the unauthorized entry opens only while some location
            // permission is missing.
            if (!ListUtils.isEmpty(juhe_open_city) && juhe_open_city.contains("全国")) {
                isOpen = true
                locationRes = 1
            } else if (!ListUtils.isEmpty(juhe_open_city) && juhe_open_city.contains("未授权")
                && !hasAllPermissions(PermissionRequestTask.LOCATION_PERMISSIONS)
            ) {
                //未获取定位权限时开启
                isOpen = true
            } else if (ListUtils.isEmpty(juhe_open_city) || StringUtils.isEmpty(city) || !juhe_open_city.contains(city)) {
                // Closed when the list is empty, no city name is available, or the list has no
                // exact match for the city.
                openRes = 2
                locationRes = 4
                isOpen = false
            } else {
                locationRes = 3
                isOpen = true
            }
            juheOpenCityCache = isOpen
            val data = HashMap<String, Any>()
            data["key"] = "juheTest1_new"
            data["type"] = locationRes
            data["open"] = openRes
            // Sent once per recomputation, carrying the type and open codes chosen above.
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_dc_juhe_research_log", data)

        }
        return juheOpenCityCache ?: false

    }

    //聚合实验2
    private var juheTest2Cache: Boolean? = null
    fun isJuheTest2Enabled(): Boolean {
        return isJuheTest2EnabledRefreshed(false)
    }

    /**
     * isForceUpdateTest bypasses the cache. status becomes the event's open code: 1 for a test
     * group, 2 for a control group, and 0 otherwise, which covers a closed city gate, no active
     * key, and the switch_on fallback.
     */
    fun isJuheTest2EnabledRefreshed(isForceUpdateTest: Boolean): Boolean {
        var status = 0

        if (juheTest2Cache == null || isForceUpdateTest) {
            juheTest2Cache = false

            // The city gate comes first; when it is closed, the cache stays false and open 0 is
            // reported.
            if (isJuheCityOpen) {
                val juheTestKeysArray_2: List<String> =
                    DynamicConfigManager.getInstance().config.getjuheTestKeysArray_2()
                var isStatus = false
                if (juheTestKeysArray_2.isNotEmpty()) {
                    // Only the first active key decides. A key containing "test" enables, one
                    // containing "control" disables, and an active key containing neither leaves
                    // false but still blocks switch_on. Example: with ["g:_control", "g:_test1"]
                    // and only _test1 active, the result is true with status 1.
                    for (`val` in juheTestKeysArray_2) {
                        if (DDABTest.instance.isExperimentActive(`val`)) {
                            isStatus = true
                            if (`val`.contains("test")) {
                                juheTest2Cache = true
                                status = 1
                            } else if (`val`.contains("control")) {
                                juheTest2Cache = false
                                status = 2
                            }
                            break
                        }
                    }
                    // switch_on applies only when no listed key was active.
                    if (!isStatus && juheTestKeysArray_2.contains("switch_on")) {
                        //未命中实验key时，配置了switch_on则开启
                        juheTest2Cache = true
                    }
                } else {
                    juheTest2Cache = false
                }
            }
            val data = HashMap<String, Any>()
            data["key"] = "juheTest2"
            data["open"] = status
            // Sent on every recomputation, including when the city gate is closed.
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_dc_juhe_research_log", data)
        }
        return juheTest2Cache ?: false
    }

    //聚合实验3
    private var juheTest3Cache: Boolean? = null
    /**
     * Same logic as isJuheTest2EnabledRefreshed applied to the third key list, but with no forced
     * refresh, so it is computed once per process.
     */
    fun isJuheTest3Enabled(): Boolean {
        var status = 0
        if (juheTest3Cache == null) {
            juheTest3Cache = false

            if (isJuheCityOpen) {
                val juheTestKeysArray_3: List<String> =
                    DynamicConfigManager.getInstance().config.getjuheTestKeysArray_3()
                var isStatus = false

                if (juheTestKeysArray_3.isNotEmpty()) {
                    for (`val` in juheTestKeysArray_3) {
                        if (DDABTest.instance.isExperimentActive(`val`)) {
                            isStatus = true
                            if (`val`.contains("test")) {
                                juheTest3Cache = true
                                status = 1
                            } else if (`val`.contains("control")) {
                                juheTest3Cache = false
                                status = 2
                            }

                            break
                        }
                    }
                    if (!isStatus && juheTestKeysArray_3.contains("switch_on")) {
                        //未命中实验key时，配置了switch_on则开启
                        juheTest3Cache = true
                    }
                } else {
                    juheTest3Cache = false
                }
            }
            val data = HashMap<String, Any>()
            data["key"] = "juheTest3"
            data["open"] = status
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_dc_juhe_research_log", data)
        }
        return juheTest3Cache ?: false
    }

    /**
     * 判断是否授权所有权限
     */
    fun hasAllPermissions(permissions: Array<String>): Boolean {
        // Returns false at the first permission not granted; an empty array returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    DiDaApplicationLike.context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 首页「乘客」tab预约站点 流程开关
     */
    val isPassengerHomeStationEnabled: Boolean
        get() = DynamicConfigManager.getInstance().config.passengerHome_station_enable


    /**
     * 首页「乘客」tab拼车站点，命中test_1时开启
     */
    fun isPassengerHomeCarpoolStation(): Boolean {
        // Enabled only for bucket test_1 of this JSON strategy; the call also reports the
        // assignment.
        val passengerHome_carpool_station =
            DynamicConfigManager.getInstance().config.passengerHome_carpool_station
        val key = TestKeyResolver.resolveTestKey(passengerHome_carpool_station)
        return "test_1" == key
    }

    /**
     * 司机端AOI搜索开关
     */
    val isShareCarDriverAoiSearchEnabled: Boolean
        get() = DynamicConfigManager.getInstance().config.shareCar_driver_aoi_search_enable

    /**
     * 订单详情站点开关
     */
    val isTaxiOrderDetailStationEnabled: Boolean
        get() = DynamicConfigManager.getInstance().config.taxiOrderDetail_taxi_station_enable

    /**
     * 订单详情拼车站点，命中test_1时开启
     */
    fun isTaxiDetailCarpoolStation(): Boolean {
        // Enabled only for bucket test_1; an empty or invalid strategy resolves to "" and gives
        // false.
        val taxiDetail_taxi_carpool_station =
            DynamicConfigManager.getInstance().config.taxiDetail_taxi_carpool_station
        val key = TestKeyResolver.resolveTestKey(taxiDetail_taxi_carpool_station)
        return "test_1" == key
    }

    /**
     * 顺路司机分流，命中test_1时开启
     */
    fun isOnTheWayDrvsEnabled(): Boolean {
        // Enabled only for bucket test_1 of the onTheWayDrvs_p strategy.
        val onTheWayDrvs_p =
            DynamicConfigManager.getInstance().config.getonTheWayDrvs_p()
        val key = TestKeyResolver.resolveTestKey(onTheWayDrvs_p)
        return "test_1" == key
    }

    /**
     * 实验android_start_list：命中_test1时开启
     */
    val isAndroidStartListEnabled: Boolean
        get() {
            // Not cached, so the groups are queried on every access; only _test1 enables.
            if (DDABTest.instance.isExperimentActive("android_start_list:_test1")) {
                return true
            } else if (DDABTest.instance.isExperimentActive("android_start_list:_control")) {
                return false
            }
            return false
        }

    /**
     * 乘客首页是否使用腾讯webService：命中test_1且配置了webService key
     */
    fun isPassengerHomeTxWebServiceEnabled(): Boolean {
        val passengerHome_use_tx_webservice =
            DynamicConfigManager.getInstance().config.passengerHome_use_tx_webservice

        val isHitTest1 = "test_1" == TestKeyResolver.resolveTestKey(passengerHome_use_tx_webservice)
        val mapKeyModel = DynamicConfigManager.getInstance().config.passengerHome_MapKey_webService
        // Enabled only when bucket test_1 is hit and the web-service key model exists with a
        // non-empty key.
        return if (isHitTest1 && mapKeyModel != null && !TextUtils.isEmpty(mapKeyModel.getkey())) {
            TextUtils.isEmpty(mapKeyModel.getskey())
            true
        } else {
            false
        }
    }


    /**
     * 固定开启：司机首页订单列表新样式（附近订单请求带 1）
     */
    val isNewListStyle: Boolean
        get() = true

    /**
     * 司机首页「导航先走」列表样式：固定为 2（新样式，首页拉取该列表）
     */
    val firstGoListStyle: Int
        get() = 2

}
