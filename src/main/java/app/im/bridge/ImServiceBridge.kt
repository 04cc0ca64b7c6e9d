/*
 * Routes the app's chat, push, location and ETA operations to one of two back ends: either the
 * IMService singleton and its modules, or the IMServiceManager, ChatModule2, PositionManager,
 * LocationReporter, DriverRideManager and EtaDispatcher classes. The choice is made once, from the
 * dynamic config's imServiceSwitch, and most methods branch on that stored flag. Every method
 * first hands its arguments to PatchProxy.proxy together with a changeQuickRedirect field. When
 * the returned proxy reports isSupported, the method returns the proxy result, or nothing, and
 * skips its own body. createIMService is the only place that calls IMService.init and registers
 * the foreground listener. The two nested listener classes adapt the send callbacks of ChatModule2
 * to MsgSendCallBack.
 */
package app.im.bridge

import android.app.Activity
import android.content.Context
import com.belralor.booking.app.AppForegroundMonitor
import app.carpool.driver.ride.DriverRideManager
import app.chat.adapter.FriendMsgController
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.me.controller.UserManager
import app.im.message.IMServiceManager
import app.net.im.manager.ChatModule2
import app.net.im.manager.EtaDispatcher
import app.net.im.manager.ImMessageSender
import app.net.im.manager.LocationReporter
import app.net.im.manager.PositionManager
import app.push.handler.PushConfigProvider
import com.tortelix.imservice.IMService
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.interfaces.IIMService
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.imservice.logic.business.location.LocationBean
import com.tortelix.imservice.logic.business.location.LocationModule
import com.tortelix.imservice.logic.business.location.PositionListener
import com.tortelix.imservice.logic.business.push.PushConfig
import com.tortelix.imservice.logic.constants.ChatSendState
import com.tortelix.imservice.logic.entity.BaseModuleConfig
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSignalModel
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.NaviLocation
import com.evterix.imlib.AppStatus
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.StationRideEntity
import com.belralor.booking.friend.activity.FriendChatActivity
import com.belralor.booking.friend.activity.FriendChatActivity as OldFriendChatActivity
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask
import com.belralor.booking.notification.PushNotificationManager
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.util.HashMap

/**
 * 统一桥接 IMService 与旧实现，按开关选择其一。
 */
object ImServiceBridge {

    /** Java callers reach this object as ImServiceBridge.instance. */
    @JvmField
    val instance: ImServiceBridge = this

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * This is read once, when the object is first initialized, so a later change to
     * imServiceSwitch in the dynamic config does not move a running process to the other back end.
     * Only the value 1 selects IMService; 0 or any other number selects the IMServiceManager side.
     */
    private val imServiceEnabled: Boolean = DynamicConfigManager.getInstance().config.imServiceSwitch == 1

    /**
     * Forwards the app's foreground state to the socket of whatever service getIMService returns:
     * onForeground sends AppStatus(true) and onBackground sends AppStatus(false). If getIMService
     * or its socket is null, the update is dropped here and never replayed later.
     */
    private val appStatusListener: AppForegroundMonitor.ActivityListener = object : AppForegroundMonitor.ActivityListener {
        // This is a separate field from the object's changeQuickRedirect because inside this
        // anonymous class, this refers to the listener, and the listener is what gets passed to
        // PatchProxy.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onForeground(topActivity: Activity) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(topActivity), this, changeQuickRedirect, false, 529, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            getIMService()?.socket?.updateAppStatus(AppStatus(true))
        }

        override fun onBackground(topActivity: Activity) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(topActivity), this, changeQuickRedirect, false, 530, arrayOf<Class<*>>(Activity::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            getIMService()?.socket?.updateAppStatus(AppStatus(false))
        }
    }

    /**
     * The map holds only a PUSH entry, so IMService.init receives no config for any other
     * MessageType. To configure another module, add another pair here.
     */
    private fun buildModuleConfigs(): Map<MessageType, BaseModuleConfig> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 490, arrayOf<Class<*>>(), Map::class.java)
        if (proxy.isSupported) {
            return proxy.result as Map<MessageType, BaseModuleConfig>
        }
        return mapOf(
            MessageType.PUSH to buildPushConfig()
        )
    }

    private fun buildPushConfig(): PushConfig {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 491, arrayOf<Class<*>>(), PushConfig::class.java)
        if (proxy.isSupported) {
            return proxy.result as PushConfig
        }
        // Runs once per buildModuleConfigs call, so each createIMService call on the IMService
        // path asks PushConfigProvider for a config again.
        return PushConfigProvider.createConfig()
    }

    private fun registerAppStatusListener() {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 489, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // The isRegistered check keeps repeated createIMService calls from registering the same
        // listener object more than once.
        if (!AppForegroundMonitor.getInstance().isRegistered(appStatusListener)) {
            AppForegroundMonitor.getInstance().registerListener(appStatusListener)
        }
    }

    /**
     * With the switch on, this returns whatever IMService.init gives for the module config map.
     * With it off, it constructs a new IMServiceManager from the given context. The result is not
     * stored in this object. getLegacyService and getIMService read the IMServiceManager back from
     * the application object, not from this call.
     */
    fun createIMService(context: Context): IIMService {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 487, arrayOf<Class<*>>(Context::class.java), IIMService::class.java)
        if (proxy.isSupported) {
            return proxy.result as IIMService
        }
        // The listener is registered before the service is built, and on both paths.
        registerAppStatusListener()
        return if (imServiceEnabled) {
            IMService.init(buildModuleConfigs())
        } else {
            IMServiceManager(context)
        }
    }

    /**
     * Returns the service for the active back end without creating anything. Unlike
     * createIMService, it registers no listener.
     */
    fun getIMService(): IIMService? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 488, arrayOf<Class<*>>(), IIMService::class.java)
        if (proxy.isSupported) {
            return proxy.result as IIMService?
        }
        // On the IMService path, the IMService object itself is returned as the IIMService, so the
        // result is not null there. On the other path it can be null through getLegacyService.
        return if (imServiceEnabled) IMService else getLegacyService()
    }

    fun getLegacyService(): IMServiceManager? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 492, arrayOf<Class<*>>(), IMServiceManager::class.java)
        if (proxy.isSupported) {
            return proxy.result as IMServiceManager?
        }
        // Reads the manager from the application object. The as? cast below gives null rather than
        // throwing when that value is null or is not an IMServiceManager. imServiceEnabled is not
        // checked, so callers reach this manager whichever back end is active.
        val service = DiDaApplicationLike.application.getIMServiceManager()
        return service as? IMServiceManager
    }

    fun getMessageSender(): ImMessageSender? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 493, arrayOf<Class<*>>(), ImMessageSender::class.java)
        if (proxy.isSupported) {
            return proxy.result as ImMessageSender?
        }
        // Always goes through getLegacyService, whatever the switch says. Returns null when that
        // service is null or its getWriter returns null.
        return getLegacyService()?.getWriter()
    }

    /**
     * context is used only by PushNotificationManager. The IMService push module receives just the
     * message and pushEventFrom, and nothing happens if getPushModule returns null.
     */
    fun onOuterPushClicked(context: Context?, pushMsg: JSONObject?, pushEventFrom: Int) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, pushMsg, pushEventFrom), this, changeQuickRedirect, false, 494, arrayOf<Class<*>>(Context::class.java, JSONObject::class.java, Int::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // The click time is recorded before the branch, so ResumeOnProcessingRideTask gets it on
        // both back ends.
        ResumeOnProcessingRideTask.setClickPushTime(System.currentTimeMillis())
        if (imServiceEnabled) {
            IMService.getPushModule()?.onOuterPushClicked(pushMsg, pushEventFrom)
        } else {
            PushNotificationManager.getInstance().openLoadingPageSimple(context, pushMsg, pushEventFrom)
        }
    }

    /**
     * pushEventFrom is forwarded unchanged, to clearTip on the IMService push module or to
     * removePushByType on PushNotificationManager.
     */
    fun clearPushTip(pushEventFrom: Int) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(pushEventFrom), this, changeQuickRedirect, false, 495, arrayOf<Class<*>>(Int::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            IMService.getPushModule()?.clearTip(pushEventFrom)
        } else {
            PushNotificationManager.getInstance().removePushByType(pushEventFrom)
        }
    }

    fun notifyFriendChatOpened(friendCid: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(friendCid), this, changeQuickRedirect, false, 496, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Only the IMServiceManager writer acts when a friend chat opens, by calling deleteFriend2
        // with the friend's cid. With the switch on, the method does nothing after the PatchProxy
        // check.
        if (!imServiceEnabled) {
            getLegacyService()?.getWriter()?.deleteFriend2(friendCid)
        }
    }

    /**
     * OldFriendChatActivity is an import alias of FriendChatActivity. Here and in the other open*
     * methods, both branches therefore call the same static starter with the same arguments.
     */
    fun openFriendChat(context: Context?, friendCid: String?, accountRole: Int, chatType: Long, nickname: String?, portrait: String?, mobile: String?, callAlgorithm: Int, alpha: Int) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, friendCid, accountRole, chatType, nickname, portrait, mobile, callAlgorithm, alpha), this, changeQuickRedirect, false, 497, arrayOf<Class<*>>(Context::class.java, String::class.java, Int::class.java, Long::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, Int::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startChatWithFriend(context, friendCid, accountRole, chatType, nickname, portrait, mobile, callAlgorithm, alpha)
        } else {
            OldFriendChatActivity.startChatWithFriend(context, friendCid, accountRole, chatType, nickname, portrait, mobile, callAlgorithm, alpha)
        }
    }

    /**
     * remark defaults to an empty string. A Kotlin call with exactly seven arguments resolves to
     * the seven-parameter overload below instead of using this default, because Kotlin prefers the
     * candidate that needs no default values. That overload then calls back here.
     */
    fun openFriendChatWithRide(context: Context?, ownerCid: String?, targetCid: String?, ride: RideEntity?, nickname: String?, portrait: String?, mobile: String?, remark: String? = "") {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark), this, changeQuickRedirect, false, 498, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, RideEntity::class.java, String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark)
        } else {
            OldFriendChatActivity.startRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark)
        }
    }

    fun openFriendChatWithRide(context: Context?, ownerCid: String?, targetCid: String?, ride: RideEntity?, nickname: String?, portrait: String?, mobile: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, ride, nickname, portrait, mobile), this, changeQuickRedirect, false, 499, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, RideEntity::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Passing "" explicitly selects the eight-parameter overload, so this call does not
        // recurse into itself.
        openFriendChatWithRide(context, ownerCid, targetCid, ride, nickname, portrait, mobile, "")
    }

    /**
     * Both paths pass null for the starter's last parameter. publishTime and realName go through
     * untouched.
     */
    fun openFriendChatWithRideTime(context: Context?, ownerCid: String?, targetCid: String?, targetRole: String?, uid: String?, ride: RideEntity?, publishTime: Long, realName: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, targetRole, uid, ride, publishTime, realName), this, changeQuickRedirect, false, 500, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, String::class.java, String::class.java, RideEntity::class.java, Long::class.java, String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startRouteChatWithRide(context, ownerCid, targetCid, targetRole, uid, ride, publishTime, realName, null)
        } else {
            OldFriendChatActivity.startRouteChatWithRide(context, ownerCid, targetCid, targetRole, uid, ride, publishTime, realName, null)
        }
    }

    /**
     * This version takes a realName and calls startTaxiChat, passing null for that starter's last
     * parameter.
     */
    fun openFriendChatWithTaxi(context: Context?, ownerCid: String?, targetCid: String?, taxiRide: TaxiRideEntity?, realName: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, taxiRide, realName), this, changeQuickRedirect, false, 501, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, TaxiRideEntity::class.java, String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startTaxiChat(context, ownerCid, targetCid, taxiRide, realName, null)
        } else {
            OldFriendChatActivity.startTaxiChat(context, ownerCid, targetCid, taxiRide, realName, null)
        }
    }

    /**
     * Without a realName, this version calls startTaxiChatSimple instead of startTaxiChat.
     */
    fun openFriendChatWithTaxi(context: Context?, ownerCid: String?, targetCid: String?, taxiRide: TaxiRideEntity?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, taxiRide), this, changeQuickRedirect, false, 502, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, TaxiRideEntity::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startTaxiChatSimple(context, ownerCid, targetCid, taxiRide)
        } else {
            OldFriendChatActivity.startTaxiChatSimple(context, ownerCid, targetCid, taxiRide)
        }
    }

    /**
     * highlight defaults to false. It goes to startPreRideChat together with null for the last two
     * parameters, which the overload below fills with lineId and alpha instead.
     */
    fun openFriendChatWithRoute(context: Context?, ownerCid: String?, targetCid: String?, ride: RideEntity?, nickname: String?, portrait: String?, mobile: String?, remark: String?, flag: Int, startPoint: MapPointEntity?, endPoint: MapPointEntity?, highlight: Boolean = false) {
        // Booleans are passed to PatchProxy as a Byte, 1 for true and 0 for false, while the class
        // array still lists Boolean::class.java. The same encoding appears in every method of this
        // object that has a Boolean parameter.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, (if (highlight) 1 else 0).toByte()), this, changeQuickRedirect, false, 503, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, RideEntity::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, MapPointEntity::class.java, MapPointEntity::class.java, Boolean::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startPreRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, highlight, null, null)
        } else {
            OldFriendChatActivity.startPreRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, highlight, null, null)
        }
    }

    /**
     * Uses the same starter as the overload above, but highlight is fixed to false and lineId and
     * alpha are supplied. A caller that needs highlight set to true has to use the other overload.
     */
    fun openFriendChatWithRoute(context: Context?, ownerCid: String?, targetCid: String?, ride: RideEntity?, nickname: String?, portrait: String?, mobile: String?, remark: String?, flag: Int, startPoint: MapPointEntity?, endPoint: MapPointEntity?, lineId: String?, alpha: Int) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, lineId, alpha), this, changeQuickRedirect, false, 504, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, RideEntity::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, MapPointEntity::class.java, MapPointEntity::class.java, String::class.java, Int::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startPreRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, false, lineId, alpha)
        } else {
            OldFriendChatActivity.startPreRideChat(context, ownerCid, targetCid, ride, nickname, portrait, mobile, remark, flag, startPoint, endPoint, false, lineId, alpha)
        }
    }

    /**
     * Three overloads share this name and differ only in the type of the last argument. Resolution
     * on that type picks startRouteChat, startStationRideChat or startStationCarpoolChat. A bare
     * null literal as the last argument matches all three nullable types, so Kotlin rejects it as
     * ambiguous unless it is cast.
     */
    fun openFriendChatWithStation(context: Context?, ownerCid: String?, targetCid: String?, realName: String?, stationRoute: StationRouteEntityNew?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, realName, stationRoute), this, changeQuickRedirect, false, 505, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, String::class.java, StationRouteEntityNew::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startRouteChat(context, ownerCid, targetCid, realName, stationRoute)
        } else {
            OldFriendChatActivity.startRouteChat(context, ownerCid, targetCid, realName, stationRoute)
        }
    }

    /**
     * A StationRideEntity selects startStationRideChat on both paths.
     */
    fun openFriendChatWithStation(context: Context?, ownerCid: String?, targetCid: String?, realName: String?, stationRide: StationRideEntity?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, realName, stationRide), this, changeQuickRedirect, false, 506, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, String::class.java, StationRideEntity::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startStationRideChat(context, ownerCid, targetCid, realName, stationRide)
        } else {
            OldFriendChatActivity.startStationRideChat(context, ownerCid, targetCid, realName, stationRide)
        }
    }

    /**
     * A StationPassengerRide selects startStationCarpoolChat on both paths.
     */
    fun openFriendChatWithStation(context: Context?, ownerCid: String?, targetCid: String?, realName: String?, stationRide: StationPassengerRide?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context, ownerCid, targetCid, realName, stationRide), this, changeQuickRedirect, false, 507, arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, String::class.java, StationPassengerRide::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            FriendChatActivity.startStationCarpoolChat(context, ownerCid, targetCid, realName, stationRide)
        } else {
            OldFriendChatActivity.startStationCarpoolChat(context, ownerCid, targetCid, realName, stationRide)
        }
    }

    fun clearChatSession() {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 508, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Calls the IMService chat module without checking imServiceEnabled. Nothing happens when
        // getChatModule returns null.
        IMService.getChatModule()?.clearSession()
    }

    /**
     * Builds one ChatMsgModel up front for both paths. On the IMService path, quickSend sends that
     * model. On the other path, ChatModule2 sends from the raw arguments, and the model only comes
     * back to callback through MessageSendListener. sendShareMessage takes no ownerCid, so that
     * value reaches only the model.
     */
    fun sendChatMessage(ownerCid: String?, targetCid: String?, messageType: Int, businessType: Int, content: String, cardType: Int, extras: HashMap<String, String>?, timeStamp: String?, callback: MsgSendCallBack<ChatMsgModel, SocketSendResult>?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(ownerCid, targetCid, messageType, businessType, content, cardType, extras, timeStamp, callback), this, changeQuickRedirect, false, 509, arrayOf<Class<*>>(String::class.java, String::class.java, Int::class.java, Int::class.java, String::class.java, Int::class.java, HashMap::class.java, String::class.java, MsgSendCallBack::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // In the model, extras falls back to a new empty map, messageType becomes packageType
        // through ChatMsgModel.getPackageType, and cardType goes into msgType. sendState starts as
        // SENDING. businessType is not stored in the model.
        val entity = ChatMsgModel().apply {
            // Null cids become empty strings. ownerCid fills both ownerCid and senderCid, and
            // targetCid fills both receiverCid and targetCid.
            this.ownerCid = ownerCid ?: ""
            senderCid = ownerCid ?: ""
            receiverCid = targetCid ?: ""
            this.targetCid = targetCid ?: ""
            packageType = ChatMsgModel.getPackageType(messageType)
            chatMessage = content
            msgType = cardType
            this.extras = extras ?: hashMapOf()
            this.timeStamp = timeStamp
            sendState = ChatSendState.SENDING
        }
        if (imServiceEnabled) {
            IMService.getChatModule()?.quickSend(entity, callback)
        } else {
            // sendShareMessage gets the original nullable extras, not the empty map substituted in
            // the model.
            ChatModule2.getInstance().sendShareMessage(targetCid, messageType, businessType, content, cardType, extras, timeStamp, MessageSendListener(callback, entity))
        }
    }

    /**
     * Adapts FriendMsgController.MessageLoadCallback to MsgSendCallBack. The ChatModule2 callback
     * delivers a list instead of the sent message, so this holds the model built by
     * sendChatMessage and reports that model on success.
     */
    class MessageSendListener(private val callback: MsgSendCallBack<ChatMsgModel, SocketSendResult>?, private val entity: ChatMsgModel) : FriendMsgController.MessageLoadCallback {
        /**
         * Because this field is in the companion, one changeQuickRedirect serves every instance of
         * this class.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onMessagesLoaded(list: List<ChatMessageEntity?>?) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 532, arrayOf<Class<*>>(List::class.java), Void.TYPE)
            if (proxy.isSupported) return
            // The loaded list is ignored. Success is reported with the prebuilt entity and
            // SocketSendResult(true, "").
            callback?.onSuccess(entity, SocketSendResult(true, ""))
        }

        override fun onFail(error: String?) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 531, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            if (proxy.isSupported) return
            // The error string is passed on unchanged, null included. Nothing happens when
            // callback is null.
            callback?.onFail(error)
        }
    }

    /**
     * ownerCid is only used to build the IMService model, and extra is only used by
     * sendReadReceipt, so each path ignores one of them.
     */
    fun sendReadableMessage(ownerCid: String?, targetCid: String?, messageType: Int, timeStamp: Long, extra: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(ownerCid, targetCid, messageType, timeStamp, extra), this, changeQuickRedirect, false, 510, arrayOf<Class<*>>(String::class.java, String::class.java, Int::class.java, Long::class.java, String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            val entity = ChatReadableModel().apply {
                senderCid = ownerCid ?: ""
                receiverCid = targetCid ?: ""
                this.targetCid = targetCid ?: ""
                packageType = ChatMsgModel.getPackageType(messageType)
                // On the IMService path the Long timeStamp becomes maxSyncKey. sendReadReceipt
                // receives the same number as its timestamp argument.
                maxSyncKey = timeStamp
            }
            IMService.getChatModule()?.quickSendReadable(entity)
        } else {
            ChatModule2.getInstance().sendReadReceipt(targetCid, messageType, timeStamp, extra)
        }
    }

    /**
     * Builds a ChatSignalModel for both paths, with null cids and content replaced by empty
     * strings and messageType mapped through getPackageType. Only the IMService path sends this
     * model. ChatModule2.sendMessage gets the raw nullable arguments, and the model only reaches
     * callback through SignalSendListener.
     */
    fun sendSignalMessage(ownerCid: String?, messageType: Int, targetCid: String?, content: String?, businessType: Int, callback: MsgSendCallBack<ChatSignalModel, SocketSendResult>?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(ownerCid, messageType, targetCid, content, businessType, callback), this, changeQuickRedirect, false, 511, arrayOf<Class<*>>(String::class.java, Int::class.java, String::class.java, String::class.java, Int::class.java, MsgSendCallBack::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        val entity = ChatSignalModel(ownerCid ?: "", businessType, targetCid ?: "", content ?: "", ChatMsgModel.getPackageType(messageType), 0, ownerCid ?: "")
        if (imServiceEnabled) {
            IMService.getChatModule()?.sendSignal(entity, callback)
        } else {
            ChatModule2.getInstance().sendMessage(ownerCid, messageType, targetCid, content, businessType, SignalSendListener(callback, entity))
        }
    }

    /**
     * Works the same way as MessageSendListener, but for ChatSignalModel: success reports the
     * prebuilt signal model, ignores the list, and always uses SocketSendResult(true, "").
     */
    class SignalSendListener(private val callback: MsgSendCallBack<ChatSignalModel, SocketSendResult>?, private val entity: ChatSignalModel) : FriendMsgController.MessageLoadCallback {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onMessagesLoaded(list: List<ChatMessageEntity?>?) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 534, arrayOf<Class<*>>(List::class.java), Void.TYPE)
            if (proxy.isSupported) return
            callback?.onSuccess(entity, SocketSendResult(true, ""))
        }

        /**
         * Errors go to callback unchanged. A null callback swallows them.
         */
        override fun onFail(error: String?) {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 533, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            if (proxy.isSupported) return
            callback?.onFail(error)
        }
    }

    fun addPositionListener(usePositionManager: Boolean, listener: PositionListener) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>((if (usePositionManager) 1 else 0).toByte(), listener), this, changeQuickRedirect, false, 512, arrayOf<Class<*>>(Boolean::class.java, PositionListener::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // With the switch on, usePositionManager is ignored and the listener goes to the IMService
        // location module. Otherwise, true adds the listener to PositionManager and false hands it
        // to LocationReporter.setPositionListener.
        if (imServiceEnabled) {
            IMService.getLocationModule()?.addPositionListener(listener)
        } else if (usePositionManager) {
            PositionManager.getInstance().addListener(listener)
        } else {
            LocationReporter.getInstance().setPositionListener(listener)
        }
    }

    /**
     * A caller must pass the same usePositionManager value it used in addPositionListener, or the
     * removal goes to a different holder than the one the listener was added to.
     */
    fun removePositionListener(usePositionManager: Boolean, listener: PositionListener) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>((if (usePositionManager) 1 else 0).toByte(), listener), this, changeQuickRedirect, false, 513, arrayOf<Class<*>>(Boolean::class.java, PositionListener::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            IMService.getLocationModule()?.removePositionListener(listener)
        } else if (usePositionManager) {
            PositionManager.getInstance().removeListener(listener)
        } else {
            // clearListener takes no argument, so on this path the listener passed in is not used
            // at all.
            LocationReporter.getInstance().clearListener()
        }
    }

    /**
     * The IMService path gives null when getLocationModule is null. The other path looks the cid
     * up in PositionManager.
     */
    fun getFirstLatLngByCid(cid: String): LatLng? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(cid), this, changeQuickRedirect, false, 515, arrayOf<Class<*>>(String::class.java), LatLng::class.java)
        if (proxy.isSupported) {
            return proxy.result as LatLng?
        }
        return if (imServiceEnabled) {
            IMService.getLocationModule()?.getFirstLatLngByCid(cid)
        } else {
            PositionManager.getInstance().getFirstLatLng(cid)
        }
    }

    /**
     * Mirrors getFirstLatLngByCid, but asks both back ends for the last point instead of the
     * first.
     */
    fun getLastLatLngByCid(cid: String): LatLng? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(cid), this, changeQuickRedirect, false, 514, arrayOf<Class<*>>(String::class.java), LatLng::class.java)
        if (proxy.isSupported) {
            return proxy.result as LatLng?
        }
        return if (imServiceEnabled) {
            IMService.getLocationModule()?.getLastLatLngByCid(cid)
        } else {
            PositionManager.getInstance().getLastLatLng(cid)
        }
    }

    /**
     * timeout is nullable. The IMService module receives it as is, while PositionManager receives
     * 0L in its place when it is null.
     */
    fun getLastCachePosition(cid: String?, timeout: Long?, callback: LocationModule.LastPositionCallback?) {
        // Long::class.javaObjectType names the boxed java.lang.Long, which matches the nullable
        // timeout parameter.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(cid, timeout, callback), this, changeQuickRedirect, false, 516, arrayOf<Class<*>>(String::class.java, Long::class.javaObjectType, LocationModule.LastPositionCallback::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            IMService.getLocationModule()?.getLastCachePosition(cid, timeout, callback)
        } else {
            PositionManager.getInstance().getLastPosition(cid, timeout ?: 0L, callback)
        }
    }

    fun startLocation() {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 517, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Starts location on the IMService module, or starts the LocationReporter timer on the
        // other path. stopLocationTask reverses either of these.
        if (imServiceEnabled) {
            IMService.getLocationModule()?.startLocation()
        } else {
            LocationReporter.getInstance().startTimer()
        }
    }

    fun getLockTick(): Long {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 518, arrayOf<Class<*>>(), Long::class.java)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        // The IMService path calls the static LocationModule.getLockTick, so it does not need
        // getLocationModule to be non-null. The other path returns LocationReporter's
        // getReportFreq.
        return if (imServiceEnabled) {
            LocationModule.getLockTick()
        } else {
            LocationReporter.getInstance().getReportFreq()
        }
    }

    fun isReportingLocation(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 519, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return if (imServiceEnabled) {
            // A null location module counts as not reporting.
            IMService.getLocationModule()?.isReportingLocation() ?: false
        } else {
            LocationReporter.getInstance().isRunning
        }
    }

    fun stopLocationTask(release: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>((if (release) 1 else 0).toByte()), this, changeQuickRedirect, false, 520, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // release is forwarded unchanged, to stopLocTask or to stopTimer.
        if (imServiceEnabled) {
            IMService.getLocationModule()?.stopLocTask(release)
        } else {
            LocationReporter.getInstance().stopTimer(release)
        }
    }

    fun getLastLocation(cid: String?): LocationBean? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(cid), this, changeQuickRedirect, false, 521, arrayOf<Class<*>>(String::class.java), LocationBean::class.java)
        if (proxy.isSupported) {
            return proxy.result as LocationBean?
        }
        // Returns null when the location module is null. cid may be null on either path.
        return if (imServiceEnabled) {
            IMService.getLocationModule()?.getLastLocationByCid(cid)
        } else {
            LocationReporter.getInstance().getLocationBean(cid)
        }
    }

    fun setReportOrderId(orderId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(orderId), this, changeQuickRedirect, false, 522, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // orderId is passed through as is, null included, to whichever reporter is active.
        if (imServiceEnabled) {
            IMService.getLocationModule()?.setReportOrderId(orderId)
        } else {
            LocationReporter.getInstance().setOrderId(orderId)
        }
    }

    fun setReportMode(mode: LocationModule.ReportMode?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(mode), this, changeQuickRedirect, false, 523, arrayOf<Class<*>>(LocationModule.ReportMode::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Both back ends receive the same LocationModule.ReportMode value, null included.
        if (imServiceEnabled) {
            IMService.getLocationModule()?.setReportMode(mode)
        } else {
            LocationReporter.getInstance().setReportMode(mode)
        }
    }

    /**
     * Reads escort_position_upload_rate and super_position_upload_rate from UserManager's common
     * configs and widens them to Long. The IMService module receives the escort rate first and the
     * super rate second.
     */
    fun applyUploadRates() {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 524, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            IMService.getLocationModule()?.setModeDuration(UserManager.getCommonConfigs().escort_position_upload_rate.toLong(), UserManager.getCommonConfigs().super_position_upload_rate.toLong())
        } else {
            // These are writes to static fields of LocationReporter, so they apply to the class as
            // a whole rather than to the getInstance object. getCommonConfigs is called once for
            // each rate.
            LocationReporter.escortFreq = UserManager.getCommonConfigs().escort_position_upload_rate.toLong()
            LocationReporter.superFreq = UserManager.getCommonConfigs().super_position_upload_rate.toLong()
        }
    }

    /**
     * On the IMService path, all four rides go to setRideEntity in parameter order. The other path
     * maps them to DriverRideManager setters: set goes to setLastRide, current to setCurrentRide,
     * pendingCancel to setPendingRide and refund to setNextRide.
     */
    fun setRideEntities(current: RideEntity?, pendingCancel: RideEntity?, refund: RideEntity?, set: RideEntity?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(current, pendingCancel, refund, set), this, changeQuickRedirect, false, 525, arrayOf<Class<*>>(RideEntity::class.java, RideEntity::class.java, RideEntity::class.java, RideEntity::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (imServiceEnabled) {
            IMService.getSCTXModule()?.setRideEntity(current, pendingCancel, refund, set)
        } else {
            // The setters run in the order last, current, pending, next. Each receives its value
            // without a null check.
            DriverRideManager.getInstance().setLastRide(set)
            DriverRideManager.getInstance().setCurrentRide(current)
            DriverRideManager.getInstance().setPendingRide(pendingCancel)
            DriverRideManager.getInstance().setNextRide(refund)
        }
    }

    fun sendPassengerWalkEta(orderId: String, pickUp: Int, rideStatus: Int, distance: Int, navi: NaviLocation, timeStamp: Long) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(orderId, pickUp, rideStatus, distance, navi, timeStamp), this, changeQuickRedirect, false, 526, arrayOf<Class<*>>(String::class.java, Int::class.java, Int::class.java, Int::class.java, NaviLocation::class.java, Long::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // All six values go unchanged to sendPassengerWalkETA, or to DriverRideManager.reportEta
        // on the other path.
        if (imServiceEnabled) {
            IMService.getSCTXModule()?.sendPassengerWalkETA(orderId, pickUp, rideStatus, distance, navi, timeStamp)
        } else {
            DriverRideManager.getInstance().reportEta(orderId, pickUp, rideStatus, distance, navi, timeStamp)
        }
    }

    fun addEtaListener(listener: ETAListener?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 527, arrayOf<Class<*>>(ETAListener::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // imServiceEnabled is fixed for the process, so a listener added here is removed by
        // removeEtaListener from the same holder.
        if (imServiceEnabled) {
            IMService.getSCTXModule()?.addListener(listener)
        } else {
            EtaDispatcher.getInstance().addListener(listener)
        }
    }

    fun removeEtaListener(listener: ETAListener?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 528, arrayOf<Class<*>>(ETAListener::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Nothing happens when getSCTXModule returns null. EtaDispatcher is used only when the
        // switch is off.
        if (imServiceEnabled) {
            IMService.getSCTXModule()?.removeListener(listener)
        } else {
            EtaDispatcher.getInstance().removeListener(listener)
        }
    }

}
