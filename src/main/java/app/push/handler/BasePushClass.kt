/*
 * Implements the push callbacks of IPushClass: it picks a holder view for each push style, decides
 * whether a push may show pop-up UI, and turns each received push into event-bus events, tracking
 * calls and, for inbox pushes, a stored NoticeMessage. Received pushes go through
 * receiveNotification. It posts events, tracks receipt, checks the layout template and passes
 * fields taken from extraData to requestOneToOneMsg, which stores the message. Clicks go through
 * isClickNotification, which tracks first, may open the home screen and then posts a click event.
 * Activity, context and foreground state are read from DiDaApplicationLike on each call.
 * Subclasses supply canShowPopUi and may override the click and receive events.
 */
package app.push.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.logic.business.push.IPushClass
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.imservice.logic.entity.NoticeMessage
import com.tortelix.imservice.util.ThreadManager
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.dialog.BaseDialog
import com.belralor.booking.common.dialog.BottomDialog
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.driver.entity.DCancelGuideDialogData
import com.belralor.booking.driver.event.CancelGuideDialogEvent
import com.belralor.booking.driver.widget.CancelGuideDialog
import com.belralor.booking.entity.VoiceTextEntity
import com.belralor.booking.friend.activity.CallPhoneActivity
import com.belralor.booking.friend.entity.CallParamEntity
import com.belralor.booking.home.activity.HotStartActivity
import com.belralor.booking.home.activity.StartActivity
import com.belralor.booking.home.controller.RedDotManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.UserNotifyEvent
import com.belralor.booking.notification.BottomAlertFirstHolder
import com.belralor.booking.notification.BottomAlertSecondHolder
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.PushClcDriverHolder
import com.belralor.booking.notification.PushClcPassengerHolder
import com.belralor.booking.notification.PushNewOrderHolder
import com.belralor.booking.notification.PushNotificationManager
import com.belralor.booking.notification.PushPeerDriverInviteHolder
import com.belralor.booking.notification.PushPeerPassengerInviteHolder
import com.belralor.booking.notification.PushToastHolder
import com.belralor.booking.notification.event.BaseBridgeEvent
import com.belralor.booking.notification.event.PushBridgeEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.PushRouteOffsetEvent
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.widget.BasePopupWindow
import com.xiaomi.mipush.sdk.NotificationClickedActivity

import app.voicecall.P2pCallManager
import app.voicecall.VoiceCallHelper

import home.HomeView

import app.chat2.ChatMessageTable
import app.chat.db.NoticeMessageDao
import app.push.NumberParser
import app.push.PushManager
import app.push.ToastHelper
import app.tracking.PushTracker
import abtest.flags.AbTestFeatures
import audio.RoomParams
import storage2.UserPrefs

import app.voice.VoiceBroadcaster

import org.json.JSONObject

import app.log2.Logger2

import java.lang.ref.WeakReference

abstract class BasePushClass : IPushClass {

    val tag = "BasePushClass"

    /**
     * Read on every access, so it can be null when no activity is in front.
     */
    override val currentActivity: Activity?
        get() = DiDaApplicationLike.getCurrentActivity()

    /**
     * True when the current activity is either of the two start screens; getCurrentActivity is
     * read once per check.
     */
    override fun isStartActivity(): Boolean {
        return DiDaApplicationLike.getCurrentActivity() is StartActivity
                || DiDaApplicationLike.getCurrentActivity() is HotStartActivity
    }

    override val isActivity: Boolean get() = DiDaApplicationLike.isActivity()

    /**
     * Reports whether the dialog or popup behind the weak reference is still on screen. A null
     * reference, a cleared referent or any other type gives false. A BottomDialog also has to not
     * be dismissing.
     */
    override fun isParentShowing(mCurParent: WeakReference<*>?): Boolean {
        return mCurParent?.get()?.let {
            when (it) {
                is BaseDialog -> {
                    if (it is BottomDialog) {
                        it.isShowing && !it.isDismissing
                    } else {
                        it.isShowing
                    }
                }
                is BasePopupWindow -> it.isShowing
                else -> false
            }
        } ?: false
    }

    /**
     * Every push from this base class uses the same raw ringtone resource.
     */
    override val mediaPlayerRing: Int?
        get() = R.raw.ringtone

    /**
     * The base class never asks for sound or vibration, whatever the push type.
     */
    override fun isPlayMediaAndVibrator(pushType: Int): Boolean {
        return false
    }

    /**
     * Maps a style id to the holder view that renders it. Each holder is built with the current
     * activity, which may be null. Styles 4 and 5 share PushNewOrderHolder. Style 10 passes an
     * extra button label. Style 1 and any unknown id both fall back to a plain PushToastHolder.
     */
    override fun getPushHolder(pushStyleId: Int): IPushHolder {
        return when (pushStyleId) {
            2 -> {
                IMServiceEngine.INSTANCE.writeLog("PushHelper PushSecondStyleHolder int")
                BottomAlertFirstHolder(DiDaApplicationLike.getCurrentActivity())

            }
            3 -> {
                BottomAlertSecondHolder(DiDaApplicationLike.getCurrentActivity())
            }
            4,
            5 -> {
                PushNewOrderHolder(DiDaApplicationLike.getCurrentActivity())

            }
            6 -> {
                PushPeerDriverInviteHolder(DiDaApplicationLike.getCurrentActivity())

            }
            7 -> {
                PushPeerPassengerInviteHolder(DiDaApplicationLike.getCurrentActivity())

            }
            8 -> {
                PushClcPassengerHolder(DiDaApplicationLike.getCurrentActivity())

            }
            9 -> {
                PushClcDriverHolder(DiDaApplicationLike.getCurrentActivity())

            }
            10 -> {
                PushToastHolder(DiDaApplicationLike.getCurrentActivity(), "去呼叫")

            }
            1 -> {
                PushToastHolder(DiDaApplicationLike.getCurrentActivity())

            }
            else -> {
                PushToastHolder(DiDaApplicationLike.getCurrentActivity())

            }
        }
    }


    /**
     * The subclass rule canShowPopUi is only consulted after isPushAllowed passes. Calling this
     * can therefore fire the background tracking inside isPushAllowed as a side effect.
     */
    override fun isShowPopUI(pushEntity: PushEntity): Boolean {
        return if (isPushAllowed(pushEntity)) {
            canShowPopUi(pushEntity)
        } else {
            false
        }
    }

    /**
     * Tracking runs before the context check, so a click is tracked even when a missing context
     * stops the rest. The home screen is opened only when no activity exists, or when the only one
     * is the SDK's NotificationClickedActivity. After that the click event is posted.
     */
    override fun isClickNotification(
        pushEntity: PushEntity,
        msgType: Int,
        isInterestTagShow: Boolean?
    ) {
        trackPushEvent(pushEntity, msgType, isInterestTagShow)
        val context = context ?: return
        if (DiDaApplicationLike.getActivityCount() == 0 ||
            (DiDaApplicationLike.getActivityCount() == 1) && (DiDaApplicationLike.getCurrentActivity() is NotificationClickedActivity)
        ) {
            val intent = Intent()
            ActivityJumpUtil.startHomeActivity(context, intent)
        }
        sendClickEvent(pushEntity, msgType)
    }

    /**
     * A null entity is ignored. extraData is passed both as the object and as its JSON string.
     */
    override fun tipUtilShow(
        context: Context,
        pushEntity: PushEntity?
    ) {
        if (pushEntity == null) {
            return
        }
        ToastHelper.showToast(
            context, pushEntity.content, pushEntity.title,
            pushEntity.extraData, pushEntity.extraData.toString()
        )
    }

    /**
     * All five conditions must hold. The first entry of the push SDK list must be one of the
     * listed SDK names, and one name also needs getEmuiApiLevel above 11. The app must have
     * entered the foreground no more than 600,000 ms (ten minutes) after the push time. Title or
     * content must be non-empty, at least one activity must be counted, and the push must not be
     * silent. Example: push at 500,000 ms and foreground at 1,000,000 ms gives a diff of 500,000,
     * so the time check passes.
     */
    private fun isPushAllowed(pushEntity: PushEntity): Boolean {
        val title = pushEntity.title
        // A missing timestamp becomes 0, so the diff equals the foreground time itself and the
        // ten-minute window is almost always missed.
        val pushTime = pushEntity.timeStamp ?: 0L
        val content = pushEntity.content
        val pushSdkList = PushManager.getInstance().pushSdkList
        // An empty or null SDK list gives an empty type, which matches no SDK name and so blocks
        // the push.
        val type = if (pushSdkList.isNullOrEmpty()) "" else pushSdkList[0]

        val androidNotification =
            type.equals("MI", ignoreCase = true) ||
                    type.equals("UMENG", ignoreCase = true) ||
                    (type.equals("HUAWEI", ignoreCase = true) && getEmuiApiLevel() > 11) ||
                    type.equals("HONOR", ignoreCase = true)
        val diff = DiDaApplicationLike.getEnterForegroundTime() - pushTime
        val start = diff <= ((2 * 5) * 60 * 1000)
        // True when at least one of title and content has text, despite the variable name.
        val emptyBody = !StringUtils.isEmpty(title) || !StringUtils.isEmpty(content)
        val backGround = DiDaApplicationLike.getActivityNumber() > 0
        val push = androidNotification && start && emptyBody && backGround && !pushEntity.pushSilent
        // Background receipt tracking only happens for pushes that pass every check above.
        if (push) {
            trackBackgroundPush(pushEntity)
        }
        return push
    }

    /**
     * 通过系统属性读取EMUI API等级，读取失败时返回0
     */
    private fun getEmuiApiLevel(): Int {
        // Reads the system property through reflection, because android.os.SystemProperties is not
        // public API.
        val systemProperties: Class<*>
        try {
            systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getDeclaredMethod("get", String::class.java)
            // When the property is unset the string cannot be parsed. parseInt then throws and the
            // catch below returns 0.
            val level = method.invoke(systemProperties, "ro.build.hw_emui_api_level") as String
            return Integer.parseInt(level)
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Supplied by each subclass. It decides pop-up display only after the common checks in
     * isPushAllowed pass.
     */
    abstract fun canShowPopUi(pushEntity: PushEntity): Boolean

    /**
     * Posts a bridge event keyed by push type, for example "Push_Click_301" for type 301, with the
     * whole entity serialised to JSON under "pushEntity".
     */
    open fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        val event = PushBridgeEvent().apply {
            key = "Push_Click_" + pushEntity.pushType
            map = HashMap<String, Any>().apply {
                this["pushEntity"] = GsonUtil.toJson(pushEntity)
            }
        }
        EventBusHelper.post(event)
    }

    /**
     * Same shape as sendClickEvent but with the "Push_Receive_" prefix. receiveNotification calls
     * it for every push it receives.
     */
    open fun sendReceiveEvent(pushEntity: PushEntity) {
        val event = PushBridgeEvent().apply {
            key = "Push_Receive_" + pushEntity.pushType
            map = HashMap<String, Any>().apply {
                this["pushEntity"] = GsonUtil.toJson(pushEntity)
            }
        }
        EventBusHelper.post(event)
    }

    /**
     * 推送分类对应的显示名称
     */
    fun getPushClassName(pushClass: String): String {
        return when (pushClass) {
            "3" -> "系统通知"
            "12" -> "订单推荐"
            "16" -> "互动消息"
            "7" -> "活动消息"
            "8" -> "客服消息"
            else -> "消息"
        }
    }

    /**
     * Delegates to the application's own cold-start check.
     */
    override fun isNearColdStart(): Boolean {
        return DiDaApplicationLike.isNearColdStart()
    }

    companion object {

        @JvmStatic
        fun speakVoiceTip(tips: String, mTtsSpeech: VoiceBroadcaster) {
            val entity = VoiceTextEntity(tips)
            entity.setExtra("level", 2)
            mTtsSpeech.playEntity(entity, true)
        }
    }

    /**
     * Application context from DiDaApplicationLike; it may be null, and callers such as
     * isClickNotification stop when it is.
     */
    protected val context: Context? get() = DiDaApplicationLike.context

    /**
     * Builds one NoticeMessage from the arguments, overlays type-specific fields from extraData
     * and stores it with NoticeMessageDao. The blocks run in order and later ones overwrite
     * earlier values. For example, type 171 first gets score from matchPercent, then from the
     * integer matchPercent when inviteFromType is "1", and finally from the parsed matchPercent
     * string further down. Reordering the blocks changes which value is stored.
     */
    open fun requestOneToOneMsg(
        cid: String,
        content: String,
        contentColor: String?,
        pushInfoType: Int,
        title: String?,
        url: String?,
        imageURl: String,
        pushClass: String,
        pushInBox: String?,
        layoutTemplate: String?,
        layoutImage: String?,
        timestamp: String?,
        templateMessage: String?,
        push_id: String?,
        passengerRideId: String?,
        businessType: String,
        tempRouteId: Long,
        usualRouteId: Long,
        insertRideId: String?,
        startDistanceText: String?,
        endDistanceText: String?,
        candidateRideLineId: String?,
        pushLevel: String?,
        routeIdAfterCancel: String?,
        routeType: Int,
        matchPercent: Int,
        startPoint: MapPointEntity?,
        endPoint: MapPointEntity?,
        ecoRideType: Int,
        inviteFromType: String,
        extraData: JSONObject?
    ) {
        Logger2.withTag("pushClass").log("requestOneToOneMsgInPush() --- content = $content, cid = $cid, pushInfoType = $pushInfoType, imageURL = $imageURl")
        // Copies the common fields; pushTime is derived from the timestamp string by
        // DateTimeUtils.
        val noticeMsg = NoticeMessage().apply {
            this.cid = cid
            this.content = content
            this.contentColor = contentColor
            this.title = title
            pushTime = DateTimeUtils.formatMillisStringFull(timestamp)
            this.pushInfoType = pushInfoType
            this.url = url
            this.imageUrl = imageURl
            this.templateMessage = templateMessage
            this.inviteFromType = inviteFromType
            score = matchPercent
            this.startDistanceText = startDistanceText
            this.endDistanceText = endDistanceText
            pushId = push_id
        }

        // Fields shared by all types come first. bidType falls back silently when "bidType" is not
        // numeric. Class "12" fills time, price and addresses, which later type blocks may
        // overwrite.
        extraData?.run {
            noticeMsg.apply {
                subcategoryTitle = optString("subcategoryTitle", "")
                subcategoryIconUrl = optString("subcategoryIconUrl", "")
                try {
                    val s = optString("bidType", "0")
                    bidType = Integer.parseInt(s)
                } catch (e: Exception) {
                }
                // 订单推荐
                if (pushClass == "12") {
                    time = optString("time", "")
                    price = optString("price", "")
                    rideStartAddress = optString("rideInfoStartAddress", "")
                    rideEndAddress = optString("rideInfoEndAddress", "")
                }
            }
        }

        // The chain of branches picks which id becomes rideId and which becomes otherRideId. Types
        // 171, 3007, 4008 and 3010 use passengerRideId, and the rest use push_id. For 171, 3007,
        // 4008 and 3010, otherRideId is set only when businessType is "1" and push_id is not
        // empty.
        if (pushInfoType == 171 || pushInfoType == 3007 || pushInfoType == 4008) {
            noticeMsg.rideId = passengerRideId
            if (businessType == "1" && !StringUtils.isEmpty(push_id)) {
                noticeMsg.otherRideId = push_id
            }

            if (extraData != null && "1" == noticeMsg.inviteFromType) {
                noticeMsg.score = extraData.optInt("matchPercent", 0)
            }
        } else if (pushInfoType == 301 || pushInfoType == 324) {
            noticeMsg.rideId = push_id
            noticeMsg.otherRideId = insertRideId
            if (extraData != null) {
                noticeMsg.repliedRideIdTwo = extraData.optString("repliedRideId2", "")
                noticeMsg.stationLineInfoKey = extraData.optString("routeRideStationKey", "")
            }
        } else if (pushInfoType == 303 || pushInfoType == 4009) {
            noticeMsg.rideId = push_id
            noticeMsg.otherRideId = passengerRideId
            if (extraData != null) {
                noticeMsg.thirdRideId = extraData.optString("rideId3", "")
                noticeMsg.repliedRideId = extraData.optString("repliedRideId", "")
                // 三拼
                if (pushInfoType == 303) {
                    noticeMsg.rideStartAddressSecond = extraData.optString("rideInfoStartAddress2", "")
                    noticeMsg.rideEndAddressSecond = extraData.optString("rideInfoEndAddress2", "")
                    noticeMsg.rideStartAddressThird = extraData.optString("rideInfoStartAddress3", "")
                    noticeMsg.rideEndAddressThird = extraData.optString("rideInfoEndAddress3", "")
                    noticeMsg.timeSecond = extraData.optString("time2", "")
                    noticeMsg.timeThird = extraData.optString("time3", "")
                }
                if (pushInfoType == 4009) {
                    noticeMsg.apply {
                        rideStartAddress = extraData.optString("startAddress", "")
                        rideEndAddress = extraData.optString("endAddress", "")
                        time = extraData.optString("planStartTime", "")
                        // Match percent may arrive as "85%" or "85"; both give 85. A missing key
                        // gives an empty string, and that or any non-numeric text gives 0.
                        score = extraData.optString("match_percent").takeIf { it != null }?.let {
                            try {
                                if (it.contains("%")) {
                                    Integer.parseInt(it.substring(0, it.indexOf("%")))
                                } else {
                                    Integer.parseInt(it)
                                }
                            } catch (e: Exception) {
                                0
                            }
                        } ?: 0
                        // price is parsed as an integer. A positive value is formatted by
                        // MoneyFormatter.formatFenHalfUp; zero, negative or non-numeric input
                        // gives an empty string.
                        price = extraData.optString("price")?.let {
                            try {
                                val price = Integer.parseInt(it)
                                if (price > 0) {
                                    return@let MoneyFormatter.formatFenHalfUp(price)
                                }
                                return@let ""
                            } catch (e: Exception) {
                                ""
                            }
                        } ?: ""
                    }
                }
            }
        } else if (pushInfoType == 3010) {
            noticeMsg.rideId = passengerRideId
            if (businessType == "1" && !StringUtils.isEmpty(push_id)) {
                noticeMsg.otherRideId = push_id
            }
            extraData?.apply {
                noticeMsg.rideStartAddress = optString("startAddress", "")
                noticeMsg.rideEndAddress = optString("endAddress", "")
                // This type reads the key "plantStartTime", not "planStartTime" as type 4009 does.
                noticeMsg.time = optString("plantStartTime", "")
            }
        } else {
            noticeMsg.rideId = push_id
        }

        // Type 328 takes routeId from the routeIdAfterCancel argument, which receiveNotification
        // fills from extraData "routeId".
        if (pushInfoType == 328) {
            noticeMsg.routeId = routeIdAfterCancel
            noticeMsg.routeType = routeType
            extraData?.apply {
                noticeMsg.rideStartAddress = optString("start_address")
                noticeMsg.rideEndAddress = optString("end_address")
                noticeMsg.score = optString("score").takeIf { it != null }?.let {
                    try {
                        if (it.contains("%")) {
                            Integer.parseInt(it.substring(0, it.indexOf("%")))
                        } else {
                            Integer.parseInt(it)
                        }
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0
            }
        }

        // Type 5001 stores coordinates and the raw match and distance strings, then derives score
        // and the distance texts from them.
        if (pushInfoType == 5001) {
            noticeMsg.routeId = routeIdAfterCancel
            noticeMsg.routeType = routeType
            extraData?.apply {
                noticeMsg.rideStartLatitude = optString("rideStartLatitude")
                noticeMsg.rideStartLongitude = optString("rideStartLongitude")
                noticeMsg.rideEndLatitude = optString("rideEndLatitude")
                noticeMsg.rideEndLongitude = optString("rideEndLongitude")
                noticeMsg.rideStartAddress = optString("rideStartAddress")
                noticeMsg.rideEndAddress = optString("rideEndAddress")
                noticeMsg.matchPercent = optString("matchPercent")
                noticeMsg.ss = optString("ss")
                noticeMsg.ee = optString("ee")
                noticeMsg.apply {
                    var percent = 0
                    var startText = ""
                    var endText = ""
                    // 匹配度或起点距离解析失败时，起终点距离文案都保持为空
                    try {
                        // percent is assigned before the distances are parsed, so a bad "ss" value
                        // still keeps a valid score.
                        percent = optString("matchPercent")?.let {
                            if (it.contains("%")) {
                                Integer.parseInt(it.substring(0, it.indexOf("%")))
                            } else {
                                Integer.parseInt(it)
                            }
                        } ?: 0
                        // ss and ee are divided by 1000 and rounded to one decimal, so "2350"
                        // becomes 2.35 before rounding. endText has its own catch, so a bad "ee"
                        // alone only blanks the end text.
                        startText = ss?.let { NumberUtils.roundAndTrim(it.toDouble() / 1000, 1) } ?: ""
                        endText = try {
                            ee?.let { NumberUtils.roundAndTrim(it.toDouble() / 1000, 1) } ?: ""
                        } catch (e: Exception) {
                            ""
                        }
                    } catch (e: Exception) {
                    }
                    score = percent
                    this.startDistanceText = startText
                    this.endDistanceText = endText
                }
            }
        }

        // For 3007 and 4008 the score is set again here from integer "match_percent", replacing
        // what the first branch chain put there.
        if (pushInfoType == 3007 || pushInfoType == 4008){
            extraData?.apply {
                noticeMsg.imgUrl = optString("imgUrl", "")
                noticeMsg.carTypeName = optString("carTypeName", "")
                noticeMsg.nickName = optString("nickName", "")
                noticeMsg.rideNumber = optInt("rideNumber", 0)
                noticeMsg.score = optInt("match_percent", 0)
                noticeMsg.ride_follow_id = optInt("ride_follow_id", 0)
                if (pushInfoType == 3007) {
                    noticeMsg.time = optString("planStartTimeStr", "")
                    noticeMsg.rideStartAddress = optString("startPoiName", "")
                    noticeMsg.rideEndAddress = optString("endPoiName", "")
                    noticeMsg.planStartTime = optString("planStartTime", "")
                    noticeMsg.driverCid = optString("driverCid", "")
                    // routeId again comes from routeIdAfterCancel, while routeType is read from
                    // extraData instead of the routeType argument.
                    noticeMsg.routeId = routeIdAfterCancel
                    noticeMsg.routeType = optInt("routeType", 0)
                    noticeMsg.voiceUrl = optString("voiceUrl")
                    noticeMsg.voiceText = optString("voiceText")
                    noticeMsg.voiceDuration = optString("voiceDuration")
                }else{
                    noticeMsg.driver_received_price = optString("driver_received_price", "") // 司机分润
                    noticeMsg.targetBusinessType = optString("targetBusinessType", "")
                }
            }
        }

        if (pushInfoType == 115) {
            extraData?.apply {
                noticeMsg.rideStartAddress = optString("start_short_address", "")
                noticeMsg.rideEndAddress = optString("end_short_address", "")
            }
        }

        if (pushInfoType == 324) {
            extraData?.apply {
                noticeMsg.rideStartAddress = optString("startShortAddress", "")
                noticeMsg.rideEndAddress = optString("endShortAddress", "")
                noticeMsg.score = optString("matchPercent").takeIf { it != null }?.let {
                    try {
                        if (it.contains("%")) {
                            Integer.parseInt(it.substring(0, it.indexOf("%")))
                        } else {
                            Integer.parseInt(it)
                        }
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0
            }
        }

        // Type 171 sets score a third time, here from the "matchPercent" string, so this value is
        // the one stored.
        if (pushInfoType == 171) {
            extraData?.apply {
                noticeMsg.startDistanceText = optString("from_distance", "")
                noticeMsg.endDistanceText = optString("to_distance", "")
                noticeMsg.score = optString("matchPercent").takeIf { it != null }?.let {
                    try {
                        if (it.contains("%")) {
                            Integer.parseInt(it.substring(0, it.indexOf("%")))
                        } else {
                            Integer.parseInt(it)
                        }
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0
                noticeMsg.availableStartTimeFrom =
                    optString("available_start_time_from", "")
                noticeMsg.availableStartTimeTo = optString("available_start_time_to", "")
                noticeMsg.availableTimeShow = optString("availableTimeShow", "")
                noticeMsg.driver_received_price = optString("driver_received_price", "") // 司机分润
                // ride_join_id is only written when the key exists, so an absent key leaves the
                // message's existing value.
                if (has("ride_join_id"))
                    noticeMsg.ride_join_id = optString("ride_join_id", "0") // 拼单ID
            }
        }
        if (pushInfoType == 109 || pushInfoType == 114 || pushInfoType == 157 || pushInfoType == 303 || pushInfoType == 305 || pushInfoType == 322 || pushInfoType == 323) {
            extraData?.apply {
                noticeMsg.stationLineInfoKey = optString("routeRideStationKey", "")
            }
        }
        if (pushInfoType == 131) {
            extraData?.apply {
                noticeMsg.redirectWeiXin = optString("redirectWeiXin", "")
            }
        }

        // Type 601 prefers "ride_id" and falls back to "rideId" when that is empty, replacing the
        // rideId set by the branch chain.
        if (pushInfoType == 601) {
            extraData?.apply {
                val rideId = optString("ride_id", "")
                noticeMsg.rideId =
                    if (TextUtils.isEmpty(rideId)) optString("rideId", "") else rideId
                noticeMsg.pushSubType = optString("push_sub_type")
            }
        }
        // Classes "99", "0" and empty are stored as "3". When the secondary feature flag is on,
        // the listed classes also collapse to "3". Example: "5" stays "5" with the flag off and
        // becomes "3" with it on, while "12" is never changed.
        noticeMsg.pushClass = if (pushClass == "99" || pushClass == "0" || StringUtils.isEmpty(pushClass)) {
            // 系统通知
            "3"
        } else {
            if (AbTestFeatures.isSecondaryFeatureEnabled) {
                if (listOf("1", "2", "4", "5", "6", "9", "10", "11", "13", "14", "15").contains(pushClass)) "3" else pushClass
            } else {
                pushClass
            }
        }
        // Point coordinates are copied only when receiveNotification could build both route
        // points; the points are null otherwise.
        startPoint?.let {
            noticeMsg.startLatitude = it.latitude
            noticeMsg.startLongitude = it.longitude
            noticeMsg.startShortAddress = it.short_address
        }
        endPoint?.let {
            noticeMsg.endLatitude = it.latitude
            noticeMsg.endLongitude = it.longitude
            noticeMsg.endShortAddress = it.short_address
        }
        noticeMsg.pushInBox = pushInBox
        noticeMsg.layoutTemplate = layoutTemplate
        noticeMsg.layoutImage = layoutImage
        noticeMsg.tempRouteId = tempRouteId
        noticeMsg.usualRouteId = usualRouteId
        // A null or empty candidate id is stored as an empty string.
        noticeMsg.candidateRideLineId = candidateRideLineId.takeIf { !TextUtils.isEmpty(it) } ?: ""

        noticeMsg.pushLevel = pushLevel
        noticeMsg.ecoRideType = ecoRideType

        // Every new notice starts with hasExposed set to 0; this is the last field set before the
        // insert.
        noticeMsg.hasExposed = 0

        NoticeMessageDao.addNotice(noticeMsg)
    }

    /**
     * 显示友好提示框
     *
     * @param title          标题
     * @param content        内容
     * @param btnText        确定按钮名称
     */
    fun showAlertDialog(title: String, content: String, btnText: String) {
        DiDaApplicationLike.getCurrentActivity()?.run {
            if (this is BaseActivity) {
                AlertDialog.Builder()
                    .setTitle(title)
                    .setMessage(content)
                    .setStyle(1)
                    .setHide(true)
                    .setConfirmText(btnText)
                    .create()
                    .show(
                        (DiDaApplicationLike.getCurrentActivity() as BaseActivity).supportFragmentManager,
                        AlertDialog::class.java.simpleName
                    )
            }
        }
    }

    /**
     * A null payload returns at once. The dialog is built before the activity check, but is only
     * shown when the current activity is an AppCompatActivity.
     */
    fun showCancelGuideDialog(extraData: JSONObject?) {
        extraData ?: return
        val dialog = CancelGuideDialog.newInstance(
            DCancelGuideDialogData(
                0,
                CancelGuideDialogEvent(extraData),
                false
            )
        )
        if (DiDaApplicationLike.getCurrentActivity() is AppCompatActivity) {
            dialog.show(
                (DiDaApplicationLike.getCurrentActivity() as AppCompatActivity).supportFragmentManager,
                CancelGuideDialog::class.java.simpleName
            )
        }
    }

    /**
     * 播放针对推送消息的语音提醒
     *
     * @param tip 提醒文本
     */
    fun speakTip(tip: String) {
        // Empty text is skipped. The preference "sp_voice_notify_open" is treated as on when
        // unset. The broadcaster is created on the calling thread and the speech runs on
        // ThreadManager.
        if (TextUtils.isEmpty(tip)) return

        if (UserPrefs.getInstance().getBoolean("sp_voice_notify_open", true)) {
            val tts = VoiceBroadcaster(DiDaApplicationLike.context)
            ThreadManager.execute { speakVoiceTip(tip, tts) }
        }
    }


    /**
     * Every push first posts a BaseBridgeEvent. Types 108, 123 and 128 then post UserNotifyEvent,
     * and all other types post PushEvent. The receive event follows, and type 168 also posts a
     * route-offset event.
     */
    override fun receiveNotification(pushEntity: PushEntity) {
        EventBusHelper.post(BaseBridgeEvent())
        if (isUserNotifyType(pushEntity.pushType)) {
            EventBusHelper.post(UserNotifyEvent())
        } else {
            EventBusHelper.post(
                PushEvent(
                    pushEntity.pushType,
                    pushEntity.pushIdLong,
                    null,
                    null,
                    null
                )
            )
        }
        sendReceiveEvent(pushEntity)

        if (pushEntity.pushType == 168) {
            EventBusHelper.post(PushRouteOffsetEvent())
        }
        val pushClass = pushEntity.pushClass
        val pushType = pushEntity.pushType
        val content = pushEntity.content ?: ""
        var layoutTemplate = pushEntity.layoutTemplate

        // A failure while building or sending receipt tracking is only printed, so storage below
        // still runs.
        try {
            val pushInfo = PushTracker.buildPushParams(pushEntity.title ?: "", pushEntity.pushIdLong, pushType, pushClass, layoutTemplate,content, pushEntity.extraData)
            PushTracker.trackPushReceived(pushInfo, pushEntity.extraData.toString(), pushEntity.pushLevel)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val layoutImage = pushEntity.layoutImage
        val title = pushEntity.title
        var url = pushEntity.msgUrl
        // For type 7001 on the taxi channel, a channel parameter is added unless one is present.
        // Example: "/page" becomes "/page?channel=taxi" and "/page?a=1" becomes
        // "/page?a=1&channel=taxi".
        if (pushType == 7001 && pushEntity.channel == "taxi" && url.isNotEmpty() && !url.contains(
                "channel="
            )
        ) {
            val url1 = if (url.contains("?")) "&" else "?"
            url = "$url${url1}channel=taxi"
        }
        val pushInBox = pushEntity.pushInBox
        // Only inbox pushes are stored. Each layout template names fields that must be present; a
        // missing one returns before storage and the red dot, after the events above have already
        // been posted. An unknown template with a title is stored as template "4".
        if (pushEntity.pushInBox == "1") {
            when (layoutTemplate) {
                "1" -> if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url) || StringUtils.isEmpty(
                        layoutImage
                    )
                ) return
                "2" -> if (StringUtils.isEmpty(title) || StringUtils.isEmpty(pushEntity.content) || StringUtils.isEmpty(
                        url
                    ) || StringUtils.isEmpty(layoutImage)
                ) return
                "3" -> if (StringUtils.isEmpty(title)) return
                "4" -> if (StringUtils.isEmpty(title)) return
                else -> {
                    if (StringUtils.isEmpty(title)) return
                    layoutTemplate = "4"
                }
            }

            val extraData = pushEntity.extraData

            // An empty id skips parsing and stays 0; NumberParser also falls back to 0 when
            // parsing fails.
            val tempRouteIdStr = extraData.optString("temporaryRouteId")
            var tempRouteId: Long = 0
            if (!TextUtils.isEmpty(tempRouteIdStr)){
                tempRouteId = NumberParser.parseLong(tempRouteIdStr, 0L)
            }
            val usualRouteId = NumberParser.parseLong(extraData.optString("usualRouteId"), 0L)

            val startDistanceText = extraData.optString("startDistanceText", "")
            val endDistanceText = extraData.optString("endDistanceText", "")
            // optInt reads a plain number. A string such as "85%" gives 0 there, so the string
            // parse then supplies 85. The string value is only used when optInt returned 0.
            var matchPercent = extraData.optInt("score", 0)
            extraData.optString("score").takeIf { it != null }?.let {
                val parsedPercent = try {
                    if (it.contains("%")) {
                        Integer.parseInt(it.substring(0, it.indexOf("%")))
                    } else {
                        Integer.parseInt(it)
                    }
                } catch (e: Exception) {
                    0
                }
                if (matchPercent == 0) {
                    matchPercent = parsedPercent
                }
            }

            // Both points need all four route coordinates, so they come back either both set or
            // both null.
            val startPointEntity = parseStartPoint(extraData)
            val endPointEntity = parseEndPoint(extraData)

            val candidateRideLineId = extraData.optString("candidateRideID", "")
            val pushLevel = extraData.optString("pushLevel")
            val routeId = extraData.optString("routeId")
            val ecoRideType = extraData.optInt("ecoRideType", 0)
            val busRouteType = extraData.optInt("type")
            val insertRideId: String = extraData.optString("i", "")
            val targetBusinessType = extraData.optString("targetBusinessType")

            // Type 4009 reads the ride id from "shareRideId". The value is passed as the
            // passengerRideId argument.
            val rideId = extraData.optString(if (pushType == 4009) "shareRideId" else "rideId")
            val templateMessage = extraData.optString("templateMessage", "")
            val imageUrl = extraData.optString("m", "")

            val contentColor = extraData.optString("contentColor", "")
            val inviteFromType = extraData.optString("inviteFromType", "")
            val cidVal = UserManager.getCurrentUser()?.cid ?: ""
            // Arguments are positional and some change meaning on the way in: targetBusinessType
            // becomes businessType, routeId becomes routeIdAfterCancel, and the extraData "type"
            // becomes routeType.
            requestOneToOneMsg(
                cidVal,
                content,
                contentColor,
                pushType,
                title,
                url,
                imageUrl,
                pushClass,
                pushInBox,
                layoutTemplate,
                layoutImage,
                pushEntity.timeStamp.toString(),
                templateMessage,
                pushEntity.pushId,
                rideId,
                targetBusinessType,
                tempRouteId,
                usualRouteId,
                insertRideId,
                startDistanceText,
                endDistanceText,
                candidateRideLineId,
                pushLevel,
                routeId,
                busRouteType,
                matchPercent,
                startPointEntity,
                endPointEntity,
                ecoRideType,
                inviteFromType,
                extraData
            )
            // The unread marker is raised only after the notice has been stored.
            RedDotManager.showRedDot("system_notice_unread_count")
        }

    }


    /**
     * Builds the start point only when all four route coordinates are non-empty. Short and long
     * addresses may still be empty.
     */
    fun parseStartPoint(extraData: JSONObject): MapPointEntity? {
        val routeStartLatitude = extraData.optString("routeStartLatitude", "")
        val routeStartLongitude = extraData.optString("routeStartLongitude", "")
        val routeStartShortAddress = extraData.optString("routeStartShortAddress", "")
        val routeStartLongAddress = extraData.optString("routeStartLongAddress", "")
        val routeEndLatitude = extraData.optString("routeEndLatitude", "")
        val routeEndLongitude = extraData.optString("routeEndLongitude", "")
        if (!StringUtils.isEmpty(routeStartLatitude) && !StringUtils.isEmpty(
                routeStartLongitude
            ) && !StringUtils.isEmpty(routeEndLatitude) &&
            !StringUtils.isEmpty(routeEndLongitude)
        ) {
            val startPoint = MapPointEntity()
            startPoint.latitude = routeStartLatitude
            startPoint.longitude = routeStartLongitude
            startPoint.short_address = routeStartShortAddress
            startPoint.long_address = routeStartLongAddress
            return startPoint
        }
        return null
    }

    /**
     * Mirrors parseStartPoint with the same four-coordinate check, but fills the point from the
     * end fields.
     */
    fun parseEndPoint(extraData: JSONObject): MapPointEntity? {
        val routeStartLatitude = extraData.optString("routeStartLatitude", "")
        val routeStartLongitude = extraData.optString("routeStartLongitude", "")
        val routeEndLatitude = extraData.optString("routeEndLatitude", "")
        val routeEndLongitude = extraData.optString("routeEndLongitude", "")
        val routeEndShortAddress = extraData.optString("routeEndShortAddress", "")
        val routeEndLongAddress = extraData.optString("routeEndLongAddress", "")
        if (!StringUtils.isEmpty(routeStartLatitude) && !StringUtils.isEmpty(
                routeStartLongitude
            ) && !StringUtils.isEmpty(routeEndLatitude) &&
            !StringUtils.isEmpty(routeEndLongitude)
        ) {
            val endPoint = MapPointEntity()
            endPoint.latitude = routeEndLatitude
            endPoint.longitude = routeEndLongitude
            endPoint.short_address = routeEndShortAddress
            endPoint.long_address = routeEndLongAddress
            return endPoint
        }
        return null
    }

    /**
     * These three types post UserNotifyEvent instead of PushEvent in receiveNotification.
     */
    private fun isUserNotifyType(pushInfoType: Int): Boolean {
        return pushInfoType == 108 ||
                pushInfoType == 123 ||
                pushInfoType == 128

    }

    /**
     * An incoming call is prepared only when no session is active, the signal type is 1 and no
     * chat message with this syncKey is stored yet, which drops repeated signals. Pack type 0 maps
     * to "1" and any other to "2". When a session is active with the same syncKey, the call screen
     * is reopened. Every other case is ignored.
     */
    fun handleCallSignal(
        roomId: String,
        syncKey: Long,
        signalType: Int,
        friendCid: String,
        rideId: String,
        targetPackType: Int
    ) {
        val isBusying = P2pCallManager.getInstance().isSessionActive()
        if (!isBusying && signalType == 1
            && !ChatMessageTable.hasMessageWithSyncKey(UserManager.getCid(), friendCid, targetPackType, syncKey)
        ) {
            VoiceCallHelper.prepareCall(
                friendCid, rideId, roomId, "1", if (targetPackType == 0) "1" else "2"
            ) { callParamEntity ->
                startFriendCall(friendCid, rideId, targetPackType, syncKey, callParamEntity)
            }
        } else if (isBusying && syncKey == P2pCallManager.getInstance().getSyncKey()) {
            CallPhoneActivity.startCallPhone()
        }
    }

    /**
     * Session state is read again here instead of reusing the check in handleCallSignal. A null
     * call entity with no active session does nothing.
     */
    private fun startFriendCall(friendCid: String, rideIdStr: String, packType: Int, syncKey: Long, callParamEntity: CallParamEntity?) {
        val isBusying = P2pCallManager.getInstance().isSessionActive()
        if (callParamEntity != null && !isBusying) {
            val roomParams = RoomParams.fromEntity(callParamEntity)
            P2pCallManager.getInstance().onIncomingCall(
                friendCid, rideIdStr, packType,
                syncKey, roomParams, ""
            )
            CallPhoneActivity.startCallPhone()
        } else if (isBusying && syncKey == P2pCallManager.getInstance().getSyncKey()) {
            CallPhoneActivity.startCallPhone()
        }
    }

    /**
     * Builds the tracking map, taking title and content from extraData rather than the entity.
     * content is only included when non-empty and landingPage only when the key exists. An
     * exception leaves a partial map that is still tracked.
     */
    fun trackPushEvent(pushEntity: PushEntity, msgType: Int, isInterestTagShow: Boolean?) {
        val pushInfo = mutableMapOf<String, Any?>()
        try {
            pushInfo["title"] = pushEntity.extraData.optString("title")
            pushInfo["pushId"] = pushEntity.pushId
            pushInfo["pushInfoType"] = pushEntity.pushType
            pushInfo["pushClass"] = pushEntity.pushClass
            pushInfo["layoutTemplate"] = pushEntity.layoutTemplate
            if (!TextUtils.isEmpty(pushEntity.extraData.optString("content"))) {
                pushInfo["content"] = pushEntity.extraData.optString("content")
            }
            // 添加 pushReqId
            pushInfo["pushReqId"] = pushEntity.extraData.optString("pushReqId")
            // 添加 pushRole 和 pushCheckSource
            pushInfo["pushRole"] = pushEntity.extraData.optInt("pushRole")
            pushInfo["pushCheckSource"] = pushEntity.extraData.optInt("pushCheckSource")
            // 添加 landingPage
            if (pushEntity.extraData.has("landingPage")) {
                pushInfo["landingPage"] = pushEntity.extraData.optString("landingPage")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // msgType 1 tracks a click with is_interest_view set to 1 only when the flag is true (null
        // gives 0). msgType 2 finishes every live activity except HomeView from the top of the
        // stack down, then tracks a notice click. Any other value tracks nothing.
        when (msgType) {
            1 -> {
                pushInfo["is_interest_view"] = if (isInterestTagShow == true) 1 else 0
                PushTracker.trackPushClick(pushInfo, pushEntity.extraData.toString(), pushEntity.pushLevel)
            }
            2 -> {
                try {
                    for (i in DiDaApplicationLike.getActivityWeakReferences().size - 1 downTo 0) {
                        val weakReference = DiDaApplicationLike.getActivityWeakReferences().get(i) as WeakReference<*>
                        if (weakReference.get() !is HomeView && weakReference.get() != null) {
                            (weakReference.get() as Activity).finish()
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                PushTracker.trackNoticeClick(pushInfo, pushEntity.extraData.toString(), pushEntity.pushLevel)
            }
            else -> {}
        }
    }

    /**
     * Called only from isPushAllowed when a push passes, and only tracks when the activity count
     * is 0. pushClass, layoutTemplate and pushLevel are read from extraData, not from the entity's
     * fields.
     */
    private fun trackBackgroundPush(pushEntity: PushEntity) {
        val extraData = pushEntity.extraData
        val pushClass = extraData.optString("pushClass") ?: ""
        val layoutTemplate = extraData.optString("layoutTemplate") ?: ""
        val pushLevel = extraData.optString("pushLevel") ?: ""

        if (DiDaApplicationLike.getActivityCount() == 0) {
            try {
                val pushInfo = PushNotificationManager.buildPushInfoMap(
                    pushEntity.title,
                    pushEntity.pushIdLong,
                    pushEntity.pushType,
                    pushClass,
                    layoutTemplate,
                    pushEntity.content,
                    extraData
                )
                PushTracker.trackNoticeReceivedWithParams(pushInfo, extraData.toString(), pushLevel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
