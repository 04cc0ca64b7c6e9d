/*
 * Handles driver-side push messages at three points: when a push arrives, when it is clicked, and
 * when deciding whether its pop-up may be shown. On arrival, sendReceiveEvent posts event-bus
 * events, adds red dots, stores or queues invitations, and may show the listen-order desktop
 * window. On click, sendClickEvent picks a page to open, and for some types it first runs an
 * asynchronous ride-status query and decides in its callback. canShowPopUi checks the foreground
 * activity and compares its current ride with the push. Each handler switches on pushType and
 * reads fields from PushEntity.extraData, mostly through opt* calls with defaults; lasting state
 * lives in outside singletons such as OrderQueueManager, RedDotManager and UserManager.
 */
package app.push.handler

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import appstate.AppStateUtil
import carpool.ride.DriverBidCallback
import carpool.ride.RideProvider
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.thresh.RideMessageQueue
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity
import com.belralor.booking.driver.activity.ThreshDRadarActivity
import com.belralor.booking.driver.controller.GlobalProcessingRideStore
import com.belralor.booking.driver.entity.InviteOrderInfoEntity
import com.belralor.booking.driver.entity.UsualRouteGet
import com.belralor.booking.driver.event.InviteMsgEvent
import com.belralor.booking.driver.widget.RideStateUtil
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.home.controller.RedDotManager
import com.belralor.booking.home.entity.TripChangeEvent
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.listenorder.ListenOrderDesktopWindow
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.BookingPushEvent
import com.belralor.booking.notification.event.DOrderListRedDotEvent
import com.belralor.booking.notification.event.DriverNegotiationFeeResultEvent
import com.belralor.booking.notification.event.DriverPk4043Event
import com.belralor.booking.notification.event.DriverPkResultEvent
import com.belralor.booking.notification.event.FaceDetectionBeforeRideEvent
import com.belralor.booking.notification.event.NewWatchedOrderEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.PushNearRideEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.VerifyUtil
import app.chat2.InviteOrderDbUtil
import okhttp3.internal.toLongOrDefault
import listenorder.OrderQueueManager
import org.json.JSONException
import org.json.JSONObject
import app.push.NumberParser
import app.tracking.PushTracker

/**
 * 司机推送处理器
 * 处理所有司机端推送消息
 */
class DriverPushHandler2 : BasePushClass() {

    /**
     * Called for push type 4015 on arrival. The order data is a JSON string held under the outer
     * "message" key. An empty message or an empty ride_id ends the call with no effect. msg_type
     * "1" enqueues a RideOrder built from the inner object, "2" removes any queued order with that
     * ride id, and any other value does nothing. reply_type is passed as null unless the key is
     * present and not JSON null, so a missing value stays distinct from 0.
     */
    fun handleRideInviteMessage(pushEntity: PushEntity) {
        // A null extraData skips the whole method.
        pushEntity.extraData?.let { extraData ->
            val messageText = extraData.optString("message").takeIf { it.isNotEmpty() } ?: return
            // The JSONObject constructor throws JSONException on malformed text. The catch below
            // swallows that and any failure from the queue, so a bad payload leaves the queue as
            // it was.
            try {
                val jsonObject = JSONObject(messageText)
                val rideId = jsonObject.optString("ride_id").takeIf { it.isNotEmpty() } ?: return
                // msg_type is read from the outer extraData, while every order field comes from
                // the parsed inner object.
                val msgType = extraData.optString("msg_type")
                if (msgType == "1") {
                    OrderQueueManager.getInstance().enqueue(
                        OrderQueueManager.RideOrder(
                            rideId,
                            jsonObject.optInt("ride_type", 0),
                            jsonObject.optString("bid_id"),
                            jsonObject.optString("tts_content"),
                            jsonObject.optString("start_dis"),
                            if (jsonObject.has("reply_type") && !jsonObject.isNull("reply_type"))
                                jsonObject.optInt("reply_type") else null
                        )
                    )
                } else if (msgType == "2") {
                    OrderQueueManager.getInstance().removeByRideId(rideId)
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * 从推送点击跳转到行程详情
     */
    fun openRideDetailFromPush(
        context: Context,
        extraData: JSONObject,
        pushType: Int,
        pushId: Long,
        tripChangeType: String,
        bidType: Int
    ) {
        val startPoint = parseStartPoint(extraData)
        val endPoint = parseEndPoint(extraData)
        // Both route ids use 0L as the fallback, and they are forwarded unchanged to the detail
        // page.
        val tempRouteId = NumberParser.parseLong(extraData.optString("temporaryRouteId"), 0L)
        val usualRouteId = NumberParser.parseLong(extraData.optString("usualRouteId"), 0L)
        val ecoRideType = extraData.optInt("ecoRideType", 0)
        val candidateRideId = extraData.optString("candidateRideID", "")
        // These defaults apply to push types that have no branch below. For example, type 2
        // reaches the detail page with matchType "0", empty texts and matchRate 0.
        var matchDesc = ""
        var matchType = "0"
        var matchRate = 0
        var remark = ""
        var junctionName = ""
        var carpoolMatchRate = 0
        // Each branch maps a push type to the matchType string sent to the detail page. Types 109,
        // 114, 322 and 323 read all five match fields. 157 and 305 read the same fields but force
        // carpoolMatchRate to 0. 115 sets only matchType "44" and the station percent, and 325
        // sets only matchType "21".
        when (pushType) {
            109 -> {
                matchType = "25"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = extraData.optInt("station_match_percent", 0)
            }
            114 -> {
                matchType = "26"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = extraData.optInt("station_match_percent", 0)
            }
            157 -> {
                matchType = "28"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = 0
            }
            115 -> {
                matchType = "44"
                carpoolMatchRate = extraData.optInt("station_match_percent", 0)
            }
            305 -> {
                matchType = "54"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = 0
            }
            322 -> {
                matchType = "27"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = extraData.optInt("station_match_percent", 0)
            }
            323 -> {
                matchType = "29"
                matchDesc = extraData.optString("startDistanceText", "")
                remark = extraData.optString("endDistanceText", "")
                matchRate = extraData.optInt("score", 0)
                junctionName = extraData.optString("routeRideStationKey", "")
                carpoolMatchRate = extraData.optInt("station_match_percent", 0)
            }
            325 -> matchType = "21"
            // Type 107 sets no match fields. When open_sctx is "1" (the default is "2"), it stores
            // pushId as the user id before the page opens.
            107 -> {
                val socialctxOpen = extraData.optString("open_sctx", "2")
                if ("1" == socialctxOpen) {
                    UserManager.setUserId(pushId)
                }
            }
        }
        // The eighth argument is 1 only when tripChangeType is non-empty. sendClickEvent passes ""
        // for the direct types and the "i" value for the route-match types. The 101 and the zeros
        // in the last line are the same for every caller of this method.
        RideNavigationHelper.openDriverOrderDetailWithFollow(
            context, pushId.toString(), tripChangeType, matchType, false,
            startPoint, endPoint,
            if (!StringUtils.isEmpty(tripChangeType)) 1 else 0,
            matchDesc, remark, matchRate, tempRouteId, usualRouteId, candidateRideId,
            ecoRideType, bidType, 101, 0, junctionName, 0, carpoolMatchRate
        )
    }

    /**
     * Called when push type 323 arrives. A null extraData shows the default window with three
     * empty strings. Otherwise score, price and time are normalised, and then shown together with
     * the full extraData JSON text and pushId.
     */
    fun showListenOrderWindow(extraData: JSONObject?, pushId: Long) {
        if (extraData == null) {
            ListenOrderDesktopWindow.getInstance().showDefault("", "", "")
            return
        }
        // Examples: score "85" becomes "85%", and "85%" stays as it is. When the string is blank,
        // the numeric read is tried instead, and a value of 0 or less gives "".
        var score = extraData.optString("score", "")
        if (score.isBlank()) {
            val scoreInt = extraData.optInt("score", 0)
            score = if (scoreInt > 0) "$scoreInt%" else ""
        } else if (!score.contains("%")) {
            score += "%"
        }
        // pushStyleId 5 always shows "price". Any other style prefers driver_received_price and
        // falls back to "price" when that is blank.
        val pushStyleId = extraData.optInt("pushStyleId", 0)
        val price = if (pushStyleId == 5) {
            extraData.optString("price", "")
        } else {
            val driverPrice = extraData.optString("driver_received_price", "")
            if (driverPrice.isBlank()) extraData.optString("price", "") else driverPrice
        }
        var time = extraData.optString("time", "")
        // Example: "08:30" becomes "08:30 出发". A time that already contains 出发, or a blank time,
        // is left unchanged.
        if (time.isNotBlank() && !time.contains("出发")) {
            time += " 出发"
        }
        // A trailing "元" is removed before trimming, so "35.5 元" shows as "35.5".
        ListenOrderDesktopWindow.getInstance().showOrder(score, price.removeSuffix("元").trim(), time, extraData.toString(), pushId)
    }

    /**
     * Opens the order-message notice box page. A null pushClass is sent as "0", and its display
     * name comes from getPushClassName. The type 4009 click path uses this method, while the
     * pushStyleId 99 branch below builds the same map inline but without curTab.
     */
    fun openOrderMessagePage(context: Context, pushClass: String?) {
        val params = HashMap<String, Any>()
        params["pushClass"] = pushClass ?: "0"
        params["pushClassName"] = getPushClassName(pushClass ?: "0")
        params["source"] = 0
        params["userCid"] = UserManager.getCid()
        params["curTab"] = 0
        ThreshPageRouter.openPage(context, "belralor://NoticeBoxOrderMessagePage", 0, params, 0)
    }

    /**
     * Runs when a push is clicked. The steps are: call super, switch the home tab to DRIVER, then
     * handle type 4043 and PK-scene type 161 before the null-activity and pushId guard. Those two
     * types therefore only need a non-null activity. The local currentActivity comes from the
     * inherited context and shadows the property that canShowPopUi reads.
     */
    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER)
        val currentActivity = context
        val pushType = pushEntity.pushType
        // For 4043, the event is built from extraData first. If the foreground screen is the
        // pre-bid page for the same ride, the event is posted so that page updates in place;
        // otherwise ThreshRouter opens a new page. An empty pending rideId counts as a match for
        // any pre-bid page.
        if (pushType == 4043) {
            val pending = DriverPk4043Event.from(pushEntity.extraData)
            val context = currentActivity ?: return
            val top = currentActivity
            val onPreBid = top is ThreshDOrderPreBidActivity
            val preBidParams = (top as? ThreshDOrderPreBidActivity)
                ?.intent
                ?.getSerializableExtra("parameter") as? Map<*, *>
            // The current ride id comes from currentRide.ride.id. When that is null, it falls back
            // to the "rideId" entry of the Map passed in the intent extra "parameter".
            val curPreBidRideId = (top as? ThreshDOrderPreBidActivity)
                ?.currentRide?.ride?.id
                ?: preBidParams?.get("rideId")?.toString()
            // Example: on a pre-bid page showing ride "A", a pending rideId "" or "A" is posted to
            // the bus, while "B" opens a new page.
            val samePreBid = onPreBid && (pending.rideId.isEmpty() ||
                    StringUtils.equalsText(curPreBidRideId, pending.rideId))
            if (samePreBid) {
                EventBusHelper.post(pending)
            } else {
                ThreshRouter.openDriverPk4043Order(context, pending)
            }
            return
        }
        // Only 161 pushes in a PK scene take this path; other 161 pushes fall through to the
        // detail branch below. Unlike 4043, a null event from fromExtraData ends the click, and an
        // empty rideId does not match automatically.
        if (pushEntity.pushType == 161 &&
            DriverPkResultEvent.isPkScene(pushEntity.extraData)
        ) {
            val pending = DriverPkResultEvent.fromExtraData(pushEntity.extraData) ?: return
            val context = currentActivity ?: return
            val top = currentActivity
            val onPreBid = top is ThreshDOrderPreBidActivity
            val preBidParams = (top as? ThreshDOrderPreBidActivity)
                ?.intent
                ?.getSerializableExtra("parameter") as? Map<*, *>
            val curPreBidRideId = (top as? ThreshDOrderPreBidActivity)
                ?.currentRide?.ride?.id
                ?: preBidParams?.get("rideId")?.toString()
            val samePreBid = onPreBid &&
                    StringUtils.equalsText(curPreBidRideId, pending.rideId)
            if (samePreBid) {
                EventBusHelper.post(pending)
            } else {
                ThreshRouter.openDOrderPreBidFromPkResult(context, pending)
            }
            return
        }
        // All remaining types need an activity and a positive numeric pushId. Without them the
        // click does nothing beyond the super call and the tab switch.
        if (currentActivity == null || pushEntity.pushIdLong <= 0) {
            return
        }
        val extra = pushEntity.extraData
        // This is a var because the status callback below may replace it with the realPushId
        // returned by the query.
        var pushId = pushEntity.pushIdLong
        when (pushEntity.pushType) {
            // These types open the detail page directly with an empty tripChangeType. Their
            // matchType therefore comes only from openRideDetailFromPush: 305 gives "54", 325
            // gives "21", and the others give "0".
            2, 105, 106, 107, 116, 161, 175, 305, 321, 325, 903, 1161 -> {
                val bidTypePush = pushEntity.bidType
                openRideDetailFromPush(currentActivity, extra, pushEntity.pushType.toInt(), pushId, "", bidTypePush)
            }
            // For route-match types, msgType 1 skips the status query. pushStyleId 99 then opens
            // the notice box, and any other style opens the detail page. Every other msgType
            // queries the ride status first.
            109, 114, 115, 157, 322, 323 -> {
                val tripChangeType = extra.optString("i", "")
                val rideType = extra.optString("rideType")
                if (msgType == 1) {
                    if (pushEntity.pushStyleId == 99) {
                        val params = HashMap<String, Any>()
                        params["pushClass"] = pushEntity.pushClass ?: "0"
                        params["pushClassName"] = getPushClassName(pushEntity.pushClass ?: "0")
                        params["source"] = 0
                        params["userCid"] = UserManager.getCid()
                        ThreshPageRouter.openPage(currentActivity, "belralor://NoticeBoxOrderMessagePage", 0, params, 0)
                    } else {
                        openRideDetailFromPush(currentActivity, extra, pushType, pushId,
                            tripChangeType, pushEntity.bidType)
                    }
                    return
                }
                val tempRouteIdLong = NumberParser.parseLong(extra.optString("temporaryRouteId"), 0L)
                val usualRouteIdLong = NumberParser.parseLong(extra.optString("usualRouteId"), 0L)
                // extraParam is sent to the status query, and it also controls whether realPushId
                // may replace pushId in the callback.
                val extraParam = if (RideStateUtil.isMultiRidePush(pushEntity.pushType)) 1 else 0

                // Every result first records the click, with the flags set to 1 for valid and 2
                // for invalid. Then a valid ride opens the detail page. An invalid route goes home
                // (if the main page is not alive) and shows a toast. A valid route with an invalid
                // ride falls back by type.
                RideStateUtil.queryRideStatus(false, true, pushEntity.pushId, tempRouteIdLong, usualRouteIdLong, extraParam, object : RideStateUtil.RideStatusCallback {
                    override fun onResult(useful: Boolean, usefulRoute: Boolean, realPushId: Long) {
                        val map = HashMap<String, Any>()
                        map["pushId"] = pushId
                        map["pushInfoType"] = pushType
                        map["effective"] = if (useful) 1 else 2 // 行程是否有效
                        map["effective_route"] = if (usefulRoute) 1 else 2 // 行程对应的线路是否有效
                        PushTracker.trackRideNoticeClick(map)

                        // Example: a multi-ride push with pushId 100 and realPushId 250 opens the
                        // detail page for 250, while realPushId 0 keeps 100. The tracking map
                        // above has already stored the original 100.
                        if (extraParam != 0 && realPushId != 0L) {
                            pushId = realPushId
                        }

                        if (useful) {
                            openRideDetailFromPush(currentActivity, extra, pushType, pushId, tripChangeType, pushEntity.bidType)
                            return
                        }
                        if (!usefulRoute) {
                            if (!AppStateUtil.isMainPageAlive(currentActivity)) {
                                ActivityJumpUtil.startHomeActivity(currentActivity, Intent())
                            }
                            ToastUtil.showToastText("订单已失效，看看其他的订单吧")
                            return
                        }
                        // Fallbacks when the route is still valid but the ride is not. 109, 157
                        // and 114 fetch the usual route, and open its list only if usualRouteId >
                        // 0 and the response has info. 115 posts a sticky PushNearRideEvent, which
                        // a subscriber registering later still receives. 322 and 323 open the
                        // radar page for a temporary route id greater than 0. In all other cases
                        // nothing opens.
                        when (pushType) {
                            109, 157, 114 -> {
                                if (usualRouteIdLong > 0L) {
                                    val params = HashMap<String, String>()
                                    params["user_cid"] = UserManager.getCid()
                                    params["route_id"] = "$usualRouteIdLong"
                                    ChannelHelper.getInstance().getAsync("carpool/support/driver/usualRoute", params,
                                        object : NetClient.ResultCallback<UsualRouteGet>() {
                                            override fun onResponse(response: UsualRouteGet?) {
                                                if (response?.info != null) {
                                                    ThreshRouter.openUsualRoutePlusList(
                                                        currentActivity, response.info, "pushRide_notValid", "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                            115 -> {
                                EventBusHelper.postSticky(PushNearRideEvent())
                            }
                            322, 323 -> {
                                if (tempRouteIdLong > 0L) {
                                    // An empty rideType gives route type 0L; otherwise the string
                                    // is parsed as the route type.
                                    val routeType = if (TextUtils.isEmpty(rideType)) 0L else rideType.toLong()
                                    ThreshDRadarActivity.start(currentActivity, tempRouteIdLong, routeType, 0, "pushRide_notValid")
                                }
                            }
                            else -> {}
                        }
                    }
                })
            }
            // Type 164 opens the simple detail view using the string pushId.
            164 -> {
                RideNavigationHelper.openDriverOrderDetailSimple(currentActivity, pushEntity.pushId, true, "0", 101)
            }
            // For type 171, targetBusinessType "2" opens the radar page for pushId with route type
            // -2. Any other value opens a recommend detail page whose recommendType is chosen
            // below.
            171 -> {
                val matchPercent = extra.optInt("matchPercent", 0)
                val targetBusinessType = extra.optString("targetBusinessType")
                val inviteFromType = extra.optString("inviteFromType")
                val availableStartTimeFrom = extra.optString("availableStartTimeFrom")
                val availableStartTimeTo = extra.optString("availableStartTimeTo")
                var rideJoinId = 0L
                // ride_join_id stays 0 when the key is absent or its text does not parse as a
                // Long.
                if (extra.has("ride_join_id")) {
                    rideJoinId = extra.optString("ride_join_id").toLongOrDefault(0L)
                }
                if ("2" == targetBusinessType) {
                    ThreshDRadarActivity.start(currentActivity, pushId, -2L, 0, "")
                } else {
                    val rideId = extra.optString("rideId", "0").toLongOrDefault(0L)
                    // The first matching rule wins: both available start times non-empty gives
                    // "110", then a nonzero ride_join_id gives "111", then inviteFromType "1"
                    // gives "65", and otherwise "48". Example: empty times, ride_join_id "7" and
                    // inviteFromType "1" give "111".
                    val recommendType = when {
                        !TextUtils.isEmpty(availableStartTimeFrom) && !TextUtils.isEmpty(availableStartTimeTo) -> "110"
                        rideJoinId != 0L -> "111"
                        "1" == inviteFromType -> "65"
                        else -> "48"
                    }
                    // matchRate depends only on inviteFromType. In the example above it is still
                    // matchPercent, even though recommendType is "111".
                    val matchRate = if ("1" == inviteFromType) matchPercent else 0
                    // For targetBusinessType "1", checkMultiRides is given the app's current
                    // activity and the ride data first. Its onFallback opens the same recommend
                    // detail page as the else branch.
                    if ("1" == targetBusinessType) {
                        val top = DiDaApplicationLike.getCurrentActivity()
                        val startPoint = parseStartPoint(extra)
                        val endPoint = parseEndPoint(extra)
                        RideStateUtil.checkMultiRides(top, rideId.toString(), pushId.toString(), "",
                            recommendType, pushEntity.tempRouteId, pushEntity.usualRouteId, pushEntity.ecoRideType,
                            startPoint, endPoint, pushEntity.bidType, "", "", rideJoinId, object : RideStateUtil.FallbackCallback {
                                override fun onFallback() {
                                    RideNavigationHelper.openDriverOrderDetailFromRecommend(currentActivity, pushId.toString(), true, recommendType,
                                        pushEntity.tempRouteId, pushEntity.usualRouteId, pushEntity.ecoRideType,
                                        inviteFromType, matchRate, pushEntity.bidType, 101,
                                        availableStartTimeFrom, availableStartTimeTo, rideJoinId, 0)
                                }
                            })
                    } else {
                        RideNavigationHelper.openDriverOrderDetailFromRecommend(currentActivity, pushId.toString(), true, recommendType,
                            pushEntity.tempRouteId, pushEntity.usualRouteId, pushEntity.ecoRideType,
                            inviteFromType, matchRate, pushEntity.bidType, 101,
                            availableStartTimeFrom, availableStartTimeTo, rideJoinId, 0)
                    }
                }
            }
            // Type 327 opens the radar page for route id "r" only when "r" is non-empty. A missing
            // or unparsable rideType becomes 0.
            327 -> {
                val routeId = extra.optString("r")
                val rideType = extra.optString("rideType")
                if (!StringUtils.isEmpty(routeId)) {
                    ThreshDRadarActivity.start(currentActivity, routeId.toLong(), rideType.toLongOrDefault(0L), 0, "")
                }
            }
            // Type 4008 handles "2" the same way as 171. Otherwise it opens the detail page with
            // matchType "88" when ride_follow_id is 0 (optInt's default when the key is missing)
            // and "107" when it is not. matchRate is non-zero only for inviteFromType "1".
            4008 -> {
                val matchPercent = extra.optInt("matchPercent")
                val targetBusinessType = extra.optString("targetBusinessType")
                val inviteFromType = extra.optString("inviteFromType")
                val rideFollowId = extra.optInt("ride_follow_id")
                if ("2" == targetBusinessType) {
                    ThreshDRadarActivity.start(currentActivity, pushId, -2L, 0, "")
                } else {
                    RideNavigationHelper.openDriverOrderDetailWithFollow(
                        currentActivity, pushId.toString(), null, if (rideFollowId == 0) "88" else "107", true,
                        null, null, 0, null, null,
                        if ("1" == inviteFromType) matchPercent else 0,
                        pushEntity.tempRouteId, pushEntity.usualRouteId, "",
                        pushEntity.ecoRideType, pushEntity.bidType, "88".toInt(), 3, "", rideFollowId, 0
                    )
                }
            }
            // Type 4009 queries the status of currentRideId rather than pushId, with no route ids.
            // A valid ride goes to recommendPackRide with the current and share ride ids. An
            // invalid route opens the notice box and shows a toast. A valid route with an invalid
            // ride does nothing beyond tracking.
            4009 -> {
                currentActivity
                val currentRideId = extra.optString("currentRideId", "")
                val shareRideId = extra.optString("shareRideId", "")
                extra.optString("current_bid_type", "0")
                extra.optString("share_bid_type", "0")
                RideStateUtil.queryRideStatus(false, true, currentRideId, 0L, 0L, 0, object : RideStateUtil.RideStatusCallback {
                    override fun onResult(useful: Boolean, usefulRoute: Boolean, realPushId: Long) {
                        val map = HashMap<String, Any>()
                        map["pushId"] = pushId
                        map["pushInfoType"] = pushType
                        map["effective"] = if (useful) 1 else 2
                        map["effective_route"] = if (usefulRoute) 1 else 2
                        PushTracker.trackRideNoticeClick(map)
                        if (useful) {
                            RideStateUtil.recommendPackRide(pushType, currentRideId, shareRideId, "", "", 0L, 0L, 0, false)
                            return
                        }
                        if (!usefulRoute) {
                            openOrderMessagePage(currentActivity, pushEntity.pushClass)
                            ToastUtil.showToastText("订单已失效，跳转到首页")
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs for each incoming push after super, and does not check the foreground screen. Types
     * with no branch do nothing more. "r" is read once, for the route branches.
     */
    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val extra = pushEntity.extraData
        val routeId = extra.optString("r", "")
        val pushType = pushEntity.pushType
        val pushId = pushEntity.pushId
        val content = pushEntity.content
        when (pushType) {
            // Types 105, 106 and 116 share BookingPushEvent with the last argument 0, 1 and 2.
            // Type 106 also posts CancelOrderEvent before it.
            105 -> EventBusHelper.post(BookingPushEvent(pushId, content, 0))
            106 -> {
                EventBusHelper.post(CancelOrderEvent(pushId))
                EventBusHelper.post(BookingPushEvent(pushId, content, 1))
            }
            116 -> EventBusHelper.post(BookingPushEvent(pushId, content, 2))
            // Type 161 clears the stored face-verify info for this ride and reloads the processing
            // ride. Only the scene "fee_negotiation" posts a result, with result defaulting to 0.
            161 -> {
                VerifyUtil.removeFaceVerifyInfo(pushId)
                GlobalProcessingRideStore.getInstance().loadProcessingRide()
                if (extra.optString("scene") == "fee_negotiation") {
                    EventBusHelper.post(
                        DriverNegotiationFeeResultEvent(
                            pushId,
                            extra.optInt("result", 0)
                        )
                    )
                }
            }
            // Type 164 opens the detail page on arrival, using the application context instead of
            // an activity.
            164 -> {
                RideNavigationHelper.openDriverOrderDetailFromOrderList(DiDaApplicationContext.context, pushId, true, "0", 101, 0, null, null)
            }
            // Type 903 stores face-verify info with an empty second field, and then posts the
            // event.
            903 -> {
                VerifyUtil.saveFaceVerifyInfo(FaceVerifyBeforeRideInfo(pushId, ""))
                EventBusHelper.post(FaceDetectionBeforeRideEvent(pushId))
            }
            // Type 171 saves the invite to InviteOrderDbUtil, tagged with the current user cid,
            // and then posts InviteMsgEvent with the business id.
            171 -> {
                val imgUrl = extra.optString("imgUrl")
                val type = extra.optString("targetBusinessType")
                val businessId = extra.optString("targetBusinessId")
                val rideId = extra.optString("rideId")
                val orderInfoEntity = InviteOrderInfoEntity()
                orderInfoEntity.setBusinessId(businessId)
                orderInfoEntity.setBusinessType(type)
                orderInfoEntity.setImageUrl(imgUrl)
                orderInfoEntity.setRideId(rideId)
                orderInfoEntity.setUserCid(UserManager.getCid())
                InviteOrderDbUtil.addInviteOrder(orderInfoEntity)
                EventBusHelper.post(InviteMsgEvent(businessId))
            }
            // With a non-empty "r", the route is marked as searched and a TripChangeEvent is
            // posted; an unparsable "r" gives route 0. Only 323 also shows the listen-order
            // window, and it does so even when "r" is empty.
            322,323,325 ->{
                if (!StringUtils.isEmpty(routeId)) {
                    RedDotManager.markRouteSearched(routeId.toLongOrDefault(0L))
                    EventBusHelper.post(TripChangeEvent(routeId.toLongOrDefault(0L), 0))
                }

                if (pushType == 323) {
                    showListenOrderWindow(extra, pushEntity.pushIdLong)
                }
            }
            107 ->{
                // The event gets pushId parsed from its string form with fallback 0, while
                // UserManager gets pushIdLong. Both happen only when open_sctx is "1".
                val userId = NumberParser.parseLong(pushId, 0L)
                if ("1" == extra.optString("open_sctx", "2")) {
                    UserManager.setUserId(pushEntity.pushIdLong)
                    EventBusHelper.post(PushEvent(pushType, userId, null, null, null))
                }
            }
            // Type 4014 hands the whole entity to RideMessageQueue, and 4015 goes to
            // handleRideInviteMessage.
            4014->RideMessageQueue.getInstance().onPush(pushEntity)
            4015 -> handleRideInviteMessage(pushEntity)
            // Types 109, 114 and 115 each add one red dot and post DOrderListRedDotEvent with
            // index 1, 2 and 0. Type 114 also adds the search-route dot.
            109 -> {
                RedDotManager.addRedDot("RED_DOT_KEY_GO_WORK_TAKE_ORDER")
                EventBusHelper.post(DOrderListRedDotEvent("RED_DOT_KEY_GO_WORK_TAKE_ORDER", 1))
            }
            114 -> {
                RedDotManager.addRedDot("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER")
                EventBusHelper.post(DOrderListRedDotEvent("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER", 2))
                RedDotManager.addRedDot("red_dot_key_driver_search_route")
            }
            115 -> {
                RedDotManager.addRedDot("RED_DOT_KEY_NEAYBY_TAKE_ORDER")
                EventBusHelper.post(DOrderListRedDotEvent("RED_DOT_KEY_NEAYBY_TAKE_ORDER", 0))
            }
            // Type 4043 posts its event on arrival; the click path decides separately whether to
            // post it again or open a page.
            4043 ->{
                EventBusHelper.post(DriverPk4043Event.from(extra))
            }
            // Type 157 requires a non-empty "r". Example: route 42 adds
            // "RED_DOT_KEY_USUAL_ROUTE_PREFIX42" and the general usual-route dot, and the event
            // carries the per-route key with index 3.
            157 -> {
                if(!StringUtils.isEmpty(routeId)) {
                    RedDotManager.addRedDot("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + routeId)
                    RedDotManager.addRedDot("RED_DOT_KEY_USUAL_ROUTE_TAKE_ORDER")
                    EventBusHelper.post(DOrderListRedDotEvent("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + routeId, 3))
                }
            }
            321 -> {
                RedDotManager.addRedDot("red_dot_key_driver_watch_order")
                EventBusHelper.post(NewWatchedOrderEvent())
            }
        }
    }

    /**
     * PK-scene 161 pushes always show. Otherwise the result depends on currentActivity, checked in
     * order: DriverBidCallback, then RideProvider, then FaceDetectionActivity, and any other
     * screen shows everything. An activity implementing both interfaces uses the DriverBidCallback
     * branch.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val pushType = pushEntity.pushType
        if (pushType == 161 &&
            DriverPkResultEvent.isPkScene(pushEntity.extraData)
        ) {
            return true
        }
        if (currentActivity is DriverBidCallback) {
            val isDisplay: Boolean
            var rideId: String? = ""
            val ride = (currentActivity as DriverBidCallback).getCurrentRide()
            if (ride != null) {
                rideId = ride.id
            }
            val pushId = pushEntity.pushId
            val forceShow = pushEntity.extraData.optInt("forceShowType") //推送的数据强制展示标识，该值为1则直接显示，不为1则做比较展示
            when (pushType) {
                107, 161 -> {
                    // Example: with the screen showing ride "88", a 107 push with pushId "88" and
                    // forceShowType 0 is hidden. pushId "90", or forceShowType 1, shows it. A null
                    // ride leaves rideId as "".
                    if (forceShow == 1 || !StringUtils.equalsText(rideId, pushId)) {
                        isDisplay = true
                    } else {
                        isDisplay = false
                    }
                }
                // Type 175 never shows a pop-up on this screen. A non-empty voice_content is
                // spoken instead. getString throws JSONException when the key is missing; that is
                // caught and logged, so nothing is spoken.
                175 -> {
                    try {
                        val voiceContent =
                            pushEntity.extraData.getString("voice_content")
                        if (!TextUtils.isEmpty(voiceContent)) {
                            speakTip(voiceContent)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    isDisplay = false
                }
                else -> isDisplay = true
            }
            return isDisplay
        } else if (currentActivity is RideProvider) {
            // The same rules as the DriverBidCallback branch, except the ride comes from
            // RideProvider.getRide().
            val isDisplay: Boolean
            var rideId: String? = ""
            val ride = (currentActivity as RideProvider).getRide()
            if (ride != null) {
                rideId = ride.id
            }
            val pushId = pushEntity.pushId
            val forceShow = pushEntity.extraData.optInt("forceShowType") //推送的数据强制展示标识，该值为1则直接显示，不为1则做比较展示
            when (pushType) {
                107, 161 -> {
                    if (forceShow == 1 || !StringUtils.equalsText(rideId, pushId)) {
                        isDisplay = true
                    } else {
                        isDisplay = false
                    }
                }
                175 -> {
                    try {
                        val voiceContent =
                            pushEntity.extraData.getString("voice_content")
                        if (!TextUtils.isEmpty(voiceContent)) {
                            speakTip(voiceContent)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    isDisplay = false
                }
                else -> isDisplay = true
            }
            return isDisplay
        } else if (currentActivity is FaceDetectionActivity) {
            val isDisplay: Boolean
            when (pushType) {
                903-> isDisplay = false
                else -> isDisplay = true
            }
            return isDisplay
        } else {
            return true
        }
    }
}
