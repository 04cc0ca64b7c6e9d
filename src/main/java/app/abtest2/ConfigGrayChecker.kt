/*
 * Turns dynamic config values into feature flags. Most getters read one experiment config string
 * from ConfigDynamic's configm and pass it to TestKeyResolver.resolveTestKey, then compare the
 * group key it returns with a fixed "test_N". Three getters instead return a boolean straight from
 * configm. Each getter reads the config again on every access and caches nothing. Each call
 * through the resolver can also report a RheaMigrationEvent, unless that config and group were
 * already reported today.
 */
package app.abtest2

import com.belralor.booking.entity.dynamic_config.ConfigDynamic

/**
 * @description Rhea AB 实验配置灰度检测管理类
 * @description Rhea AB experiment config gray detection manager
 */
object ConfigGrayChecker {


    /**
     * 解析网络策略实验分组，返回 test_N 或空字符串
     */
    fun resolveNetStrategy(): String {
        // Returns the group key itself instead of a flag. The result is "" when the config is null
        // or empty, is not valid JSON, lacks a name, or the user id is missing. It is also "" when
        // the user's hash bucket (0–999) falls in no test_N_start..test_N_end range. The group
        // count is the number of JSON keys divided by two, so the "name" key is counted too. For
        // example, name plus two start/end pairs gives 5 keys, so 5 / 2 = 2 groups are checked.
        return TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getnetStrategyConfig())
    }

    /**
     * 顺路车主实验是否命中 test_1
     */
    val isOnTheWayDrvsEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getonTheWayDrvs_p())

    /**
     * 自动接单评价功能是否开启
     */
    val isAutoBidOrderCommentGray: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_AutoBidOrderCommentGray_d)

    /**
     * 乘客首页拼车站点是否开启
     */
    val isPassengerHomeCarpoolStation: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getPassengerHome_carpool_station())

    /**
     * 新组队列表实验是否命中 test_1
     */
    val isDDNewPackListEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDDNewPackListConfig_d())

    /**
     * 司机订单筛选功能是否开启
     */
    val isDriverOrderFilterEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_DriverOrderFliter_d)

    /**
     * 拼车单详情页 IM 实验是否命中 test_1
     */
    val isPackDetailIMEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_PackDetailIMConfig)

    /**
     * 司机预览订单详情地图时间描述实验是否命中 test_2
     */
    val isPreviewOrderDetailMapTimeDesc: Boolean
        get() = "test_2" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.driver_previewOrderDetail_map_timeDesc_d)

    /**
     * 跟趟订单优化实验是否命中 test_1
     */
    val isBackTrackingOrderOptimizeEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getBackTrackingOrderOptimize_d())

    /**
     * 内部自动抢单多行程灰度是否命中 test_1
     */
    val isInnerAutoBidMultiRideGray: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.rhea_InnerAutoBidMultiRideGray_d)

    /**
     * 乘客拼车详情是否跳转取消页
     */
    val isNewPassengerCarpoolCancelPageEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getNewPassengerCarpoolDetail_JumpToCancelPageEnable_p())

    /**
     * 首页拼团入口实验是否命中 test_1
     */
    val isDDHomePinTuanEntranceEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDDHomePinTuanEntrance_d())

    /**
     * 司机新首页的开关：命中 test_4 或 test_5 时开启
     */
    val isNewDriverHomePageEnabled: Boolean
        get() = try {
            // Unlike the other flags, two groups enable this one. A resolved "test_4" or "test_5"
            // gives true, while "test_1", any other group or "" gives false.
            val `is` = TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getisNewDriverHomePage_d())
            if (!`is`.isEmpty()) {
                "test_4" == `is` || "test_5" == `is`
            } else {
                // An empty key means the user was placed in no group, so the flag stays off.
                false
            }
        } catch (e: java.lang.Exception) {
            // Any exception thrown while reading the config or resolving the group makes the flag
            // false instead of reaching the caller.
            false
        }

    /**
     * 新组队详情实验是否命中 test_1
     */
    val isDDNewPackDetailEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDDNewPackDetialConfig())

    /**
     * 新组队详情切换路线实验是否命中 test_1
     */
    val isDDNewPackDetailToggleLineEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDDNewPackDetialToggleLineConfig_d())

    /**
     * 乘客新增排序方式实验是否命中 test_1
     */
    val isPassengerAddSortTypeEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getRhea_PassengerAddSortType())



    /**
     * 司机行程确认通知实验是否命中 test_1
     */
    val isNotificationDriverRideCheckEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.notificationDriverRideCheck)

    /**
     * 下单转化灰度是否命中 test_1
     */
    val isPlaceOrderConversionGray: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getRhea_PlaceOrderConversionGray_d())

    /**
     * 司机发单快捷入口实验是否命中 test_1
     */
    val isDriverPublishOrderShortcutEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDriver_publishOrder_shortcut_d())

    /**
     * 乘客首页站点开关
     */
    val isPassengerHomeStationEnabled: Boolean
        get() = ConfigDynamic.getInstance().configm.getPassengerHome_station_enable()

    /**
     * 出租车订单详情站点开关
     */
    val isTaxiOrderDetailTaxiStationEnabled: Boolean
        get() = ConfigDynamic.getInstance().configm.getTaxiOrderDetail_taxi_station_enable()



    /**
     * 顺风车司机 AOI 搜索开关
     */
    val isShareCarDriverAoiSearchEnabled: Boolean
        get() = ConfigDynamic.getInstance().configm.getShareCar_driver_aoi_search_enable()

    /**
     * This is true only when the user's bucket lies in the test_1_start..test_1_end range. For
     * example, with a range of 0..499, a user hashed to bucket 250 resolves to "test_1" and gets
     * true, while a user hashed to bucket 700 gets false.
     */
    val isDDRecordFFTEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getDDRecordFFTConfig())

    /**
     * 出租车详情拼车站点是否开启
     */
    val isTaxiDetailCarpoolStationEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getTaxiDetail_taxi_carpool_station())

    /**
     * 乘客公共路线测试开关
     */
    val isPassengerCommonRouteTestEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getpassengerCommonRouteTestSwitch())

    /**
     * 乘客修改出发时间实验是否命中 test_1
     */
    val isPassengerChangeStartTime: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getRhea_PassengerChangeStartTime())

    /**
     * 乘客修改订单实验是否命中 test_1
     */
    val isPassengerOrderModifyEnabled: Boolean
        get() = "test_1" == TestKeyResolver.resolveTestKey(ConfigDynamic.getInstance().configm.getRhea_PassengerOrderModify_p())

}
