/*
 * Handles friend-request (701) and chat-message (703) pushes: sendReceiveEvent runs on arrival,
 * canShowPopUi gates the generic pop-up and sendClickEvent runs on a tap. Type 701 bumps a cached
 * red-dot counter that a tap clears. Type 703 is shown as a QuickReplyHelper banner built from
 * extraData, and a tap on it opens a chat or a passenger order. Each method runs its own body only
 * when PatchProxy, consulted through changeQuickRedirect, reports the call as unsupported.
 */
package app.push.handler

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.carpool.activity.FragmentHost
import app.chat.model.FriendListRefreshEvent
import app.chat.model.FriendRequestEvent
import app.chat.preride.PreRideMessageManager
import app.im.bridge.ImServiceBridge
import app.log2.Logger2
import app.prefs.AppPreferences
import app.push.BusDispatcher
import app.push.QuickReplyHelper
import app.util.TextHelper
import app.util2.PassengerOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ChatPushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        if (!PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 441, arrayOf(PushEntity::class.java), Void.TYPE).isSupported) {
            when (pushEntity.pushType) {
                // Adds one to the stored counter, which reads as 0 when absent, so 2 becomes 3;
                // the two bus events then let friend screens reload.
                701 -> {
                    val prefs = AppPreferences.instance
                    prefs.cacheUserInt("sp_user_friend_request_red_dot", AppPreferences.instance.readCachedInt("sp_user_friend_request_red_dot", 0) + 1)
                    BusDispatcher.postToBus(FriendListRefreshEvent())
                    BusDispatcher.postToBus(FriendRequestEvent())
                }
                // Every field comes from optString, so a missing key gives its default rather than
                // an error; realContent falls back to the push's own content.
                703 -> {
                    val jsonObject = pushEntity.extraData
                    val optString = jsonObject.optString("image", "")
                    val optString2 = jsonObject.optString("name", "")
                    val optString3 = jsonObject.optString("gender", "1")
                    val optString4 = jsonObject.optString("realContent", pushEntity.content)
                    val optString5 = jsonObject.optString("syncKey", "0")
                    val optString6 = jsonObject.optString("sender", "")
                    val optString7 = jsonObject.optString("quickReply", "1")
                    val equals = "0" == jsonObject.optString("preRide", "0")
                    val optString8 = jsonObject.optString("pushLevel")
                    val optString9 = jsonObject.optString("msgType")
                    val optString10 = jsonObject.optString("carpoolDelayTime")
                    val packageType = jsonObject.optString("packageType", "0")
                    val optString11 = jsonObject.optString("business_type")
                    val optString12 = jsonObject.optString("ride_id")
                    val optString13 = jsonObject.optString("station_route_id")
                    // An empty or non-integer carpoolDelayTime gives 0.
                    val parseInt = if (!TextUtils.isEmpty(optString10)) optString10.toIntOrNull() ?: 0 else 0
                    // The banner goes out only while an activity is counted and the sender is not
                    // the chat of an active pre-ride; otherwise only a log line is written.
                    if (DiDaApplicationLike.getActivityNumber() > 0 && (!PreRideMessageManager.isPreRideActive || optString6 != PreRideMessageManager.currentPreRideId)) {
                        // no quick reply banner while the unpaid order page is shown
                        val currentActivity: Activity? = DiDaApplicationLike.getCurrentActivity()
                        if (currentActivity is FragmentHost) {
                            val fragment: Fragment? = currentActivity.getCurrentFragment()
                            if (fragment is POrderDetailUnpaidFragment && fragment.isAdded) {
                                return
                            }
                        }
                        // quickReply becomes true only for the string "0", and equals is true when
                        // preRide is missing or "0".
                        QuickReplyHelper.dispatchRequest(packageType, optString11, optString6, optString5, optString, optString3, optString2, optString4, pushEntity.trackerMsg,
                            "0" == optString7, equals, optString8, pushEntity.pushIdLong, optString9, pushEntity.timeStamp.toString(), optString12, optString13, parseInt)
                    } else {
                        Logger2.withTag("MsgCenter - QuickReplyActivity")
                            .print("\u5f53\u524d\u5728\u804a\u5929\u9875\uff0c\u4e0d\u5c55\u793a\u5feb\u6377\u56de\u590d\u6a2a\u5e45\uff01\uff01\uff01")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns false for 703, whose display goes through the banner in sendReceiveEvent, and true
     * for every other type.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 442, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        return if (result.isSupported) result.result as Boolean else pushEntity.pushType != 703
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 443, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            val pushType = pushEntity.pushType
            if (pushType == 701) {
                // A tap sets the counter back to 0, undoing the increments made on receipt.
                val prefs = AppPreferences.instance
                prefs.cacheUserInt("sp_user_friend_request_red_dot", 0)
            } else if (pushType == 703) {
                val context = context
                // Without a context nothing can be started, so the tap is dropped.
                if (context == null) {
                    return
                }
                val jsonObject = pushEntity.extraData
                val optString = jsonObject.optString("sender", "")
                // An empty or missing sender ends handling, since the chat calls below need it.
                if (TextHelper.isEmpty(optString)) {
                    return
                }
                val optString2 = jsonObject.optString("msgType")
                // msgType "19" or "20" skips both chat branches and falls through to the passenger
                // order detail below.
                if ("19" != optString2 && "20" != optString2) {
                    if ("1" == jsonObject.optString("packageType", "0")) {
                        // packageType "1" opens the taxi chat, and a missing name uses the fixed
                        // fallback.
                        ImServiceBridge.instance.openFriendChatWithTaxi(context, optString, jsonObject.optString("name", "嘶嘶用户"), null, "0")
                        return
                    }
                    // business_type defaults to "1" and i to 1; "3" gives 3, while a non-numeric
                    // value like "x" is logged and leaves i at 1.
                    val optString3 = jsonObject.optString("business_type", "1")
                    var i = 1
                    if (!TextHelper.isEmpty(optString3)) {
                        try {
                            i = Integer.parseInt(optString3)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    ImServiceBridge.instance.openFriendChat(context, optString, 2, pushEntity.pushIdLong, jsonObject.optString("ride_id"), jsonObject.optString("station_route_id"), "0", 0, i)
                    return
                }
                // Passes pushId here, where the chat branch passes pushIdLong.
                PassengerOrderNavigator.startPassengerOrderDetail(context, pushEntity.pushId, false)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
