/*
 * Runs a driver's list of nearby route orders as a script-driven page and connects it to native
 * dialogs, view models and other screens. startNearRouteList stores the caller's home view model
 * in the companion object, packs the order list, ad and location into a "parameter" map and starts
 * this activity. onCreate builds the view models, reads the route type and registers one callback
 * that dispatches on the string keys sent by the page. Native pickers, EventBus subscribers and
 * activity results answer through the inherited sendEvent with named events and JSON-string
 * payloads. The companion fields are shared by every instance, so a new launch or an
 * "updateRouteType" key changes them for any page that is still open.
 */
package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.logic.entity.RouteOrderSortType
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams
import com.evterix.didamap.location.entity.DDLocation
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BottomDialog
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DriverHomeMoreDialog
import com.belralor.booking.dialog.RouteOrderSortTypeDialog
import com.belralor.booking.dialog.TimePickerDialog
import com.belralor.booking.driver.R
import com.belralor.booking.driver.event.TakeAutoOrderEvent
import com.belralor.booking.driver.event.UpdateNearTabSelectedEvent
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil
import com.belralor.booking.driver.viewmodel.DriverAutoBidGuideVM
import com.belralor.booking.driver.viewmodel.FaceCheckVM
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.entity.OrderFilterModel
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.home.fragment.SelectEndPointDialogFragment
import com.belralor.booking.home.fragment.SelectEndPointNewDialogFragment
import com.belralor.booking.home.fragment.SelectRideFromListDialogB
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel
import com.belralor.booking.home.widget.HomeDriverAddressItem
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.newdriverhome.NearOrderListTempModel
import com.belralor.booking.notification.event.NewMessageClassEvent
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import app.cydeza.CydeZaHelper
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.push.BusDispatcher
import app.chat.model.ChatMsgChangedEvent
import app.chat.model.CouponPaySuccessEvent
import app.chat.model.PushOptions
import app.analytics.events.ApiConfig
import app.prefs.AppPreferences
import app.util.TextHelper
import app.ui.dialog.OrderActionDialog
import app.booking.base.carpool.event.IntHolderEvent
import app.carpool.facecheck.DriverVerifyDialogHelper
import app.util2.ClickDebouncer
import app.util2.DateUtils2
import app.util2.PushDialogFactory
import app.util2.AdReporter
import app.util2.StatusBarUtil
import com.tortelix.imservice.util.GsonUtil
import app.analytics.order.DriverTrack
import app.abtest2.TestKeyResolver
import app.cache.LocationHelper
import com.belralor.booking.me.controller.UserManager

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so subclasses can override the hook methods; onCreate calls initViewModels, initData and
 * enableFriendOrder in that order.
 */
@Instrumented
open class ThreshDNearListActivity : DidaThreshActivity() {
    /**
     * The three view models stay null until initViewModels runs in onCreate, which is why every
     * use goes through a safe call.
     */
    var faceCheckViewModel: FaceCheckVM? = null
    var autoBiddingViewModel: AutoBiddingViewModel? = null
    var driverAutoBidGuideViewModel: DriverAutoBidGuideVM? = null
    /**
     * Written only by the IntHolderEvent subscriber, which copies the index the event carries.
     */
    var nearTabIndex: Int = 0
    /**
     * Kept so showTimePickerDialog can dismiss the previous picker before building a new one, and
     * so the "dismissAutoBiddingTimeDialog" key can close it.
     */
    var timePickerDialog: TimePickerDialog? = null
    /**
     * Kept so the push-switch callback can dismiss the dialog it belongs to.
     */
    var driverHomeMoreDialog: DriverHomeMoreDialog? = null
    var selectRideDialog: SelectRideFromListDialogB? = null

    /**
     * One Gson instance parses the JSON strings that arrive from the page for "filterOrder",
     * "showConflictOrderDialog" and "toggleBusiness".
     */
    val gson = Gson()

    fun getDefaultTabIndex(): Int = 0

    /**
     * Reports the finish to ActivityInfo after super.finish(); every ActivityInfo trace in this
     * class is keyed by this class's name.
     */
    override fun finish() {
        super.finish()
        ActivityInfo.finishActivity(ThreshDNearListActivity::class.java.name)
    }

    /**
     * Because super is not called, the back key leaves the page open; in this class it closes
     * through the "dissmissPage" key or another call to finish().
     */
    override fun onBackPressed() {
        // 禁用返回键
    }

    /**
     * The string constants are event names passed to sendEvent; the mutable fields below are
     * shared by all instances of this activity.
     */
    companion object {
        const val PAGE_NAME = "NewNearRouteListPage"
        const val REQUEST_CODE_ROUTE = 1010
        const val ROUTE_ID_KEY = "routeId"
        const val ROUTE_TYPE_KEY = "routeType"
        const val FROM_TYPE_KEY = "from_type"
        const val FROM_WEB_KEY = "from_web"

        const val ROUTE_REFRESH_EVENT = "Route_Refresh"

        /** 刷新列表 */
        const val ORDER_REFRESH_EVENT = "Order_Refresh"
        /** 按排序方式刷新列表 */
        const val ORDER_REFRESH_BY_SORT_EVENT = "Order_Refresh_By_Sort"

        /** IM消息推送 */
        const val IM_PUSH_EVENT = "IMPush"

        /** 人脸识别成功 */
        const val FACE_DETECTION_SUCCESS_EVENT = "FaceDetectionSuccess"

        /** 订单筛选变动 */
        const val ORDER_FILTER_EVENT = "Order_Filter"

        const val UPDATE_ROUTE_CALLBACK_EVENT = "Update_Route_CallBack"

        /**
         * Matched in onActivityResult to turn an auto-bidding screen's result into an
         * "AutoBiddingBack" event.
         */
        const val REQUEST_CODE_AUTO_BIDDING = 113
        /**
         * An Intent cannot carry a view model, so the launcher's instance is handed over here; it
         * is not owned by this activity and stays referenced after the page finishes, until the
         * next launch replaces it. Every use checks it for null.
         */
        var homeViewModel: DriverHomePageViewModel? = null
        /**
         * Starts at 3, is replaced from the intent in initData and from the page by
         * "updateRouteType"; the value 7 switches several dialogs in this class to their other
         * branch.
         */
        var routeType = 3L
        var isRouteEditing = false
        var isPageVisible = false

        /**
         * Must be called with the caller's home view model; it becomes the companion homeViewModel
         * before the activity starts.
         */
        fun startNearRouteList(
            activity: Activity,
            id: Long,
            nearOrderList: NearOrderListTempModel,
            bannerAd: AdNewEntity?,
            userLongitudeStr: String,
            userLatitudeStr: String,
            userStartAddress: String,
            driverHomeViewModel: DriverHomePageViewModel
        ) {
            homeViewModel = driverHomeViewModel

            val intent = Intent(activity, ThreshDNearListActivity::class.java)
            // Reports the page launch as an analytics event before the Intent is sent.
            val eventParams: MutableMap<String, Any> = HashMap()
            eventParams["page"] = "ThreshDNearListActivity"
            AdReporter.onEvent(activity, "ckd_app_activity_push", eventParams)

            val nearModelJson = GsonUtil.objectToJson(nearOrderList)
            // A null ad is replaced by an empty string, so the "bannerAds" entry is always present
            // in the map.
            val bannerAdJson = GsonUtil.objectToJson(bannerAd ?: "")

            // Everything the page receives travels in this map under the "parameter" extra; the
            // list and ad are pre-serialized to JSON strings, and "routeType" holds the id
            // argument.
            val extrasMap = HashMap<String, Any>()
            extrasMap["routeType"] = id
            extrasMap["nearModel"] = nearModelJson
            extrasMap["bannerAds"] = bannerAdJson
            extrasMap["longitude"] = userLongitudeStr
            extrasMap["latitude"] = userLatitudeStr
            extrasMap["startAddress"] = userStartAddress
            extrasMap["userCid"] = UserManager.getCid()
            // The cached "sp_carpool_ride_group_gray" value defaults to 0 when nothing is stored.
            extrasMap["group_gray"] = AppPreferences.getInstance().readCachedInt("sp_carpool_ride_group_gray", 0)

            // The id is also put as a top-level long extra so initData can read it with
            // getLongExtra.
            intent.putExtra(ROUTE_TYPE_KEY, id)
            // The chained extras tell the base activity how to load the page bundle, which page
            // name to open, and to destroy its engine together with this activity.
            intent.putExtra("load_mode", BundleType.ASSETS_FILE.type)
                .putExtra("debug_local_ip", "10.10.90.64")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", extrasMap)
                .putExtra("page", PAGE_NAME)
                .putExtra(
                    "destroy_engine_with_activity", true
                )

            activity.startActivity(intent)
            // The enter animation replaces the default transition; the exit animation is set in
            // the "dissmissPage" branch.
            activity.overridePendingTransition(R.anim.cc, 0)
        }
    }

    /**
     * Overwrites the shared companion routeType from the intent, falling back to 3 when the extra
     * is missing.
     */
    open fun initData() {
        driverAutoBidGuideViewModel?.fetchGuideInfo(4)
        routeType = intent.getLongExtra(ROUTE_TYPE_KEY, 3L)
    }

    /**
     * ViewModelProvider(this) scopes the three view models to this activity, so they survive
     * configuration changes but not the activity finishing.
     */
    open fun initViewModels() {
        driverAutoBidGuideViewModel = ViewModelProvider(this)[DriverAutoBidGuideVM::class.java]
        faceCheckViewModel = ViewModelProvider(this)[FaceCheckVM::class.java]
        autoBiddingViewModel = ViewModelProvider(this)[AutoBiddingViewModel::class.java]
    }

    /**
     * The ActivityInfo start and end trace calls bracket all of onCreate, including callback
     * registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(ThreshDNearListActivity::class.java.name)

        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColorRes(this, R.color.a7x)
        // initViewModels has to run before initData; otherwise fetchGuideInfo would be called on a
        // null view model and be skipped by the safe call.
        initViewModels()
        initData()
        // Paired with the BusDispatcher.postSubscribed call in onDestroy.
        BusDispatcher.postLocal(this)

        // A single callback serves every key from the page; "getNearDaily" is the only branch that
        // can return a non-null string, and unknown keys fall through to null.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, map: Map<String, Any>?): String? {
                when (key) {
                    "filterOrder" -> {
                        // Fast repeat taps and calls without a map are ignored; "data" must be a
                        // JSON array string of OrderFilterModel.
                        if (!ClickDebouncer.isFastClick() && map != null) {
                            val json = map["data"] as String
                            // A TypeToken is needed because Gson cannot recover the element type
                            // of a generic List at runtime.
                            val dates: List<OrderFilterModel> = gson.fromJson(
                                json, object : TypeToken<List<OrderFilterModel>>() {}.type
                            )
                            showFilterDialog(dates)
                        }
                    }

                    "FaceDetection" -> {
                        // The same event type is what the TakeAutoOrderEvent subscriber answers
                        // with FACE_DETECTION_SUCCESS_EVENT.
                        val event = TakeAutoOrderEvent()
                        FaceDetectionActivity.start(this@ThreshDNearListActivity, event)
                    }

                    "getNearDaily" -> {
                        map?.let {
                            // The day list is returned to the page as JSON; a null map or a null
                            // list falls through to the final return of null.
                            val dayCount = it["dayCount"] as Int
                            val list = DateUtils2.buildOrderFilterDays(dayCount, null, null)
                            list?.let { l ->
                                return GsonUtil.objectToJson(l)
                            }
                        }
                    }

                    "CERTIFICATE_INFO" -> {
                        // Both legal-info keys open a web page built by ApiConfig from a relative
                        // path.
                        val url = ApiConfig.buildUrl("web/baseh5/go/code/MHVWe")
                        WebviewActivity.openUrl(context, url)
                    }

                    "COMPANY_CLAUSE" -> {
                        val url = ApiConfig.buildUrl("web-public-lawrules/")
                        WebviewActivity.openUrl(context, url)
                    }

                    "editMoreBusiness" -> {
                        // Passes the route type and start address on; an empty address means the
                        // end-point picker opens without a preselected point.
                        map?.let {
                            val editRouteType = it["routeType"] as Int
                            val startAddress = it["startAddress"] as String
                            val selectBusiness = it["selectBusiness"] as String

                            driverStartEditMoreBusiness(editRouteType, startAddress)
                        }
                    }

                    "more" -> {
                        map?.let {
                            // pushState is 1 only when both pushSwitch and active equal 1; any
                            // other value, including a missing one, gives 2, so pushSwitch 1 with
                            // active 0 yields 2. Without a routeType nothing is shown.
                            val pushSwitch = it["pushSwitch"] as Int?
                            val type = it["routeType"] as Int?
                            val active = it["active"]?.let { active -> active as Int? }
                            var pushState = if (pushSwitch == 1 && active == 1) {
                                1
                            } else {
                                2
                            }
                            if (type != null) {
                                showAutoBidding(pushState, type)
                            }
                        }
                    }

                    "sort" -> {
                        map?.let {
                            // The index is the page's current sort choice and selects which sort
                            // type the dialog shows as chosen.
                            val index = it["index"] as Int
                            showRouteSortDialog(index)
                        }
                    }

                    "DriverQualificationCheck" -> {
                        DriverVerifyDialogHelper().attachActivity(this@ThreshDNearListActivity)
                    }

                    "dismissAutoBiddingTimeDialog" -> {
                        // Closes any progress dialog and the time picker only when it is currently
                        // showing.
                        dismissProgressDialog()
                        timePickerDialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                    }

                    "showConflictOrderDialog" -> {
                        if (map != null) {
                            // An empty response is skipped and malformed JSON is only printed; the
                            // conflict dialog opens only when the parsed code equals 115018.
                            var responseJson = map["response"] as String?
                            if (!TextHelper.isEmpty(responseJson)) {
                                try {
                                    var data = gson.fromJson(
                                        responseJson, UpdateRouteInfoResp::class.java
                                    )

                                    if (data.code == 115018) {
                                        val orderActionDialog = OrderActionDialog(this@ThreshDNearListActivity, data)
                                        orderActionDialog.setOrderInfo(
                                            data.last_business_id,
                                            data.business_type,
                                            data.conflict_role
                                        )
                                        orderActionDialog.showOrderDialog()
                                    }
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    "orderRouteEndAddress" -> {
                        if (map != null) {
                            // The value is passed to the view model as is, null included.
                            val selectedCityName = map["data"] as String?
                            homeViewModel?.setEndAddress(selectedCityName)
                        }
                    }

                    "toggleBusiness" -> {
                        map?.let {
                            // "business" is a JSON object string whose fields fill a
                            // BusinessStatEntity; each key read with get() must be present.
                            val toggleRouteType = it["routeType"] as Int
                            val business = it["business"] as String

                            val businessEntity = BusinessStatEntity()

                            val json = gson.fromJson<JsonObject>(business, JsonObject::class.java)
                            val areaName = json.get("business").asString
                            businessEntity.setAreaName(areaName)
                            val cityId = json.get("city_id").asInt
                            businessEntity.setCityId(cityId)
                            // isSelected is accepted as a number (1 means selected, any other
                            // number not) or as a boolean; a string such as "true" matches neither
                            // branch and leaves the entity's default.
                            val isSelected = json.get("isSelected")
                            if (isSelected is JsonPrimitive && isSelected.isNumber) {
                                businessEntity.setSelected(isSelected.asInt == 1)
                            } else if (isSelected is JsonPrimitive && isSelected.isBoolean) {
                                businessEntity.setSelected(isSelected.asBoolean)
                            }
                            val itemType = json.get("itemType").asInt
                            businessEntity.setItemType(itemType)
                            val rideCount = json.get("ride_count").asInt
                            businessEntity.setAreaRideCount(rideCount)
                            val type = json.get("type").asInt
                            businessEntity.setType(type)

                            // For route type 7 the parsed item is applied as a city, with the area
                            // name used as the city name, and the method returns early so
                            // selectBusiness is not also called; other route types select the
                            // business.
                            if (toggleRouteType == 7) {
                                if (homeViewModel != null) {
                                    val cityStatEntity = CityStatEntity()
                                    cityStatEntity.setCity_id(businessEntity.getCityId())
                                    cityStatEntity.setCity_name(businessEntity.getAreaName())
                                    homeViewModel!!.selectCity(cityStatEntity, true)
                                }
                                return null
                            }
                            if (homeViewModel != null) {
                                homeViewModel!!.selectBusiness(businessEntity, true)
                            }
                        }
                    }

                    "updateRouteType" -> {
                        val message = "====ts -》 yuansheng updateRouteType ： $map"
                        map?.let {
                            // Replaces the shared routeType; the tab event below is posted even
                            // without a map, carrying the current value.
                            val newRouteType = it["routeType"] as Int
                            routeType = newRouteType.toLong()
                        }
                        BusDispatcher.postToBus(UpdateNearTabSelectedEvent(routeType.toInt()))
                    }

                    "dissmissPage" -> {
                        // The exit animation has to be set right after finish() so it replaces the
                        // default close transition.
                        finish()
                        activity.overridePendingTransition(0, R.anim.ce)
                    }

                }

                return null
            }
        })

        // Empty here; subclasses can override it, and it runs after the callback is registered.
        enableFriendOrder()

        ActivityInfo.endTraceActivity(ThreshDNearListActivity::class.java.name)
    }

    open fun enableFriendOrder() {
    }

    /** 显示订单筛选弹框 */
    open fun showFilterDialog(dates: List<OrderFilterModel>) {
        // The first argument is true only for route type 3. The preselected filters are stored in
        // homeViewModel before the dialog is given that view model; with no view model both calls
        // do nothing and the dialog gets null.
        selectRideDialog = SelectRideFromListDialogB.newInstance(
            routeType == 3L, 1
        )
        homeViewModel?.setShowSelectedFilters(dates)
        selectRideDialog?.setViewModel(homeViewModel)
        selectRideDialog?.show(
            supportFragmentManager, SelectRideFromListDialogB::class.java.name
        )

        selectRideDialog?.let {
            // The confirm listener is attached after show(); it sends ORDER_FILTER_EVENT with
            // every list flattened into strings.
            it.setOnFilterConfirmListener(object : SelectRideFromListDialogB.OnFilterConfirmListener {

                override fun onConfirm(
                    list: List<OrderFilterModel>?,
                    list1: List<Int>?,
                    list2: List<Int>?,
                    i: Int,
                    list3: List<String>,
                    isMultiDate: Boolean
                ) {
                    // Joins the toll-fee types with commas and trims the trailing one, so [1, 3]
                    // becomes "1,3" and a null or empty list becomes "".
                    val sb = StringBuilder()
                    if (list2 != null) {
                        for (tollFeeType in list2) {
                            sb.append(tollFeeType).append(",")
                        }
                    }
                    val tollFeeTypeList =
                        if (sb.toString().isNotEmpty()) sb.toString()
                            .substring(0, sb.toString().length - 1) else sb.toString()
                    // Dates are joined the same way, for example two dates become "d1,d2" and no
                    // dates give "".
                    val sb1 = StringBuilder()
                    for (date in list3) {
                        sb1.append(date).append(",")
                    }
                    val dateRangList =
                        if (sb1.toString().isNotEmpty()) sb1.toString()
                            .substring(0, sb1.toString().length - 1) else sb1.toString()
                    // A carpool type is sent only when exactly one was chosen: [2] gives 2, while
                    // none or [1, 2] gives 0.
                    val carpoolType =
                        if (list1 != null && list1.size == 1) list1[0] else 0
                    val params: MutableMap<String, Any> = HashMap(3)
                    params["carpoolType"] = carpoolType
                    params["dateRang"] = dateRangList
                    params["tollFeeTypeList"] = tollFeeTypeList
                    val json =
                        GsonUtil.objectToJson(list)
                    params["selectedList"] = json
                    sendEvent(ORDER_FILTER_EVENT, params)

                    // Clears the list returned by getShowSelectedFilters once the result has been
                    // sent; showFilterDialog fills it again the next time it opens.
                    val cache = homeViewModel?.getShowSelectedFilters()
                    cache?.clear()
                }
            })
        }
    }

    /**
     * The ActivityInfo start and end calls bracket super.onStart().
     */
    override fun onStart() {
        ActivityInfo.onStartTrace(ThreshDNearListActivity::class.java.name)

        super.onStart()

        ActivityInfo.endStartTrace(ThreshDNearListActivity::class.java.name)
    }


    /**
     * Fires "needRefreshData" on every resume, including the first one right after onCreate and
     * each return from a child screen.
     */
    override fun onResume() {
        ActivityInfo.resumeActivity(ThreshDNearListActivity::class.java.name)

        super.onResume()
        // 更新数据
        sendEvent("needRefreshData", null)

        ActivityInfo.endResumeTrace(ThreshDNearListActivity::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(ThreshDNearListActivity::class.java.name)

        super.onRestart()

        ActivityInfo.endReStartTrace(ThreshDNearListActivity::class.java.name)
    }

    /**
     * Removes the coupon-selection cache entries registered with this instance as their source, so
     * they do not outlive the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        BusDispatcher.postSubscribed(this)
        DCouponSelectCacheUtil.instance.removeBySource(this)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(ThreshDNearListActivity::class.java.name)

        super.onPause()

        ActivityInfo.endPauseActivity(ThreshDNearListActivity::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        ActivityInfo.stopActivity()
    }

    /**
     * Chat changes and new-message events both send IM_PUSH_EVENT with no parameters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChatMsgChangedEvent?) {
        sendEvent(IM_PUSH_EVENT, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewMessageClassEvent?) {
        sendEvent(IM_PUSH_EVENT, null)
    }

    /**
     * A successful coupon payment asks the page to reload its order list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CouponPaySuccessEvent?) {
        sendEvent(ORDER_REFRESH_EVENT, null)
    }

    /**
     * Only an enabled PushOptions event triggers a refresh; an empty string is sent as parameters
     * instead of null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PushOptions?) {
        if (event != null && event.enabled) {
            sendEvent(ORDER_REFRESH_EVENT, "")
        }
    }

    /**
     * A null event is ignored; otherwise the page is told the face check succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TakeAutoOrderEvent?) {
        if (event == null) return
        sendEvent(FACE_DETECTION_SUCCESS_EVENT, "")
    }

    /**
     * Keeps the latest tab index carried by the event; a null event leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(i: IntHolderEvent?) {
        i?.let { nearTabIndex = it.index }
    }

    /**
     * 显示订单排序方式弹框
     *
     * @param index 当前排序方式
     */
    open fun showRouteSortDialog(index: Int) {
        // Route type 7 uses the ride sort set (dialog mode 1), any other type mode 0;
        // findRouterSortType maps the page's index to the matching sort type.
        var isRide = routeType == 7L
        val dialog = RouteOrderSortTypeDialog.newInstance(
            RouteOrderSortType.findRouterSortType(
                isRide, index
            ), if (isRide) 1 else 0
        )
        dialog?.setSortTypeListener(object : RouteOrderSortTypeDialog.SortTypeListener {
            override fun onSortTypeChanged(selectedSortType: RouteOrderSortType?) {
                // Tracking uses 1 for route type 7 and 2 otherwise. The map allows null values, so
                // a null selection sends a null sortType.
                var rideType = if (isRide) {
                    1
                } else {
                    2
                }
                DriverTrack.trackRouteSortingClick(
                    context, selectedSortType, rideType, 1
                )
                val params: MutableMap<String, Any?> = HashMap()
                params["sortType"] = selectedSortType?.getCodeInt()
                sendEvent(ORDER_REFRESH_BY_SORT_EVENT, params)
            }

        })
        dialog.show(supportFragmentManager, "RouteOrderSortTypeDialog")
    }

    /** 显示更多操作弹框 */
    open fun showAutoBidding(pushState: Int, routeType: Int) {
        var orderRouteType = if (routeType != 7) 1 else 2
        driverHomeMoreDialog = DriverHomeMoreDialog.newInstance(pushState, orderRouteType, DriverHomeMoreDialog.SOURCE_NEAR_ORDER)
            .setCallback(object : DriverHomeMoreDialog.Callback2 {
                override fun onPushStatusChanged(newSwitch: Int, type: Int) {
                    homeViewModel?.updateNearbyPushSwitch(newSwitch, type)

                    val params: MutableMap<String, Any> = HashMap()
                    // The value sent to the page is the reverse of the dialog's: newSwitch 2 is
                    // sent as switch 1, anything else as 2, and type 1 becomes routeType 3 while
                    // other types become 7. For example, newSwitch 2 with type 1 sends {switch: 1,
                    // routeType: 3}.
                    params["switch"] = if (newSwitch == 2) 1 else 2
                    params["routeType"] = if (type == 1) 3 else 7

                    val message =
                        "==========switchPushState - > switch:${params["switch"]},routeType:${params["routeType"]}"

                    sendEvent("switchPushState", params)

                    driverHomeMoreDialog?.dismiss()
                }

                override fun onMessageBoxClick() = ThreshMessageBoxActivity.start(this@ThreshDNearListActivity, 1)

                // Publishing a route opens the map picker without coupon data.
                override fun onRoutePublish() = openMapSelectPoint(false)
            })

        // commitAllowingStateLoss lets the dialog be added even after state is saved, at the cost
        // of not restoring it later.
        supportFragmentManager.beginTransaction()
            .add(driverHomeMoreDialog!!, DriverHomeMoreDialog::class.java.simpleName).commitAllowingStateLoss()
    }

    /** 打开地图选点页面 */
    open fun openMapSelectPoint(withCoupon: Boolean) {
        // Does nothing without the shared view model; coupon data is passed only when withCoupon
        // is true.
        if (homeViewModel != null) {
            val startPoint = homeViewModel!!.startPoint.value
            val couponData = homeViewModel!!.driverCoupon.value
            MapSelectPointActivity.startWithCouponData(this, startPoint, null, 2, 2, 105, 1, if (withCoupon) couponData else null)
        }
    }

    /** 编辑拼车目的地 */
    open fun driverStartEditMoreBusiness(type: Int, routeAddress: String) {
        val tag: String = SelectEndPointDialogFragment::class.java.simpleName
        val curDialogFragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (curDialogFragment is SelectEndPointDialogFragment) {
            curDialogFragment.dismissAllowingStateLoss()
        } else if (curDialogFragment is SelectEndPointNewDialogFragment) {
            curDialogFragment.dismissAllowingStateLoss()
        }

        // The nearby option is shown for every route type except 7.
        val showCurrentNearby = type != 7
        var selectedPoint: MapPointEntity? = null
        // A preselected point is built only from a non-empty address; coordinates and city come
        // from the cached location when one exists, otherwise the point carries only the short
        // address.
        if (!TextUtils.isEmpty(routeAddress)) {
            selectedPoint = MapPointEntity()
            selectedPoint!!.setShort_address(routeAddress)
            val location: DDLocation? = LocationHelper.getInstance().getLocation()
            if (location != null) {
                selectedPoint!!.setLongitude(location.getLongitude())
                selectedPoint!!.setLatitude(location.getLatitude())
                selectedPoint!!.setCityName(location.cityName)
            }
        }
        LocationHelper.getInstance().getLocation()
        // The picker reports back through selectEndPointListener, which updates the view model and
        // notifies the page.
        val fragment = SelectEndPointDialogFragment.newInstance(
            showCurrentNearby, selectedPoint
        ).setSelectionListener(selectEndPointListener)
        fragment.setDriverViewModel(homeViewModel)
        supportFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
        // Tracked as 5 when the nearby option is shown and 6 otherwise.
        DriverTrack.trackRadarModifyRideClick(
            this@ThreshDNearListActivity,
            if (showCurrentNearby) 5 else 6
        )
    }

    /**
     * Route type 7 reads its day count from the intercity config (30 when no configs exist) and
     * its lead time from the intercity delay, using 15 minutes when that is not positive; other
     * types use the in-city day count (2 without configs) and always 15 minutes.
     */
    open fun showTimePickerDialog(autoBiddingId: Long, sourceType: Int) {
        var isCity = routeType == 7L
        if (timePickerDialog != null) {
            timePickerDialog?.dismiss()
            timePickerDialog = null
        }
        val commonConfigsEntity: CommonConfigsEntity? =
            UserManager.getCommonConfigs()
        if (isCity) {
            timePickerDialog = TimePickerDialog.newInstance(
                3, if ((commonConfigsEntity != null)) commonConfigsEntity.getIntercity_request_days() else 30, 2
            )

            if (commonConfigsEntity != null && commonConfigsEntity.getIntercity_carpool_time_delay() > 0) {
                timePickerDialog?.setLeadMinutes(commonConfigsEntity.getIntercity_carpool_time_delay())
            } else {
                timePickerDialog?.setLeadMinutes(15)
            }
        } else {
            timePickerDialog = TimePickerDialog.newInstance(
                3,
                if (commonConfigsEntity != null) commonConfigsEntity.getInnercity_carpool_day_count() else 2, 1
            )
            timePickerDialog?.setLeadMinutes(15)
        }
        timePickerDialog?.setDialogTitle("请重新选择出发时间")
        timePickerDialog?.setOnCancelListener(object : BottomDialog.CancelListener {
            override fun onCancel() {
            }
        })
        // Choosing a time sends "AutoBiddingBack" as a failure result carrying the new start time;
        // the end time and day index are not used.
        timePickerDialog?.setListener(object : TimePickerDialog.OnTimeSelectedListener {
            override fun onTimeSelected(startTime: String?, endTime: String?, dayIndex: Int) {
                sendEvent("AutoBiddingBack", createBiddingFailResult(autoBiddingId, startTime, sourceType))
            }

            override fun onCloseDialog() {

            }
        })
        timePickerDialog?.show(supportFragmentManager, "DriverNewRadarActivity-Time")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results come from three kinds of request: auto bidding, request code 2 from the map
        // picker, and anything else, which is left to the payment fragments.
        when (requestCode) {
            REQUEST_CODE_AUTO_BIDDING -> {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val isInterCity = extras.getBoolean("result_is_inter_city", false)
                        val sourceType = data.getIntExtra("result_source_type", 0)
                        // A cancelled result sends result 0 with the id as a string; a missing id
                        // becomes "0".
                        if (resultCode == RESULT_CANCELED) {
                            val autoBiddingId = extras.getLong("result_auto_bidding_id", 0L)
                            val map: MutableMap<String, Any> = HashMap(3)
                            map["autoBiddingId"] = autoBiddingId.toString()
                            map["result"] = 0
                            map["sourceType"] = sourceType
                            sendEvent("AutoBiddingBack", map)
                        } else if (resultCode == RESULT_OK) {
                            val params =
                                extras.getSerializable("PostAutoBiddingParams") as PostAutoBiddingParams?
                                    ?: return
                            val biddingId =
                                if (params.getAutoBiddingId() == null) 0L
                                else params.getAutoBiddingId()
                            val map: MutableMap<String, Any> = HashMap()
                            // Unlike the cancel branch, the id is put in as a Long, and 0 when the
                            // params carry none.
                            map["autoBiddingId"] = biddingId
                            map["result"] = 1
                            map["sourceType"] = sourceType
                            val json =
                                GsonUtil.objectToJson(params)
                            map["postParams"] = json
                            sendEvent("AutoBiddingBack", map)
                            // After a successful bid a face check runs, with 1 for intercity
                            // results and 0 otherwise.
                            faceCheckViewModel?.checkFace(this, if (isInterCity) 1 else 0)
                        }
                    }
                }
            }

            2 -> {
                // Both the start and end points are needed; whether they lie in different cities
                // decides the inter-city flag for the order screen.
                if (resultCode == RESULT_OK && data != null) {
                    val routeStart = data.getSerializableExtra("select_start") as MapPointEntity?
                    val routeEnd = data.getSerializableExtra("select_end") as MapPointEntity?
                    if (routeStart != null && routeEnd != null) {
                        val isInterCity = HomeDriverAddressItem.isDifferentCity(routeStart, routeEnd)
                        val quickOrderInfo = QuickOrderInfo()
                        quickOrderInfo.setStartAddress(routeStart)
                        quickOrderInfo.setEndAddress(routeEnd)
                        DriverPlaceAnOrderActivity.launch(
                            activity, quickOrderInfo, isInterCity, 0, 0
                        )
                    }
                }
            }

            else -> {
                // 将结果传递给支付Fragment
                supportFragmentManager.fragments.forEach { fragment ->
                    when (fragment) {
                        is CommonPayFragment -> {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }
            }
        }
    }

    /**
     * With no Intent only the id (as a string) and result 1 are returned; otherwise the Intent
     * extras fill PostAutoBiddingParams, which is added to the map as JSON.
     */
    open fun createBiddingSuccessResult(autoBiddingId: Long, data: Intent?): HashMap<String, Any?>? {
        val map = HashMap<String, Any?>()
        map["autoBiddingId"] = autoBiddingId.toString()
        map["result"] = 1
        if (data != null) {
            val matchIndex = data.getIntExtra("result_match_percent", 0)
            val seatCount = data.getIntExtra("result_seat_count", 0)
            val hasSameWayFriend = data.getIntExtra("result_has_same_way_friends", 0)
            val hasBodyDiscomfort = data.getIntExtra("result_has_body_discomfort", 0)
            // The distance extras are multiplied by 1000 when passed in, so 3 becomes 3000.
            val startMinDistance = data.getIntExtra("result_start_distance", 0)
            val endMinDistance = data.getIntExtra("result_end_distance", 0)
            val orderPreference = data.getIntExtra("result_order_preference", 0)
            val startTime = data.getStringExtra("result_plan_start_time")
            val endTime = data.getStringExtra("result_plan_end_time")
            val highWayFeePreference = data.getIntExtra("result_high_way_fee_preference", 0)
            data.getIntExtra("result_time_frame", 0)
            val sourceType = data.getIntExtra("result_source_type", 0)
            // Unlike the other integer extras, the cash-coupon flag defaults to 1 when missing.
            val cashCoupon = data.getIntExtra("result_cash_coupon", 1)
            val params = PostAutoBiddingParams(
                UserManager.getCid(),
                autoBiddingId,
                1,
                0L,
                4,
                startTime,
                "",
                seatCount,
                "",
                "",
                0,
                "",
                "",
                0,
                hasSameWayFriend,
                hasBodyDiscomfort,
                0,
                orderPreference,
                matchIndex,
                highWayFeePreference,
                startMinDistance * 1000,
                endMinDistance * 1000,
                startTime,
                null,
                startTime,
                endTime,
                cashCoupon
            )
            map["sourceType"] = sourceType
            val json =
                GsonUtil.objectToJson(params)
            map["postParams"] = json
        }
        return map
    }

    /**
     * Builds the same shape as the success map but with result 0 and the plan start time, which
     * may be null.
     */
    open fun createBiddingFailResult(
        autoBiddingId: Long, planStartTime: String?, sourceType: Int
    ): HashMap<String, Any?>? {
        val map = HashMap<String, Any?>()
        map["autoBiddingId"] = autoBiddingId.toString()
        map["result"] = 0
        map["planStartTime"] = planStartTime
        map["sourceType"] = sourceType
        return map
    }

    /**
     * Sends the page "didEditSelectBusiness" in the same shape for both choices: a chosen city is
     * wrapped in a BusinessStatEntity whose area name is the city name.
     */
    private val selectEndPointListener: SelectEndPointDialogFragment.OnEndPointSelectedListener =
        object : SelectEndPointDialogFragment.OnEndPointSelectedListener {
            override fun onBusinessChosen(business: BusinessStatEntity) {
                if (homeViewModel != null) {
                    homeViewModel!!.selectBusiness(business, true)
                }
                val params: MutableMap<String, Any> = HashMap()
                val json = GsonUtil.objectToJson(business)
                params["business"] = json
                sendEvent("didEditSelectBusiness", params)
            }

            override fun onCityChosen(cityId: Int, cityName: String, type: Int) {
                if (homeViewModel != null) {
                    val cityStat = CityStatEntity()
                    cityStat.setCity_id(cityId)
                    cityStat.setCity_name(cityName)
                    homeViewModel!!.selectCity(cityStat, true)
                }

                val business = BusinessStatEntity()
                business.setCityId(cityId)
                business.setAreaName(cityName)

                val params: MutableMap<String, Any> = HashMap()
                val json = GsonUtil.objectToJson(business)
                params["business"] = json
                sendEvent("didEditSelectBusiness", params)
            }
        }

    /**
     * Mirrors selectEndPointListener for SelectEndPointNewDialogFragment, with the same view-model
     * calls and the same event.
     */
    private val selectEndPointNewListener: SelectEndPointNewDialogFragment.OnEndPointSelectedListener =
        object : SelectEndPointNewDialogFragment.OnEndPointSelectedListener {
            override fun onBusinessSelected(business: BusinessStatEntity) {
                if (homeViewModel != null) {
                    homeViewModel!!.selectBusiness(business, true)
                }
                val params: MutableMap<String, Any> = HashMap()
                val json = GsonUtil.objectToJson(business)
                params["business"] = json
                sendEvent("didEditSelectBusiness", params)
            }

            override fun onCitySelected(cityId: Int, cityName: String, type: Int) {
                if (homeViewModel != null) {
                    val cityStat = CityStatEntity()
                    cityStat.setCity_id(cityId)
                    cityStat.setCity_name(cityName)
                    homeViewModel!!.selectCity(cityStat, true)
                }

                val business = BusinessStatEntity()
                business.setCityId(cityId)
                business.setAreaName(cityName)

                val params: MutableMap<String, Any> = HashMap()
                val json = GsonUtil.objectToJson(business)
                params["business"] = json
                sendEvent("didEditSelectBusiness", params)
            }
        }

    /**
     * 判断是否命中分流实验
     */
    open fun isEndPointStrengtheningEnabled(): Boolean {
        val dynamicConfig = ConfigDynamic.getInstance().configm
        // The constant is compared first, so a null result from the resolver gives false instead
        // of throwing.
        return "test_1" == TestKeyResolver.resolveTestKey(
            dynamicConfig.getRhea_EndPointStrengThening()
        )
    }

    /**
     * 通知权限状态检查
     */
    open fun checkNotificationPermission() {
        // When notifications are off for the app, a dialog offers to open this package's system
        // settings page.
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(context)
        val permissionsEnabled: Boolean = notificationManagerCompat.areNotificationsEnabled()
        if (!permissionsEnabled) {
            val pushDialog =
                PushDialogFactory.createEnablePushDialog()
            pushDialog?.setConfirmClickListener(View.OnClickListener { view ->
                CydeZaHelper.trackClick(view)
                val intent = Intent()
                // The action string is the standard application-details settings action, and the
                // package URI selects this app.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
                startActivity(intent)
            })
            val dialog =
                AlertDialog()
            dialog.setBuilder(pushDialog)
            dialog.show(supportFragmentManager, AlertDialog::class.java.name)
        } else {
            val dynamicConfig = ConfigDynamic.getInstance().configm
            val orderRemindSettingConfig = dynamicConfig.getRhea_OrderRemindSettingConfig()
            TestKeyResolver.resolveTestKey(orderRemindSettingConfig)
        }
    }

    /**
     * 展示关闭通知窗口
     */
    open fun showPermissionDialog() {
        val dialog =
            AlertDialog()
        val pushDialog =
            PushDialogFactory.createCloseNotifyDialog()
        // The cancel button only records the click for analytics; the dialog is shown under the
        // inherited TAG.
        pushDialog?.setCancelClickListener(View.OnClickListener { view ->
            CydeZaHelper.trackClick(view)
        })
        dialog.setBuilder(pushDialog)
        dialog.show(supportFragmentManager, TAG)
    }
}
