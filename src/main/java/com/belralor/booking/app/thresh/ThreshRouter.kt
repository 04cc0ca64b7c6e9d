/*
 * Builds and launches intents for the app's dynamic pages, plus the analytics parameters some of
 * those pages need. There are two launch paths. Some methods fill an Intent for a page-host
 * activity directly, with a "page" name or a "route", a "parameter" HashMap and loading extras.
 * Others hand a URL-style page key and a map to ThreshPageRouter.openPage. Most methods read the
 * current user's cid from UserManager at call time and build a fresh map per call, so the methods
 * can be called in any order. One method first queries the network and, through its private
 * callback, opens either a share preview page or a message box page.
 */
package com.belralor.booking.app.thresh

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.PassengerGiftEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.evterix.didamap.map.routeplan.CreateOrderLocHelper
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import app.analytics.events.IntentFlagHelper
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.LoadingDialogUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity
import com.belralor.booking.driver.activity.ThreshDOrderPackageDetailActivity
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity
import com.belralor.booking.driver.activity.ThreshEquityPackageSelectionPageActivity
import com.belralor.booking.driver.entity.BidSuccessInfo
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.entity.QuickOrderInfo
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.event.DriverPk4043Event
import com.belralor.booking.notification.event.DriverPkResultEvent
import com.belralor.booking.passenger.activity.PassengerPreviewOrderDetailPageActivity
import com.belralor.booking.passenger.activity.ThreshPassengerPlaceOrderActivity
import com.belralor.booking.passenger.entity.TalreVexTypeEntity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType
import java.util.Calendar
import org.json.JSONObject
import storage2.UserPrefs

object ThreshRouter {

    // 行程记录页路由
    const val tripRecordRoute = "thresh/thresh-page?page=DTripRecordPage&userCid=%s"

    /**
     * These page names are sent as the "page" extra of the host intent. Changing a value changes
     * which page name the host activity receives, while the Kotlin name stays the same.
     */
    const val creditPointHistoryPage = "CreditPointHistory"
    const val evaluationListPage = "EvaluationListPage"
    const val passengerPlaceOrderPage = "PassengerPlaceOrderPage"
    const val passengerPreviewOrderDetailPage = "PassengerPreviewOrderDetailPage"
    const val passengerOrderPendingPage = "PassengerOrderPendingPage"
    const val passengerConfirmOrderPage = "PassengerConfirmOrderPage"
    const val passengerPreviewInvitedOrderDetailPage = "PassengerPreviewInvitedOrderDetailPage"
    const val passengerPreviewShareOrderDetailPage = "PassengerPreviewShareOrderDetailPage"

    /**
     * Driver-side page names. Each goes to one of the dedicated driver activities or to
     * DidaThreshActivity, depending on the launcher that uses it.
     */
    const val driverCompanionPassengerPage = "DriverCompanionPassengerPage"
    const val dOrderDetailPage = "DOrderDetailPage"
    const val dOrderPreBidPage = "DOrderPreBidPage"
    const val equityPackageSelectionPage = "EquityPackageSelectionPage"
    const val dOrderPackageDetailPage = "DOrderPackageDetailPage"

    /**
     * Page names for the companion IM lists and the peer-invite settings screens, each launched
     * through DidaThreshActivity.
     */
    const val companionDriverIMListPage = "CompanionDriverIMListPage"
    const val companionPassengerIMListPage = "CompanionPassengerIMListPage"
    const val invitePeerSettingPage = "InvitePeerSettingPage"
    const val invitePeerAutoSettingPage = "InvitePeerAutoSettingPage"
    const val peerInviteSettingListPage = "PeerInviteSettingListPage"

    /**
     * mapDemoPage is declared alongside the others; dPlaceAnOrderPage is used by both
     * openDPlaceAnOrder variants.
     */
    const val mapDemoPage = "MapDemoPage"
    const val dPlaceAnOrderPage = "DPlaceAnOrderPage"

    /**
     * Opens the peer invite setting list for the current user, passing the user's cid and role as
     * page parameters.
     */
    @JvmStatic
    fun openPeerInviteSettingList(context: Context) {
        val intent = Intent(context, DidaThreshActivity::class.java)
        // Android only lets a non-Activity context such as the application or a service start an
        // activity when FLAG_ACTIVITY_NEW_TASK is set. An Activity context keeps the new page in
        // the caller's task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // HashMap is Serializable, so putExtra("parameter", params) stores the whole map as one
        // serializable extra for the host to read back.
        val params = java.util.HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("role", UserManager.getUserRole())
        }
        intent.apply {
            // Asks the host to load its page bundle from the packaged asset file type. The two
            // debug extras are fixed strings sent on every launch of this kind.
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", peerInviteSettingListPage)
            // destroy_engine_with_activity is set to true on every intent this object builds
            // itself.
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openCompanionDriverIMList(context: Context, driverCid: String?, driverImg: String?, driverName: String?) {
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val params = java.util.HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("driverCid", driverCid ?: "")
            put("driverImg", driverImg ?: "")
            put("driverName", driverName ?: "")
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", companionDriverIMListPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openCompanionPassengerIMList(context: Context, passengerCid: String?, passengerName: String?) {
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val params = java.util.HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("passengerCid", passengerCid ?: "")
            put("passengerName", passengerName ?: "")
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", companionPassengerIMListPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the packaged-order detail page. A positive requestCode asks for a result, which needs
     * a non-null Activity context. With requestCode 0 and a null context, the intent is built
     * against the application context instead.
     */
    fun openDOrderPackageDetail(
        context: Context?,
        temporaryRouteId: Long?,
        usualRouteId: Long?,
        fromType: String?,
        startPoint: MapPointEntity?,
        endPoint: MapPointEntity?,
        packEntity: PackEntity?,
        totalPackageOrderCount: Int?,
        routeType: Int?,
        destCity: Int?,
        business: String?,
        sourceCid: String?,
        aiTracker: String?,
        callPageSource: String?,
        ecoType: Int,
        couponId: String?,
        ride_one_id: Long?,
        ride_two_id: Long?,
        mix_order: Int?,
        bid_type: Int?,
        last_ride_bid_type: Int?,
        pageType: Int?,
        requestCode: Int,
        isFromPackageOrderListPage: Boolean,//是否从打包订单列表页面进入
        ride_three_id: Long?,
        three_ride_bid_type: Int?,
        ride_one_station_line_info: String?,
        ride_two_station_line_info: String?,
        ride_three_station_line_info: String?,
        ride_id: String? = "",
        availableStartTimeFrom: String? = "",
        availableStartTimeTo: String? = "",
        rideJoinId: Long,
        pack_gather_type: Int
    ) {
        // A result can only be delivered to an Activity, so a positive requestCode with no context
        // returns without launching anything.
        if (requestCode > 0 && context == null) {
            return
        }
        // The null-context branch builds the intent from the application-level context. Only
        // requestCode 0 reaches it with a null context, because positive codes returned above.
        val intent =
            if (requestCode == 0 && null == context) Intent(
                DiDaApplicationLike.context,
                ThreshDOrderPackageDetailActivity::class.java
            ) else Intent(context, ThreshDOrderPackageDetailActivity::class.java)
        // needNewTask records whether the context is not an Activity; a null context counts as not
        // an Activity. It later decides between startActivity and startActivityForResult.
        var needNewTask = false
        //startActivityForResult 和 startActivity 需要区分处理
        if (context !is Activity) {
            needNewTask = true
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The map allows null values, so fields such as fromType or bid_type may reach the page as
        // null. Id and JSON fields are turned into "" when absent.
        val params = java.util.HashMap<String, Any?>().apply {
            put("userCid", UserManager.getCid())
            // Long ids are sent as strings. For example 123L becomes "123" and null becomes "",
            // which keeps large ids from being treated as numbers by the page.
            put("temporary_route_id", temporaryRouteId?.toString() ?: "")
            put("usual_route_id", usualRouteId?.toString() ?: "")
            put("fromType", fromType)
            // Map points and the pack entity are serialized to JSON strings with GsonUtil; a
            // missing object is sent as "" rather than as a JSON null.
            put("startPoint", if (startPoint != null) GsonUtil.objectToJson(startPoint) else "")
            put("endPoint", if (endPoint != null) GsonUtil.objectToJson(endPoint) else "")
            put("pack_entity", if (packEntity != null) GsonUtil.objectToJson(packEntity) else "")
            put("total_package_order_count", totalPackageOrderCount)
            put("route_type", routeType)
            put("dest_city", destCity)
            put("business", business)
            put("source_cid", sourceCid)
            put("ai_tracker", aiTracker)
            put("call_page_source", callPageSource)
            put("ecoType", ecoType)
            put("ride_one_id", ride_one_id?.toString() ?: "")
            put("ride_two_id", ride_two_id?.toString() ?: "")
            put("mix_order", mix_order)
            put("bid_type", bid_type)
            put("last_ride_bid_type", last_ride_bid_type)
            put("coupon_id", couponId)
            // page_type falls back to 0 when the caller passes null, so the page always receives a
            // number for it.
            put("page_type", pageType ?: 0)
            // The boolean is sent as the text "true" or "false", not as a Boolean value.
            put("isFromPackageOrderListPage", isFromPackageOrderListPage.toString())
            put("ride_three_id", ride_three_id?.toString() ?: "")
            put("ride_three_bid_type", three_ride_bid_type)
            put("ride_one_station_line_info", ride_one_station_line_info ?: "")
            put("ride_two_station_line_info", ride_two_station_line_info ?: "")
            put("ride_three_station_line_info", ride_three_station_line_info ?: "")
            put("ride_id", ride_id ?: "")
            put("availableStartTimeFrom", availableStartTimeFrom ?: "")
            put("availableStartTimeTo", availableStartTimeTo ?: "")
            // rideJoinId and pack_gather_type are non-null parameters, so they are always present
            // as numbers.
            put("ride_join_id", rideJoinId)
            put("pack_gather_type", pack_gather_type)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", dOrderPackageDetailPage)
            putExtra("destroy_engine_with_activity", true)
        }
        // Example: an Activity with requestCode 7 uses startActivityForResult(intent, 7), and an
        // Activity with 0 uses plain startActivity. A service context with 7 is started as a new
        // task with no result, through the context or the application context when the context is
        // null.
        if (!needNewTask) {
            if (requestCode > 0) {
                (context as Activity?)?.startActivityForResult(intent, requestCode)
            } else {
                (context as Activity?)?.startActivity(intent)
            }
        } else {
            (context ?: DiDaApplicationLike.context)?.startActivity(intent)
        }
    }

    /**
     * 打开打包行程列表
     */
    fun openDPackageOrderList(context: Context?, jsonInfo: String) {
        // The caller's JSON text is wrapped under a single "params" key. When the context is null
        // nothing is opened.
        val params = java.util.HashMap<String, Any>().apply {
            put("params", jsonInfo)
        }
        context?.let {
            ThreshPageRouter.openPage(it, "belralor://DPackageOrderListPage", 0, params, 1)
        }
    }

    /**
     * 备注页
     */
    fun openPassengerAddRemarks(
        context: Context?, remarks: List<BaseCommentEntity?>?, ride_type: Int, lon: String?,
        lat: String?, highWayPayType: Int, remarkTime: String?,
        selectRemarks: String,
        selectTime: String,
        rideId: String,
        planStartTime: String?,
        isHighWayGray: Int,
        etaMinutes: Int,
        source: Int,
        isHideHighWay: Int,//是否隐藏高速支付
        isHiddenHurryView: Int,
        remarkType: Int,
        fromPage: Int,
        passengerGift: PassengerGiftEntity?,
    ) {
        // A null or empty remarks list is sent as "". Otherwise the list is serialized to a JSON
        // array string.
        val params = HashMap<String, Any>().apply {
            put("remarks", if (ListUtils.isEmpty(remarks)) "" else GsonUtil.listTojson(remarks))
            put("ride_type", ride_type)
            put("lon", lon ?: "")
            put("lat", lat ?: "")
            put("remark_time", remarkTime ?: "")
            put("select_time", selectTime)
            put("select_remarks", selectRemarks)
            put("ride_id", rideId)
            put("highWayPayType", highWayPayType)
            put("isHighWayGray", isHighWayGray)
            put("source", source)
            put("etaMinutes", etaMinutes)
            put("planStartTime", planStartTime ?: "")
            put("isHideHighWay", isHideHighWay)
            put("remarkType", remarkType)
            put("fromPage", fromPage)
            // A missing gift is sent as ""; a present one as its JSON text.
            put("giftItem", (if (passengerGift == null) "" else GsonUtil.objectToJson(passengerGift))!!)
        }
        // Opens the remarks page through ThreshPageRouter with request code 2360; a null context
        // skips the launch.
        context?.let {
            ThreshPageRouter.openPage(it, "belralor://PassengerAddRemarksPage", 2360, params, 1)
        }
    }

    /**
     * 乘客预览拼单订单页
     */
    fun openPassengerPreviewInvitedOrderDetail(context: Context, inviteDataJson: String) {
        // Does nothing when the helper reports the invite JSON as empty, so the preview page never
        // opens without data.
        if (!StringUtils.isEmpty(inviteDataJson)) {
            // Unlike most direct launchers here, this intent sets no load_mode or debug extras,
            // only page, parameter and the destroy flag.
            val intent = Intent(context, DidaThreshActivity::class.java)
            val params = HashMap<String, Any>()
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val userCid = UserManager.getCid()
            params.put("userCid", userCid)
            params.put("inviteData", inviteDataJson)
            intent.apply {
                putExtra("page", passengerPreviewInvitedOrderDetailPage)
                putExtra("parameter", params)
                putExtra("destroy_engine_with_activity", true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 乘客预览行程详情页
     */
    fun openPassengerPreviewOrderDetail(context: Context, params: HashMap<String, Any>) {
        // Delegates to the activity's own launch method; the caller's map is passed through
        // unchanged.
        PassengerPreviewOrderDetailPageActivity.launch(context, params)
    }

    /**
     * 打开转发行程详情页
     * 
     * @param context 上下文
     * @param rideId 行程ID
     * @param pushClass 推送类型
     */
    fun openShareRideDetail(context: Context, rideId: String, pushClass: String) {
        // The request carries only the current user's cid and the ride id. The query runs
        // asynchronously and this method returns at once; ShareRideDetailCallback decides which
        // page opens.
        val params = HashMap<String, String>().apply {
            put("userCid", UserManager.getCid())
            put("rideId", rideId)
        }
        
        ChannelHelper.getInstance().getAsync(
            "carpool/passengerquery/share/detail",
            params,
            ShareRideDetailCallback(context, pushClass)
        )
    }

    /**
     * 常用路线管理页
     */
    fun openPassengerUsualRouteManager(context: Context?, requestCode: Int) {
        // Opens the usual-route manager with an empty parameter map. The caller's requestCode is
        // forwarded so the caller can receive a result.
        val params = HashMap<String, Any>()
        context?.let {
            ThreshPageRouter.openPage(it, "belralor://PassengerUsualRouteManagerPage", requestCode, params, 0)
        }
    }

    /**
     * 常用路线
     */
    fun openPassengerUsualRoute(context: Context?, params: HashMap<String, Any>) {
        // Forwards the caller's map unchanged with request code 0.
        context?.let {
            ThreshPageRouter.openPage(it, "belralor://PassengerUsualRoutePage", 0, params, 0)
        }
    }

    /**
     * 打开设置工作地址页面，以空参数打开
     *
     * @param context 上下文
     * @param params 未使用
     */
    fun openPassengerWorkRoute(context: Context?, params: HashMap<String,Any>) {
        // This local map shadows the parameter, so the page always opens with an empty map
        // whatever the caller passes.
        val params = HashMap<String, Any>()
        context?.let {
            ThreshPageRouter.openPage(
                it,
                "belralor://PassengerWorkRoutePage",
                0,
                params,
                0
            )
        }
    }

    /**
     * Opens the pay page as a half-page dialog. A null or empty map is replaced by a new one. A
     * non-empty map is used as is, so the caller's own map gains the "halfPageDialog" entry.
     */
    fun openPayDialog(context: Context?, params: HashMap<String, Any>?, requestCode: Int?) {
        val realParams = params.takeIf { it?.isNotEmpty() == true } ?: hashMapOf()
        // Set after the fallback so the flag is present in both cases, and it overwrites any
        // halfPageDialog value the caller supplied.
        realParams["halfPageDialog"] = true
        context?.let {
            ThreshPageRouter.openPage(
                it,
                "belralor://PayDialogPage",
                requestCode ?: 0,
                realParams,
                0
            )
        }
    }

    /**
     * Opens the equity package picker with the purchase options and the index already chosen by
     * the user. A result is requested only from an Activity with a positive requestCode.
     */
    fun openEquityPackageSelection(
        context: Context,
        purchaseWithOrderData: List<AdEntityVO>,
        selectedIndex: Int,    // 用户已选择的购买项索引
        requestCode: Int
    ) {
        val intent = Intent(context, ThreshEquityPackageSelectionPageActivity::class.java)
        var needNewTask = false
        if (context !is Activity) {
            needNewTask = true
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val params = HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            // The option list is sent as one JSON array string, and selectedIndex is sent as a
            // plain Int alongside it.
            put("purchaseWithOrderData", GsonUtil.listTojson(purchaseWithOrderData))
            put("selectedIndex", selectedIndex)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", equityPackageSelectionPage)
            putExtra("destroy_engine_with_activity", true)
        }
        // From a non-Activity context, or with requestCode 0 or less, the page is started without
        // a result and the requestCode is ignored.
        if (!needNewTask && requestCode > 0) {
            (context as Activity?)?.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * 我的行程
     */
    fun openTripManagement(context: Context?){
        // Role is decided by driver certification at call time, not by the user's current role
        // setting.
        val params = HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("role", if (UserManager.isDriverCertified()) 2 else 1) // 2是司机，1是乘客
        }
        context?.let { ThreshPageRouter.openPage(it, "belralor://TripManagementPage", 0, params, 0) }
    }

    /**
     * AI形象页
     */
    fun openUserAiAvatar(context: Context?, source: String, status: String){
        // source and status are forwarded as given; the page is opened only when the context is
        // non-null.
        val params = HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("source", source)
            put("status", status)
        }
        context?.let { ThreshPageRouter.openPage(it, "belralor://UserAiAvatarPage", 0, params, 0) }
    }

    /**
     * 打开常用路线列表页（UsualRoutePlusListPage）
     * @param context 上下文
     * @param usualRouteEntity 选择的常用路线，为空时不打开
     * @param formType 来源区分
     * @param openDialog 要打开的弹窗
     */
    fun openUsualRoutePlusList(
        context: Context?,
        usualRouteEntity: UsualRouteEntity?,
        formType: String,
        openDialog: String
    ) {
        // Returns before any work when no route is given, so the page never opens without a route.
        usualRouteEntity ?: return
        context?.let {
            // The selected route is serialized to JSON and travels with the user's cid, the driver
            // eco mode and the caller's form type and dialog name.
            val usualRouteStr = GsonUtil.objectToJson(usualRouteEntity)
            val params = HashMap<String, Any>().apply {
                put("usualRouteEntity", usualRouteStr)
                put("formType", formType)
                put("openDialog", openDialog)
                put("userCid", UserManager.getCid())
                put("ecoType", UserManager.getDriverEcoMode())
                // 取两天后的日期文本
                val dayLabel = DateTimeUtils.getWeekAndDayForIM(
                    DateTimeUtils.formatMillisFull(Calendar.getInstance().timeInMillis + 2 * 24 * 60 * 60 * 1000)
                )
                // The day label is computed for now plus 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms,
                // which fits in an Int. If the label contains "(", only the text before the first
                // "(" is kept; for a label "A(B)" the page gets "A". With no "(" or an empty label
                // it gets "".
                val thirdDayText = if (!TextUtils.isEmpty(dayLabel) && dayLabel.contains("(")){
                    val weekIndex = dayLabel.indexOf("(")
                    // 截取括号之前的文本
                    dayLabel.substring(0, weekIndex)
                } else {
                    ""
                }
                put("thirdDayText", thirdDayText)
                // group_gray is read from the per-user preferences, defaulting to 0 when never
                // stored.
                put("group_gray", UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0))
                // isPlusTwo is sent as the text "1", not as a number.
                put("isPlusTwo", "1")
            }
            // The last openPage argument here is 2, while most other calls in this object pass 0
            // or 1.
            ThreshPageRouter.openPage(
                it,
                "belralor://UsualRoutePlusListPage",
                0,
                params,
                2
            )
        }
    }


    /**
     * 追踪页面加载耗时
     */
    fun trackPageOpenTime(context: Context, full_link_token: Long){
        // Reports the moment the detail activity is being started, under the token also passed to
        // the page. Time is always "0" because this event marks the starting point.
        try {
            val params = HashMap<String, Any>()
            params["type"] = "dynamic"
            params["full_link_token"] = full_link_token.toString()
            params["event"] = "start_activity"
            params["time"] = "0"
            // Any Throwable from building or sending the event is swallowed, so a tracking failure
            // never stops the page from opening.
            AdTrackUtil.onEvent(context, "page_open_time", params)
        } catch (e: Throwable) {
        }
    }

    /**
     * 追踪抢单页面加载耗时
     */
    fun trackPageOpenTimePreBid(context: Context, full_link_token: Long){
        // Same event shape as trackPageOpenTime but under a separate event name, so pre-bid
        // openings can be told apart from detail openings.
        try {
            val params = HashMap<String, Any>()
            params["type"] = "dynamic"
            params["full_link_token"] = full_link_token.toString()
            params["event"] = "start_activity"
            params["time"] = "0"
            // Failures are swallowed here as well, so openDOrderDetailOrPreBid always continues to
            // the launch.
            AdTrackUtil.onEvent(context, "page_open_time_pre_bid", params)
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns a display name for a push class string. A name is returned only when the string's
     * hash matches a case label and the string equals that branch's literal. Every other input,
     * including "", gets "Invalid day".
     */
    fun getPushClassName(pushClass: String): String {
        // The outer test separates the "3" branch from the when; the when then handles the
        // remaining known classes by hash before the exact equality check.
        return if (pushClass.hashCode() != 51) {
            when (pushClass.hashCode()) {
                1569 -> if (pushClass == "12") {
                    "订单推荐"
                } else {
                    "Invalid day"
                }
                1573 -> if (pushClass == "16") {
                    "互动消息"
                } else {
                    "Invalid day"
                }
                55 -> if (pushClass == "7") {
                    "活动消息"
                } else {
                    "Invalid day"
                }
                56 -> if (pushClass == "8") {
                    "客服消息"
                } else {
                    "Invalid day"
                }
                else -> "Invalid day"
            }
        } else if (pushClass == "3") {
            "系统通知"
        } else {
            "Invalid day"
        }
    }

    /**
     * Opens the message box on its first tab with source 0, passing the push class and its display
     * name. It is also the fallback target for ShareRideDetailCallback.
     */
    fun openNoticeBoxOrderMessage(context: Context, pushClass: String) {
        val params = HashMap<String, Any>()
        params["pushClass"] = pushClass
        // An unknown push class still opens the page, but with "Invalid day" as its name.
        params["pushClassName"] = getPushClassName(pushClass)
        params["source"] = 0
        params["userCid"] = UserManager.getCid()
        params["curTab"] = 0
        ThreshPageRouter.openPage(
            context,
            "belralor://NoticeBoxOrderMessagePage",
            0,
            params,
            0
        )
    }

    /**
     * 创建乘客下单打点事件参数
     * 
     * @param startMap 起点地图实体
     * @param endMap 终点地图实体
     * @return 埋点参数Map
     */
    fun buildCreateOrderEventParams(startMap: MapPointEntity, endMap: MapPointEntity): Map<String, Any?> {
        // Collects order-creation tracking values from both points into one map. Nullable fields
        // such as the city parts are kept as null rather than dropped.
        val mapEventParams = HashMap<String, Any?>()
        mapEventParams["startPloutLongitude"] = startMap.longitude
        mapEventParams["startPloutLatitude"] = startMap.latitude
        mapEventParams["endPloutLongitude"] = endMap.longitude
        mapEventParams["endPloutLatitude"] = endMap.latitude
        mapEventParams["startOrder"] = startMap.selectSearchPosition
        mapEventParams["endOrder"] = endMap.selectSearchPosition
        // Each city field is read only when the point has a city, so a point without one gives
        // null for all three city keys instead of throwing.
        mapEventParams["startBaiduCityId"] = if (startMap.city != null) startMap.city.baidu_city_id else null
        mapEventParams["endBaiduCityId"] = if (endMap.city != null) endMap.city.baidu_city_id else null
        mapEventParams["startCityId"] = if (startMap.city != null) startMap.city.id else null
        mapEventParams["endCityId"] = if (endMap.city != null) endMap.city.id else null
        mapEventParams["startCityName"] = if (startMap.city != null) startMap.city.cityName else null
        mapEventParams["endCityName"] = if (endMap.city != null) endMap.city.cityName else null
        // zUid is the first stored location uid, or "" when none is stored. isUsed is 1 only when
        // that stored uid equals the start point's uid; an empty stored uid matches only an empty
        // start uid.
        val firstLocationUid = UserPrefs.getInstance().getString2("sp_first_location", "")
        mapEventParams["zUid"] = firstLocationUid
        mapEventParams["rUid"] = startMap.realUid
        mapEventParams["isUsed"] = if (firstLocationUid == startMap.uid) 1 else 0
        mapEventParams["moveStart"] = 0
        mapEventParams["list"] = startMap.recommendUidList
        // selectUis carries the start uid only for recommended start points, and "" otherwise.
        mapEventParams["selectUis"] = if (startMap.isRecommend) startMap.uid else ""
        mapEventParams["selectType"] = startMap.select_type
        
        // 下车点选择类型参数
        if (endMap.select_end_type == 5 || endMap.select_end_type == 6 || endMap.select_end_type == 7) {
            // For end select types 5, 6 and 7 the value is a JSON object with type, quoted search
            // content and position. JSONObject.quote escapes quotes in the content, so
            // {"type":5,"content":"a\"b","choose_nub":2} stays valid JSON. Other types give only
            // {"type":N}.
            mapEventParams["selectEndType"] = "{\"type\":${endMap.select_end_type},\"content\":${JSONObject.quote(endMap.searchContent)},\"choose_nub\":${endMap.selectSearchPosition}}"
        } else {
            mapEventParams["selectEndType"] = "{\"type\":${endMap.select_end_type}}"
        }
        
        // 固定值
        mapEventParams["homeNub"] = "{\"move_nub\":0,\"is_right\":0}"
        mapEventParams["isRight"] = 0

        // chooseNub reuses the JSON shape of homeNub but fills it from the start point's move
        // count and adsorption count, e.g. {"move_nub":3,"is_right":1}.
        mapEventParams["chooseNub"] = "{\"move_nub\":${startMap.moveCount},\"is_right\":${startMap.adsorptionCount}}"

        mapEventParams["endUid"] = endMap.uid
        
        // 起点类型和终点类型
        val startType = getPointType(startMap)
        val endType = getPointType(endMap)
        mapEventParams["startType"] = startType
        mapEventParams["endType"] = endType
        
        // 上车点、下车点 type
        val start_point_type = startMap.point_type
        mapEventParams["start_point_type"] = start_point_type
        val end_point_type = endMap.point_type
        mapEventParams["end_point_type"] = end_point_type
        // The tx uid keys are added only for point type 2, so for other types the keys are absent
        // rather than null.
        if (start_point_type == 2) {
            mapEventParams["start_tx_uid"] = startMap.txUid
        }
        if (end_point_type == 2) {
            mapEventParams["end_tx_uid"] = endMap.txUid
        }
        mapEventParams["start_select_type_detail"] = startMap.realPointSceneType
        // Sent as the text "1" when poiType is 1 and "2" for any other value, including 0.
        mapEventParams["is_start_ai_recommend"] = if ((startMap.poiType == 1)) "1" else "2"
        mapEventParams["end_select_type_detail"] = endMap.realPointSceneType
        
        // 添加起终点短地址生成的 orderLocId
        if (!TextUtils.isEmpty(startMap.short_address) && !TextUtils.isEmpty(endMap.short_address)) {
            val orderLocId = CreateOrderLocHelper.getKey(startMap.short_address, endMap.short_address)
            mapEventParams["order_loc_id"] = orderLocId
        }
        
        // 添加起点推荐信息
        if (!TextUtils.isEmpty(startMap.recommend_reason)) {
            // LinkedHashMap keeps recommend_reason before recommend_tag when the nested map is
            // serialized.
            val startRecommendInfo = LinkedHashMap<String, Any>()
            startRecommendInfo["recommend_reason"] = startMap.recommend_reason
            startRecommendInfo["recommend_tag"] = startMap.recommend_tag
            mapEventParams["start_point_recommend_info"] = startRecommendInfo
        }
        
        // 添加终点推荐信息
        if (!TextUtils.isEmpty(endMap.recommend_reason)) {
            val endRecommendInfo = LinkedHashMap<String, Any>()
            endRecommendInfo["recommend_reason"] = endMap.recommend_reason
            endRecommendInfo["recommend_tag"] = endMap.recommend_tag
            mapEventParams["end_point_recommend_info"] = endRecommendInfo
        }
        
        // 添加起点选点打点信息
        if (startMap.orderCreateTrack != null) {
            val track = startMap.orderCreateTrack
            val trackInfo = HashMap<String, Any?>()
            trackInfo["start_page_source"] = track.start_page_source
            trackInfo["start_selection_type"] = track.start_selection_type
            trackInfo["start_selection_point_type"] = track.start_selection_point_type
            trackInfo["start_point_map_action"] = track.start_point_map_action
            trackInfo["start_source_point_type"] = track.start_source_point_type
            mapEventParams["start_selection_type_info"] = trackInfo
        }
        
        // The map is returned rather than stored. Callers serialize it with GsonUtil into the
        // page's "eventParams" string.
        return mapEventParams
    }
    
    /**
     * 获取地点类型
     * 
     * @param point 地图点实体
     * @return 地点类型
     */
    fun getPointType(point: MapPointEntity?): Int {
        // A null point is classified as 0, the same as an ordinary point.
        if (point == null) return 0
        
        // Checks run top to bottom and the first match wins. A point that is both guessed and
        // historical gets 1, and one that is both hot and recommended gets 3.
        return when {
            point.is_guess == 1 -> 1 // 预测地点
            point.is_history == 1 -> 2 // 历史地点
            point.isHotPoi -> 3 // 热门地点
            point.isRecommend -> 4 // 推荐地点
            else -> 0 // 普通地点
        }
    }

    /**
     * 打开司机抢单页
     */
    fun openDOrderPreBid(context: Context, parameters: HashMap<String, Any>) {
        // Opens the pre-bid page with a caller-built map. The map is sent as is, without adding
        // the user's cid.
        val intent = Intent(context, ThreshDOrderPreBidActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", parameters)
            // back_to_home is always true here. openDOrderDetailOrPreBid instead passes the
            // caller's flag.
            putExtra("back_to_home", true)
            putExtra("page", dOrderPreBidPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 积分记录页面
     * @param jsonInfo
     */
    fun openCreditPointHistory(context: Context, jsonInfo: String) {
        // Exceptions from building or starting the intent are caught and printed, so this method
        // never throws to its caller. That includes the startActivity failure Android raises for a
        // non-Activity context without FLAG_ACTIVITY_NEW_TASK.
        try {
            val params = HashMap<String, Any>().apply {
                put("params", jsonInfo)
            }
            val intent = Intent(context,DidaThreshActivity::class.java).apply {
                putExtra("page", creditPointHistoryPage)
                putExtra("parameter", params)
                putExtra("destroy_engine_with_activity", true)
                // Assigning flags replaces any flags already set on the intent, leaving only
                // SINGLE_TOP; no new-task flag is added here.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 行程记录
     */
    fun openDTripRecord(context: Context) {
        // Opens the trip record page by route string, with the current user's cid filled into
        // tripRecordRoute.
        val intent = Intent(context, DidaThreshActivity::class.java)
        intent.apply {
            putExtra("load_mode", BundleType.ASSETS_FILE.type)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            val routeParam =
                String.format(tripRecordRoute, UserManager.getCid())
            putExtra("route", routeParam)
            putExtra("destroy_engine_with_activity", true)
        }
        // Flags are assigned before the helper call, so this assignment cannot wipe out anything
        // IntentFlagHelper adds for the given context.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        IntentFlagHelper.addNewTaskFlag(intent, context)
        context.startActivity(intent)
    }

    /**
     * 评价列表
     * @param context
     * @param type 评价类型
     */
    fun openEvaluationList(context: Activity, type: Int) {
        // Takes an Activity rather than a Context because the slide animation below must be
        // applied by the Activity that starts the page.
        val intent = Intent(context, DidaThreshActivity::class.java)
        val params = HashMap<String, Any>()
        params.put("type", type)
        params.put("userCid", UserManager.getCid())
        intent.apply {
            putExtra("page", evaluationListPage)
            putExtra("parameter", params)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
        context.also {
            // overridePendingTransition only works when called right after startActivity, so these
            // two calls must stay in this order.
            it.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        }
    }

    fun openDPackageOrderListStrict(context: Context, jsonInfo: String) {
        // Only forwards to openDPackageOrderList. The context is non-null here, so the page always
        // opens.
        openDPackageOrderList(context, jsonInfo)
    }

    /**
     * 创建下单页
     * @param context 上下文
     * @param params 包含所有必要参数的HashMap
     */
    fun openPassengerPlaceOrder(context: Context, params: HashMap<String, Any>) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity for this launch
        // to succeed.
        val intent = Intent(context, ThreshPassengerPlaceOrderActivity::class.java)
        
        intent.apply {
            putExtra("page", passengerPlaceOrderPage)
            putExtra("parameter", params)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 从QuickOrderInfo对象创建并打开下单页
     * @param context 上下文
     * @param quickOrderInfo 包含所有订单信息的对象
     */
    fun openPlaceOrderFromQuickOrder(context: Context, quickOrderInfo: QuickOrderInfo) {
        // 如果已经在下单界面，则不再重新打开
        if (context is ThreshPassengerPlaceOrderActivity) {
            return
        }
        // Like openPassengerPlaceOrder, this adds no new-task flag, so it relies on an Activity
        // context.
        val intent = Intent(context, ThreshPassengerPlaceOrderActivity::class.java)
        // 将所有参数放入Map，作为parameter传给页面
        val params = HashMap<String, Any>().apply {
            put("startLocation", GsonUtil.objectToJson(quickOrderInfo.startAddress))
            put("endLocation", GsonUtil.objectToJson(quickOrderInfo.endAddress))
            put("userCid", UserManager.getCid())
            // Plan times are always sent empty, so the place-order page starts with no preset
            // departure time.
            put("planStartTime", "")
            put("planStartTimeForShow", "")
            put("timeType", quickOrderInfo.timeType)
            put("isAcceptMore", if (quickOrderInfo.isAcceptMore) 1 else 0)
            // Passenger counts are copied only for a re-booking. Any other entry sends 0 for every
            // count, so the user picks them again on the page.
            if (quickOrderInfo.isFromReBook) {
                put("personNum", quickOrderInfo.passengerNumber)
                put("adultNum", quickOrderInfo.adultNum)
                put("childNum", quickOrderInfo.childNum)
                put("babyNum", quickOrderInfo.babyNum)
                put("juniorNum", quickOrderInfo.juniorNum)
            } else {
                put("personNum", 0)
                put("adultNum", 0)
                put("childNum", 0)
                put("babyNum", 0)
                put("juniorNum", 0)
            }
            put("rideMixType", quickOrderInfo.rideMixType)
            put("last_cancel_ride_id", quickOrderInfo.last_cancel_ride_id)
            put("lastIsStationRide", quickOrderInfo.last_is_station_ride)
            put("entryType",quickOrderInfo.fromType)
            // The tracking parameters are built from the same start and end addresses sent above
            // and embedded as one JSON string.
            put("eventParams", GsonUtil.objectToJson(buildCreateOrderEventParams(quickOrderInfo.startAddress, quickOrderInfo.endAddress)))
        }

        intent.apply {
            putExtra("page", passengerPlaceOrderPage)
            putExtra("parameter", params)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 专门将 QuickOrderInfo 转换为 HashMap，并打开下单页
     * @param context 上下文
     * @param quickOrderInfo 包含所需订单信息的 QuickOrderInfo 对象
     */
    fun openPlaceOrderFromQuickInfo(context: Context, quickOrderInfo: QuickOrderInfo) {
        // Unlike openPlaceOrderFromQuickOrder, this variant adds FLAG_ACTIVITY_NEW_TASK for
        // non-Activity contexts and has no guard against reopening the place-order page.
        val intent = Intent(context, ThreshPassengerPlaceOrderActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // 在这里进行转换，将对象变为 HashMap
        val params = HashMap<String, Any>().apply {
            put("startLocation", GsonUtil.objectToJson(quickOrderInfo.startAddress))
            put("endLocation", GsonUtil.objectToJson(quickOrderInfo.endAddress))
            put("userCid", UserManager.getCid())
            put("planStartTime", "")
            put("planStartTimeForShow", "")
            put("timeType", quickOrderInfo.timeType)
            put("isAcceptMore", if (quickOrderInfo.isAcceptMore) 1 else 0)
            // 成人数取乘车人数，其余人数置 0
            put("personNum", quickOrderInfo.passengerNumber)
            put("adultNum", quickOrderInfo.passengerNumber)
            put("childNum", 0)
            put("babyNum", 0)
            put("juniorNum", 0)
            put("rideMixType", quickOrderInfo.rideMixType)
            // ddScene is sent only by this variant; the quick-order variant sends the last-cancel
            // and station fields instead.
            put("ddScene", quickOrderInfo.ddScene)
            // eventParams is added only when both addresses are present; if either is null the key
            // is left out rather than sent empty.
            quickOrderInfo.startAddress?.let { start ->
                quickOrderInfo.endAddress?.let { end ->
                    put(
                        "eventParams",
                        GsonUtil.objectToJson(buildCreateOrderEventParams(start, end))
                    )
                }
            }
        }

        intent.apply {
            putExtra("page", passengerPlaceOrderPage)
            putExtra("parameter", params)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }


    /**
     * 打开司机订单详情页或抢单页
     *
     * @param context 上下文
     * @param rideId 行程ID
     * @param fromType 来源类型
     */
    fun openDOrderDetailOrPreBid(
        context: Context,
        rideId: String,
        lastRideId: String?,
        fromType: String,
        sameTrateType: Int,
        backToHome: Boolean,
        isFromListenOrder: Boolean,
        startPoint: MapPointEntity?,
        endPoint: MapPointEntity?,
        autoBiddingType: Int,
        driverHasSameWayFriends: Int,
        position: Int,
        sortOrder: String?,
        isCloseIfBid: Boolean,
        hideMultiRideSnap: Int,
        pickIndex: Int,
        lastPoints: Array<MapPointEntity?>?,
        startDis: String?,
        endDis: String?,
        matchPercent: Int,
        tempRouteId: Long,
        usualRouteId: Long,
        aiTrack: String?,
        requestCode: Int,
        candidateRideLineId: String,
        bidSuccessInfo: BidSuccessInfo?,
        ecoRouteType: Int,
        couponSourceKey: Int,
        driverPlanStartTime: String,
        inviteFromType: String?,
        bid_type: Int,
        cacheCouponId: String,
        nativeType: Int,
        needDelayInitMap: String?,// 需要延迟初始化地图
        isPreBid: Boolean,
        model: DriverOrderListNormalModel?,
        goodsPayNotify: Int,
        riePlus: Int,
        routePlus: Int,
        stationLineInfo: String?,
        stationLineInfoKey: String?,
        rideFollowId: Int,
        availableStartTimeFrom: String?,
        availableStartTimeTo: String?,
        rideJoinId: Long,
        pushType: Int,
        stationMatchPercent:Int,
        otherUserCid: String?,
        listenBroadcastInfoMap: HashMap<String, Any>?,
        lastRideEntities: Array<RideEntity?>?
    ) {
        // One timestamp serves as the full-link token for both the tracking event and the page
        // parameters, so the two can be matched later. isPreBid picks the pre-bid page, otherwise
        // the detail page. Both branches use the same task and result rules.
        val fullLinkToken = System.currentTimeMillis()
        if (!isPreBid) {
            val intent = Intent(context, ThreshDOrderDetailActivity::class.java)
            var needNewTask = false

            //startActivityForResult 和 startActivity 需要区分处理
            if (context !is Activity) {
                needNewTask = true
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val params = HashMap<String, Any?>().apply {
                put("userCid", UserManager.getCid())
                put("rideId", rideId)
                put("lastRideId", lastRideId)
                put("fromType", fromType)
                put("sameTrateType", sameTrateType)
                // backToHome is sent as the text "true" or "false" in the parameters. It is also
                // sent as a real Boolean extra on the intent.
                put("backToHome", backToHome.toString())
                put("isFromListenOrder", isFromListenOrder)
                // Points, last points, bid info and last ride entities are all serialized with
                // GsonUtil; their null handling is whatever GsonUtil does for a null object.
                put("startPoint", GsonUtil.objectToJson(startPoint))
                put("endPoint", GsonUtil.objectToJson(endPoint))
                put("autoBiddingType", autoBiddingType)
                put("driverHasSameWayFriends", driverHasSameWayFriends)
                put("position", position)
                put("sortOrder", sortOrder)
                put("isCloseIfBid", isCloseIfBid)
                put("hideMultiRideSnap", hideMultiRideSnap)
                put("pickIndex", pickIndex)
                put("lastPoints", GsonUtil.objectToJson(lastPoints))
                put("startDis", startDis)
                put("endDis", endDis)
                put("matchPercent", matchPercent)
                // Route ids are sent as strings, e.g. 0L becomes "0", so unlike the package detail
                // page a missing id is never sent as "".
                put("tempRouteId", tempRouteId.toString())
                put("usualRouteId", usualRouteId.toString())
                put("aiTrack", aiTrack)
                put("requestCode", requestCode)
                put("candidateRideLineId", candidateRideLineId)
                put("bidSuccessInfo", GsonUtil.objectToJson(bidSuccessInfo))
                put("ecoRouteType", ecoRouteType)
                put("couponSourceKey", couponSourceKey)
                put("driverPlanStartTime", driverPlanStartTime)
                put("inviteFromType", inviteFromType)
                put("bid_type", bid_type)
                put("cacheCouponId", cacheCouponId)
                put("nativeType", nativeType.toString())
                put("needDelayInitMap", needDelayInitMap)
                put("goodsPayNotify", goodsPayNotify)
                // The riePlus argument is sent under the key "ridePlus".
                put("ridePlus", riePlus)
                put("routePlus", routePlus)
                put("pushType", pushType.toString())
                put("lastRideEntities", GsonUtil.objectToJson(lastRideEntities))
                put("full_link_token", fullLinkToken.toString())
                put("otherUserCid", otherUserCid)
            }

            // The tracking event is sent before the intent is finished and started, so its time
            // marks the moment just before launch.
            trackPageOpenTime(context, fullLinkToken)
            intent.apply {
                val fileType = BundleType.ASSETS_FILE.type
                putExtra("load_mode", fileType)
                putExtra("debug_local_ip", "10.10.40.150")
                putExtra("debug_local_port", "12345")
                putExtra("parameter", params)
                putExtra("back_to_home", backToHome)
                putExtra("page", dOrderDetailPage)
                putExtra("destroy_engine_with_activity", true)
            }
            // Only -1 means "no result". Example: requestCode 0 from an Activity still goes
            // through startActivityForResult(intent, 0), while -1 or a non-Activity context uses
            // startActivity.
            if (!needNewTask && requestCode != -1) {
                (context as Activity?)?.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        } else {
            // The pre-bid branch sends the detail page's fields plus station, time-window, join,
            // follow and model data.
            val intent = Intent(context, ThreshDOrderPreBidActivity::class.java)
            var needNewTask = false
            //startActivityForResult 和 startActivity 需要区分处理
            if (context !is Activity) {
                needNewTask = true
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val params = HashMap<String, Any?>().apply {
                put("userCid", UserManager.getCid())
                put("rideId", rideId)
                put("lastRideId", lastRideId)
                put("fromType", fromType)
                put("sameTrateType", sameTrateType)
                put("backToHome", backToHome.toString())
                put("isFromListenOrder", isFromListenOrder)
                put("startPoint", GsonUtil.objectToJson(startPoint))
                put("endPoint", GsonUtil.objectToJson(endPoint))
                put("autoBiddingType", autoBiddingType)
                put("driverHasSameWayFriends", driverHasSameWayFriends)
                put("position", position)
                put("sortOrder", sortOrder)
                put("isCloseIfBid", isCloseIfBid)
                put("hideMultiRideSnap", hideMultiRideSnap)
                put("pickIndex", pickIndex)
                put("lastPoints", GsonUtil.objectToJson(lastPoints))
                put("startDis", startDis)
                put("endDis", endDis)
                put("matchPercent", matchPercent)
                put("stationMatchPercent", stationMatchPercent)
                put("tempRouteId", tempRouteId.toString())
                put("usualRouteId", usualRouteId.toString())
                put("aiTrack", aiTrack)
                put("requestCode", requestCode)
                put("candidateRideLineId", candidateRideLineId)
                put("bidSuccessInfo", GsonUtil.objectToJson(bidSuccessInfo))
                put("ecoRouteType", ecoRouteType)
                put("couponSourceKey", couponSourceKey)
                put("driverPlanStartTime", driverPlanStartTime)
                put("inviteFromType", inviteFromType)
                put("bid_type", bid_type)
                put("cacheCouponId", cacheCouponId)
                put("nativeType", nativeType.toString())
                put("needDelayInitMap", needDelayInitMap)
                put("lastRideEntities", GsonUtil.objectToJson(lastRideEntities))
                put("orderListNormalModel", GsonUtil.objectToJson(model))
                put("ridePlus", riePlus)
                put("routePlus", routePlus)
                // This stationLineInfo entry is replaced further down by the value from the
                // model's ride. A null model or ride gives "", so the stationLineInfo argument
                // never reaches the page.
                put("stationLineInfo",stationLineInfo);
                put("stationLineInfoKey",stationLineInfoKey);
                put("availableStartTimeFrom",availableStartTimeFrom);
                put("availableStartTimeTo",availableStartTimeTo);
                put("ride_join_id",rideJoinId);
                put("full_link_token", fullLinkToken.toString())
                put("rideFollowId", rideFollowId)
                // model?.ride stays null when no model is passed, which gives the "" fallback on
                // the next line.
                val item: RideItemInfoEntity? = model?.ride
                put("stationLineInfo", item?.stationLineInfo ?: "")
                put("otherUserCid", otherUserCid)
                // The broadcast entries are added last, so any key they share with the fixed
                // entries above, for example rideId, replaces the argument's value.
                listenBroadcastInfoMap?.let { 
                    if (it.isNotEmpty()) {
                        putAll(it)
                    }
                }
            }

            // Uses the pre-bid event name so this launch is reported separately from the detail
            // page launch.
            trackPageOpenTimePreBid(context, fullLinkToken)
            intent.apply {
                val fileType = BundleType.ASSETS_FILE.type
                putExtra("load_mode", fileType)
                putExtra("debug_local_ip", "10.10.40.150")
                putExtra("debug_local_port", "12345")
                putExtra("parameter", params)
                putExtra("back_to_home", backToHome)
                putExtra("page", dOrderPreBidPage)
                putExtra("destroy_engine_with_activity", true)
            }
            // Same rule as the detail branch: only -1 or a non-Activity context skips
            // startActivityForResult.
            if (!needNewTask && requestCode != -1) {
                (context as Activity?)?.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * 打开打包行程详情页
     */
    fun openDOrderPackageDetailWithParams(
        context: Context?,
        parameters: HashMap<String, Any>?,
        requestCode: Int?
    ) {
        // Opens the package detail page with a caller-built map, which may be null. A null context
        // builds the intent from the application-level context.
        val intent =
            if (context == null) Intent(
                DiDaApplicationLike.context,
                ThreshDOrderPackageDetailActivity::class.java
            ) else Intent(context, ThreshDOrderPackageDetailActivity::class.java)
        // A null context is not an Activity, so it also sets needNewTask and the new-task flag.
        var needNewTask = false
        //startActivityForResult 和 startActivity 需要区分处理
        if (context !is Activity) {
            needNewTask = true
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", parameters)
            putExtra("page", dOrderPackageDetailPage)
            putExtra("destroy_engine_with_activity", true)
        }
        // A result is requested only for a non-null positive code from an Activity. With a null
        // context the final call goes through context?., so no activity is started.
        if (requestCode != null && requestCode > 0 && !needNewTask) {
            (context as Activity?)?.startActivityForResult(intent, requestCode)
        } else {
            context?.startActivity(intent)
        }

    }

    fun openDPlaceAnOrder(
        context: Context,
        info: QuickOrderInfo?,
        selectBusiness: Int,
        newSourceType: Int,
        entity: TalreVexTypeEntity?
    ) {
        // Opens the driver place-order page with the home quick-order info and the vehicle type
        // entity sent as JSON strings.
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val params = HashMap<String, Any>()
        // GsonUtil serializes the nullable info and entity; whatever it returns for null is what
        // the page receives.
        val info_json = GsonUtil.objectToJson(info)
        params.put("home_quick_order_info", info_json)
        params.put("selectBusiness", selectBusiness)
        params.put("extra_source_type", newSourceType)
        val talreVexInfoJson = GsonUtil.objectToJson(entity)
        params.put("talreVexType", talreVexInfoJson)
        params.put("userCid", UserManager.getCid())
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", dPlaceAnOrderPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 使用 Map 打开下单页（需提前构造完整 Map）
     */
    fun openDPlaceAnOrderWithMap(context: Context, param: Map<String, Any>?) {
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The caller's map is copied into a new HashMap, so the caller's map is not shared with
        // the intent. A copy is also needed because the Map interface itself is not Serializable.
        val params = HashMap<String, Any>(param)
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", dPlaceAnOrderPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    fun openDriverBreachCompensationDialog(
        context: Context?,
        amount: String?,
        remainTimes: Int,
        rideId: String?,
        driverId: String?
    ) {
        // Opens a half-page dialog. Null amount, ride id and driver id become "", while
        // remainTimes is sent as given.
        val params = HashMap<String, Any>().apply {
            put("halfPageDialog", true)
            put("compensationAmount", amount.orEmpty())
            put("remainTimes", remainTimes)
            put("ride_id", rideId.orEmpty())
            put("driver_id", driverId.orEmpty())
        }
        context?.let {
            ThreshPageRouter.openPage(
                it,
                "belralor://DriverBreachCompensationDialogPage",
                0,
                params,
                0
            )
        }
    }

    fun openDriverPk4043Order(context: Context, event: DriverPk4043Event) {
        // A push without a ride id opens nothing.
        if (event.rideId.isEmpty()) return
        val params = HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            put("rideId", event.rideId)
            // The event result is sent under both "pkPushResult" and "result", so either key gives
            // the page the same value.
            put("pkPushResult", event.result)
            put("result", event.result)
            put("planStartTime", event.planStartTime)
            put("personNumber", event.personNumber)
            put("bidTypeContent", event.bidTypeContent)
            put("startAddress", event.startAddress)
            put("endAddress", event.endAddress)
            put("driverReceivePrice", event.driverReceivePrice)
            // fromType "0" and backToHome "true" are strings here, matching the other event-driven
            // pre-bid launches below.
            put("fromType", "0")
            put("backToHome", "true")
        }
        openDOrderPreBid(context, params)
    }

    fun openDOrderPreBidByRide(context: Context, rideId: String) {
        // Minimal pre-bid launch: only cid, ride id and the fixed fromType and backToHome strings
        // are sent.
        if (rideId.isEmpty()) return
        openDOrderPreBid(context, hashMapOf(
            "userCid" to UserManager.getCid(),
            "rideId" to rideId,
            "fromType" to "0",
            "backToHome" to "true"
        ))
    }

    fun openDOrderPreBidFromPkResult(context: Context, event: DriverPkResultEvent) {
        // An event without a ride id opens nothing.
        if (event.rideId.isEmpty()) return
        val params = HashMap<String, Any>().apply {
            put("userCid", UserManager.getCid())
            // userCid is put before the event data, so a userCid key from toPageData overrides it.
            // fromType and backToHome are put afterwards, so they always win over event values.
            putAll(event.toPageData())
            put("fromType", "0")
            put("backToHome", "true")
        }
        openDOrderPreBid(context, params)
    }

    fun openDriverCompanionPassenger(context: Context, params: HashMap<String, Any>?) {
        // A null map opens nothing; the non-null map is forwarded unchanged.
        params?.let {
            val intent = Intent(context, DidaThreshActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.apply {
                putExtra("page", driverCompanionPassengerPage)
                putExtra("parameter", params)
                putExtra("destroy_engine_with_activity", true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 邀请同行自动设置页
     */
    @JvmStatic
    fun openInvitePeerAutoSettingPage(context: Context, params: HashMap<String, Any>) {
        // The caller's map is sent as is; no user cid is added here.
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", invitePeerAutoSettingPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 邀请同行对方设置页
     */
    @JvmStatic
    fun openInvitePeerSettingPage(context: Context, params: HashMap<String, Any>) {
        // Same launch pattern as openInvitePeerAutoSettingPage, differing only in the page name.
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", invitePeerSettingPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /*
    打开消息中心页面
     */
    fun openMessageCenter(context: Context?, source: Int) {
        // hideBackIcon is fixed at 0. It is sent as a page parameter and is also passed as
        // openPage's request code argument.
        val hideBackIcon = 0
        val params = HashMap<String, Any>().apply {
            put("source", source)
            put("hideBackIcon", hideBackIcon)
        }
        context?.let {
            ThreshPageRouter.openPage(
                it,
                "belralor://MessageCenterPage",
                hideBackIcon,
                params,
                2
            )
        }
    }

    /*
    打开乘客确认订单页面
     */
    fun openPassengerConfirmOrder(context: Context, rideString: String) {
        // The ride arrives already serialized as text and is forwarded under "ride" together with
        // the current user's cid.
        val intent = Intent(context, DidaThreshActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val params = HashMap<String, Any>().apply {
            put("ride", rideString)
            put("userCid", UserManager.getCid())
        }
        intent.apply {
            val fileType = BundleType.ASSETS_FILE.type
            putExtra("load_mode", fileType)
            putExtra("debug_local_ip", "10.10.40.150")
            putExtra("debug_local_port", "12345")
            putExtra("parameter", params)
            putExtra("page", passengerConfirmOrderPage)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }

    /**
     * 分享行程详情页面的回调
     */
    private class ShareRideDetailCallback(
        private val context: Context,
        private val pushClass: String
    ) : NetClient.ResultCallback<String>() {
        
        /**
         * On a server-side failure the loading dialog is dismissed, the message box for the push
         * class opens, and the server's message is shown as a toast.
         */
        override fun onFail(baseEntity: BaseEntity) {
            LoadingDialogUtil.dismissLoadingDialog()
            ThreshRouter.openNoticeBoxOrderMessage(context, pushClass)
            ToastUtil.showToastText(baseEntity.message)
        }
        
        /**
         * A network error opens the same message box fallback with a fixed "order expired" toast.
         * Unlike onFail, it leaves dialog handling to the superclass call.
         */
        override fun onNetError(e: Exception) {
            super.onNetError(e)
            ThreshRouter.openNoticeBoxOrderMessage(context, pushClass)
            ToastUtil.showToastText("订单已失效")
        }
        
        /**
         * A null body or text that is not valid JSON returns silently, so neither page opens.
         */
        override fun onResponse(response: String?) {
            if (response != null) {
                val jsonObject = try {
                    JSONObject(response)
                } catch (e: Exception) {
                    return
                }
                // A missing code reads as -1. Any code other than 0 ends the callback without
                // opening a page or showing a message.
                val code = jsonObject.optInt("code", -1)
                val shareRideEntity = jsonObject.optJSONObject("shareRide")
                // With no shareRide object, status is null. Kotlin's nullable equals then returns
                // false, so the preview page opens.
                val status = shareRideEntity?.optString("status")
                
                if (code == 0) {
                    // Only a status of exactly "cancelled" takes the fallback; any other status,
                    // or none, opens the share preview.
                    if (status.equals("cancelled")) {
                        ThreshRouter.openNoticeBoxOrderMessage(context, pushClass)
                        ToastUtil.showToastText("订单已失效")
                    } else {
                        if (!StringUtils.isEmpty(response)) {
                            val intent = Intent(context, DidaThreshActivity::class.java)
                            val params = HashMap<String, Any>()
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            val userCid = UserManager.getCid()
                            params["userCid"] = userCid
                            // The whole raw response text, not just the shareRide object, is sent
                            // as the page's invite data, with source "2".
                            params["inviteData"] = response
                            params["source"] = "2"
                            intent.apply {
                                putExtra("page", passengerPreviewShareOrderDetailPage)
                                putExtra("parameter", params)
                                putExtra("destroy_engine_with_activity", true)
                            }
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
