/*
 * Turns dynamic-config entries and A/B experiment membership into on/off booleans for map,
 * navigation, order and home-page features. All callers share one lazily built instance from
 * getInstance, and no result is stored, so each call reads config and experiment state afresh.
 * Most checks pass a config field through TestKeyResolver.resolveTestKey and return true only for
 * "test_1". Several first ask DDABTest whether "Rhea_MapLongControl:__control" is active and
 * return false at once if it is. Others ask DDABTest about a test1 group directly, and a few read
 * plain integers. Checks wrapped in try treat any exception as "off".
 */
package com.evterix.ab

import abtest.flags.TestKeyResolver
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.entity.dynamic_config.ConfigDynamic

/**
 * 配置包装管理类
 * 根据动态配置与 AB 实验分组判断各功能开关
 */
class ConfigWrapperManager {

    companion object {
        /**
         * The SYNCHRONIZED lazy delegate lets only one thread run the constructor, on the first
         * getInstance call. The class stores no state, so sharing one object between threads
         * leaves nothing that can get out of step.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigWrapperManager()
        }

        /**
         * Every call returns the same object, so callers can cache it or fetch it each time with
         * the same effect.
         */
        fun getInstance(): ConfigWrapperManager {
            return INSTANCE
        }
    }

    /**
     * 检查乘客首页是否使用导航点
     */
    fun isPassengerHomeUseNavPoint(): Boolean {
        // DynamicConfigManager is asked for its config on every call, so a config update takes
        // effect on the next check without rebuilding this object. An exception from the config
        // lookup or from resolveTestKey makes the check return false.
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.passengerHome_use_nav_point)
            // The comparison is exact and case-sensitive. For example, a resolved value of
            // "test_1" gives true, while "test_2", "TEST_1", "" or null all give false.
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客端订单 点击uid 跳转地图
     * 配置项:passenger_order_searchUid_navi
     */
    fun isPassengerOrderSearchUidNavi(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.passenger_order_searchUid_navi)
            // This return leaves the method straight from inside the try, with the same Boolean
            // the expression form would have produced.
            return !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 实验id:jdhhp，命中 test1 分组时返回 true
     * 对照组只做查询，结果不影响返回值
     */
    fun isJdhhpTest(): Boolean {
        return try {
            // Group order matters here: "jdhhp:_test1" is asked first, and the control key is only
            // queried when test1 is not active.
            if (DDABTest.instance.isExperimentActive("jdhhp:_test1")) {
                true
            } else {
                // The control result is thrown away. A user in the control group, in neither
                // group, or hitting an exception all get false.
                DDABTest.instance.isExperimentActive("jdhhp:_control")
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 地图-Map_Recomend_Point_Tag_Show，命中 test1 分组时返回 true
     * 对照组只做查询，结果不影响返回值
     */
    fun isMapRecommendPointTagShow(): Boolean {
        return try {
            // This follows the same test1-first order as isJdhhpTest, under a different experiment
            // key.
            if (DDABTest.instance.isExperimentActive("Map_Recomend_Point_Tag_Show:_test1")) {
                true
            } else {
                DDABTest.instance.isExperimentActive("Map_Recomend_Point_Tag_Show:_control")
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否开启路径规划策略
     */
    fun isRoutePlanConfigEnabled(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.routePlanConfig)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否开启Ai过路费
     */
    fun isAiTollFeeEnabled(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.aiTollFeeEnable)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否开启路径规划策略，同 isRoutePlanConfigEnabled
     */
    fun isRoutePlanEnabled(): Boolean {
        // Because this delegates, the two route-plan names always give the same answer. Changing
        // isRoutePlanConfigEnabled changes both.
        return isRoutePlanConfigEnabled()
    }

    /**
     * 司机端 SCTX 是否开启预定位导航
     */
    fun isDriverSctxPreLocationNav(): Boolean {
        // The long-control gate is checked before any config is read. If
        // "Rhea_MapLongControl:__control" is active, the result is false even when the config
        // resolves to "test_1". This check reads ConfigDynamic.configm rather than
        // DynamicConfigManager.config.
        return try {
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                // Example: with the gate inactive and driver_SCTX_PreLocation_Nav resolving to
                // "test_1", the result is true; with any other resolved value it is false.
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.driver_SCTX_PreLocation_Nav)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端 SCTX 是否开启排序
     */
    fun isDriverSctxOpenSort(): Boolean {
        // The same long-control gate applies as in isDriverSctxPreLocationNav, followed by the
        // driverSCTX_Open_Sort field from ConfigDynamic.
        return try {
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.driverSCTX_Open_Sort)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端拼车是否开启腾讯未来路线
     */
    fun isDriverCarpoolTencentFutureRouteOpen(): Boolean {
        // The long-control gate runs first. After that, the Tencent future-route field of
        // ConfigDynamic decides the result.
        return try {
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.driverCarpool_IsOpen_TencentFutureRoute)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端打包地图是否使用新样式
     */
    fun isDriverPackMapNewStyleConfig(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.driverPackMapNewStyleConfig)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否展示车站推荐点
     */
    fun isPassengerAoiStationRecommendPoi(): Boolean {
        return try {
            // This gated result is also the precondition for isPassengerDetailStationGuide, so
            // changing it changes that check too.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.passengerAoi_Station_Recommend_POI)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客详情页车站引导，需先开启车站推荐点
     */
    fun isPassengerDetailStationGuide(): Boolean {
        return try {
            // Calling isPassengerAoiStationRecommendPoi first means the long-control gate and the
            // station flag must both pass before the guide field is read. Example: gate inactive,
            // station flag "test_1" and guide "test_1" give true; an active gate gives false
            // whatever the guide says.
            if (isPassengerAoiStationRecommendPoi()) {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_PassengerDetail_StationGuide)
                !value.isNullOrEmpty() && "test_1" == value
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 首页是否展示 AOI 子推荐点
     */
    fun isPassengerAoiSubRecommendPoiHome(): Boolean {
        return try {
            // The long-control gate applies here, and the home-page variant reads its own
            // ConfigDynamic field, separate from the search-page one.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.passengerAoi_Sub_Recommend_POI_Home)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 搜索页是否展示 AOI 子推荐点
     */
    fun isPassengerAoiSubRecommendPoiSearch(): Boolean {
        return try {
            // This is gated like the home-page check but reads
            // passengerAoi_Sub_Recommend_POI_Search, so the two pages can be switched on and off
            // independently.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.passengerAoi_Sub_Recommend_POI_Search)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * SCTX 页面 ETA 控制开关
     */
    fun isMobileAbSctxEtaControl(): Boolean {
        return try {
            // Inside the long-control group the ETA control is off; otherwise
            // mobile_AB_SCTX_ETA_Control must resolve to "test_1".
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.mobile_AB_SCTX_ETA_Control)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * SCTX 页面精简路线开关
     */
    fun isMobileAbSctxRouteLite(): Boolean {
        return try {
            // Route-lite follows the same gate-then-ConfigDynamic pattern as the other SCTX page
            // switches.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.mobile_AB_SCTX_Route_Lite)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * SCTX_POINAIV 配置是否命中 test_1
     */
    fun isSctxPoiNaiv(): Boolean {
        // There is no long-control gate here. Only the sctX_POINAIV field of DynamicConfigManager
        // decides the result.
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.sctX_POINAIV)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * SCTX 页面切换路线开关
     */
    fun isMobileAbSctxSwitchRoute(): Boolean {
        return try {
            // The switch-route check is gated by long control like the ETA and route-lite checks.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.mobile_AB_SCTX_Switch_Route)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否开启腾讯 WebService 接口
     */
    fun isTxWebServiceEnabled(): Boolean {
        // The result depends on the txWebServiceEnable field alone, with no experiment gate.
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.txWebServiceEnable)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机首页是否开启步行导航距离
     */
    fun isDriverHomeOpenWalkNavDistance(): Boolean {
        // Unlike most checks, this one has no try, so an exception from reading config reaches the
        // caller. A value of 1 gives true; 0, 2 or any other integer gives false.
        return 1 == DynamicConfigManager.getInstance().config.driverHome_is_open_walk_nav_distance
    }

    /**
     * The stored integer is returned as-is on each access. The value is not tied to
     * isDriverHomeOpenWalkNavDistance, so callers check that flag separately.
     */
    val driverHomeWalkNavDistance: Int
        /**
         * 司机首页步行导航距离
         */
        get() = DynamicConfigManager.getInstance().config.driverHome_walk_nav_distance

    /**
     * 地址距离 AB 实验是否命中 test1 分组
     * 对照组只做查询，结果不影响返回值
     */
    val isAddressDistanceTest: Boolean
        get() {
            // Explicit returns inside the try give the same test1-first, control-ignored result as
            // isJdhhpTest, here for rhea_addressDistanceTest.
            try {
                if (DDABTest.instance
                        .isExperimentActive("rhea_addressDistanceTest:_test1")
                ) {
                    return true
                } else {
                    DDABTest.instance
                        .isExperimentActive("rhea_addressDistanceTest:_control")
                    return false
                }
            } catch (e: Exception) {
                return false
            }
        }

    /**
     * OSRM 常规测试开关
     */
    fun isOsrmNormalTest(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.osrM_NormalTest)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 同路订单 导航轨迹覆盖
     */
    fun isCarpoolHelpRideTrajectoryCoverage(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.carpoolHelpRide_Navi_Trajectory_Coverage)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 拼车订单 导航轨迹覆盖
     */
    fun isCarpoolRideTrajectoryCoverage(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.carpoolRide_Navi_Trajectory_Coverage)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * This getter does not read config or experiments and returns false on every access.
     */
    val isAlwaysOff: Boolean
        /**
         * 常关
         */
        get() = false

    /**
     * 乘客端拼车 SCTX 是否开启后台导航
     */
    fun isPassengerCarpoolSctxBackgroundNavi(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.passengerCarpool_SCTX_Background_Navi)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客端 SCTX 页面 开关
     * 配置项:driverCarpool_PassengerSCTX_OPEN_p
     */
    fun isDriverCarpoolPassengerSctxOpen(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.driverCarpool_PassengerSCTX_OPEN_p)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客端 SCTX 页面 终点变更
     * 配置项:driverCarpool_PassengerSCTX_ChangeEnd_p
     */
    fun isDriverCarpoolPassengerSctxChangeEnd(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.driverCarpool_PassengerSCTX_ChangeEnd_p)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客订单 新样式备注
     */
    fun isPassengerOrderRemarkStyle(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.rhea_PassengerOrderRemarkStyle)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 乘客下单 POI 分析是否开启
     */
    fun isPassengerBookPoiAnalysisOpen(): Boolean {
        return try {
            // The long-control gate applies here too, but the flag comes from
            // DynamicConfigManager.config, not ConfigDynamic.configm as the other gated checks
            // use.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.passengerBook_PoiAnalysis_Open_p)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端拼车 SCTX 导航全链路开关
     */
    fun isDriverCarpoolSctxNaviFullLink(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.driverCarpool_SCTX_NaviFullLink)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机详情页滑动引导
     */
    fun isPassengerDetailSlideGuide(): Boolean {
        return try {
            // This reads rhea_DriverDetail_SlideGuide from ConfigDynamic without the long-control
            // gate, so an active control group does not turn it off.
            val value =
                TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_DriverDetail_SlideGuide)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机订单详情页 ETA 展示时间
     */
    fun isDriverOrderDetailEtaShowTime(): Boolean {
        return try {
            // Inside the long-control group the ETA show-time is off; otherwise the ConfigDynamic
            // field decides.
            if (DDABTest.instance
                    .isExperimentActive("Rhea_MapLongControl:__control")
            ) {
                false
            } else {
                val value =
                    TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.driverOrderDetail_ETA_ShowTime)
                !value.isNullOrEmpty() && "test_1" == value
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端订单周卡展示
     */
    fun isDriverOrderWeeklyCardShow(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.rhea_DriverOrderWeeklyCardShow)
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机临时路线热门线路
     */
    fun isDDTempRouteHotLineD(): Boolean {
        // The config value comes from an explicit getter call instead of property syntax. It is
        // still resolved and compared with "test_1" like the other checks.
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getDDTempRoute_HotLine_d())
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机端详情页协商时间挽留弹窗
     */
    fun isDriverNegotiateTimePopup(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getRhea_DriverNegotiateTimePopup_d())
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 接单前详情页购券广告
     */
    fun isPreviewBuyCouponTest(): Boolean {
        return try {
            val value =
                TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getDidaPreviewBuyCouponTestConfig())
            !value.isNullOrEmpty() && "test_1" == value
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 司机首页市内列表模式，对应线上配置"DriverHome_InnerCityListEnable"，为1时返回true
     */
    fun isInnerModeEnabled(): Boolean {
        return try {
            // The integer is compared with 1 directly, without TestKeyResolver. Unlike
            // isDriverHomeOpenWalkNavDistance, a failure while reading config becomes false here
            // instead of being thrown.
            DynamicConfigManager.getInstance().config.getDriverHome_InnerCityListEnable() == 1
        } catch (e: Exception) {
            false
        }
    }
}
