/*
 * Publishes a driver's quick route in steps. requestPublish checks the network, location and
 * login, then queryTalreVexType sets the city mode, fetchTimeConfig loads a time configuration,
 * and showPlaceOrderDialog collects the departure time. Confirming that dialog calls publishAtTime
 * and then publishRoute, which sends the request. Mutable fields carry state between these
 * asynchronous steps, so requestPublish must run first because it is the only place that sets the
 * lateinit activity. submitEnabled blocks a second submission until a publish callback resets it.
 * Limit errors show dialogs that can reopen the time picker, and success opens the radar screen
 * and finishes the activity.
 */
package com.belralor.booking.home.viewmodel

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.PublishRouteCase
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams
import com.evterix.didamap.util.GeoUtils
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.data.DPublishRouteSourceType
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.NetUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.BottomTipsDialog
import com.belralor.booking.dialog.DialogManager
import com.belralor.booking.dialog.DriverPlaceOrderDialog
import com.belralor.booking.driver.activity.ThreshDRadarActivity
import com.belralor.booking.driver.utils.DriverStatusHelper
import com.belralor.booking.driver.widget.MessageDialog
import com.belralor.booking.entity.RichMessageButtonEntity
import com.belralor.booking.entity.RichMessageEntity
import com.belralor.booking.home.entity.QuickOrderInfo
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.entity.TalreVexTypeEntity
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.taxi.widget.LimitDialog
import com.belralor.booking.util.TalreVexTypeRequester
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.ResourceUtil
import app.tracking.PublishRouteTracker
import storage2.UserPrefs
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Keeps its state across one publish attempt, and requestPublish overwrites it on each new
 * attempt, so values from an earlier attempt stay until replaced.
 */
class DriverPlaceAnOrderViewModel : BaseViewModel() {

    private var orderInfo: QuickOrderInfo? = null
    private var source = 0
    private var sourceType = 0
    /**
     * Only requestPublish assigns this. showLoading, showPlaceOrderDialog and the publish
     * callbacks read it, so calling them before requestPublish throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private var interTimeConfig: InterTimeConfigEntity?=null
    /**
     * Built against the activity current at the time. requestPublish clears it when a different
     * activity arrives, so the next showLoading builds a new one.
     */
    private var loadingDialog: MessageDialog? = null
    private var networkNoticeDialog: BottomTipsDialog? = null
    /**
     * Starts true. queryTalreVexType sets it to true only when the response is non-null and
     * cross_city_type equals 1; any other response, including null, makes it false.
     */
    private var isInnerCity = true
    /**
     * Day limit handed to DriverPlaceOrderDialog. It is recomputed from the common config whenever
     * the city mode is known.
     */
    private var maxRequestDays = 2
    private var routeDescription = ""   //行程描述
    private val publishRouteCase = PublishRouteCase()
    /**
     * Set to false when a submission starts. Only the three publish callbacks set it back to true.
     */
    private var submitEnabled = true

    companion object{
        /**
         * Both limit codes are routed to handleErrorCodeDialog from the publish failure callback.
         */
        const val PUBLISH_TIME_LIMIT_CODE = 5062
        const val PUBLISH_LIMIT_CODE = 5058
        const val ROUTE_CONFLICT_CODE = 115014
    }

    /**
     * Called from the placement dialog's confirm listener, which passes its invalidTime and
     * cancelRule values in as mSeatCount and friendsNum.
     */
    private fun  publishAtTime(planStartTime : String,mSeatCount: Int ,friendsNum : Int) {
        // A second confirm is ignored while a request is still pending.
        if (submitEnabled) {
            submitEnabled = false
            val start = orderInfo?.startAddress
            val end = orderInfo?.endAddress
            // Stays 0.0 if either address is missing, so the derived price below becomes 0.
            var distance = 0.0
            if (start != null && end != null) {
                distance = GeoUtils.distanceBetween(start.latLng, end.latLng)
            }
            // Dividing by 1000 always gives a terminating decimal, so this exact divide without a
            // scale cannot throw.
            val distanceInKm = BigDecimal.valueOf(distance).divide(BigDecimal(1000))
            // Rounds to whole kilometres, half up. For example, 23,600 m gives 23.6 km, which
            // rounds to 24, then 24 × 0.1 = 2.4 and Math.round(2.4) = 2.
            val range = BigDecimal.valueOf(Math.round(distanceInKm.toDouble()).toInt().toLong())
            val price = range.multiply(BigDecimal.valueOf(0.1)).toDouble()
            var maxPrice = 0
            var minPrice = 0
            // The rounded value is only used when the trip is not inner-city; inner-city trips
            // keep 0 for both values.
            if (!isInnerCity) {
                maxPrice = Math.round(price).toInt()
                minPrice = Math.round(price).toInt()
            }
            // Fixed arguments: auto-bidding is off, the earliest time equals the start time, the
            // latest time is empty, match percent is 80, coupon setting is 1, multi-ride is 0 and
            // there is no time frame.
            publishRoute(source, sourceType, !isInnerCity, planStartTime, mSeatCount, friendsNum, orderInfo?.startAddress,
                orderInfo?.endAddress, false, planStartTime, "", 0, 80, 0, maxPrice, minPrice, null, 1,0,"")
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Step two of the flow. The placement dialog is only reached through fetchTimeConfig when the
     * response code is 0. A failure or network error only shows a toast, and the flow stops there.
     */
    fun queryTalreVexType(start: MapPointEntity?, endMapPoint: MapPointEntity?) {
        TalreVexTypeRequester.requestTalreVexType(start, endMapPoint, object : TalreVexTypeRequester.TalreVexCallback {
            override fun onResponse(response: TalreVexTypeEntity?) {
                // The mode is updated before the code check, so even a rejected response changes
                // isInnerCity and the day limit.
                isInnerCity = response != null && response.cross_city_type == 1
                maxRequestDays = getRequestDays(!isInnerCity)
                if (response != null && response.code == 0) {
                    fetchTimeConfig(start)
                } else {
                    // A null response reaches this branch and shows an empty toast text.
                    ToastUtil.showToastText(response?.message ?: "")
                }
            }
            override fun onFail(baseEntity: BaseEntity) {
                ToastUtil.showToastText(baseEntity.message ?: "")
            }
            override fun onNetError(e: Exception?) {
                ToastUtil.showToastText("网络异常，请稍后再试")
            }
        })
    }

    /**
     * Falls back to 30 days for intercity and 2 for inner-city when the config or its field is
     * null. For example, a config with innercity_carpool_day_count missing gives 2.
     */
    private fun getRequestDays(isInterCity: Boolean): Int {
        val config = UserManager.getCommonConfigs()
        return if (isInterCity) config?.intercity_request_days ?: 30 else config?.innercity_carpool_day_count ?: 2
    }

    /***
     * 处理异常弹窗
     */
    private fun handleErrorCodeDialog(activity: FragmentActivity, errorCode: Int, message: String?) {
        // Codes without a branch fall through without showing anything.
        when (errorCode) {
            // Only creates the helper and hands it the activity; nothing else is called on it
            // here.
            114006 -> { //交由司机状态工具处理
                DriverStatusHelper().setActivity(activity)
            }
            114007 -> { //市内限制次数
                // These limit dialogs use showAlertDialog, whose confirm button reopens the
                // placement dialog so another date can be chosen.
                showAlertDialog(activity,
                    "抱歉，你不能发布市内行程",
                    "出发当日市内接单次数已达上限，你可以尝试发布其他日期的行程。"
                )
            }
            114008 -> { //城际限制次数
                showAlertDialog(activity,
                    "抱歉，你不能发布城际行程",
                    "出发当日城际接单次数已达上限，你可以尝试发布其他日期的行程。"
                )
            }
            114002 -> { //次数限制
                showAlertDialog(activity,
                    "抱歉，你不能发布行程",
                    "出发当日接单次数已达上限，你可以尝试发布其他日期的行程。"
                )
            }
            // Shows the server message under a fixed title. No click listener is set on this
            // dialog.
            PUBLISH_TIME_LIMIT_CODE -> {  //出车时间限制
                AlertDialog.Builder()
                    .setTitle(ResourceUtil.getInstance().getStringById(R.string.title_time_limit_dialog))
                    .setMessage(message).setStyle(1)
                    .setHide(true)
                    .setConfirmText("我知道了")
                    .create()
                    .show(activity.supportFragmentManager, AlertDialog::class.java.simpleName)
            }
            // Passes the server message directly to the limit dialog.
            PUBLISH_LIMIT_CODE -> {
                LimitDialog.newInstance(message, null, true)
                    .show(activity.supportFragmentManager, DriverPlaceAnOrderViewModel::class.java.simpleName)
            }
        }

    }

    /**
     * Entry point. A null activity is ignored. The order, activity, source and type fields are
     * stored before the checks, so they are kept even when a check below stops the flow.
     */
    fun requestPublish(activity: FragmentActivity?, info: QuickOrderInfo?, source: Int, newSourceType: Int) {
        if (activity == null) return
        this.orderInfo = info
        // The activity is compared by reference. A new activity discards the cached loading dialog
        // that was bound to the old one.
        if (this::activity.isInitialized && this.activity !== activity) {
            loadingDialog = null
        }
        this@DriverPlaceAnOrderViewModel.activity = activity
        this@DriverPlaceAnOrderViewModel.source = source
        this@DriverPlaceAnOrderViewModel.sourceType = newSourceType
        // The checks run in order: network, then location, then login. Each failure returns
        // without querying anything.
        if (!NetUtil.isNetworkAvailable(activity)) {
            showNetworkError()
            return
        }
        val currentLocation = LocationManager.getInstance().getLocation()
        if (currentLocation == null) {
            ToastUtil.showToastText("无法获取到定位，请授予定位权限后重试")
            return
        }
        // Returns when the helper reports that it redirected a logged-out user.
        if (ActivityJumpUtil.redirectIfNotLoggedIn(activity)) return
        // With a null info, the method ends after the checks and no dialog appears.
        if (info != null) {
            val start = info.startAddress
            val end = info.endAddress
            val newInfo = QuickOrderInfo()
            newInfo.startAddress = start
            newInfo.endAddress = end

            // isInnerCity still holds the result of the previous cross-city query here (true on
            // the first call); queryTalreVexType below updates it and recomputes the day limit.
            this.maxRequestDays = getRequestDays(!isInnerCity)
            // Becomes part of the placement dialog's text and uses the short address names of both
            // points.
            this.routeDescription = "，从「${start.short_address}」出发，\n前往「${end.short_address}」"
            queryTalreVexType(start, end)
        }
    }

    /**
     * Releases the publish use case before the base cleanup runs.
     */
    override fun onCleared() {
        publishRouteCase.dispose()
        super.onCleared()
    }


     /**
      * Builds the request from positional arguments whose order must match PublishRouteParams. The
      * loading dialog and the callbacks use the activity field, so requestPublish must have run.
      * It returns silently if either point is null.
      */
     fun publishRoute(
        source: Int,
        @DPublishRouteSourceType sourceType: Int,
        isInterCity: Boolean,
        planStartTime: String?,
        seatCount: Int,
        hasSameWayFriends: Int,
        startPoint: MapPointEntity?,
        endPoiEntity: MapPointEntity?,
        autoBiddingEnable: Boolean,
        planEarliestTime: String?,
        planLatestTime: String?,
        ridePreference: Int,
        matchPercent: Int,
        highwayPreference: Int,
        startDistance: Int,
        endDistance: Int,
        time_frame: Int?,
        driver_coupon_setting: Int,
        auto_bid_multi_ride_setting: Int,
        comment_preference: String
    ) {

        if (startPoint == null || endPoiEntity == null) {
            return
        }
        // The route type is 7 for intercity and 3 otherwise. The long address falls back to the
        // short one when empty. Auto-bid fields are null unless autoBiddingEnable is set.
        // Distances are converted from km to metres (5 becomes 5000) and are sent only for
        // intercity auto-bid, while the highway preference is sent only for inner-city auto-bid.
        val params = PublishRouteParams(
            UserManager.getCid(),
            if (isInterCity) 7 else 3,
            planStartTime,
            seatCount,
            hasSameWayFriends,
            startPoint.longitude,
            startPoint.latitude,
            startPoint.short_address,
            /*如果 address 为空则使用 address_short*/
            if (TextUtils.isEmpty(startPoint.long_address)) startPoint.short_address else startPoint.long_address,
            if (startPoint.city != null) startPoint.city.baidu_city_id else 0,
            if (isInterCity) {
                // The area name is sent only for intercity routes. Inner-city routes send null
                // even when a city is present.
                if (startPoint.city != null) startPoint.city.area_name else null
            } else null,
            endPoiEntity.longitude,
            endPoiEntity.latitude,
            endPoiEntity.short_address,
            /*如果 address 为空则使用 address_short*/
            if (TextUtils.isEmpty(endPoiEntity.long_address)) endPoiEntity.short_address else endPoiEntity.long_address,
            if (endPoiEntity.city != null) endPoiEntity.city.baidu_city_id else 0,
            if (isInterCity) {
                if (endPoiEntity.city != null) endPoiEntity.city.area_name else null
            } else null,
            if (autoBiddingEnable) 1 else 0, //0: 关闭自动应答,1:开启自动应答
            if (autoBiddingEnable) {
                // Auto-bid mode is 1 for inner-city and 3 for intercity.
                if (!isInterCity) 1 else 3
            } else null,
            if (autoBiddingEnable) planEarliestTime else null,
            if (autoBiddingEnable) planLatestTime else null,
            if (autoBiddingEnable) ridePreference else null,
            if (autoBiddingEnable) matchPercent else null,
            if (autoBiddingEnable && !isInterCity) highwayPreference else null,
            if (autoBiddingEnable && isInterCity) startDistance * 1000 else null,
            if (autoBiddingEnable && isInterCity) endDistance * 1000 else null,
            time_frame,
            driver_coupon_setting,
            auto_bid_multi_ride_setting,
            comment_preference
        )
        // The empty title still reuses or creates the non-cancelable loading dialog.
        showLoading("")
        // Every callback dismisses loading, re-enables submission and reports to
        // PublishRouteTracker, so each outcome is tracked once.
        publishRouteCase.execute(params, object : CustomCallBack<PublishRouteResp>() {
            override fun onSuccess(publishRouteResp: PublishRouteResp) {
                dismissLoading()
                submitEnabled = true
                // Formats today's date as eight digits with year, month and day.
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val current = Calendar.getInstance().time
                UserPrefs.getInstance().putString("sp_credit_active_publish_time", dateFormat.format(current))
                // Passes the route id and the same 7/3 type code that was used in the request.
                ThreshDRadarActivity.start(
                    activity, publishRouteResp.route_id,
                    if (isInterCity) 7L else 3L,
                    1, ""
                )
                PublishRouteTracker.trackPublishRoute(
                    params, publishRouteResp, source, sourceType,
                    startPoint.recommendUidList,
                    if (startPoint.isRecommend) startPoint.uid else "", 3
                )
                // Finishes the activity after starting the radar screen so that publishing cannot
                // be repeated from it.
                activity.finish()
            }

            override fun onFail(publishRouteResp: PublishRouteResp) {
                // Publish-limit codes open the matching dialog. Codes 1646 and 115018 open the
                // time-conflict dialog, and any other code goes to the base callback handling.
                when (publishRouteResp.code) {
                    // 发布受限类错误
                    114002,
                    114007,
                    114008,
                    PUBLISH_TIME_LIMIT_CODE,
                    PUBLISH_LIMIT_CODE,
                    114006 -> {
                        // A null message becomes an empty string before it reaches the dialog.
                        handleErrorCodeDialog(activity, publishRouteResp.code, publishRouteResp.message ?: "")
                    }
                    // 该时间段已有其他行程
                    1646,
                    115018 -> {
                         showRichMessageDialog(activity, publishRouteResp.rich_message ?: "")
                    }
                    else -> {
                        super.onFail(publishRouteResp)
                    }
                }
                // Loading is dismissed after the error dialog is shown, so both are briefly on
                // screen together.
                dismissLoading()
                submitEnabled = true
                PublishRouteTracker.trackPublishRoute(
                    params, publishRouteResp, source, sourceType,
                    startPoint.recommendUidList,
                    if (startPoint.isRecommend) startPoint.uid else "", 3
                )
            }

            // The base handler runs first. Tracking then receives a null response, since the
            // request produced none.
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                dismissLoading()
                submitEnabled = true
                PublishRouteTracker.trackPublishRoute(
                    params, null, source, sourceType,
                    startPoint.recommendUidList,
                    if (startPoint.isRecommend) startPoint.uid else "", 3
                )
            }
        })
    }

    /**
     * Step three of the flow. A null start skips the request and opens the dialog with whatever
     * config is already stored. Otherwise the dialog opens only from onResponse, and a null entity
     * is stored and passed on as-is.
     */
    fun fetchTimeConfig(mapStartEntity: MapPointEntity?) {
        if (mapStartEntity == null) {
            showPlaceOrderDialog()
            return
        }
        val params: MutableMap<String, String> = HashMap()
        // The longitude and latitude are sent as the strings stored on the point.
        params["startLongitude"] = mapStartEntity.longitude
        params["startLatitude"] = mapStartEntity.latitude
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", params,
        object : NetClient.ResultCallback<InterTimeConfigEntity?>() {
            override fun onResponse(entity: InterTimeConfigEntity?) {
                interTimeConfig = entity
                showPlaceOrderDialog()
            }
        })
    }

    /**
     * Creates a new dialog on every call, including reopenings from the error dialogs. It uses the
     * current description, day limit, config and mode, with the delay fixed at 15.
     */
    fun showPlaceOrderDialog() {
        val dialog = DriverPlaceOrderDialog
            .newInstance(routeDescription, maxRequestDays)
        dialog.setTimeConfig(interTimeConfig)
        dialog.setActivity(activity)
        dialog.setDelayMinutes(15)
        dialog.setInnerCity(isInnerCity)
        dialog.setOnConfirmListener(object : DriverPlaceOrderDialog.OrderConfirmListener {
            override fun onConfirm(delayTime: String?, invalidTime: Int, cancelRule: Int) {
                // A null delayTime becomes an empty start time.
                publishAtTime(delayTime?:"",invalidTime,cancelRule)
            }
        })
        dialog.show(activity.supportFragmentManager, "driverPlaceOrderDialog")
    }

    /**
     * The dialog is created lazily and reused. Because the field is cleared when the activity
     * changes, it stays tied to the current activity.
     */
    fun showLoading(title: String?) {
        if (loadingDialog == null) {
            loadingDialog = MessageDialog(activity)
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.setMessage(title)
        loadingDialog!!.show()
    }

    /**
     * Shows the notice if none exists. An existing notice is replaced only when it is no longer
     * showing; while it is visible, nothing happens.
     */
    fun showNetworkError() {
        if (networkNoticeDialog != null) {
            if (!networkNoticeDialog!!.isShowing) {
                networkNoticeDialog!!.refreshWhileShowing()
                networkNoticeDialog = null
                networkNoticeDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置",
                    "#F0FA3131", null, R.drawable.home_network, R.drawable.home_icon_notice_arrow_down, null, 3500)
            }
        } else {
            networkNoticeDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置",
                "#F0FA3131", null, R.drawable.home_network, R.drawable.home_icon_notice_arrow_down, null, 3500)
        }
    }

    /***  
     * 弹窗展示
     */
    fun showAlertDialog(activity: FragmentActivity, title: String?, subTitle: String?) {
        // The confirm button reopens the placement dialog. The cancel button has no listener, and
        // the dialog cannot be dismissed by cancelling.
        val dialog = AlertDialog()
        val builder = AlertDialog.Builder()
        val dialogOnClickListener = View.OnClickListener { v: View -> showPlaceOrderDialog() }
        builder.setTitle(title)
        builder.setMessage(subTitle)
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_left_btn))
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.driver_not_can_btn_update_date))
        builder.setConfirmClickListener(dialogOnClickListener)
        dialog.setCancelable(false)
        dialog.setBuilder(builder)
        dialog.show(activity.supportFragmentManager, "DriverPlaceAnOrderViewModel")
    }

    /***
     * 发布行程丰富信息弹窗
     * @param activity：
     * @param richMsg：富文本
     */
    private fun showRichMessageDialog(activity: FragmentActivity, richMsg: String?){
        // Shown for time conflicts. Cancel reopens the placement dialog, and confirm opens the
        // link of the first button in the rich message.
        val dialog = AlertDialog()
        val builder = AlertDialog.Builder()
        val onButtonClickListener = View.OnClickListener { v: View? ->
            if (!TextUtils.isEmpty(richMsg)) {
                // An empty string, invalid JSON or no buttons means the click opens nothing.
                val entity = GsonUtil.fromJson(richMsg, RichMessageEntity::class.java)
                if (entity != null && entity.buttons != null && entity.buttons.size > 0) {
                    // Links containing "htm" are turned into a full address through
                    // AppConfig.getH5Url; any other link is opened unchanged.
                    if ((entity.buttons[0] as RichMessageButtonEntity).link.indexOf("htm") != -1) {
                        WebviewActivity.start(
                            activity,
                            AppConfig.getH5Url((entity.buttons[0] as RichMessageButtonEntity).link),
                            "", false, false, false
                        )
                    } else {
                        WebviewActivity.start(
                            activity, (entity.buttons[0] as RichMessageButtonEntity).link,
                            "", false, false, false
                        )
                    }
                }
            }
        }
        val dialogOnClickListener = View.OnClickListener { v: View -> showPlaceOrderDialog() }
        builder.setTitle("该时间段已有其他行程")
        builder.setMessage("出发时间前后30分钟内不能重复发布。")
        builder.setCancelText("返回修改")
        builder.setConfirmText("去查看")
        builder.setConfirmClickListener(onButtonClickListener)
        builder.setCancelClickListener(dialogOnClickListener)
        dialog.setCancelable(false)
        dialog.setBuilder(builder)
        dialog.show(activity.supportFragmentManager, "DriverPlaceAnOrderViewModel")
    }
}
