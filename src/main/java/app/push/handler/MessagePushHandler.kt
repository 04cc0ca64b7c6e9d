/*
 * Handles message-section pushes: friend requests (701), chat messages (703) and group chat
 * messages (704). On arrival, 701 bumps a per-user red-dot counter and posts two events. On
 * arrival, 703 reads sender and chat fields from extraData and may show a quick-reply banner while
 * the app has activities open. On tap, the message tab is selected first; 701 then resets the
 * counter, while 703 and 704 open a chat or order screen. The counter key
 * sp_user_friend_request_red_dot is state shared by both paths: arrival increments it and tapping
 * sets it back to 0.
 */
package app.push.handler

import android.text.TextUtils
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.friend.activity.GroupChatActivity
import com.belralor.booking.friend.activity.ChatCallbacks
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.QuickReplyHelper
import com.belralor.booking.notification.event.FriendApplyRecordChangedEvent
import com.belralor.booking.notification.event.NewFriendRequestEvent
import com.belralor.booking.passenger.activity.PassengerDetailUnPaidActivity
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.util.RideNavigationHelper
import im.bridge2.IMServiceUtil
import app.log2.Logger2
import storage2.UserPrefs

/**
 * 消息板块的推送处理类
 * 701	消息板块-有一个用户要加你为好友
 * 703	消息板块- 普通消息提醒
 */
class MessagePushHandler : BasePushClass() {
    /**
     * Type 703 is always suppressed here, and its arrival path shows a quick-reply banner
     * separately. Type 704 is suppressed only while a GroupChatActivity is in front. Every other
     * type returns true.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return when (pushEntity.pushType) {
            703 -> false
            704 -> { //聊天页不提示
                val currentActivity = DiDaApplicationLike.getCurrentActivity()
                // A null current activity is not a GroupChatActivity, so having no foreground
                // activity also allows the pop-up.
                currentActivity !is GroupChatActivity
            }

            else -> true
        }
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.MESSAGE)
        when (pushEntity.pushType) {
            // Resets the counter that sendReceiveEvent increments, so the friend-request count
            // goes back to 0 once one such push is tapped.
            701 -> UserPrefs.getInstance().cacheIntForUser("sp_user_friend_request_red_dot", 0)
            703 -> {
                // With no context this returns early; the message tab has already been selected
                // above.
                val context = context ?: return
                val extraData = pushEntity.extraData
                val sender = extraData.optString("sender", "")
                val usercid = extraData.optString("sessionId", "")
                // Nothing is opened when sender is absent or empty.
                if (!StringUtils.isEmpty(sender)) {
                    val msg_type = extraData.optString("msgType")
                    // msgType "19" or "20" opens the passenger order screen using pushId, not a
                    // chat.
                    if ("19" == msg_type || "20" == msg_type) {
                        RideNavigationHelper.openPassengerOrder(context, pushEntity.pushId, false)
                    } else {
                        val taxiSender = extraData.optString("packageType", "0")
                        // packageType "1" opens a taxi driver chat, using a default display name
                        // when name is absent.
                        if ("1" == taxiSender) {
                            val name = extraData.optString("name", "星途用户")
                            IMServiceUtil.openTaxiDriverChat(context, sender, name, null, "0", "")
                        } else {
                            // business_type defaults to 1. An empty value skips parsing, and an
                            // unparsable one prints the exception and keeps 1. For example, "3"
                            // gives 3 and "abc" gives 1.
                            val businessTypeStr = extraData.optString("business_type", "1")
                            var business_type = 1
                            if (!StringUtils.isEmpty(businessTypeStr)) {
                                try {
                                    business_type = Integer.parseInt(businessTypeStr)
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                            }
                            // Here usercid is the sessionId field of extraData, and sender is
                            // passed both as the chat target and again later in the argument list.
                            IMServiceUtil.openFriendChat(
                                context,
                                sender,
                                2,
                                pushEntity.pushIdLong,
                                extraData.optString("ride_id"),
                                extraData.optString("station_route_id"),
                                "0",
                                0,
                                business_type,
                                usercid,
                                "",
                                sender,
                                "",
                                ""
                            )
                        }
                    }
                }
            }

            704 -> {
                val context = context ?: return
                // A missing groupId opens GroupChatActivity with an empty id.
                GroupChatActivity.start(context, pushEntity.extraData.optString("groupId", ""))
            }

            else -> {}
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        when (pushEntity.pushType) {
            701 -> {
                // Read-then-write of the per-user counter: with 2 stored, it becomes 3.
                val i = UserPrefs.getInstance().getIntForUser("sp_user_friend_request_red_dot", 0)
                UserPrefs.getInstance().cacheIntForUser("sp_user_friend_request_red_dot", i + 1)
                // 通知消息中心
                EventBusHelper.post(FriendApplyRecordChangedEvent())
                EventBusHelper.post(NewFriendRequestEvent())
            }

            703 -> {
                val extraData = pushEntity.extraData
                val senderAvatar = extraData.optString("image", "")
                val senderNickName = extraData.optString("name", "")
                val senderGender = extraData.optString("gender", "1")
                // usercid falls back to the push content when realContent is absent. sessionId
                // here comes from syncKey, defaulting to "0", while chatSessionId below is the
                // separate sessionId field.
                val usercid = extraData.optString("realContent", pushEntity.content)
                val sessionId = extraData.optString("syncKey", "0")
                val sender = extraData.optString("sender", "")
                val quickReplayFlag = extraData.optString("quickReply", "1")
                val preRideFlag = extraData.optString("preRide", "0")
                val pushLevel = extraData.optString("pushLevel")
                val msgType = extraData.optString("msgType")
                val carpoolDelayTime = extraData.optString("carpoolDelayTime")

                val packageName = extraData.optString("packageType", "0") //从这里拿包名
                val business_type = extraData.optString("business_type")
                val ride_id = extraData.optString("ride_id")
                val station_route_id = extraData.optString("station_route_id")
                val chatSessionId = extraData.optString("sessionId")

                // An empty or non-integer carpoolDelayTime gives 0. For example, "15" gives 15 and
                // "x" gives 0.
                var delayTime = 0
                if (!TextUtils.isEmpty(carpoolDelayTime)) {
                    delayTime = carpoolDelayTime.toIntOrNull() ?: 0
                }

                // The banner is considered only when at least one activity is counted as open;
                // otherwise this push only writes a log line.
                if (DiDaApplicationLike.getActivityNumber() > 0) { // 在聊天页不进行快速回复
                    // If pendingFlag is set and sender equals ChatCallbacks.pendingRideId, no
                    // banner is shown and only a log line is written.
                    if (!(ChatCallbacks.pendingFlag && sender == ChatCallbacks.pendingRideId)) { //不是打开该聊天页的推送
                        // This return happens after the activity-count and pending-chat checks and
                        // skips the banner with no log. It applies while
                        // PassengerDetailUnPaidActivity is in front or when the push is marked
                        // silent.
                        if (DiDaApplicationLike.getCurrentActivity() is PassengerDetailUnPaidActivity
                            || pushEntity.pushSilent) { //未支付不提示
                            return
                        }
                        // Both flags are inverted: a value of "0" passes true. So the defaults
                        // ("1" for quickReply, "0" for preRide) pass false and true respectively.
                        // The timestamp is passed as a string.
                        QuickReplyHelper.showQuickReply(
                            packageName,
                            business_type,
                            sender,
                            sessionId,
                            senderAvatar,
                            senderGender,
                            senderNickName,
                            usercid,
                            pushEntity.trackerMsg,
                            "0" == quickReplayFlag,
                            "0" == preRideFlag,
                            pushLevel,
                            pushEntity.pushIdLong,
                            msgType,
                            pushEntity.timeStamp.toString() + "",
                            ride_id,
                            station_route_id,
                            delayTime,
                            chatSessionId
                        )
                    } else {
                        Logger2.withTag("MsgCenter - QuickReplyActivity").info("当前在聊天页，不展示快捷回复横幅！！！")
                    }
                } else {
                    Logger2.withTag("MsgCenter - QuickReplyActivity")
                        .info("当前在聊天页，不展示快捷回复横幅！！！")
                }
            }

            else -> {}
        }
    }
}
