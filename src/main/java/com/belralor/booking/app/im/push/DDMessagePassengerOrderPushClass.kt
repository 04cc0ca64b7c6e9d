/*
 * Handles passenger order pushes in three ways, each chosen by push type: whether a popup may
 * appear, which event-bus events a received push posts, and which page a tapped notification
 * opens. Popup choice depends on the activity in front and, on the order detail page, on whether
 * that page shows the pushed ride. Click handling switches to the passenger home tab first. It
 * then drops pushes without a positive id, except type 10005. Invite clicks query the server
 * before opening anything and fall back to the order message page when the request fails.
 */
package com.belralor.booking.app.im.push

import android.content.Context
import android.text.TextUtils
import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.LoadingDialogUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.jsonentity.QueryInviteDetail
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DOrderLockUpdateEvent
import com.belralor.booking.notification.event.DOrderUpdateEvent
import com.belralor.booking.notification.event.InviteSuccessEntity
import com.belralor.booking.notification.event.PUpdateOrderEvent
import com.belralor.booking.notification.event.PassengerBoardingEvent
import com.belralor.booking.notification.event.PassengerOrderRescueEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.RefreshPsgRadarEntity
import com.belralor.booking.passenger.activity.IPOrderDetail
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity
import com.belralor.booking.passenger.entity.AddMoreEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.passenger.entity.ClosePrePayEvent
import com.belralor.booking.tab.model.TabNameEnum
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import com.google.gson.reflect.TypeToken
import app.push.handler.BasePushClass
import storage2.UserPrefs

class DDMessagePassengerOrderPushClass : BasePushClass() {

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val pushType = pushEntity.pushType
        val rideId = pushEntity.pushId
        var canShowPopup =
                when (currentActivity is IPOrderDetail) {
                    true -> {
                        val pageId = (currentActivity as IPOrderDetail).getRideId()
                        when (pushType) {
                            133 -> !StringUtils.equalsText(pageId, rideId)
                            160 -> true
                            167,
                            176,
                            -> false
                            else -> true
                        }
                    }
                    else -> true
                }
        // This second switch overrides the page check. Types 3011 and 3015 get no popup, and 10005
        // gets one, whatever page is open.
        when (pushType) {
            3011,
            3015,
            -> canShowPopup = false
            10005 -> canShowPopup = true
        }
        return canShowPopup
    }

    override fun isPlayMediaAndVibrator(pushType: Int): Boolean {
        // Only type 102 plays sound and vibration.
        return pushType == 102
    }

    // 查询邀约详情，成功后打开邀约订单详情页
    fun showInviteDetail(context: Context, pushEntity: PushEntity) {
        // Only route, route type, driver, start time and user id go to the server. The follow id
        // and voice fields are kept locally and written onto the response before it is opened.
        val params = HashMap<String, String>()
        val json = pushEntity.extraData
        val routeId = json.optString("routeId", "")
        val routeType = json.optString("routeType", "")
        val driverCid = json.optString("driverCid", "")
        val startTime = json.optString("planStartTime", "")
        // A missing follow id becomes 0, and each missing string field becomes an empty string.
        val rideFollowId = json.optInt("ride_follow_id", 0)
        val voiceUrl = json.optString("voiceUrl", "")
        val voiceText = json.optString("voiceText", "")
        val voiceDuration = json.optString("voiceDuration", "")
        val userCid = UserManager.getCid()
        params["user_cid"] = userCid
        params["route_id"] = routeId
        params["route_type"] = routeType
        params["driver_cid"] = driverCid
        params["planStartTime"] = startTime
        // On a non-null response with code 0, the page opens from currentActivity rather than the
        // passed context, so it lands on whatever screen is in front when the reply arrives. Other
        // successful responses open nothing.
        ChannelHelper.getInstance().getAsync("carpool/passengerquery/invite/detail", params, object : NetClient.ResultCallback<QueryInviteDetail>() {
            override fun onResponse(entity: QueryInviteDetail?) {
                if (entity != null) {
                    if (entity.code == 0) {

                        val context1 = currentActivity
                        if (context1 != null) {
                            val rideFollowId1 = rideFollowId
                            val voiceUrl1 = voiceUrl
                            val voiceText1 = voiceText
                            val voiceDuration1 = voiceDuration
                            entity.setRide_follow_Id_push(rideFollowId1)
                            entity.voiceUrl = (voiceUrl1)
                            entity.voiceText = (voiceText1)
                            entity.voiceDuration = (voiceDuration1)
                            // The entity is turned into JSON so the router can carry it as a
                            // string.
                            ThreshRouter.openPassengerPreviewInvitedOrderDetail(context1, GsonUtil.objectToJson(entity))
                        }
                    }
                }
            }

            // On a server-side failure, the loading dialog is dismissed, the order message list
            // opens, and the server's message is shown.
            override fun onFail(baseEntity: BaseEntity) {
                LoadingDialogUtil.dismissLoadingDialog()
                openOrderMessagePage(context, pushEntity.pushClass)
                ToastUtil.showToastText(baseEntity.message)
            }

            // Network errors fall back to the same list but show a fixed expired-order text.
            override fun onNetError(exception: Exception) {
                super.onNetError(exception)
                openOrderMessagePage(context, pushEntity.pushClass)
                ToastUtil.showToastText("订单已失效")
            }
        })
    }

    /**
     * 拿不到推荐单则跳订单通知页
     */
    fun openOrderMessagePage(context: Context, pushClass: String?) {
        val params = HashMap<String, Any>()
        // A null push class becomes "0", which is used both as the class and to look up its
        // display name.
        params["pushClass"] = pushClass ?: "0"
        params["pushClassName"] = getPushClassName(pushClass ?: "0")
        params["source"] = 0
        params["userCid"] = UserManager.getCid()
        params["curTab"] = 1
        ThreshPageRouter.openPage(context, "belralor://NoticeBoxOrderMessagePage", 0, params, 0)
    }

    override fun receiveNotification(pushEntity: PushEntity) {
        // The base class runs first. The switch below only posts events, and types it does not
        // list do nothing more here.
        super.receiveNotification(pushEntity)
        val json = pushEntity.extraData
        val type = pushEntity.pushType
        val rideId = pushEntity.pushId
        val pushId = pushEntity.pushId
        val content = pushEntity.content
        when (type) {
            // Types 101 and 104 both post a cancel event and switch the live window to cancelled.
            // Only 101 passes its type into the event.
            101 -> {
                EventBusHelper.post(CancelOrderEvent(101, rideId))
                LiveWindowNotificationManager.getInstance().showTripCancelled()
            }
            104 -> {
                EventBusHelper.post(CancelOrderEvent(rideId))
                LiveWindowNotificationManager.getInstance().showTripCancelled()
            }
            160 -> {
                val lastRideId = json.optString("lastRideId", "")
                val fromReDirect = json.optInt("fromReDirect", 0)
                val lockUpdateEvent = DOrderUpdateEvent(pushId, lastRideId)
                // quickPass and fromReDirect fall back to 0 when absent from the extra data.
                lockUpdateEvent.quickPass = json.optInt("quickPass")
                lockUpdateEvent.pushType = type
                lockUpdateEvent.fromReDirect = fromReDirect
                lockUpdateEvent.mappingId = pushEntity.mappingId
                EventBusHelper.post(lockUpdateEvent)
            }
            173 -> {
                // Type 173 uses the numeric id from pushIdLong, while 160 uses the string push id.
                val pushIdUpdate = PushEvent(pushEntity.pushType, pushEntity.pushIdLong, null, null, null)
                EventBusHelper.post(pushIdUpdate)
            }
            180 -> {
                EventBusHelper.post(PassengerBoardingEvent())
                EventBusHelper.post(PUpdateOrderEvent(pushId))

            }
            332 -> {
                val orderIdExpendOfRedPacket = pushEntity.pushIdLong
                EventBusHelper.post(PushEvent(type, orderIdExpendOfRedPacket, content, null, null))
            }
            3009 -> {
                // A non-empty message turns 3009 into a rescue event carrying every extra-data
                // field, and the add-more handling below is skipped.
                if (!TextUtils.isEmpty(json.optString("message", ""))) {
                    // associateWithTo into a LinkedHashMap keeps the order in which json.keys
                    // returns the keys.
                    val map = json.keys().asSequence().associateWithTo(LinkedHashMap<String, Any>()) { json.get(it) }
                    EventBusHelper.post(PassengerOrderRescueEvent(type, map))
                    return
                }
                val rescueRideId = json.optString("ride_id", "")
                val popupId = json.optString("id", "")
                val rank = json.optInt("rank", 0)
                // Both the ride id and the popup id are required; if either is empty, nothing is
                // posted or stored.
                if (TextUtils.isEmpty(rescueRideId) || TextUtils.isEmpty(popupId)) {
                    return
                }
                EventBusHelper.post(AddMoreEvent(rescueRideId, rank, popupId))
                val prefs = UserPrefs.getInstance()
                var rides: MutableList<String>? = null
                // Rides are kept as a JSON string list in user prefs. An absent value, or one
                // whose parse throws, starts a new empty list.
                val ridesJson = prefs.getString("ShowChangeRideTypeDialogRides", null)
                try {
                    val parsed: Any? = GsonUtil.fromJson(ridesJson, object : TypeToken<List<String>>() {}.type)
                    rides = parsed as MutableList<String>?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (rides == null) {
                    rides = ArrayList()
                }
                // The ride is added without checking for duplicates, so the same ride can appear
                // more than once.
                rides.add(rescueRideId)
                // 只保留最近 5 条行程
                val recentRides = if (rides.size > 5) rides.subList(rides.size - 5, rides.size) else rides
                UserPrefs.getInstance().putString("ShowChangeRideTypeDialogRides", GsonUtil.objectToJson(recentRides))
            }
            3011 -> {
                // Type 3011 reads its ride id from the extra-data key rideId, not from the push
                // id.
                val pushId1 = json.optString("rideId", "")
                val update = InviteSuccessEntity()
                update.pushType = type
                update.rideId = (pushId1)
                EventBusHelper.post(update)
            }
            3015 -> {
                // Type 3015 takes its ride id from the extra-data key pushId.
                val rideIdInvite = json.optString("pushId", "")
                val eventType = json.optString("eventType", "")
                val event = RefreshPsgRadarEntity()
                event.setPushType(type)
                event.setRideId(rideIdInvite)
                event.setEventType(eventType)
                EventBusHelper.post(event)
            }
            3017 -> {
                val lastRideId = json.optString("lastRideId", "")
                StringBuilder().append("lastRideId").append(lastRideId)
                val lockEvent = DOrderLockUpdateEvent(pushId, lastRideId)
                lockEvent.pushType = type
                EventBusHelper.post(lockEvent)
            }
            3018,
            3019,
            -> {
                // Types 3018 and 3019 forward every extra-data field unchanged, in key order.
                val map = json.keys().asSequence().associateWithTo(LinkedHashMap<String, Any>()) { json.get(it) }
                EventBusHelper.post(PassengerOrderRescueEvent(type, map))
            }
        }
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        // The tab switch runs before the context and id checks, so it happens even when no page is
        // opened afterwards.
        HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER)
        val context = context ?: return
        // An id of 0 or below stops handling for every type except 10005, which navigates by URL
        // instead of by id.
        if (pushEntity.pushType != 10005 && pushEntity.pushIdLong <= 0) {
            return
        }
        val pushType = pushEntity.pushType
        val pushId = pushEntity.pushIdLong
        when (pushType) {
            1,
            101,
            102,
            103,
            104,
            132,
            133,
            160,
            167,
            173,
            176,
            185,
            1160,
            3017,
            -> RideNavigationHelper.openPassengerOrder(context, pushId.toString(), false)
            // Type 180 tests the stored context, not currentActivity, and opens the order only
            // when that context is not already an order detail page.
            180 -> if (context !is IPOrderDetail) {
                RideNavigationHelper.openPassengerOrder(context, pushId.toString(), false)
            }
            3007 -> showInviteDetail(context, pushEntity)
            3009 -> {
                // Type 3009 skips opening the order when the radar page is in front, but the
                // pre-pay close event is posted either way.
                if (currentActivity !is ThreshPassengerRadarActivity) {
                    RideNavigationHelper.openPassengerOrderFromPush(context, pushId.toString(), false, 1, pushEntity.pushClass)
                }
                EventBusHelper.post(ClosePrePayEvent())
            }
            // Type 3010 uses the same from-push call as 3009 but passes 0 where 3009 passes 1.
            3010 -> RideNavigationHelper.openPassengerOrderFromPush(context, pushId.toString(), false, 0, pushEntity.pushClass)
            10005 -> {
                // A current activity and a non-empty URL are both required, yet the scheme launch
                // itself uses the stored context.
                val nowActivity = DiDaApplicationLike.getCurrentActivity()
                val url = pushEntity.msgUrl
                if (nowActivity != null) {
                    if (!TextUtils.isEmpty(url)) {
                        SchemaActivity.launchFromContext(context, url)
                    }
                }
            }
        }
    }

}
