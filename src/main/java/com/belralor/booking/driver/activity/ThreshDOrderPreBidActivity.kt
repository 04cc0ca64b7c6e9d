/*
 * Runs the driver's pre-bid ride page in a Thresh container and turns front-end bridge keys into
 * native dialogs for start time, bid confirmation, mix-order pricing, order conflicts, reports and
 * car info. The time and confirm dialogs store friends-together, health, start time, ETA and late
 * risk in fields, and sendBidPageEvent attaches them to the preBid_bid event, so a confirm must
 * run before that event for the values to be current. Mix orders instead go to the pre-bid
 * ViewModel through submitBidWithRule; its price result opens DriverConfirmMixOrderTypeDialog,
 * whose confirm sends the bid. EventBus results for negotiation and PK are filtered to this page's
 * rides, and biddingInProgress keeps status queries from overlapping.
 */
package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.MixRuleEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStatusInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.MapScreenshotHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.BidConfirmDialog
import com.belralor.booking.dialog.CarpoolListComplainDialog
import com.belralor.booking.dialog.DriverConfirmMixOrderTypeDialog
import com.belralor.booking.dialog.ReportDialog
import com.belralor.booking.dialog.SimpleConfirmPlanStartTimeDialog
import com.belralor.booking.dialog.SimpleToastDialog
import com.belralor.booking.dialog.TimeDriverSelectDialog
import com.belralor.booking.dialog.OrderConflictDialogHelper
import com.belralor.booking.driver.entity.DriverRouteEntity
import com.belralor.booking.driver.event.IndependentRouteSearchRefreshEvent
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil
import com.belralor.booking.driver.utils.DriverStatusHelper
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel
import com.belralor.booking.driver.viewmodel.DOrderDetailVM
import com.belralor.booking.driver.viewmodel.DriverPreBidVM
import com.belralor.booking.driver.widget.CarInfoDialog
import com.belralor.booking.entity.PreBidActionParams
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.BuyCouponEvent
import com.belralor.booking.notification.event.DriverNegotiationFeeResultEvent
import com.belralor.booking.notification.event.DriverPkResultEvent
import com.belralor.booking.notification.event.EmptyEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.RideTempCache
import com.google.gson.reflect.TypeToken
import im.bridge2.IMServiceUtil
import io.manbang.frontend.thresh.containers.ThreshActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import app.tracking.DriverOrderEvents
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat2.DriverRouteDbUtil
import carpool.ride.RideProvider

open class ThreshDOrderPreBidActivity : DidaThreshActivity(), RideProvider {
    /**
     * Filled by the reloadRides key: currentRide from index 0, and secondRide and thirdRide from 1
     * and 2 when present.
     */
    var rideModels: Array<DRideModel>? = null
    var currentRide: DRideModel? = null
    var secondRide: DRideModel? = null
    var thirdRide: DRideModel? = null
    private var preBidViewModel: DriverPreBidVM? = null
    private var orderDetailViewModel: DOrderDetailVM? = null
    private var orderBaseViewModel: DOrderBaseViewModel? = null
    var secureViewModel: SecureViewModel? = null
    private var bidHelper: DriverNavigationHelper? = null


    /**
     * Values captured by the last confirmed dialog; sendBidPageEvent reads all of them.
     */
    private var friendsTogether: Int = 0
    private var bodyHealth: Int = 0
    private var confirmedStartTime: String? = null

    /**
     * ETA values from the time dialogs. The bid confirm dialog resets them to 0.
     */
    private var etaDistance: Int = 0
    private var etaDuration: Int = 0
    /**
     * From the back_to_home extra; onBackPressed uses it to decide whether to go home.
     */
    private var backToHome: Boolean = false
    /**
     * Set when a negotiation-fee result starts a status query, and cleared on every outcome except
     * the hand-off to the order detail page, which finishes this page.
     */
    private var biddingInProgress: Boolean = false
    /**
     * Parsed from the report key's ride_follow_id, with invalid text giving 0. The follow requests
     * use it.
     */
    private var rideFollowId = 0
    val resultPositionKey = "result_position_order_list"
    val orderConfig: OrderConfig = OrderEngine.getInstance().orderConfig
    /**
     * -1 until a time dialog reports a late risk; the bid confirm dialog sets it back to -1.
     */
    private var lateRisk = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the same create event key as the order detail page.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "driver_detail_thresh_oncreate", null)
        backToHome = intent.getBooleanExtra("back_to_home", false)
        EventBusHelper.register(this)
        RideTempCache.clearExpired()
        bidHelper = DriverNavigationHelper(this)
        preBidViewModel = ViewModelProvider(this).get(DriverPreBidVM::class.java)
        orderDetailViewModel = ViewModelProvider(this).get(DOrderDetailVM::class.java)
        orderBaseViewModel = ViewModelProvider(this).get(DOrderBaseViewModel::class.java)
        secureViewModel = ViewModelProvider(this).get(SecureViewModel::class.java)

        // Acts only when both the response and its request params are present.
        preBidViewModel?.getMixOrdersRidePriceGather()?.observe(this, Observer { result ->
            if (result?.t1 != null && result.t2 != null) {
                val resp = result.t1!!
                val param = result.t2!!
                // On success the mix-order type dialog opens, and its confirm sends the bid with
                // the chosen bid_type and coupon. On failure the message is toasted and code
                // 114081 also closes the page.
                if (resp.isSuccess) {
                    val dialog = DriverConfirmMixOrderTypeDialog.newInstance(
                        resp.ridePriceInfoList,
                        param.ride_id,
                        param.bidEcoType,
                        param.priceDetailUrl,
                        param.isInter,
                        param.getdRideModel()
                    )
                    dialog.setListener(object : DriverConfirmMixOrderTypeDialog.OrderActionListener {
                        override fun onDetailRequested(rideId: String, stationLinkInfo: String) {
                            val resultMap = hashMapOf<String, Any>()
                            resultMap["rideId"] = rideId
                            resultMap["isSimpleShow"] = true
                            resultMap["stationLineInfo"] = stationLinkInfo
                            this@ThreshDOrderPreBidActivity.sendPageEvent("openTeHuiOrderDetail", resultMap)
                        }

                        override fun onTypeConfirmed(bid_type: Int, coupon_id: String, isFromMixOrderDialog: Boolean) {
                            val resultMap = hashMapOf<String, Any>()
                            resultMap["bid_type"] = bid_type
                            resultMap["coupon_id"] = coupon_id
                            resultMap["isFromMixOrderDialog"] = isFromMixOrderDialog
                            this@ThreshDOrderPreBidActivity.sendBidPageEvent(resultMap)
                        }
                    })
                    dialog.show(supportFragmentManager, "DriverConfirmMixOrderTypeDialog")
                } else {
                    ToastUtil.showToast(resp.message)
                    if (resp.code == 114081) {
                        finish()
                    }
                }
            }
        })

        // Non-null data marks the ride as followed with the returned id. The base-result observer
        // below sets it to -1 for unfollowed, which is how onAttentionRoute chooses the next
        // request.
        orderDetailViewModel?.getFollowRideData()?.observe(this, Observer { liveData ->
            if (liveData != null) {
                ToastUtil.showToast("已关注行程，行程发布将通知你")
                currentRide?.ride?.ride_follow_id = liveData.ride_follow_id
                trackFollowAction("follow")
            }
        })

        orderDetailViewModel?.getBaseResult()?.observe(this, Observer {
            ToastUtil.showToast("已取消关注，行程发布不再通知")
            currentRide?.ride?.ride_follow_id = -1
            trackFollowAction("cancel")
        })

        // Each key opens the matching dialog or forwards to a helper, and every key returns null.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, parameter: Map<String, Any>?): String? {
                when (key) {
                    "showChooseBidType2Dialog" -> {
                        // Type 2 leads to the continue-bid warning and type 1, in the key below,
                        // to the mix-or-separate choice.
                        this@ThreshDOrderPreBidActivity.showChooseBidTypeDialogData(parameter, 2)
                    }
                    "showChooseBidTypeDialog" -> {
                        this@ThreshDOrderPreBidActivity.showChooseBidTypeDialogData(parameter, 1)
                    }
                    "conflictOrderDialog" -> {
                        // Needs a non-empty response JSON. Confirming asks the page to refresh
                        // using last_business_id.
                        if (parameter != null) {
                            var resp: DriverBidResp? = null
                            (parameter["driverBidResp"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) {
                                    resp = GsonUtil.gson.fromJson(it, DriverBidResp::class.java)
                                }
                            }
                            resp?.let { driverBidResp ->

                                val helper = OrderConflictDialogHelper(
                                    this@ThreshDOrderPreBidActivity,
                                    driverBidResp
                                )
                                helper.setOrderInfo(
                                    driverBidResp.last_business_id,
                                    driverBidResp.business_type,
                                    driverBidResp.conflict_role
                                )
                                helper.setConfirmListener { _ ->
                                    val resultMap = hashMapOf<String, Any?>()
                                    resultMap["rideId"] = driverBidResp.last_business_id
                                    sendEvent("preBid_conflictOrderRefresh", resultMap)
                                }
                                helper.showConflictDialog()
                            }
                        }
                    }
                    "driverQualificationCheck" -> {
                        DriverStatusHelper().setActivity(this@ThreshDOrderPreBidActivity)
                    }
                    "bidSuccess" -> {
                        if (parameter != null) {
                            val driverFromPoi: MapPointEntity? = (parameter["driverFromPoi"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                else null
                            }
                            val driverToPoi :MapPointEntity? = (parameter["driverToPoi"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                else null
                            }
                            val rideEntity: RideEntity? = (parameter["rideEntity"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,RideEntity::class.java)
                                else null
                            }
                            // Posts EmptyEvent, marks the driver as having an order and starts IM
                            // location updates.
                            rideEntity?.let { entity ->
                                EventBusHelper.post(EmptyEvent())
                                DiDaApplicationLike.driverHasOrder = true
                                IMServiceUtil.startLocation()
                                // The driver's route is stored only when both endpoints parsed.
                                if (driverFromPoi != null && driverToPoi != null) {
                                    val route = DriverRouteEntity(entity.id)
                                    route.setFromPoint(driverFromPoi)
                                    route.setToPoint(driverToPoi)
                                    DriverRouteDbUtil.addRoute(route)
                                }
                            }
                        }
                    }
                    "handleDriverBidResp" -> {
                        if (parameter != null) {
                            (parameter["driverBidResp"] as String?)?.let {
                                val driverBidResp: DriverBidResp? =
                                    if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it, DriverBidResp::class.java)
                                    else null
                                // Every configured exception handler whose filter accepts the
                                // response code handles it, and a missing response skips them all.
                                val exceptionHandlerList = this@ThreshDOrderPreBidActivity.orderConfig.exceptionHandlerList
                                exceptionHandlerList.forEach { iExceptionHandler ->
                                    val entity: BaseEntity = driverBidResp ?: return@forEach
                                    if (iExceptionHandler.isFilter(entity.code)) {
                                        iExceptionHandler.handler(entity)
                                    }
                                }
                            }
                        }
                    }
                    "reloadRides" -> {
                        // Replaces rideModels and refills the three slots; an empty array leaves
                        // the old slots in place.
                        if (parameter != null && parameter["rideList"] != null) {
                            val rides = parameter["rideList"]
                            rideModels = GsonUtil.fromJson(rides as String, Array<DRideModel>::class.java)
                            if (this@ThreshDOrderPreBidActivity.rideModels.isNullOrEmpty()==false) {
                                this@ThreshDOrderPreBidActivity.currentRide = rideModels!![0]
                                this@ThreshDOrderPreBidActivity.secondRide = if (this@ThreshDOrderPreBidActivity.rideModels!!.size > 1) this@ThreshDOrderPreBidActivity.rideModels!![1] else null
                                this@ThreshDOrderPreBidActivity.thirdRide = if (this@ThreshDOrderPreBidActivity.rideModels!!.size > 2) this@ThreshDOrderPreBidActivity.rideModels!![2] else null
                            }

                        }
                    }
                    "saveCouponSelectCache" -> {
                        if (parameter != null) {
                            (parameter["cacheCouponId"] as String?)?.let { cacheCouponId ->
                                val cacheCouponSourceKey: String? = parameter["cacheCouponSourceKey"] as String?
                                try {
                                    // A source key that is not a number is ignored.
                                    if (!StringUtils.isEmpty(cacheCouponSourceKey)) {
                                        DCouponSelectCacheUtil.instance.putCouponId(
                                            Integer.parseInt(cacheCouponSourceKey!!),
                                            cacheCouponId
                                        )
                                    }
                                } catch (e: NumberFormatException) {
                                }
                            }
                        }
                    }
                    "report" -> {
                        if (parameter != null) {
                            val rideEntity: RideEntity? = (parameter["rideEntity"] as String?).let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it, RideEntity::class.java)
                                else null
                            }
                            // rideFollowId is updated even when the ride JSON is missing.
                            val rideFollowId: String? = parameter["ride_follow_id"] as String?
                            this@ThreshDOrderPreBidActivity.rideFollowId = try {
                                if (StringUtils.isEmpty(rideFollowId)) 0 else Integer.parseInt(rideFollowId)
                            } catch (e: NumberFormatException) {
                                0
                            }
                            rideEntity?.let { entity ->
                                val listPosition: String? = parameter["listPosition"] as String?
                                val position = try {
                                    if (StringUtils.isEmpty(listPosition))0 else Integer.parseInt(listPosition)
                                }catch (e:NumberFormatException){ 0 }
                                // listPosition arrives as a string, and invalid text gives 0. The
                                // two flags arrive as Ints with 0 as the default.
                                val showSameWayFeedback = ((parameter["showSameWayFeedback"] as Int?) ?: 0) == 1
                                val isShowPeerInvite = (parameter["isShowPeerInvite"] as Int?) ?: 0
                                this@ThreshDOrderPreBidActivity.showReportDialog(entity, position, showSameWayFeedback, isShowPeerInvite )
                            }
                        }
                    }
                    "planStartTimeDialog" -> {
                        if (parameter != null) {
                            // Type 1, the default, shows the range picker and logs pop type 4. Any
                            // other type shows the fixed start-time dialog around startTime and
                            // logs 3. isShowDriverRemark must be a Boolean.
                            val type: Int = (parameter["type"] as Int?) ?: 1
                            val rideEntity: RideEntity? = (parameter["rideEntity"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,RideEntity::class.java)
                                else null
                            }
                            val fromPoint: MapPointEntity? = (parameter["from"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                else null
                            }
                            val toPoint: MapPointEntity? = (parameter["to"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                else null
                            }
                            val driverHasSameWayFriendsTemp: String? = parameter["driverHasSameWayFriends"] as String?
                            val driverHasSameWayFriends = try {
                                if (StringUtils.isEmpty(driverHasSameWayFriendsTemp)) 0 else Integer.parseInt(driverHasSameWayFriendsTemp!!)
                            } catch (e: NumberFormatException) {
                                0
                            }
                            val indexStr: String? = parameter["index"] as String?
                            val index = try {
                                if (StringUtils.isEmpty(indexStr)) 0 else Integer.parseInt(indexStr!!)
                            } catch (e: NumberFormatException) {
                                0
                            }
                            val bidEcoTypeStr: String? = parameter["bidEcoType"] as String?
                            val bidEcoType: Int = try {
                                if(StringUtils.isEmpty(bidEcoTypeStr)) 0 else Integer.parseInt(bidEcoTypeStr!!)
                            }catch (e:NumberFormatException){
                                0
                            }
                            val range: Int = (parameter["range"] as Int?) ?: 0
                            val orderTotalTime: String = (parameter["orderTotalTime"] as String?) ?: ""
                            val model: DRideModel? = (parameter["dRideModel"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,DRideModel::class.java)
                                else null
                            }
                            val fromType: String = (parameter["fromType"] as String?) ?: ""
                            val isJumpMixOrderSelectDialog: Int = (parameter["isJumpMixOrderSelectDialog"] as Int?) ?: 0
                            if (type == 1) {
                                if (rideEntity != null) {
                                    this@ThreshDOrderPreBidActivity.showTimeDriverSelectDialog(
                                        rideEntity,
                                        parameter["isShowDriverRemark"] as Boolean,
                                        index,
                                        fromPoint,
                                        toPoint,
                                        bidEcoType,
                                        parameter["priceDetailUrl"] as String? ?: "",
                                        driverHasSameWayFriends,
                                        orderTotalTime,
                                        model,
                                        fromType,
                                        isJumpMixOrderSelectDialog
                                    )
                                    this@ThreshDOrderPreBidActivity.trackReplyConfirmSwitchButton(
                                        rideEntity,
                                        fromType,
                                        4
                                    )
                                }
                            }else {
                                rideEntity?.let { entity ->
                                    this@ThreshDOrderPreBidActivity.showPlanStartTimeDialog(
                                        entity,
                                        parameter["isShowDriverRemark"] as Boolean,
                                        index,
                                        fromPoint,
                                        toPoint,
                                        bidEcoType,
                                        parameter["priceDetailUrl"] as String? ?: "",
                                        parameter["startTime"] as String? ?: "",
                                        range,
                                        driverHasSameWayFriends,
                                        orderTotalTime,
                                        model,
                                        fromType,
                                        isJumpMixOrderSelectDialog
                                    )
                                    this@ThreshDOrderPreBidActivity.trackReplyConfirmSwitchButton(
                                        entity,
                                        fromType,
                                        3
                                    )
                                }
                            }
                        }
                    }
                    "bidConfirmDialog" -> {
                        // Strings that do not parse become 0. Nothing is shown without a ride, and
                        // a shown dialog logs pop type 2.
                        if (parameter != null) {
                            val rideEntity: RideEntity? = (parameter["rideEntity"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,RideEntity::class.java)
                                else null
                            }
                            val driverFromPoint: MapPointEntity? = (parameter["driverFromPoint"] as String?)?.let {
                                if(!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                else null
                            }
                            val driverHasSameWayFriendsTemp: String? = parameter["driverHasSameWayFriends"] as String?
                            val driverHasSameWayFriends = try {
                                if(StringUtils.isEmpty(driverHasSameWayFriendsTemp)) 0 else Integer.parseInt(driverHasSameWayFriendsTemp!!)
                            }catch (e:NumberFormatException){ 0 }
                            val range: Int = (parameter["range"] as Int?) ?: 0
                            val bidEcoTypeTemp: String? = parameter["bidEcoType"] as String?
                            val bidEcoType = try {
                                if (StringUtils.isEmpty(bidEcoTypeTemp)) 0 else Integer.parseInt(bidEcoTypeTemp!!)
                            }catch (e: NumberFormatException){ 0 }
                            val orderTotalTime: String = (parameter["orderTotalTime"] as String?) ?: ""
                            val model: DRideModel? = (parameter["dRideModel"] as String?)?.let {
                                if (!StringUtils.isEmpty(it))GsonUtil.gson.fromJson(it,DRideModel::class.java)
                                else null
                            }
                            val fromType: String = (parameter["fromType"] as String?) ?: ""
                            val isJumpMixOrderSelectDialog: Int = (parameter["isJumpMixOrderSelectDialog"] as Int?) ?: 0
                            if (rideEntity != null) {
                                this@ThreshDOrderPreBidActivity.showBidConfirmDialog(
                                    rideEntity,
                                    driverFromPoint,
                                    parameter["lastRideId"] as String? ?: "",
                                    parameter["time"] as String? ?: "",
                                    range,
                                    bidEcoType,
                                    parameter["priceDetailUrl"] as String? ?: "",
                                    driverHasSameWayFriends,
                                    orderTotalTime,
                                    model,
                                    fromType,
                                    isJumpMixOrderSelectDialog
                                )
                                this@ThreshDOrderPreBidActivity.trackReplyConfirmSwitchButton(
                                    rideEntity,
                                    fromType,
                                    2
                                )
                            }
                        }
                    }
                    "navigationClick" -> {
                        // Same parameters as the detail page's navigationClick, but strings that
                        // fail to parse become 0 here instead of throwing.
                        if (parameter != null) {
                            val rideEntity: RideEntity? = (parameter["rideEntity"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,RideEntity::class.java)
                                else null
                            }
                            rideEntity?.let { entity ->
                                val driverToPoint: MapPointEntity? = (parameter["driverToPoint"] as String?)?.let {
                                    GsonUtil.gson.fromJson(it,MapPointEntity::class.java)
                                }
                                val matchPercentTemp: String? = parameter["matchPercent"] as String?
                                val matchPercent = try {
                                    if (StringUtils.isEmpty(matchPercentTemp)) 0 else Integer.parseInt(matchPercentTemp!!)
                                }catch (e:NumberFormatException){ 0 }
                                val tempRouteIdTemp: String? = parameter["tempRouteId"] as String?
                                val tempRouteId = try {
                                    if (StringUtils.isEmpty(tempRouteIdTemp)) 0L else java.lang.Long.parseLong(tempRouteIdTemp!!)
                                }catch (e :NumberFormatException){ 0L }
                                val usualRouteIdTemp: String? = parameter["usualRouteId"] as String?
                                val usualRouteId = try {
                                    if(StringUtils.isEmpty(usualRouteIdTemp)) 0L else java.lang.Long.parseLong(usualRouteIdTemp!!)
                                }catch (e :NumberFormatException){ 0L }
                                val autoBiddingTypeTemp: String? = parameter["autoBiddingType"] as String?
                                val autoBiddingType = try {
                                    if (StringUtils.isEmpty(autoBiddingTypeTemp)) 0 else Integer.parseInt(autoBiddingTypeTemp!!)
                                }catch (e: NumberFormatException){ 0 }
                                val rideIndexTemp: String? = parameter["rideIndex"] as String?
                                val rideIndex = try {
                                    if(StringUtils.isEmpty(rideIndexTemp)) 0 else Integer.parseInt(rideIndexTemp!!)
                                }catch (e :NumberFormatException){ 0 }
                                this@ThreshDOrderPreBidActivity.handleBidAction(
                                    -1,
                                    PreBidActionParams(
                                        entity,
                                        arrayOfNulls(0),
                                        parameter["isFromMultiList"] as Boolean,
                                        parameter["lastRideId"] as String?,
                                        matchPercent,
                                        parameter["fromType"] as String?,
                                        parameter["pushType"] as String?,
                                        parameter["sortOrder"] as String?,
                                        tempRouteId,
                                        usualRouteId,
                                        autoBiddingType,
                                        parameter["priceText"] as String?,
                                        rideIndex,
                                        null,
                                        driverToPoint,
                                        parameter["aiTrack"] as String?
                                    ),
                                    entity,
                                    null,
                                    100
                                )
                            }
                        }
                    }
                    "carInfoDialog" -> {
                        // The car info dialog opens only for a parsed ride; fromType defaults to
                        // an empty string.
                        if (parameter != null) {
                            val rideEntity = (parameter["rideEntity"] as String?)?.let {
                                if (!StringUtils.isEmpty(it)) GsonUtil.gson.fromJson(it,RideEntity::class.java)
                                else null
                            }
                            val fromType = (parameter["fromType"] as String?) ?: ""
                            rideEntity?.let {
                                this@ThreshDOrderPreBidActivity.showCarInfoDialog(it, fromType)
                            }
                        }
                    }
                }
                return null
            }
        })
    }

    /**
     * Asks the server for the ride's current statuses for this user.
     */
    private fun queryRideStatus(rideId: String) {
        val params = mutableMapOf<String, String>()
        val currentCid = UserManager.getCid()
        params["user_cid"] = currentCid
        params["ride_id"] = rideId
        ChannelHelper.getInstance().request(
            "carpool/driverquery/ride/status/info",
            params,
            object : NetClient.ResultCallback<DriverStatusInfoEntity>() {
                override fun onResponse(response: DriverStatusInfoEntity?) {
                    // When the page is no longer active, only the flag is cleared.
                    if (!isActive()) {
                        biddingInProgress = false
                        return
                    }
                    // A missing response or a non-zero code shows its message, or a default text.
                    if (response == null || response.code != 0) {
                        this@ThreshDOrderPreBidActivity.showBidMessage(response?.message)
                        return
                    }
                    // The larger of the driver and passenger status decides. Example: driverStatus
                    // 10 with passengerStatus 20 gives 20, so when driverCid is this user the
                    // order detail page opens and this page finishes. Anything else refreshes the
                    // route search.
                    val currentBigStatus = maxOf(response.driverStatus, response.passengerStatus)
                    if (currentBigStatus >= 20
                        && StringUtils.equalsText(UserManager.getCid(), response.driverCid)){
                        RideNavigationHelper.openDriverOrderDetailWithBidSuccess(this@ThreshDOrderPreBidActivity, rideId, true, "0", null,101)
                        finish()
                        return
                    }
                    biddingInProgress = false
                    this@ThreshDOrderPreBidActivity.sendEvent("preBid_independentRouteSearchRefresh", hashMapOf<String, Any>())
                }

                override fun onFail(baseEntity: BaseEntity?) {
                    super.onFail(baseEntity)
                    showBidMessage(baseEntity?.message)
                }

                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                    showBidMessage(null)
                }
            }
        )
    }

    /**
     * Clears biddingInProgress even when the page is inactive, and only then toasts. An empty
     * message falls back to a fixed retry text.
     */
    private fun showBidMessage(message: String?) {
        biddingInProgress = false
        if (!isActive()) return
        ToastUtil.showToast(if (TextUtils.isEmpty(message)) "服务器开小差了，请稍后重试" else message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * true whenever currentRide holds a ride, whatever its status.
     */
    override fun hasRide(): Boolean {
        return this.currentRide?.ride != null
    }

    override fun getRide(): RideEntity? {
        return this.currentRide?.ride
    }

    /**
     * Also counts as gone when another Thresh page is on top; the EventBus handlers drop events
     * then.
     */
    private fun isActivityGone(): Boolean {
        val currentActivity = DiDaApplicationLike.getCurrentActivity()
        return isFinishing
            || isDestroyed
            || (currentActivity is ThreshActivity && currentActivity !is ThreshDOrderPreBidActivity)
    }

    /**
     * Only rides with mix_order 1 and bid_type 0 qualify.
     */
    private fun isMixOrderBid(rideEntity: RideEntity?): Boolean {
        if (rideEntity == null || rideEntity.mix_order != 1 || rideEntity.bid_type != 0) {
            return false
        }
        if (StringUtils.isEmpty(rideEntity.bid_type_list)) {
            return false
        }
        // Only leading and trailing spaces and control characters are trimmed. The list must then
        // equal one of the combinations below exactly, so "1,2" matches but "2,1" or "1, 2" does
        // not.
        val type = rideEntity.bid_type_list.toString().trim { it <= ' ' }
        if (StringUtils.isEmpty(type)) {
            return false
        }
        return type == "1,2"
            || type == "1,3"
            || type == "2,3"
            || type == "1,2,3"
            || type == "1,10"
            || type == "3,10"
            || type == "1,3,10"
    }

    /**
     * true when the start time plus range minutes is already in the past. Example: a start 10
     * minutes ago with range 0 gives true. A time that does not parse counts as not expired.
     */
    private fun isTimeExpired(startTme: String, range: Int): Boolean {
        try {
            val startTimeDate = SimpleDateFormat("yyyyMMddHHmmss").parse(startTme)
            if (startTimeDate.time + range * 60 * 1000 < System.currentTimeMillis()) {
                return true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Passes the ride, the rule JSON and the confirmed values to the ViewModel. The result comes
     * back through the mix-price observer in onCreate.
     */
    fun submitPreBid(
        rideEntity: RideEntity,
        bidTypeStr: String?,
        time: String?,
        etaDistance: Int,
        etaDuration: Int,
        isLate: Int,
        bidEcoType: Int,
        priceDetailUrl: String,
        dRideModel: DRideModel?
    ) {
        preBidViewModel?.queryMixOrdersRidePriceDetail(rideEntity.longId, bidTypeStr, time, etaDistance, etaDuration, isLate, bidEcoType, priceDetailUrl, dRideModel, rideEntity.isInterCityRide)
    }

    // Temporary route takes precedence over the usual route
    private fun getResolvedRouteId(preBidActionParams: PreBidActionParams?): Long {
        if (preBidActionParams == null) {
            return 0L
        }
        return if (preBidActionParams.tempRouteId > 0L) preBidActionParams.tempRouteId else preBidActionParams.usualRouteId
    }

    /**
     * Same choice as the detail page's notifyThreshRideStatus.
     */
    private fun handleBidAction(
        suggest: Int,
        preBidActionParams: PreBidActionParams?,
        rideEntity: RideEntity,
        driverStartPoint: MapPointEntity?,
        matchPercent: Int
    ) {
        val useInSideMapEnable = DynamicConfigManager.getInstance().getConfig().driverCarpoolDetail_UseInSideMapEnable
        // needParams is 1 from bigStatus 60 on and hideBtn is 1 above 10; for example bigStatus 30
        // gives 0 and 1.
        val needParams = if (rideEntity.bigStatus < 60) 0 else 1
        val hideBtn = if (rideEntity.bigStatus > 10) 1 else 0
        if (useInSideMapEnable == 1) {
            bidHelper?.showNavigationChoiceForRoute(rideEntity.startPointInfo, rideEntity.endPointInfo, suggest, rideEntity.driver_status, rideEntity.passenger_status, 2, rideEntity.id, needParams, hideBtn, driverStartPoint, getResolvedRouteId(preBidActionParams), matchPercent, preBidActionParams,rideEntity.plan_start_time)

        }else {
            bidHelper?.showNavigationChoice(rideEntity.startPointInfo, rideEntity.endPointInfo, suggest, rideEntity.driver_status, 2, rideEntity.id, needParams, hideBtn, preBidActionParams)

        }
        trackNavigationClick(rideEntity)
    }

    override fun isImmersive(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Maps the default navigation type as 1→2, 2→3, 4→1, and anything else to 0.
     */
    private fun trackNavigationClick(rideEntity: RideEntity){
        val navigationType   = DriverNavigationHelper.getDefaultNavType()
        val eventMap = HashMap<String,Any?>()
        val type = when(navigationType){
            1 -> 2
            2 -> 3
            4 -> 1
            else -> 0
        }
        eventMap.put("status",rideEntity.driver_status)
        eventMap.put("type",type)
        eventMap.put("order_id",rideEntity.id)
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"ckd_service_sfc_driver_click_navigation",eventMap)
    }

    /**
     * Adds the stored confirm values to resultData and sends preBid_bid. time is left out until a
     * confirm has set it.
     */
    private fun sendBidPageEvent(resultData: HashMap<String, Any>) {
        resultData["friends_together"] = this.friendsTogether
        resultData["body_health"] = this.bodyHealth
        confirmedStartTime?.let {
            resultData.put("time",it)
        }
        resultData.put("etaDistance",etaDistance)
        resultData.put("etaDuration",etaDuration)
        resultData.put("isLate",lateRisk)
        this@ThreshDOrderPreBidActivity.sendEvent("preBid_bid", resultData)
    }

    /**
     * Both arguments are sent as JSON strings, empty when absent, under preBid_rideBidRequest.
     */
    private fun sendRideBidRequest(params: DriverBidParams?, otherParams: DriverBidOtherParams?) {
        val resultData = hashMapOf<String, Any>()
        resultData["params"] = if (params !=null ) GsonUtil.objectToJson(params) else ""
        resultData["otherParams"] = if (otherParams != null ) GsonUtil.objectToJson(otherParams) else ""
        this@ThreshDOrderPreBidActivity.sendEvent("preBid_rideBidRequest", resultData)
    }

    /**
     * Sets the result under result_position_order_list. The caller finishes the page afterwards.
     */
    private fun finishWithResult(listPosition: Int) {
        val intent = Intent()
        intent.putExtra(resultPositionKey, listPosition)
        val bundle = Bundle()
        bundle.putInt(resultPositionKey, listPosition)
        intent.putExtras(bundle)
        val activity = getActivity()
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * CarInfoDialog decides itself whether to show. Its callback asks the page for
     * preBid_showCarInfoDialog.
     */
    fun showCarInfoDialog(rideEntity: RideEntity, fromType: String){
        CarInfoDialog.showIfNeeded(supportFragmentManager, rideEntity, fromType) {
            this@ThreshDOrderPreBidActivity.requestCarInfoDialog()
        }

    }

    private fun requestCarInfoDialog(){
       this@ThreshDOrderPreBidActivity.sendEvent("preBid_showCarInfoDialog", null)
    }

    /**
     * Violation warning. Nothing happens when the entity or its builder is missing.
     */
    private fun showContinueBidDialog(
        dialogEntity: BaseEntity?,
        params: DriverBidParams?,
        otherParams: DriverBidOtherParams?,
        source: Int,
        list: List<Long>
    ) {
        if (dialogEntity == null) {
            return
        }
        val simpleToastDialogData = SimpleToastDialog.builderFromEntity(dialogEntity)
        if (simpleToastDialogData == null) {
            return
        }
        val showChooseBidTypeDialog = SimpleToastDialog()
        simpleToastDialogData.setButtonText("继续接单")
        simpleToastDialogData.setLeftButtonText("稍后再说")
        // Continuing resends the bid without the AI check and without a last ride id, then logs
        // choice 1. Cancelling only logs choice 2.
        simpleToastDialogData.setConfirmListener { _ ->
            params?.aiCheck = false
            params?.lastRideId = null
            sendRideBidRequest(params, otherParams)
            params?.rideId?.let {
                DriverOrderEvents.trackViolationClick(
                    this@ThreshDOrderPreBidActivity,
                    it,
                    list,
                    source,
                    1
                )
            }
        }
        simpleToastDialogData.setCancelListener { _ ->
            params?.rideId?.let {
                DriverOrderEvents.trackViolationClick(
                    this@ThreshDOrderPreBidActivity,
                    it,
                    list,
                    source,
                    2
                )
            }
        }
        showChooseBidTypeDialog.setCancelable(true)
        showChooseBidTypeDialog.builder = simpleToastDialogData
        showChooseBidTypeDialog.show(supportFragmentManager, "showChooseBidTypeDialog")
        // The view is logged after show, only when the params carry a ride id.
        params?.rideId?.let {
            DriverOrderEvents.trackViolationView(this, it, list, source)
        }
    }

    /**
     * Offers combined or separate taking of the order, and nothing happens when the response or
     * its builder is missing.
     */
    private fun showMixBidTypeDialog(dialogEntity: DriverBidResp?, params: DriverBidParams?, otherParams: DriverBidOtherParams?) {
        if (dialogEntity == null) {
            return
        }
        val simpleToastDialogData = SimpleToastDialog.builderFromEntity(dialogEntity)
        if (simpleToastDialogData == null) {
            return
        }
        val showChooseBidTypeDialog = SimpleToastDialog()
        simpleToastDialogData.setButtonText("合拼接单")
        simpleToastDialogData.setLeftButtonText("单独接单")
        // Combined resends the bid with the response's last ride id, extra type 1 and rideIndex 2.
        simpleToastDialogData.setConfirmListener { _ ->
            params?.aiCheck = false
            params?.lastRideId = dialogEntity.last_ride_id
            params?.setExtraFromType(1)
            otherParams?.rideIndex = 2
            sendRideBidRequest(params, otherParams)
            params?.rideId?.let {
                DriverOrderEvents.trackHavingOrder60MinClick(
                    this@ThreshDOrderPreBidActivity,
                    it,
                    dialogEntity.ride_id_list, 2
                )
            }
        }
        // Separate either moves on to the violation dialog when is_violation is set, or resends
        // alone with extra type 3 and rideIndex 1. The choice is logged both ways.
        simpleToastDialogData.setCancelListener { _ ->
            if (dialogEntity.isIs_violation) {
                showContinueBidDialog(
                    dialogEntity.popup,
                    params,
                    otherParams,
                    1,
                    dialogEntity.ride_id_list
                )
            } else {
                params?.aiCheck = false
                params?.lastRideId = null
                params?.setExtraFromType(3)
                otherParams?.rideIndex = 1
                sendRideBidRequest(params, otherParams)
            }
            params?.rideId?.let {
                DriverOrderEvents.trackHavingOrder60MinClick(
                    this@ThreshDOrderPreBidActivity.getActivity()!!.applicationContext,
                    it,
                    dialogEntity.ride_id_list,
                    1
                )
            }
        }
        showChooseBidTypeDialog.setCancelable(true)
        showChooseBidTypeDialog.builder = simpleToastDialogData
        showChooseBidTypeDialog.show(supportFragmentManager, "showChooseBidTypeDialog")
        params?.rideId?.let {
            DriverOrderEvents.trackOrderList(
                this@ThreshDOrderPreBidActivity,
                it,
                dialogEntity.ride_id_list
            )
        }
    }

    /**
     * All three JSON arguments are optional, and empty strings become null.
     */
    private fun showChooseBidTypeDialogData(data: Map<String, Any>?, type: Int) {
        if (data == null) return
        val driverBidResp: DriverBidResp? = (data["dialogEntity"] as String?)?.let {
            if(!StringUtils.isEmpty(it)) GsonUtil.fromJson(it,DriverBidResp::class.java)
            else null
        }
        val driverBidParams: DriverBidParams? = (data["params"] as String?)?.let {
            if (!StringUtils.isEmpty(it)) GsonUtil.fromJson(it,DriverBidParams::class.java)
            else null
        }
        val otherParams: DriverBidOtherParams? = (data["otherParams"] as String?)?.let {
            if (!StringUtils.isEmpty(it)) GsonUtil.fromJson(it,DriverBidOtherParams::class.java)
            else null
        }

        when (type) {
            1 -> {showMixBidTypeDialog(driverBidResp,driverBidParams,otherParams)}
            // Type 2 needs a non-empty ride_id_list JSON and an Int source; otherwise nothing is
            // shown.
            2 -> {

                val ride_id_list = data["ride_id_list"] as String?
                if (!StringUtils.isEmpty(ride_id_list)) {
                    val list = GsonUtil.fromJsonList(ride_id_list, object : TypeToken<List<Long>>() {}.type) as List<Long>
                    this@ThreshDOrderPreBidActivity.showContinueBidDialog(
                        driverBidResp,
                        driverBidParams,
                        otherParams,
                        data["source"] as Int,
                        list
                    )
                }
            }
        }
    }

    /**
     * Returns without a ride.
     */
    fun showBidConfirmDialog(
        mRideEntity: RideEntity?,
        driverFromPoint: MapPointEntity?,
        lastRideId: String,
        time: String,
        range: Int,
        bidEcoType: Int,
        priceDetailUrl: String,
        driverHasSameWayFriends: Int,
        orderTotalTime: String,
        dRideModel: DRideModel?,
        fromType: String,
        isJumpMixOrderSelectDialog: Int
    ) {
        mRideEntity?: return
        val dialog = BidConfirmDialog.newInstance(driverHasSameWayFriends, mRideEntity, driverFromPoint, orderTotalTime)
        // Confirming stores friends and health and the given time, zeroes the ETA and sets late
        // risk to -1. It then prices a mix order, unless the front-end asked to skip that dialog,
        // or sends the bid directly, and logs pop type 2.
        dialog.setOnConfirmListener { friendsTogether, bodyHealth ->
            this@ThreshDOrderPreBidActivity.friendsTogether = friendsTogether
            this@ThreshDOrderPreBidActivity.bodyHealth = bodyHealth
            this@ThreshDOrderPreBidActivity.confirmedStartTime = time
            this@ThreshDOrderPreBidActivity.etaDistance = 0
            this@ThreshDOrderPreBidActivity.etaDuration = 0
            this@ThreshDOrderPreBidActivity.lateRisk = -1
            if (isJumpMixOrderSelectDialog != 1 && isMixOrderBid(mRideEntity)) {
                submitBidWithRule(mRideEntity, time, 0, 0, -1, bidEcoType, priceDetailUrl, dRideModel)
            } else {
                sendBidPageEvent(HashMap())
            }
            trackReplyConfirmButton(mRideEntity, fromType, 2)
        }
        // A start time already in the past shows time plus range minutes instead. Example: a start
        // 5 minutes ago with range 30 shows that start plus 30 minutes.
        if (isTimeExpired(time, 0)) {
            dialog.setEtaPrefix(DateTimeUtils.formatStartTime(addMinutesToTime(time, range)))
        } else {
            dialog.setEtaPrefix(DateTimeUtils.formatStartTime(time))
        }
        // The remark is shown only when lastRideId is empty or the literal text "null".
        if (TextUtils.isEmpty(lastRideId) || StringUtils.equalsText(lastRideId, "null")) {
            dialog.setShowRemark(true)
        } else {
            dialog.setShowRemark(false)
        }
        dialog.show(supportFragmentManager, BidConfirmDialog::class.java.name)
    }

    private fun submitBidWithRule(
        rideEntity: RideEntity,
        time: String?,
        etaDistance: Int,
        etaDuration: Int,
        isLate: Int,
        bidEcoType: Int,
        priceDetailUrl: String,
        dRideModel: DRideModel?
    ) {
        // Splits bid_type_list on commas and turns each numeric piece into MixRuleEntity(code, 0),
        // skipping pieces that are not numbers. Example: "1,3,10" gives rules 1, 3 and 10.
        val type = rideEntity.bid_type_list.toString().trim { it <= ' ' }
        val params1 = ArrayList<MixRuleEntity>()
        val typeArray = type.split(",".toRegex()).toTypedArray()
        for (s in typeArray) {
            try {
                val code = Integer.parseInt(s)
                params1.add(MixRuleEntity(code, 0L))
            } catch (e: Exception) {
            }
        }
        val bidTypeStr = GsonUtil.toJson(params1)
        submitPreBid(rideEntity, bidTypeStr, time, etaDistance, etaDuration, isLate, bidEcoType, priceDetailUrl, dRideModel)

    }

    open fun showReportDialog(
        rideEntity: RideEntity,
        listPosition: Int,
        showSameWayFeedback: Boolean,
        isShowPeerInvite: Int
    ) {
        // Receives the follow id parsed by the report key and the ride's current follow id, 0
        // without a ride.
        val reportDialog = ReportDialog(rideFollowId,currentRide?.ride?.ride_follow_id ?: 0, showSameWayFeedback, isShowPeerInvite)
        reportDialog.setListener(object : ReportDialog.ReportActionListener {
            override fun onReport() {
                showProgressDialog(null)
            }

            override fun onClosed() {

            }

            // After a report the complaint options load. With options and a passenger cid, the
            // complaint dialog opens, and finishing it sets the list-position result and closes
            // the page.
            override fun onOptionsLoaded(options: List<String>) {
                if (isFinishing || isDestroyed) return
                dismissProgressDialog()
                val passengerUserInfo = rideEntity.passenger_user_info ?: return
                if (ListUtils.isEmpty(options) || StringUtils.isEmpty(passengerUserInfo.cid)) {
                    return
                }
                val dialog = CarpoolListComplainDialog.newInstanceForRide(
                    passengerUserInfo.cid,
                    rideEntity.id.toLong(),
                    options, true
                )
                dialog.setDialogListener {
                    if (!isFinishing && !isDestroyed) {
                        this@ThreshDOrderPreBidActivity.finishWithResult(listPosition)
                        finish()
                    }
                }
                dialog.show(
                    supportFragmentManager,
                    "DiDa-" + javaClass.simpleName
                )
            }

            override fun onRouteFeedback() {
                WebviewActivity.start(
                    this@ThreshDOrderPreBidActivity,
                    "${AppConfig.getWebUrl("web-road-feedback/")}?rid=${rideEntity?.id}&identity=${UserManager.getIdentity()}&source=3",
                    "", false, false, false
                )

            }

            // A follow id of -1 means not followed yet, so it follows; any other value cancels,
            // using rideFollowId.
            override fun onAttentionRoute() {
                if (currentRide?.ride == null) return
                if (currentRide?.ride?.ride_follow_id == -1) {
                    orderDetailViewModel?.fetchFollowRide(currentRide?.ride, UserManager.getCid(),rideFollowId.toString())

                } else {
                    orderDetailViewModel?.fetchBaseResult(UserManager.getCid(),rideFollowId.toString())
                }
            }

            override fun onLocationFeedback() {
                WebviewActivity.start(
                    this@ThreshDOrderPreBidActivity,
                    "${AppConfig.getWebUrl("web-location-feedback/")}?ride_id=${rideEntity?.id}&identity=${UserManager.getIdentity()}&source=3",
                    "", false, false, false
                )

            }

            override fun onNoMoreTips() {
                this@ThreshDOrderPreBidActivity.sendEvent("noAgainTipsClick", null)

            }

            override fun onSameWayFeedback() {
                this@ThreshDOrderPreBidActivity.sendEvent("onSameWayFeedbackClick", null)
            }

        })
        reportDialog.show(supportFragmentManager, AlertDialog::class.java.name)
    }

    fun showPlanStartTimeDialog(
        rideEntity: RideEntity,
        isShowDriverRemark: Boolean,
        index: Int,
        from: MapPointEntity?,
        to: MapPointEntity?,
        bidEcoType: Int,
        priceDetailUrl: String,
        startTime: String,
        range: Int,
        driverHasSameWayFriends: Int,
        orderTotalTime: String,
        dRideModel: DRideModel?,
        fromType: String,
        isJumpMixOrderSelectDialog: Int
    ) {
        // The dialog is fixed around startTime and range and shows no ETA.
        val simpleConfirmPlanStartTimeDialog = SimpleConfirmPlanStartTimeDialog.newInstanceWithoutEta(
            startTime,
            range,
            rideEntity.origin_initiator_comment,
            isShowDriverRemark,
            driverHasSameWayFriends,
            index,
            from?.ddLatLng,
            to?.ddLatLng,
            orderTotalTime,
            rideEntity.station_order_latest_time
        )
        simpleConfirmPlanStartTimeDialog.setListener(object : SimpleConfirmPlanStartTimeDialog.OnPlanConfirmListener() {
            // Confirming stores every returned value, then prices a mix order or sends the bid as
            // in showBidConfirmDialog, and logs pop type 3.
            override fun onConfirm(confirmedStartTime: String, friendsTogether: Int, bodyHealth: Int, etaDistance: Int, etaDuration: Int, lateRisk: Int) {
                this@ThreshDOrderPreBidActivity.friendsTogether = friendsTogether
                this@ThreshDOrderPreBidActivity.bodyHealth = bodyHealth
                this@ThreshDOrderPreBidActivity.confirmedStartTime = confirmedStartTime
                this@ThreshDOrderPreBidActivity.etaDistance = etaDistance
                this@ThreshDOrderPreBidActivity.etaDuration = etaDuration
                this@ThreshDOrderPreBidActivity.lateRisk = lateRisk
                if (isJumpMixOrderSelectDialog != 1 && this@ThreshDOrderPreBidActivity.isMixOrderBid(rideEntity)) {
                    this@ThreshDOrderPreBidActivity.submitBidWithRule(
                        rideEntity,
                        confirmedStartTime,
                        etaDistance,
                        etaDuration,
                        lateRisk,
                        bidEcoType,
                        priceDetailUrl,
                        dRideModel
                    )
                } else {
                    this@ThreshDOrderPreBidActivity.sendBidPageEvent(HashMap())
                }
                trackReplyConfirmButton(rideEntity, fromType, 3)
            }

        })
        simpleConfirmPlanStartTimeDialog.show(
            this@ThreshDOrderPreBidActivity.supportFragmentManager,
            SimpleConfirmPlanStartTimeDialog::class.java.simpleName
        )
    }

    fun showTimeDriverSelectDialog(
        rideEntity: RideEntity,
        isShowDriverRemark: Boolean,
        index: Int,
        from: MapPointEntity?,
        to: MapPointEntity?,
        bidEcoType: Int,
        priceDetailUrl: String,
        driverHasSameWayFriends: Int,
        orderTotalTime: String,
        dRideModel: DRideModel?,
        fromType: String,
        isJumpMixOrderSelectDialog: Int
    ) {
        // The picker offers the ride's available start-time window, with source SOURCE_ONE_BID.
        val timePickerDialog: TimeDriverSelectDialog = TimeDriverSelectDialog.newInstance(
            rideEntity.getAvailable_start_time_from(),
            rideEntity.getAvailable_start_time_to(),
            rideEntity.origin_initiator_comment,
            isShowDriverRemark,
            driverHasSameWayFriends,
            index,
            from?.ddLatLng,
            to?.ddLatLng,
            "SOURCE_ONE_BID",
            null,
            orderTotalTime,
            rideEntity.station_order_latest_time
        )
        // Handled like the plan dialog's confirm, logging pop type 4.
        timePickerDialog.setListener { confirmTime,
                                                   friendsTogether,
                                                   bodyHealth,
                                                   etaDistance,
                                                   etaDuration,
                                                   lateRisk ->
            this@ThreshDOrderPreBidActivity.friendsTogether = friendsTogether
            this@ThreshDOrderPreBidActivity.bodyHealth = bodyHealth
            this@ThreshDOrderPreBidActivity.confirmedStartTime = confirmTime
            this@ThreshDOrderPreBidActivity.etaDistance = etaDistance
            this@ThreshDOrderPreBidActivity.etaDuration = etaDuration
            this@ThreshDOrderPreBidActivity.lateRisk = lateRisk
            if (isJumpMixOrderSelectDialog != 1 && isMixOrderBid(rideEntity)) {
                submitBidWithRule(rideEntity, confirmTime, etaDistance, etaDuration, lateRisk, bidEcoType, priceDetailUrl, dRideModel)
            } else {
                sendBidPageEvent(HashMap())
            }
            trackReplyConfirmButton(rideEntity, fromType, 4)
        }
        timePickerDialog.show(supportFragmentManager, "TimePickerDialog")
    }

    /**
     * Logs a confirm tap with ride id, source and dialog type; nothing without a ride.
     */
    private fun trackReplyConfirmButton(rideEntity: RideEntity?, fromType: String, popType : Int) {
        if (rideEntity == null) return
        val params = HashMap<String, Any?>()
        params["ride_id"] = rideEntity.id
        params["source"] = fromType
        params["pop_type"] = popType
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_order_detail_page_reply_confirm_click_ck",params)
    }

    /**
     * Logs the same fields when a confirm dialog is shown.
     */
    private fun trackReplyConfirmSwitchButton(rideEntity: RideEntity?, fromType: String, popType: Int) {
        if (rideEntity == null) return
        val params = HashMap<String, Any?>()
        params["ride_id"] = rideEntity.id
        params["source"] = fromType
        params["pop_type"] = popType
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_order_detail_page_reply_confirm_sw",params)
    }

    /**
     * The ride id is 0 and the follow cid empty when no ride is loaded.
     */
    private fun trackFollowAction(actionType: String) {
        val params = HashMap<String, Any?>()
        params["ride_id"] = currentRide?.ride?.id ?: 0
        params["follow_cid"] = currentRide?.ride?.cidForPassenger ?: ""
        params["ride_follow_id"] = rideFollowId
        params["action_type"] = actionType
        params["scene"] = "接单详情页"
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"ddcx_sfc_driver_ride_followx",params)
    }

    /**
     * Map screenshot results are consumed here and skip the base handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (MapScreenshotHelper.handleActivityResult(this@ThreshDOrderPreBidActivity, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Goes to the home page when opened with back_to_home and the ride at bigStatus 20 or more
     * belongs to this driver; otherwise a normal back.
     */
    override fun onBackPressed() {
        if (backToHome && currentRide?.ride != null
            && 20 <= currentRide!!.ride!!.bigStatus
            && currentRide!!.ride!!.cidForDriver != null
            && currentRide!!.ride!!.cidForDriver == UserManager.getCid()) {
            ActivityJumpUtil.startHomeActivity(this@ThreshDOrderPreBidActivity, Intent())
        } else {
            super.onBackPressed()
        }
    }

    /**
     * setIntent comes first so the new intent's parameter extra is what gets forwarded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        this@ThreshDOrderPreBidActivity.onNewIntent(
            hashMapOf<String, Any?>(
                "params" to getIntent()
                    .getSerializableExtra("parameter")
            )
        )
    }

    /**
     * Stricter than isActivityGone: this exact page must be the current activity.
     */
    private fun isActive(): Boolean {
        return !isFinishing && !isDestroyed && DiDaApplicationLike.getCurrentActivity() === this@ThreshDOrderPreBidActivity
    }

    /**
     * Adds range minutes in yyyyMMddHHmmss form and returns the input unchanged when it does not
     * parse.
     */
    private fun addMinutesToTime(startTme: String,range: Int): String{
        try {
            val date = SimpleDateFormat("yyyyMMddHHmmss").parse(startTme)
            date.time = date.time + range * 60 * 1000
            return DateTimeUtils.format(date,"yyyyMMddHHmmss")

        }catch (e :ParseException){
            e.printStackTrace()
            return startTme
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DriverPkResultEvent) {
        if (isActivityGone()) return
        val h5Param = intent.getSerializableExtra("parameter")
        val paramMap = h5Param as? Map<*, *>
        // The ride id comes from the current ride, or else from rideId in the launch parameter
        // map. An event for another ride is dropped.
        val eventRideId = currentRide?.ride?.id ?: paramMap?.get("rideId")?.toString()
        if (!StringUtils.equalsText(eventRideId, event.rideId)) {
            return
        }
        sendPageEvent("DriverPkResultPush", event.toPageData())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IndependentRouteSearchRefreshEvent?) {
        if (isActivityGone()) return
        this@ThreshDOrderPreBidActivity.sendEvent("preBid_independentRouteSearchRefresh", hashMapOf<String, Any>())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BuyCouponEvent?) {
        if (isActivityGone()) return
        if (event != null) {
            val params = hashMapOf<String, Any>()
            val string = GsonUtil.objectToJson(event.couponSetId)
            params["couponSetId"] = string
            this@ThreshDOrderPreBidActivity.sendEvent("preBid_buyCoupon", params)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewUnreadMessageEvent?) {
        if (isActivityGone()) return
        if (event != null) {
            val params = hashMapOf<String, Any?>()
            params["senderCid"] = event.senderCid
            params["receiverCid"] = event.receiverCid
            this@ThreshDOrderPreBidActivity.sendEvent("NewUnreadMessageEvent", params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DriverNegotiationFeeResultEvent) {
        // Ignored while a status query is running or when the page is gone.
        if (isActivityGone() || biddingInProgress) return
        val rideId = event.rideId
        // Only rides in the loaded rideModels count.
        val isCurrentRide = rideModels?.any { StringUtils.equalsText(it.ride?.id, rideId) } == true
        if (!isCurrentRide) return
        biddingInProgress = true
        // Result 2 only refreshes the route search. Any other result queries the ride status, and
        // biddingInProgress stays set until that query ends.
        if (event.result == 2) {
            biddingInProgress = false
            sendEvent("preBid_independentRouteSearchRefresh", hashMapOf<String, Any>())
            return
        }
        queryRideStatus(rideId)
    }

    class RideIdListType : TypeToken<List<Long>>()
}
