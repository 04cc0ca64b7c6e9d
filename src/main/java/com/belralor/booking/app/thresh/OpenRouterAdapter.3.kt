package com.belralor.booking.app.thresh

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppUrlPaths
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.CallVirtualNumberDialog
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.CommonTimeSelectDialog
import com.belralor.booking.dialog.RouteShareDialog
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.entity.GetPhoneNum
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.pay.PayFragment
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.thresh.load.BusinessType
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.RideIdUtils
import com.belralor.booking.util.ShortUrlUtils
import callback.ResultCallback
import java.util.Calendar
import java.util.Date

/**
 * 路由适配器：将 Activity 跳转和分享链路请求委托给 App 层。
 */
class OpenRouterAdapter : IOpenRouterAdapter

{

    /**
     * 支付高速费
     */
    fun payHighWayFee(
        activity: FragmentActivity,
        params: HashMap<String, Any>,
        callback: ResultCallback?
    ) {
        val rideId: String = getParamString(params, "rideId")
        val price: Int = getIntParam(params, "highWayprice", 0)
        // A missing ride id or a price of zero or less returns without calling the callback.
        if (TextUtils.isEmpty(rideId) || price <= 0) {
            return
        }
        // The pay fragment has no view container and is used only to run the payment.
        val payFragment = PayFragment.newInstance(2)
        activity.getSupportFragmentManager().beginTransaction()
            .add(payFragment, PayFragment::class.java.getSimpleName())
            .commitNowAllowingStateLoss()
        payFragment.startOtherPay(PayResultCallback(callback), rideId, price)
    }

    /**
     * 跳转页面
     */
    fun openUriPage(
        activity: FragmentActivity,
        uri: Uri,
        target: Int,
        mainAction: Int,
        params: HashMap<String, Any>?,
        jumpType: Int
    ) {
        // The page from the uri takes priority; the "page" entry in params is used only when the
        // uri has none. With no page at all nothing is opened.
        var page: String? = uri.getQueryParameter("page")
        if (page == null) {
            page = getParamString(params, "page")
        }
        if (TextUtils.isEmpty(page)) {
            return
        }
        // 链路字段里协议决定 moduleName，未指定则默认 CARPOOL
        var moduleName: String? = uri.getQueryParameter("moduleName")
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = BusinessType.CARPOOL.value
        }
        // Caller params go in first and query values are added only for new keys, so on a clash
        // the params value wins: params {x=2} with "?page=Setting&x=1" passes x=2.
        val oracleParams = java.util.HashMap<String?, Any?>()
        if (params != null) {
            oracleParams.putAll(params)
        }
        // 把 query 里的其余参数并入跳转参数，不覆盖已有的 key
        val names = uri.queryParameterNames
        if (names != null) {
            for (key in names) {
                // page and moduleName are already encoded in the route string and are kept out of
                // the parameter map.
                if (key == "page" || key == "moduleName") continue
                val value = uri.getQueryParameter(key)
                if (value != null && !oracleParams.containsKey(key)) {
                    oracleParams.put(key, value)
                }
            }
        }

        ThreshPageRouter.navigateTo(
            activity,
            "$moduleName://$page",
            target, oracleParams, mainAction, jumpType
        )
    }

    /**
     * 分享相关
     */
    override fun shareRide(activity: FragmentActivity, role: Int, rideEntity: RideEntity?) {
        // A null ride shares nothing and logs nothing.
        if (rideEntity == null) {
            return
        }
        // Role 1 shows the share dialog and logs a click event. Every other role first requests a
        // short link and shares only in its asynchronous callback.
        if (role == 1) {
            val driverName: String =
                if (rideEntity.driver_user_info != null) rideEntity.driver_user_info.name else ""
            val carPlate: String = rideEntity.carplate
            val cShareRideId: String = rideEntity.share_ride_id
            val toAddressName: String =
                if (rideEntity.endPointInfo != null) rideEntity.endPointInfo.shortAddress else ""
            val privateVerSion: Boolean = false
            val routeDialog = RouteShareDialog.newInstance(
                3,
                carPlate, driverName, cShareRideId, rideEntity.getId(), toAddressName,
                privateVerSion
            )
            routeDialog.setRide(rideEntity)
            routeDialog.show(activity.getSupportFragmentManager(), "RouterAdapter")

            val pMap: HashMap<String, Any?> = HashMap()
            pMap.put("order_id", rideEntity.getId())
            pMap.put("status", rideEntity.getPassenger_status())

            AdTrackUtil.onEvent(
                activity,
                "ckd_service_sfc_passenger_click_share_order",
                pMap
            )
        } else {
            //车主分享行程统一跳到短连接
            val shareLink: String =
                AppUrlPaths.CARPOOL_SHARE_TRIP_URL + "?cid=" + UserManager.getCid() + "&ride_id=" + rideEntity.share_ride_id
            ShortUrlUtils.requestShortUrl(
                rideEntity.getId(),
                shareLink
            ) { link, rideId ->
                shareRideOrder(activity, rideEntity, link, rideId)
            }
        }
    }

    /**
     * 把 mapping_id（数字或字符串）归一化成字符串。
     */
    fun getMappingId(params: Map<String, Any>?): String {
        var raw: Any? = null
        if (params != null) {
            // "mapping_id" wins whenever it is non-null; "mappingId" is read only as a fallback.
            raw = if (params.get("mapping_id") != null) {
                params.get("mapping_id")
            } else {
                params.get("mappingId")
            }
        }

        if (raw == null) {
            return ""
        }

        val normalized: String
        if (raw is Number) {
            val longVal: Long = raw.toLong()
            // 整数值输出为纯整数串；带小数位才保留原始浮点表示。
            normalized = if (raw.toDouble() == longVal.toDouble()) {
                longVal.toString()
            } else {
                raw.toString()
            }
        } else {
            normalized = raw.toString().trim()
        }

        // The literal strings "null" and "undefined" are treated like an absent id, so callers
        // always get either "" or a real value.
        if (normalized.isEmpty() || "null" == normalized || "undefined" == normalized) {
            return ""
        }

        return normalized
    }

    /**
     * 请求行程的通话号码
     */
    fun requestPhoneNum(
        activity: FragmentActivity,
        rideId: String,
        rideEntity: RideEntity,
        otherRideId: String?,
        status: Int
    ) {
        val map: HashMap<String, String> = HashMap(1)
        map.put("ride_id", rideId)
        // phone_type is sent only for a help ride whose call_people_type is not -1.
        if (rideEntity.helpRide == 1 && rideEntity.call_people_type != -1) {
            map.put("phone_type", rideEntity.call_people_type.toString())
        }
        ChannelHelper.getInstance().sendRequest(
            "carpool/base/system/phonenum", map,
            PhoneNumCallback(status, this, activity, rideId, rideEntity, otherRideId)
        )
    }

    /**
     * 无虚拟号时直接拨号，否则弹出虚拟号弹框
     */
    fun showCallPhoneDialog(
        activity: FragmentActivity,
        response: GetPhoneNum,
        rideId: String,
        rideEntity: RideEntity,
        role: Int,
        otherRideId: String?
    ) {
        // The virtual number is used only when use_virtual_phone is 1; otherwise the real number
        // is dialed directly, or a toast is shown when it is empty.
        val virtualPhone = if (response.use_virtual_phone == 1) response.user_curr_phone else ""
        if (TextUtils.isEmpty(virtualPhone)) {
            if (!TextUtils.isEmpty(response.phone_num)) {
                dialPhone(activity, response.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
            return
        }
        if (RideIdUtils.shouldShowCallDialog(rideEntity.id)) {
            val helpRideOrDriver = rideEntity.helpRide == 1 || role == 2
            // virtualPhone is non-empty here, because the empty case returned above.
            val dialog = CallVirtualNumberDialog.newInstance(helpRideOrDriver, virtualPhone!!, rideEntity.id)
            dialog.setCallActionListener(VirtualCallActionListener(activity, response, rideEntity, this))
            dialog.show(
                activity.getSupportFragmentManager(),
                CallVirtualNumberDialog::class.simpleName
            )
        } else {
            val dialog = VirtualNoDialog.newInstance()
            // For role 2 the change-phone entry stays visible only when the config value is 1.
            if (role == 2 && DynamicConfigManager.getInstance().getConfig()
                    .getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1
            ) {
                dialog.setChangePhoneVisible(false)
            }
            dialog.setPhoneNum(virtualPhone)
            dialog.setOnResultListener(
                NoDialogCallback(activity, role, rideId, otherRideId, virtualPhone, rideEntity, response, this)
            )
            dialog.show(
                activity.getSupportFragmentManager(),
                VirtualNoDialog::class.simpleName
            )
        }
    }

    companion object {
        // 路由 page 名与参数 key
        const val ROUTE_USUAL_ROUTE_PASSENGER_COMPANION_DRIVER_PAGE = "UsualRoutePassengerCompanionDriverPage"
        const val ROUTE_RIDE_PLUS = "ridePlus"
        const val ROUTE_D_PLACE_AN_ORDER_PAGE = "DPlaceAnOrderPage"
        const val ROUTE_SHOW_AUTO_INVITE_DIALOG = "showAutoInviteDialog"
        const val ROUTE_COUPON_SELECT = "couponSelect_fromTS"
        const val ROUTE_SETTING = "Setting"
        const val ROUTE_MIX_ORDER_COUPON_SELECT = "mix_order_couponSelect_fromTS"
        const val ROUTE_COUPON_BUY = "couponBuy_fromTS"
        const val ROUTE_DRIVER_RIDE_DETAIL = "driverRideDetail"
        const val ROUTE_CHANGE_PHONE_NUMBER = "changePhoneNumber"
        const val ROUTE_HIGH_WAY_FEE = "high_way_fee_fromTS"
        const val ROUTE_WALLET_INFO = "walletinfo"
        const val ROUTE_MINE_TO_WALLET_INFO = "mineToWalletInfo"
        const val ROUTE_FACE_DETECTION_FOR_RESULT = "FaceDetectionForResult"
        const val ROUTE_MINE_TO_REMAINDER = "mineToRemainder"
        const val ROUTE_DRIVER_CASH_COUPON = "driverCashCoupon"
        const val ROUTE_MINE_DRIVER_SERVICE = "mineDriverService"
        const val ROUTE_CREDIT_SCORE_MAIN_PAGE = "CreditScoreMainPage"
        const val ROUTE_WEB_VIEW = "WebView"
        const val ROUTE_PASSENGER_SELECT_PEOPLE = "passengerSelectPeople"
        const val ROUTE_PASSENGER_SELECT_PEOPLE_WITH_ORDER_TYPE = "passengerSelectPeopleWithOrderType"
        const val ROUTE_PASSENGER_SELECT_INNER_TIME = "passengerSelectInnerTime"
        const val KEY_URL = "url"
        const val ROUTE_OPEN_IM = "OpenIm"
        const val ROUTE_SHOW_BE_TAKEN_NEW_DIALOG = "showBeTakenNewDialog"
        const val ROUTE_FRIEND_CHAT = "FriendChat"
        const val ROUTE_PASSENGER_PLACE_ORDER_PAGE = "passengerPlaceOrderPage"
        const val ROUTE_PASSENGER_PREVIEW_ORDER_DETAIL_PAGE = "PassengerPreviewOrderDetailPage"
        const val ROUTE_POP_TO_ROOT = "popToRoot"
        const val ROUTE_GROUP_CHAT_PAGE = "GroupChatPage"

        /**
         * Reports result 0 with an empty message and an empty map; nothing happens when callback
         * is null.
         */
        private fun notifyEmptyCallback(callback: ResultCallback?, view: View?) {
            val output: LinkedHashMap<String, Any> = LinkedHashMap()
            callback?.onResult(0, "", output)
        }
    }

    private class VirtualCallActionListener(
        private val rdActivity: FragmentActivity,
        private val res: GetPhoneNum,
        private val rdEntity: RideEntity,
        private val adapter: OpenRouterAdapter
    ) : CallVirtualNumberDialog.CallActionListener {
        override fun onAddHelpRide() {
            adapter.handleAddHelpRide(rdActivity, rdEntity)
        }

        override fun onCallOut() {
            // The contact chooser is shown only outside role 1, and only when the response carries
            // other_phone_num.
            if (UserManager.getUserRole() != 1 && !StringUtils.isEmpty(
                    res.other_phone_num
                )
            ) {
                val customDialog = AlertDialog()
                val builder = AlertDialog.Builder()
                builder.setTitle("请选择待呼叫的联系人")
                    .setMessage("当前为「代人叫车」行程，可选择联系代叫人")
                    .setConfirmText("呼叫乘车人")
                    .setCancelText("呼叫代叫人")
                builder.setCancelClickListener { v: View? ->
                    if (!TextUtils.isEmpty(res.phone_num)) {
                        adapter.dialPhone(rdActivity, res.phone_num)
                    } else {
                        ToastUtil.showToastText("获取号码失败")
                    }
                }.setConfirmClickListener { v: View? -> adapter.dialPhone(rdActivity, res.phone_num) }
                customDialog.setBuilder(builder)
                customDialog.show(
                    rdActivity.getSupportFragmentManager(),
                    AlertDialog::class.simpleName
                )
            } else {
                // Without a number the user gets a toast instead of an empty dial.
                if (TextUtils.isEmpty(res.phone_num)) {
                    ToastUtil.showToastText("获取号码失败")
                    return
                }
                adapter.dialPhone(rdActivity, res.phone_num)
            }
        }
    }

    /**
     * 弹出出发时间选择框
     */
    fun showTimeSelectDialog(
        listener: CommonTimeSelectDialog.TimeSelectListener?,
        isInnerOrder: Boolean,
        timeConfigEntity: InterTimeConfigEntity?,
        configsEntity: CommonConfigsEntity?,
        isHelpRide: Boolean,
        role: Int,
        defaultDelayMinute: Int,
        planStartTime: String?,
        planEndTime: String?,
        source: Int,
        activity: FragmentActivity?,
        startStationType: Int,
        endStationType: Int,
        leftButtonText: String?,
        rightButtonText: String?,
        style: String?,
        mainTitle: String?,
        mainTitleIcon: String?,
        leftText: String?,
        rightText: String?,
        followChange: Boolean,
        timeInterval: Int,
        maxDays: Int,
        startLocation: MapPointEntity?,
        endLocation: MapPointEntity?,
        showAdvanceDiscount: String?,
        personNum: Int,
        tenKilometersOrders: Int,
        stationSubtitle: String?,
        latestSameDayToEnd: Boolean
    ) {
        val timeSelectDialog = CommonTimeSelectDialog.newInstance(
            source,
            startStationType,
            endStationType,
            isInnerOrder,
            stationSubtitle
        )
        timeSelectDialog.setStartLocation(startLocation)
        timeSelectDialog.setEndLocation(endLocation)
        timeSelectDialog.setRole(role)
        timeSelectDialog.setShowAdvanceDiscount(showAdvanceDiscount)
        timeSelectDialog.setDefaultDelayMinute(defaultDelayMinute)
        timeSelectDialog.setTenKilometersOrders(tenKilometersOrders)
        if (tenKilometersOrders == 1 && isInnerOrder) {
            // When tenKilometersOrders is 1 for an inner order, timeConfigEntity must be non-null.
            // These three fields are cleared on the caller's own object before it is handed to the
            // dialog.
            timeConfigEntity!!.setAddTimeRec(null)
            timeConfigEntity.setStart_time_delta(null)
            timeConfigEntity.setTime_range(null)
        }
        timeSelectDialog.setInterTimeConfig(timeConfigEntity)
        timeSelectDialog.setTimeSelectListener(listener)
        timeSelectDialog.setPersonNum(personNum)
        // setHelpRide is called only for help rides, so the dialog's own default stays in place
        // otherwise.
        if (isHelpRide) {
            timeSelectDialog.setHelpRide(isHelpRide)
        }
        // A missing config or a non-positive delay falls back to 15.
        if (configsEntity == null || configsEntity.getIntercity_carpool_time_delay() <= 0) {
            timeSelectDialog.setDelay(15)
        } else {
            timeSelectDialog.setDelay(configsEntity.getIntercity_carpool_time_delay())
        }
        timeSelectDialog.setInterval(timeInterval)
        timeSelectDialog.setLatestSameDayToEnd(latestSameDayToEnd)
        // The time range is set only when planStartTime is non-empty; without planEndTime the
        // range is left open at the end.
        if (!StringUtils.isEmpty(planStartTime)) {
            val mStart = Calendar.getInstance()
            mStart.setTime(DateTimeUtils.parseDateTime(planStartTime))
            if (!StringUtils.isEmpty(planEndTime)) {
                val endDate: Date = DateTimeUtils.parseDateTime(planEndTime)
                val mEnd: Calendar = Calendar.getInstance()
                mEnd.setTime(endDate)
                timeSelectDialog.setTimeRange(mStart, mEnd)
            } else {
                timeSelectDialog.setTimeRange(mStart, null)
            }
        }
        timeSelectDialog.setMaxDays(maxDays)
        timeSelectDialog.setMainTitle(mainTitle, mainTitleIcon)
        timeSelectDialog.setPreviewTexts(leftText, rightText, followChange)
        timeSelectDialog.setTitles(leftButtonText, rightButtonText)
        timeSelectDialog.setMainTitleStyle(style)
        (DiDaApplicationLike.getCurrentActivity() as AppCompatActivity).getSupportFragmentManager()
            .let {
                timeSelectDialog.show(it, "TimeInterDialog")
            }

    }
}
