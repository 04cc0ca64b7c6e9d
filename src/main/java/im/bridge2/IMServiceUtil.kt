/*
 * Acts as one static facade between the booking app's screens and the IM service singleton,
 * covering socket app status, location reporting, ride ETA, chat sending, push handling and
 * opening chat screens. Almost every call goes through IMService.getXxxModule() with a safe call,
 * so it does nothing when that module is absent. The chat openers share one flow. They ask the
 * server for a session id, and if there is none and the protocol version is "2" they ask a second
 * endpoint. If that also yields nothing, they open the plain friend chat instead of the order
 * chat. initImService should run first, because it registers the foreground listener and builds
 * the module configs that IMService.init receives.
 */
package im.bridge2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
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
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSignalModel
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.NaviLocation
import com.evterix.imlib.AppStatus
import com.belralor.booking.R
import com.belralor.booking.app.AppForegroundMonitor
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.GetImSessionId
import com.belralor.booking.entity.GetImSidOrRideChatResp
import com.belralor.booking.friend.activity.FriendChatActivity
import com.belralor.booking.friend.activity.FriendOrderChatActivity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DeviceUtils
import app.push.handler.PushConfigProvider
import chat.MessageSender
import imservice.IMServiceManager
import app.report.AppLogger
import app.voicecall.VoiceCallHelper
import app.voicecall.P2pCallManager
import org.json.JSONException
import org.json.JSONObject

/**
 * IMServiceUtil
 *
 * @desc IMService的工具类
 */
object IMServiceUtil {

    /**
     * Prefix put on log lines written here, so IM logs from this facade can be filtered together.
     */
    const val TAG = "IMService: IMServiceUtil"

    /**
     * Mirrors app visibility to the IM socket: true when the app comes to the foreground, false
     * when it goes to the background. One shared instance is used, so the hasListener check in
     * registerAppStatusListener can find it again.
     */
    private val appStatusListener = object : AppForegroundMonitor.ForegroundListener {
        override fun onForeground(topActivity: Activity) {
            // Nothing is sent if getImService() or its socket is null, so status changes before
            // the socket exists are dropped rather than queued.
            getImService()?.socket?.updateAppStatus(AppStatus(true))
        }

        override fun onBackground(topActivity: Activity) {
            getImService()?.socket?.updateAppStatus(AppStatus(false))
        }
    }

    /**
     * 初始化IMService
     */
    fun initImService(context: Context): IIMService {
        // Registration happens before IMService.init, so a visibility change during or right after
        // init already reaches the socket.
        registerAppStatusListener()
        AppLogger.logIm("$TAG: deviceId == ${DeviceUtils.getDeviceId()}")
        // The config map passed here holds exactly one entry, keyed by MessageType.PUSH; no other
        // module gets a config from this facade.
        return IMService.init(buildModuleConfigs())
    }

    /**
     * @desc 注册App前后台监听
     */
    fun registerAppStatusListener() {
        // Keeps registration idempotent, so calling initImService or this method several times
        // never adds the same listener twice and each visibility change is forwarded once.
        if (!AppForegroundMonitor.getInstance().hasListener(appStatusListener)) {
            AppForegroundMonitor.getInstance().addListener(appStatusListener)
        }
    }

    /**
     * @desc 构建各模块的配置
     */
    private fun buildModuleConfigs(): MutableMap<MessageType, BaseModuleConfig> {
        // A mutable map is returned, so IMService.init receives a map it may add to; here only the
        // push config comes from PushConfigProvider.
        return mutableMapOf(Pair(MessageType.PUSH, buildPushConfig()))
    }

    /**
     * @desc 配置推送模块
     */
    private fun buildPushConfig(): PushConfig {
        return PushConfigProvider.createConfig()
    }

    /**
     * @desc 获取IMService
     */
    fun getImService(): IIMService? {
        // Returns the IMService object itself, so this never yields null despite the nullable
        // type; callers' null checks only guard the socket or module behind it.
        return IMService
    }

    /**
     * @desc 获取业务IMService中的MessageSender
     */
    fun getSessionManager(): MessageSender? {
        // Null when the application's manager is not an IMServiceManager; otherwise yields
        // whatever its writerOrRestart property returns.
        return getBusinessIMService()?.writerOrRestart
    }

    /**
     * @desc 获取业务IMService，类型不符时返回null
     */
    fun getBusinessIMService(): IMServiceManager? {
        val imService = DiDaApplicationLike.application.imServiceManager
        // The type check stands in for a cast, so a different manager implementation gives null
        // instead of a ClassCastException.
        return if (imService is IMServiceManager) imService else null
    }


    /** 导航模块 **/

    /**
     * 获取指定订单缓存的司机ETA数据
     * @param orderId 订单ID
     */
    fun getCachedDriverReverseEta(orderId: String): IntArray? {
        // Null both when the SCTX module is missing and when it holds nothing for this orderId, so
        // callers cannot tell the two apart.
        return IMService.getSCTXModule()?.getCachedDriverReverseEta(orderId)
    }

    /**
     * 添加ETA数据的搜集
     * @param etaListener ETAListener
     */
    fun addEtaListener(etaListener: ETAListener?) {
        // Listener registration and removal pass straight to the SCTX module; with no module both
        // are silent no-ops, so add and remove should be paired on the same instance.
        IMService.getSCTXModule()?.addListener(etaListener)
    }

    /**
     * 移除ETA数据的搜集
     */
    fun removeEtaListener(etaListener: ETAListener?) {
        IMService.getSCTXModule()?.removeListener(etaListener)
    }

    /**
     * 发送乘客步行至上车点的ETA
     *
     * @param orderId 订单ID
     * @param time 预计时间
     * @param distance 与上车点的距离
     * @param orderType 订单类型
     * @param location 地理数据对象
     * @param rideId rideId
     */
    fun sendPassengerWalkEta(
        orderId: String,
        time: Int,
        distance: Int,
        orderType: Int,
        location: NaviLocation,
        rideId: Long,
    ) {
        // Arguments are passed through in the same order; time and distance are given to the
        // module unchanged, with no conversion here.
        IMService.getSCTXModule()
            ?.sendPassengerWalkETA(orderId, time, distance, orderType, location, rideId)
    }

    /**
     * @desc 获取指定用户最近一次的位置
     */
    fun getLastLocation(cid: String?): LocationBean? {
        // The cid is forwarded even when null, so how a null cid is handled is up to the location
        // module.
        return IMService.getLocationModule()?.getLastLocationByCid(cid)
    }

    /**
     * @desc 是否正在定位
     */
    fun isReportingLocation(): Boolean {
        // A missing location module is reported as not reporting.
        return IMService.getLocationModule()?.isReportingLocation() ?: false
    }

    /**
     * @desc 开始定位
     */
    fun startLocation() {
        // Start and stop each fire a tracking event after the module call. The event is sent even
        // when the location module is null, so tracking counts requests, not actual starts.
        IMService.getLocationModule()?.startLocation()
        // type 1 marks a plain startLocation; startLocationReport logs the same event name with
        // type 2, so the two entry points can be told apart.
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "im_start_loc",
            HashMap<String, Any?>().apply {
                put("type", 1)
            })
    }

    /**
     * @desc 停止定位
     *
     * @param verify 是否需要校验
     */
    fun stopLocation(verify: Boolean) {
        // verify is passed through unchanged; the stop event carries no parameters, unlike the
        // start event.
        IMService.getLocationModule()?.stopLocTask(verify)
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "im_stop_loc",
            HashMap<String, Any?>()
        )
    }

    /**
     * @desc 更新位置上报频率
     */
    fun refreshLocationRate() {
        // Both rates are read from the common configs on every call and widened to Long. The
        // escort rate goes first and the super rate second, matching the setModeDuration argument
        // order.
        IMService.getLocationModule()?.setModeDuration(
            UserManager.getCommonConfigs().escort_position_upload_rate.toLong(),
            UserManager.getCommonConfigs().super_position_upload_rate.toLong()
        )
    }

    /**
     * @desc 获取定位模块的lockTick
     */
    fun getLockTick(): Long {
        // Read from the LocationModule class directly rather than through IMService, so it is
        // available even when getLocationModule() returns null.
        return LocationModule.getLockTick()
    }

    /**
     * @desc 设置模式
     */
    fun startLocationReport(mode: LocationModule.ReportMode?) {
        // A null mode is forwarded as is; the "im_start_loc" event with type 2 is logged either
        // way.
        IMService.getLocationModule()?.setReportMode(mode)
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "im_start_loc",
            HashMap<String, Any?>().apply {
                put("type", 2)
            })
    }

    /**
     * Sets or clears the order id used for location reports; null is passed through unchanged.
     */
    fun setReportOrder(orderId: String?) {
        IMService.getLocationModule()?.setReportOrderId(orderId)
    }

    /**
     * Pushes four ride entities to the SCTX module in one call, so each call replaces all four
     * together, and passing null for one passes null along with the rest.
     */
    fun setRideEntities(
        maybeHitEntity: RideEntity?,
        latestEntity: RideEntity?,
        notifyEntity: RideEntity?,
        cancelEntity: RideEntity?,
    ) {
        // Argument order matters here: maybe-hit, latest, notify, then cancel, matching the
        // module's setRideEntity signature.
        IMService.getSCTXModule()?.setRideEntity(
            maybeHitEntity,
            latestEntity,
            notifyEntity,
            cancelEntity
        )
    }

    /**
     * @desc 添加位置回调
     */
    fun addLocationListener(isTaxi: Boolean, listener: PositionListener) {
        // Taxi and non-taxi callers share the same location module listener list.
        IMService.getLocationModule()?.addPositionListener(listener)
    }

    /**
     * @desc 移除位置回调
     */
    fun removeLocationListener(isTaxi: Boolean, listener: PositionListener) {
        IMService.getLocationModule()?.removePositionListener(listener)
    }

    /**
     * @desc 获取缓存的最后位置
     */
    fun getLastCachePosition(
        sid: String?,
        value: Long?,
        lastPositionCallback: LocationModule.LastPositionCallback?,
    ) {
        // The result comes back through lastPositionCallback and not as a return value; if the
        // module is null the callback is never invoked.
        IMService.getLocationModule()
            ?.getLastCachePosition(sid, value, lastPositionCallback)
    }

    /**
     * @desc 获取指定用户最近的坐标
     */
    fun getLastLatLng(cid: String): LatLng? {
        // Unlike getLastLocation, this takes a non-null cid and returns only the coordinate.
        return IMService.getLocationModule()?.getLastLatLngByCid(cid)
    }

    /** 聊天模块 **/
    /**
     * @desc 发送信令
     */
    fun sendSignal(
        friendId: String?,
        packageType: Int,
        messageId: String?,
        content: String?,
        signalType: Int,
        isBeCall: Boolean,
        orderSenderCid: String?,
        chatCallBack: MsgSendCallBack<ChatSignalModel, SocketSendResult>?,
    ) {
        // The sender is the order's sender cid when this side is answering a call (empty if
        // unknown), and otherwise the logged-in user's cid.
        val senderCid: String = if (isBeCall) {
            orderSenderCid ?: ""
        } else {
            UserManager.getCid()
        }

        // Picks one of three send paths. For chat type 11, friendId is used directly with chat
        // type 11. If the call came from the old friend chat, the model is built without a chat
        // type. In all other cases, a session id is fetched from the server first.
        if (VoiceCallHelper.getChatType() == 11) {
            val model = ChatSignalModel(
                friendId ?: "",
                signalType, messageId ?: "", content ?: "",
                ChatMsgModel.getPackageType(packageType), 0,
                senderCid, 11,
            )
            IMService.getChatModule()?.sendSignal(model, chatCallBack)
        } else if (P2pCallManager.getInstance().isFromOldFriendChat) {
            val model = ChatSignalModel(
                friendId ?: "",
                signalType, messageId ?: "", content ?: "",
                ChatMsgModel.getPackageType(packageType), 0,
                senderCid,
            )
            IMService.getChatModule()?.sendSignal(model, chatCallBack)
        } else {
            // The signal goes out asynchronously after a network round trip; chatCallBack fires
            // only if that request returns a response.
            sendSignalAfterSession(
                friendId, packageType, messageId, content, signalType,
                isBeCall, orderSenderCid, chatCallBack
            )
        }
    }

    /**
     * 发送消息
     */
    fun sendQuickMessage(
        cid: String?,
        friendId: String?,
        packageType: Int,
        businessType: Int,
        message: String,
        msgType: Int,
        extMap: HashMap<String, String?>?,
        timestamp: String?,
        sessionId: String?,
        chatCallBack: MsgSendCallBack<ChatMsgModel, SocketSendResult>?,
    ) {
        // Builds the outgoing message model; for a one-to-one send the owner and sender are both
        // cid, and the receiver and target are both friendId.
        val chatModel = ChatMsgModel()
        chatModel.ownerCid = cid ?: ""
        chatModel.senderCid = cid ?: ""
        chatModel.receiverCid = friendId ?: ""
        chatModel.targetCid = friendId ?: ""
        chatModel.packageType = ChatMsgModel.getPackageType(packageType)
        chatModel.chatMessage = message
        chatModel.msgType = msgType
        // A null extMap becomes an empty map so extras is never null; otherwise the caller's map
        // is stored by reference through an unchecked cast.
        if (extMap == null) {
            chatModel.extras = HashMap()
        } else {
            @Suppress("UNCHECKED_CAST")
            chatModel.extras = extMap as HashMap<String, String>
        }
        chatModel.timeStamp = timestamp
        chatModel.sendState = ChatSendState.SENDING
        // rideId comes only from the "ride_id" extra; without one it is the empty string.
        val rideId = extMap?.get("ride_id") ?: ""
        chatModel.rideId = rideId
        // A missing or empty sessionId gives chatType 1, and any non-empty sessionId gives 11, the
        // same value used for session-based signals.
        chatModel.chatType = if (TextUtils.isEmpty(sessionId)) {
            1
        } else {
            11
        }
        // routeId is parsed only for a non-empty message. For example, {"routeId":42} gives "42",
        // a JSON message without routeId gives "0", and plain text like "hi" gives "". An empty
        // message leaves routeId at the model's default.
        if (!TextUtils.isEmpty(message)) {
            try {
                val contentJson = JSONObject(message)
                chatModel.routeId = contentJson.optLong("routeId", 0).toString()
            } catch (e: JSONException) {
                chatModel.routeId = ""
            }
        }
        // Parsed again, unguarded: an empty or non-JSON message throws JSONException and gives 0,
        // while {"companionsInvite":1} gives 1.
        try {
            val contentJson = JSONObject(message)
            chatModel.companionsInvite = contentJson.optInt("companionsInvite", 0)
        } catch (e: JSONException) {
            chatModel.companionsInvite = 0
        }

        // sendState is set to SENDING before handing off; delivery results come back through
        // chatCallBack, and nothing happens when the chat module is null.
        IMService.getChatModule()?.quickSend(chatModel, chatCallBack)
    }

    /**
     * 发送消息已读
     * @param maxSyncKey maxSyncKey
     * @param friendId 聊天对方cid
     */
    fun sendQuickReadable(
        cid: String?,
        friendId: String?,
        packageType: Int,
        maxSyncKey: Long,
        timestamp: String?,
    ) {
        // Read receipt model: sender is cid, receiver and target are both friendId, and maxSyncKey
        // is passed unchanged.
        val model =
            ChatReadableModel()
        model.senderCid = cid ?: ""
        model.receiverCid = friendId ?: ""
        model.targetCid = friendId ?: ""
        model.packageType = ChatMsgModel.getPackageType(packageType)
        model.maxSyncKey = maxSyncKey
        // Sent with no callback, so the caller gets no result for a read receipt.
        IMService.getChatModule()?.quickSendReadable(model)
    }

    /**
     * 清空会话
     */
    fun clearSession() {
        // The debug line is written before the module call, so it appears even when the chat
        // module is null.
        AppLogger.debug("IM消息丢失: clearSession0")
        IMService.getChatModule()?.clearSession()
    }

    /**
     * 清除推送提示
     */
    fun clearPushTip(pushType: Int) {
        IMService.getPushModule()?.clearTip(pushType)
    }

    /**
     * @desc 获取服务端的sessionID
     */
    private fun requestImSessionId(
        params: HashMap<String, String>,
        imSessionCallback: ImSessionCallback?,
    ) {
        // GET request. On success it hands the parsed response to imSessionCallback. A null body,
        // a non-zero code, a network error or a failure shows the same toast and never reaches the
        // callback.
        ChannelHelper.getInstance()
            .getAsync("user/im/getImSessionId", params, object :
                NetClient.ResultCallback<GetImSidOrRideChatResp?>() {
                override fun onResponse(respData: GetImSidOrRideChatResp?) {
                    // code 0 is the only success value; anything else stops here, so callers never
                    // see a failed response.
                    if (respData == null || respData.code != 0) {
                        ToastUtil.showToastText("创建会话失败～")
                        return
                    }
                    // onSessionResult returns Unit, so the elvis toast runs only when
                    // imSessionCallback itself is null.
                    imSessionCallback?.onSessionResult(respData)
                        ?: ToastUtil.showToastText("创建会话失败～")
                }

                // super runs first so the base callback's default error handling still happens
                // before the toast.
                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                    ToastUtil.showToastText("创建会话失败～")
                }


                override fun onFail(info: BaseEntity?) {
                    super.onFail(info)
                    ToastUtil.showToastText("创建会话失败～")
                }
            })
    }

    /**
     * Receives only responses with code 0; it is never called on error.
     */
    interface ImSessionCallback {
        fun onSessionResult(response: GetImSidOrRideChatResp)
    }

    /**
     * @desc 请求行程会话
     */
    private fun requestRideChat(
        params: HashMap<String, String>,
        rideChatCallback: RideChatCallback?,
    ) {
        // POST counterpart of requestImSessionId, used as the fallback when the first lookup
        // returns no session id. Errors toast the same way, but a null rideChatCallback is skipped
        // silently here.
        ChannelHelper.getInstance()
            .postAsync("carpool/sustain/user/rideChat", params, object :
                NetClient.ResultCallback<GetImSidOrRideChatResp?>() {
                override fun onResponse(respData: GetImSidOrRideChatResp?) {
                    // Same success rule as the session lookup: a null body or a non-zero code
                    // shows a toast and stops.
                    if (respData == null || respData.code != 0) {
                        ToastUtil.showToastText("创建会话失败～")
                        return
                    }
                    rideChatCallback?.onSessionResult(respData)
                }

                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                    ToastUtil.showToastText("创建会话失败～")
                }


                override fun onFail(info: BaseEntity?) {
                    super.onFail(info)
                    ToastUtil.showToastText("创建会话失败～")
                }
            })
    }

    /**
     * Separate type from ImSessionCallback even though the signature is the same; it is only given
     * successful rideChat responses.
     */
    interface RideChatCallback {
        fun onSessionResult(response: GetImSidOrRideChatResp)
    }

    /**
     * 处理外部推送的点击
     *
     * @param context
     * @param exploreInfo push的原始信息
     * @param chatType 消息类型
     */
    fun onOuterPushClicked(context: Context?, exploreInfo: JSONObject?, chatType: Int) {
        // context is not used; the raw push JSON and chatType go to the push module, and nothing
        // happens if that module is null.
        IMService.getPushModule()?.onOuterPushClicked(exploreInfo, chatType)
    }

    fun prepareFriendChat(friendCid: String) {
    }

    /**
     * @desc 打开单聊天界面
     */
    fun openFriendChat(
        context: Context?,
        friendCid: String?,
        whichFrom: Int,
        pushId: Long,
        stationRideId: String?,
        stationRouteId: String?,
        autoCall: String?,
        packageType: Int,
        businessType: Int,
        sessionId: String?,
        curRole: String?,
        otherCid: String?,
        otherName: String?,
        otherAvatar: String?,
    ) {
        // A known sessionId skips all network calls and opens the order chat at once.
        if (!TextUtils.isEmpty(sessionId)) {
            FriendOrderChatActivity.start(
                context,
                sessionId,
                whichFrom,
                pushId,
                stationRideId,
                stationRouteId,
                autoCall,
                packageType,
                businessType,
                curRole,
                otherCid,
                otherName,
                otherAvatar
            )
        } else if (whichFrom == 1) {
            // whichFrom 1 also skips the network and opens the plain friend chat. Here friendCid
            // falls back to otherCid only when it is null, not when it is empty.
            FriendChatActivity.startChatWithFriend(
                context, friendCid ?: otherCid, whichFrom, pushId, stationRideId,
                stationRouteId, autoCall, packageType, businessType
            )
        } else {
            // The lookup params use otherCid when friendCid is null or empty, which is a wider
            // fallback than the activity launch uses.
            val params = buildSessionParams(
                if (TextUtils.isEmpty(friendCid)) otherCid else friendCid,
                stationRideId,
                stationRouteId
            )
            // The screen opens only from inside this callback; if the lookup fails, a toast is
            // shown and no screen opens.
            requestImSessionId(params, object : ImSessionCallback {
                override fun onSessionResult(response: GetImSidOrRideChatResp) {
                    // This local name shadows the sessionId parameter; from here on the server's
                    // value is used.
                    val sessionId = response.data.sessionId

                    if (!TextUtils.isEmpty(sessionId)) {
                        FriendOrderChatActivity.start(
                            context,
                            sessionId,
                            whichFrom,
                            pushId,
                            stationRideId,
                            stationRouteId,
                            autoCall,
                            packageType,
                            businessType,
                            curRole,
                            otherCid,
                            otherName,
                            otherAvatar
                        )
                    } else {
                        // Only protocol version "2" makes the second request. Any other version,
                        // including null, goes straight to the plain friend chat.
                        if ("2" == response.data.protocolVersion) {
                            val params2 = buildBusinessParams(
                                if (TextUtils.isEmpty(friendCid)) otherCid else friendCid,
                                stationRideId,
                                stationRouteId,
                                "route"
                            )
                            // The business type is fixed to "route", but buildBusinessParams turns
                            // it into "1" whenever stationRideId is non-empty.
                            requestRideChat(params2, object : RideChatCallback {
                                override fun onSessionResult(response: GetImSidOrRideChatResp) {
                                    val sessionId = response.data.sessionId
                                    if (!TextUtils.isEmpty(sessionId)) {
                                        FriendOrderChatActivity.start(
                                            context,
                                            sessionId,
                                            whichFrom,
                                            pushId,
                                            stationRideId,
                                            stationRouteId,
                                            autoCall,
                                            packageType,
                                            businessType,
                                            curRole,
                                            otherCid,
                                            otherName,
                                            otherAvatar
                                        )
                                    } else {
                                        // Second fallback: rideChat succeeded but returned no
                                        // session id, so the friend chat opens without one.
                                        FriendChatActivity.startChatWithFriend(
                                            context, friendCid ?: otherCid, whichFrom,
                                            pushId,
                                            stationRideId, stationRouteId,
                                            autoCall, packageType,
                                            businessType
                                        )
                                    }
                                }
                            })
                        } else {
                            // Reached when there is no session id and the protocol version is not
                            // "2"; no second request is made.
                            FriendChatActivity.startChatWithFriend(
                                context, friendCid ?: otherCid, whichFrom,
                                pushId,
                                stationRideId,
                                stationRouteId,
                                autoCall,
                                packageType,
                                businessType
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Opens a pre-ride chat for a selected ride. It goes through the same session lookup, then the
     * rideChat fallback, then the plain chat. selectFriend is passed last to the multi-session
     * screen and second to the plain screen.
     */
    fun openRideChat(
        context: Context?,
        selectFriend: String?,
        selectName: String?,
        selectRideEntity: RideEntity?,
        selectId: String?,
        business_type: String?,
        start_position_name: String?,
        end_position_name: String?,
        matchPercent: Int,
        startLatLng: MapPointEntity?,
        endLatLng: MapPointEntity?,
        isFromMatchPage: Boolean = false,
        routeId: String?,
        routesearchmatchtype: Int?,
    ) {
        // The ride id comes from selectRideEntity, so a null entity sends an empty ride_id.
        val params = buildSessionParams(selectFriend, selectRideEntity?.id, routeId)
        requestImSessionId(params, object : ImSessionCallback {
            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                val sessionId = response.data.sessionId
                if (!TextUtils.isEmpty(sessionId)) {
                    FriendOrderChatActivity.startPreRideChatMulti(
                        context,
                        sessionId,
                        selectName,
                        selectRideEntity,
                        selectId,
                        business_type,
                        start_position_name,
                        end_position_name,
                        matchPercent,
                        startLatLng,
                        endLatLng,
                        isFromMatchPage,
                        routeId,
                        routesearchmatchtype,
                        selectFriend
                    )
                } else {
                    // The caller's business_type is forwarded, so "route" or "usualRoute" select
                    // types 2 or 3 only when the ride id is empty.
                    if ("2" == response.data.protocolVersion) {
                        val params2 = buildBusinessParams(
                            selectFriend,
                            selectRideEntity?.id,
                            routeId,
                            business_type
                        )
                        requestRideChat(params2, object : RideChatCallback {
                            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                                val sessionId = response.data.sessionId
                                if (!TextUtils.isEmpty(sessionId)) {
                                    FriendOrderChatActivity.startPreRideChatMulti(
                                        context,
                                        sessionId,
                                        selectName,
                                        selectRideEntity,
                                        selectId,
                                        business_type,
                                        start_position_name,
                                        end_position_name,
                                        matchPercent,
                                        startLatLng,
                                        endLatLng,
                                        isFromMatchPage,
                                        routeId,
                                        routesearchmatchtype,
                                        selectFriend
                                    )
                                } else {
                                    FriendChatActivity.startPreRideChat(
                                        context,
                                        selectFriend,
                                        selectName,
                                        selectRideEntity,
                                        selectId,
                                        business_type,
                                        start_position_name,
                                        end_position_name,
                                        matchPercent,
                                        startLatLng,
                                        endLatLng,
                                        isFromMatchPage,
                                        routeId,
                                        routesearchmatchtype
                                    )
                                }
                            }
                        })
                    } else {
                        FriendChatActivity.startPreRideChat(
                            context,
                            selectFriend,
                            selectName,
                            selectRideEntity,
                            selectId,
                            business_type,
                            start_position_name,
                            end_position_name,
                            matchPercent,
                            startLatLng,
                            endLatLng,
                            isFromMatchPage,
                            routeId,
                            routesearchmatchtype
                        )
                    }
                }
            }
        })
    }

    /**
     * Opens the friend chat directly with a planned start time, with no session lookup or network
     * call.
     */
    fun openFriendChatDirect(
        context: Context?,
        chatCid: String?,
        chatName: String?,
        rideEntity: RideEntity?,
        selectId: String?,
        business_type: String?,
        start_position_name: String?,
        end_position_name: String?,
        matchPercent: Int,
        startLatLng: MapPointEntity?,
        endLatLng: MapPointEntity?,
        planStartTime: String?,
        fromType: Int,
    ) {
        FriendChatActivity.startPreRideChatWithTime(
            context,
            chatCid,
            chatName,
            rideEntity,
            selectId,
            business_type,
            start_position_name,
            end_position_name,
            matchPercent,
            startLatLng,
            endLatLng,
            planStartTime,
            fromType
        )
    }

    /**
     * Opens the taxi driver chat with header and VIP info straight away; no session is requested.
     */
    fun openTaxiDriverChat(
        context: Context?,
        chatCid: String?,
        chatName: String?,
        taxiEntity: TaxiRideEntity?,
        peerHead: String?,
        vipInfo: String?,
    ) {
        FriendChatActivity.startTaxiChat(context, chatCid, chatName, taxiEntity, peerHead, vipInfo)
    }

    /**
     *  打开与出租车司机的聊天
     */
    fun openTaxiDriverChatSimple(
        context: Context?,
        friendCid: String?,
        name: String?,
        taxiRideEntity: TaxiRideEntity?,
    ) {
        // Shorter taxi chat launch without header or VIP info, also with no network call.
        FriendChatActivity.startTaxiChatSimple(context, friendCid, name, taxiRideEntity)
    }

    /**
     * Shortcut that calls openRideChatWithScene with an empty special-scene type.
     */
    fun openRideChatDefault(
        context: Context?,
        selectFriend: String?,
        selectName: String?,
        selectRideEntity: RideEntity?,
        business_type: String?,
        selectId: String?,
        planStartTime: String?,
    ) {
        openRideChatWithScene(
            context,
            selectFriend,
            selectName,
            selectRideEntity,
            business_type,
            selectId,
            planStartTime,
            ""
        )
    }

    /**
     * Opens a ride chat that may carry a special-scene type. The flow is the same lookup, then the
     * rideChat fallback, then FriendChatActivity.startRideChat; fromSpecialSceneType is passed
     * unchanged on every path.
     */
    fun openRideChatWithScene(
        context: Context?,
        selectFriend: String?,
        selectName: String?,
        selectRideEntity: RideEntity?,
        business_type: String?,
        selectId: String?,
        planStartTime: String?,
        fromSpecialSceneType: String? = "",
    ) {
        // No route id is sent here; route_id is always the empty string for this flow.
        val params = buildSessionParams(selectFriend, selectRideEntity?.id, "")
        requestImSessionId(params, object : ImSessionCallback {
            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                val sessionId = response.data.sessionId
                if (!TextUtils.isEmpty(sessionId)) {
                    FriendOrderChatActivity.startRideChat(
                        context,
                        sessionId,
                        selectName,
                        selectRideEntity,
                        business_type,
                        selectId,
                        planStartTime,
                        fromSpecialSceneType
                    )
                } else {
                    // With an empty route id, business_type is "1" whenever the ride entity has an
                    // id; otherwise it depends on business_type.
                    if ("2" == response.data.protocolVersion) {
                        val params2 = buildBusinessParams(
                            selectFriend,
                            selectRideEntity?.id,
                            "",
                            business_type
                        )
                        requestRideChat(params2, object : RideChatCallback {
                            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                                val sessionId = response.data.sessionId
                                if (!TextUtils.isEmpty(sessionId)) {
                                    FriendOrderChatActivity.startRideChat(
                                        context,
                                        sessionId,
                                        selectName,
                                        selectRideEntity,
                                        business_type,
                                        selectId,
                                        planStartTime,
                                        fromSpecialSceneType
                                    )
                                } else {
                                    FriendChatActivity.startRideChat(
                                        context, selectFriend, selectName, selectRideEntity,
                                        business_type, selectId, planStartTime, fromSpecialSceneType
                                    )
                                }
                            }
                        })
                    } else {
                        FriendChatActivity.startRideChat(
                            context, selectFriend, selectName, selectRideEntity,
                            business_type, selectId, planStartTime, fromSpecialSceneType
                        )
                    }
                }
            }
        })
    }

    /**
     * Opens a route chat tied to a ride. contactRouteId fills route_id in both requests, and
     * imInsertRideId and routeType are only passed to the screens.
     */
    fun openRouteChat(
        context: Context?,
        contactCid: String?,
        contactName: String?,
        contactRouteId: String?,
        businessType: String?,
        contactRideEntity: RideEntity?,
        imInsertRideId: Long,
        planStartTime: String?,
        routeType: Int?,
    ) {
        // Both the ride id and the route id are sent, so the server can match on either.
        val params = buildSessionParams(contactCid, contactRideEntity?.id, contactRouteId)
        requestImSessionId(params, object : ImSessionCallback {
            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                val sessionId = response.data.sessionId
                if (!TextUtils.isEmpty(sessionId)) {
                    FriendOrderChatActivity.startRouteChatWithRide(
                        context, sessionId, contactName,
                        contactRouteId, businessType, contactRideEntity, imInsertRideId,
                        planStartTime, routeType
                    )
                } else {
                    if ("2" == response.data.protocolVersion) {
                        val params2 = buildBusinessParams(
                            contactCid,
                            contactRideEntity?.id,
                            contactRouteId,
                            businessType
                        )
                        requestRideChat(params2, object : RideChatCallback {
                            override fun onSessionResult(response: GetImSidOrRideChatResp) {
                                val sessionId = response.data.sessionId
                                if (!TextUtils.isEmpty(sessionId)) {
                                    FriendOrderChatActivity.startRouteChatWithRide(
                                        context, sessionId, contactName,
                                        contactRouteId, businessType, contactRideEntity,
                                        imInsertRideId, planStartTime, routeType
                                    )
                                } else {
                                    FriendChatActivity.startRouteChatWithRide(
                                        context, contactCid, contactName,
                                        contactRouteId, businessType, contactRideEntity,
                                        imInsertRideId, planStartTime, routeType
                                    )
                                }
                            }
                        })
                    } else {
                        FriendChatActivity.startRouteChatWithRide(
                            context, contactCid, contactName,
                            contactRouteId, businessType, contactRideEntity,
                            imInsertRideId, planStartTime, routeType
                        )
                    }
                }
            }
        })
    }

    /**
     * Parameters for user/im/getImSessionId: the current user, the other user and the ride and
     * route ids. Null inputs become empty strings, so every key is always present.
     */
    private fun buildSessionParams(
        friendCid: String?,
        rideId: String?,
        routeId: String?,
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["user_cid"] = UserManager.getCid()
        params["another_user_cid"] = friendCid ?: ""
        params["ride_id"] = rideId ?: ""
        params["route_id"] = routeId ?: ""
        return params
    }

    /**
     * Parameters for the rideChat fallback. The ride id is sent under business_id instead of
     * ride_id, and a business_type code is derived from the inputs.
     */
    private fun buildBusinessParams(
        friendCid: String?,
        rideId: String?,
        routeId: String?,
        businessType: String?,
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["user_cid"] = UserManager.getCid()
        params["another_user_cid"] = friendCid ?: ""
        params["business_id"] = rideId ?: ""
        params["route_id"] = routeId ?: ""

        // A non-empty ride id always wins. For example, rideId "88" with businessType "route"
        // still gives "1".
        if (!TextUtils.isEmpty(rideId)) {
            params["business_type"] =
                "1"
        } else {
            // With no ride id, "usualRoute" gives "3" and "route" gives "2". Any other value,
            // including null or "", gives "1".
            if (businessType == "usualRoute") {
                params["business_type"] =
                    "3"
            } else if (businessType == "route") {
                params["business_type"] =
                    "2"
            } else {
                params["business_type"] =
                    "1"
            }
        }
        return params
    }

    /**
     * 先向服务端获取会话ID，再发送信令
     */
    private fun sendSignalAfterSession(
        friendId: String?, packageType: Int,
        messageId: String?, content: String?,
        signalType: Int, isBeCall: Boolean,
        orderSenderCid: String?,
        chatCallBack: MsgSendCallBack<ChatSignalModel, SocketSendResult>?,
    ) {
        // The request built here uses only user_cid, another_user_cid and ride_id; no route_id is
        // sent, unlike buildSessionParams.
        val params = HashMap<String, String>()
        params["user_cid"] = UserManager.getCid()
        params["another_user_cid"] = friendId ?: ""
        // messageId is what is sent as ride_id for this lookup.
        params["ride_id"] = messageId ?: ""
        // Worked out the same way as in sendSignal: the order sender for a callee, the current
        // user otherwise.
        var senderCid = ""
        if (isBeCall) {
            senderCid = orderSenderCid ?: ""
        } else {
            senderCid = UserManager.getCid()
        }
        // Same endpoint as requestImSessionId but parsed as GetImSessionId, with no failure toast,
        // so the signal path handles its outcomes itself.
        ChannelHelper.getInstance().getAsync(
            "user/im/getImSessionId", params
            , object : NetClient.ResultCallback<GetImSessionId>() {
                override fun onResponse(resp: GetImSessionId?) {
                    // A null response sends nothing and does not invoke chatCallBack.
                    if (resp != null) {
                        // A session counts as found only when code is 0, data is present and
                        // sessionId is non-empty; anything else falls to the friendId path below.
                        if (resp.code == 0 && resp.data != null && !TextUtils.isEmpty(
                                resp.data.sessionId
                            )
                        ) {
                            val sessionId = resp.data.sessionId
                            // The session id takes the first slot where friendId would otherwise
                            // go, and the chat type is 11, matching the direct type-11 path in
                            // sendSignal.
                            val model = ChatSignalModel(
                                sessionId ?: "",
                                signalType,
                                messageId ?: "",
                                content ?: "",
                                ChatMsgModel.getPackageType(packageType),
                                0,
                                senderCid,
                                11
                            )
                            IMService.getChatModule()?.sendSignal(model, chatCallBack)
                        } else {
                            // Fallback model addressed by friendId without a chat type, matching
                            // the old-friend-chat path in sendSignal.
                            val model = ChatSignalModel(
                                friendId ?: "",
                                signalType,
                                messageId ?: "",
                                content ?: "",
                                ChatMsgModel.getPackageType(packageType),
                                0,
                                senderCid
                            )
                            IMService.getChatModule()?.sendSignal(model, chatCallBack)
                        }
                    }
                }

                // A network error shows the generic network message and sends no signal;
                // chatCallBack is not called.
                override fun onNetError(e: Exception) {
                    ToastUtil.showToastResource(R.string.net_error_message)
                }

                // Only the base handling runs on failure: no toast, no signal and no callback.
                override fun onFail(baseEntity: BaseEntity) {
                    super.onFail(baseEntity)
                }
            }
        )
    }
}
