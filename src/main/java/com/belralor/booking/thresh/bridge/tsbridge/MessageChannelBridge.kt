/*
 * Bridges the app's EventBus to a hybrid page container. Each invoke call reads a channel name and
 * a context id from params, builds one or more MessageObserver wrappers for a chosen event class,
 * stores them in messageObserverList and registers them through EventBusHelper. When a matching
 * event is posted, the wrapper's handler turns it into a parameter map and forwards it through the
 * weakly held DidaThreshContainer with sendEvent or sendPageEvent, so a released container simply
 * drops the event. Channel names with no dedicated branch fall back to a reflective class lookup
 * and then to BaseBridgeEvent. The message-page channel also syncs local chat tables and may
 * derive a session id with mergeUUIDs, and unRegister undoes every registration made so far.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.os.Build
import android.text.TextUtils
import app.chat2.ChatHistoryDbUtil
import app.chat2.ChatListDao
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.driver.event.AddUsualRouteResultEvent
import com.belralor.booking.driver.event.TakeAutoOrderEvent
import com.belralor.booking.friend.entity.MessageBoxEntityEvent
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.BaseBridgeEvent
import com.belralor.booking.notification.event.ConnectionChangeEvent
import com.belralor.booking.notification.event.DOrderUpdateEvent
import com.belralor.booking.notification.event.DriverPk4043Event
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent
import com.belralor.booking.notification.event.GroupInfoChangedEvent
import com.belralor.booking.notification.event.InviteSuccessEntity
import com.belralor.booking.notification.event.JuHeRefreshTravelRecordEvent
import com.belralor.booking.notification.event.JuZiAgreementResultEvent
import com.belralor.booking.notification.event.MBTITestSuccessEvent
import com.belralor.booking.notification.event.NewMessageClassEvent
import com.belralor.booking.notification.event.NewNoticeEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.notification.event.OnSellCarBtnClickEvent
import com.belralor.booking.notification.event.PassengerOrderRescueEvent
import com.belralor.booking.notification.event.PassengerResearchDataNeedUpdateEvent
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.RecentMsgChangedEvent
import com.belralor.booking.notification.event.RecentMsgStateChangeEvent
import com.belralor.booking.notification.event.RefreshPsgRadarEntity
import com.belralor.booking.notification.event.SelectCouponEvent
import com.belralor.booking.notification.event.UniOrderChannelHandsUpEvent
import com.belralor.booking.notification.event.UniOrderStatusChangedEvent
import com.belralor.booking.notification.event.UserAiLogoGenerateEvent
import com.belralor.booking.notification.event.UxinCarModelResultEvent
import com.belralor.booking.notification.event.WXShareEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.passenger.entity.ClosePrePayEvent
import com.belralor.booking.im.event.ImStatusChangeEvent
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent
import com.belralor.booking.thresh.DidaThreshContainer
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.SoftKeyboardHelper
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Base64
import java.util.UUID
import io.reactivex.functions.Consumer
import callback.ResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 统一事件接收器
 */
class MessageChannelBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    /**
     * Most constants are channel names that invoke compares against the ChannelName entry of
     * params, and most of them are reused as the outgoing event name. CHANNEL_NAME and CONTEXT_ID
     * are keys into params rather than channel names.
     */
    companion object {
        /**
         * These two names have no branch of their own; the message-data-update branch sends them
         * as page events when a new chat has no local session or history yet.
         */
        private const val EVENT_LIVE_CHAT_LIST_NOTIFICATION = "DDGetLiveChatListNotification" //收到新消息
        private const val EVENT_HIS_LIVE_CHAT_LIST_NOTIFICATION = "DDGetHistoryChatListNotification" //收到新消息-聊天记录
        private const val EVENT_SELECT_COUPON_FROM_WEB = "UpdateObteRixInfo" //选择优惠券
        /**
         * Events on this channel are sent through sendMessage, which carries neither a context id
         * nor parameters.
         */
        private const val EVENT_IM_MSG = "IMNewPush"
        private const val EVENT_IM_STATUE_CHANGE = "DidaUpdateSocketConnectStatus" //IM连接状态改变
        private const val EVENT_PUSH_4043 = "DidaPushType4043"
        private const val EVENT_PUSH_7001 = "DidaPushType7001"
        private const val EVENT_PUSH_7002 = "DidaPushType7002"
        private const val EVENT_GROUP_CHANGE = "GroupChange"
        private const val EVENT_PUSH_153 = "DidaPushType153"
        private const val EVENT_PUSH_160 = "DidaPushType160"
        private const val EVENT_PUSH_3018 = "DidaPushType3018"
        private const val EVENT_PUSH_3011 = "DidaPushType3011"
        private const val EVENT_PUSH_3015 = "DidaPushType3015"
        private const val EVENT_PUSH_3019 = "DidaPushType3019"
        /**
         * This name differs from the bare "DidaPushType3009" literal handled by the rescue branch,
         * so the two names reach different branches and listen to different event classes.
         */
        private const val EVENT_PUSH_3009 = "DidaPushType3009_ClosePrePay" //关闭预付
        private const val EVENT_CONTACT_DATA = "contactData"
        private const val EVENT_KDDUPDATE_DRIVER_CHANGE_CAR_PAGE = "KDDUdateDriverChangeCarPage"
        /**
         * Its value in params selects the branch in invoke and must be a String.
         */
        private const val CHANNEL_NAME = "ChannelName"
        /**
         * Its value in params is passed back with each forwarded event so the container can route
         * it to the requesting context; a missing or non-String value becomes "".
         */
        private const val CONTEXT_ID = "contextId"
        private const val EVENT_USER_AI_LOGO_GENERATE = "userAiLogoGenerate" //AI头像生成状态

        private const val EVENT_UXIN_CAR_MODEL_RESULT = "uxinCarModelResult" //优信选车结果事件
        private const val EVENT_JU_ZI_AGREEMENT_RESULT = "juZiAgreementResult" //协议签约结果事件

        private const val MBIT_TEST_SUCCESS = "mbtiTestSuccess" //mbti测验成功

        private const val EVENT_JU_HE_REFRESH_THE_TRAVEL_RECORD = "juHeRefreshTheTravelRecord" //聚合页刷新行程

        private const val EVENT_KEY_BOARD = "onKeyBoardStatusChange" //键盘弹出事件

        private const val EVENT_ON_LOGIN = "onLogin" //登录成功

        private const val EVENT_ADD_USUAL_ROUTE = "addUsualRoute" //常用路线添加

        private const val EVENT_SHARE_MINI = "shareMini" //小程序分享

        private const val EVENT_WECHAT_BIND_NOTIFY = "BindWeChatNotifyEvent" //微信绑定

        private const val EVENT_MESSAGE_DATA_UPDATE = "messageDataUpdate" //消息页刷新

        private const val EVENT_NEW_NOTICE = "NewNotice" //系统通知刷新

        /**
         * This channel listens to the general PushEvent and forwards only those whose push type is
         * 131.
         */
        private const val EVENT_PUSH_HANDLE_131 = "Push_Handle_131"

        private const val EVENT_FACE_SUCCESS_NOTIFY = "DDFaceDetectSuccessNotification" //人脸识别结果

        private const val UPDATE_HOME_DRIVER_VERIFY_INFO = "update_home_driver_verify_info" //司机认证信息更新

        private const val EVENT_ADD_BANK_CARD = "AddBankCard" //添加银行卡

        private const val UPDATE_PASSENGER_RESEARCH_DATA = "updatePassengerResearchData" //更新乘客问卷信息

    }

    /**
     * Holds every observer that invoke has registered so unRegister can find them again. Each
     * invoke call appends new observers, so asking for the same channel twice registers two
     * observers and forwards each matching event twice.
     */
    private val messageObserverList: MutableList<MessageObserver<*>> = ArrayList()

    /**
     * At most one keyboard helper is active at a time; each keyboard request replaces it, and
     * unRegister stops it.
     */
    private var keyBoardHelper: SoftKeyboardHelper? = null

    /**
     * Tries the three package prefixes in order and returns the first class that loads. The
     * sequence is lazy, so later prefixes are not tried after a hit. For example, "FooEvent" is
     * tried as passenger.event.FooEvent, then notification.event.FooEvent, then
     * driver.event.FooEvent, and the result is null if none of them exists. A null or empty name
     * returns null without any lookup.
     */
    private fun findEventClass(channelName: String?): Class<*>? {
        if (channelName != null && channelName.isNotEmpty()) {
            return listOf(
                "com.belralor.booking.passenger.event.",
                "com.belralor.booking.notification.event.",
                "com.belralor.booking.driver.event."
            ).asSequence().mapNotNull { packagePrefix ->
                try {
                    // Only ClassNotFoundException is caught here; any other error raised while
                    // loading or initializing a class leaves this method.
                    Class.forName("$packagePrefix$channelName")
                } catch (e: ClassNotFoundException) {
                    /* 尝试下一个包名 */
                    null
                }
            }.firstOrNull()
        } else {
            return null
        }
    }

    /**
     * Dispatches on the channel name in params. Every branch either wires up observers or starts
     * keyboard listening, and nothing happens until a matching event is posted later. The method
     * returns null in every case, including the keyboard branch's early exit.
     */
    override operator fun invoke(
        module: String, method: String, params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // This cast requires params to hold a String under ChannelName.
        when (params[CHANNEL_NAME] as String) {
            UPDATE_PASSENGER_RESEARCH_DATA -> {
                // The context id is read once and captured by the handler, so each forwarded event
                // goes back to the context that subscribed.
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    PassengerResearchDataNeedUpdateEvent::class.java
                ) {
                    // An empty map is sent, so the receiving page gets a signal with no data.
                    val paramMap = HashMap<String, Any?>()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        UPDATE_PASSENGER_RESEARCH_DATA,
                        contextId,
                        paramMap
                    )
                }
                // The observer is stored before it is registered, so unRegister can find it;
                // registration is what makes EventBus deliver to it. Every single-observer branch
                // below follows this same order.
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_KEY_BOARD -> {
                // If the container or its view is gone, the method returns without creating or
                // touching any keyboard helper.
                val contaier = didaThreshContainerWeakReference.get()?.getThreshContainer() ?: return null
                // The previous helper is stopped before it is replaced; otherwise its listener
                // would keep reporting after the reference to it is lost.
                keyBoardHelper?.stopListening()
                keyBoardHelper = SoftKeyboardHelper(didaThreshContainerWeakReference.get()?.hostActivity, contaier)
                keyBoardHelper?.setKeyboardListener { isShowing, height ->
                    val param = HashMap<String, Any?>()
                    param["show"] = isShowing
                    // The keyboard height arrives in pixels and is converted to dp with
                    // DisplayUtils before it is sent.
                    val heightDp = DisplayUtils.pxToDp(DiDaApplicationLike.context, height.toFloat())
                    param["keyBoardHeight"] = heightDp
                    // This two-argument sendEvent carries no context id, unlike the subscription
                    // branches.
                    didaThreshContainerWeakReference.get()?.sendEvent(EVENT_KEY_BOARD, param)
                }
                // Listening starts only after the listener is set, so the first keyboard change is
                // reported.
                keyBoardHelper?.startListening()
            }

            EVENT_KDDUPDATE_DRIVER_CHANGE_CAR_PAGE -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    OnSellCarBtnClickEvent::class.java
                ) {
                    // Each click event is forwarded as an empty map; nothing from the event itself
                    // is read.
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_KDDUPDATE_DRIVER_CHANGE_CAR_PAGE,
                        contextId,
                        HashMap<String, Any?>()
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            // Each group info change is forwarded with an empty map, and the event's contents are
            // not passed on.
            EVENT_GROUP_CHANGE -> {//群状态
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    GroupInfoChangedEvent::class.java
                ) { event ->
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_GROUP_CHANGE,
                        contextId,
                        HashMap<String, Any?>()
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            // This channel is driven by TakeAutoOrderEvent, and the event is forwarded with an
            // empty map.
            EVENT_FACE_SUCCESS_NOTIFY -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    TakeAutoOrderEvent::class.java
                ) { event ->
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_FACE_SUCCESS_NOTIFY,
                        contextId,
                        HashMap<String, Any?>()
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            // Unlike most branches, this one passes null instead of an empty map as the
            // parameters.
            EVENT_NEW_NOTICE -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    NewNoticeEvent::class.java
                ) { event ->
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_NEW_NOTICE,
                        contextId,
                        null
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_HANDLE_131 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    PushEvent::class.java
                ) { event ->
                    if (event.getPushType() == 131) {
                        didaThreshContainerWeakReference.get()?.sendEvent(
                            EVENT_PUSH_HANDLE_131,
                            contextId,
                            null
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_ADD_USUAL_ROUTE -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    AddUsualRouteResultEvent::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    // A null entity is sent as an empty string; otherwise the entity is passed
                    // through GsonUtil.g and the result is sent under routeStr.
                    val routeStr = if (it.getEntity() == null) "" else GsonUtil.g(it.getEntity())
                    paramMap["routeStr"] = routeStr
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_ADD_USUAL_ROUTE,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            //登录相关
            EVENT_ON_LOGIN -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    ConnectionChangeEvent::class.java
                ) { event ->
                    val paramMap = HashMap<String, Any?>()
                    // The numeric code is sent as a string, for example code 1 becomes "1".
                    paramMap["status"] = event.code.toString()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_ON_LOGIN,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_ADD_BANK_CARD -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    PaymentBankCardChangeEvent::class.java
                ) { _ ->
                    val paramMap = HashMap<String, Any?>()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_ADD_BANK_CARD,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_SELECT_COUPON_FROM_WEB -> {
                //收到更新优惠券信息事件
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    SelectCouponEvent::class.java
                ) {
                    // Inside apply, sendEvent is called on the container itself, so nothing is
                    // built when the container is gone.
                    didaThreshContainerWeakReference.get()
                        ?.apply {
                            val paramMap = HashMap<String, Any?>()
                            paramMap["selectCoupon"] =
                                if (!TextUtils.isEmpty(it.getSelectCoupon())) it.getSelectCoupon() else ""
                            // Source type and coupon count are copied from the event unchanged.
                            paramMap["selectFromType"] = it.getFromType()
                            paramMap["couponSize"] = it.getCouponSize()
                            sendEvent(
                                EVENT_SELECT_COUPON_FROM_WEB,
                                contextId,
                                paramMap
                            )
                        }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_JU_ZI_AGREEMENT_RESULT -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    JuZiAgreementResultEvent::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    // The agreement result event is forwarded as a signal only, with no fields
                    // read from it.
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_JU_ZI_AGREEMENT_RESULT,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_UXIN_CAR_MODEL_RESULT -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    UxinCarModelResultEvent::class.java
                ) {
                    // All six brand, series and model fields are copied as they are, including any
                    // nulls.
                    didaThreshContainerWeakReference.get()?.apply {
                        val paramMap = HashMap<String, Any?>()
                        paramMap["brandId"] = it.getBrandId()
                        paramMap["brandName"] = it.getBrandName()
                        paramMap["seriesId"] = it.getSeriesId()
                        paramMap["seriesName"] = it.getSeriesName()
                        paramMap["modelId"] = it.getModelId()
                        paramMap["modelName"] = it.getModelName()

                        sendEvent(
                            EVENT_UXIN_CAR_MODEL_RESULT,
                            contextId,
                            paramMap
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            MBIT_TEST_SUCCESS -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    MBTITestSuccessEvent::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    // A null result is sent as "".
                    paramMap["mbtiTestResult"] = it.result ?: ""
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        MBIT_TEST_SUCCESS,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_SHARE_MINI -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    WXShareEvent::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    paramMap["isShareSuccess"] =
                        it.resultCode == 0
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_SHARE_MINI,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_JU_HE_REFRESH_THE_TRAVEL_RECORD -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    JuHeRefreshTravelRecordEvent::class.java
                ) {
                    // The refresh event is forwarded with an empty map.
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_JU_HE_REFRESH_THE_TRAVEL_RECORD,
                        contextId,
                        HashMap<String, Any?>()
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_USER_AI_LOGO_GENERATE -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    UserAiLogoGenerateEvent::class.java
                ) { event ->
                    val paramMap = HashMap<String, Any?>()
                    // A null status is sent as "".
                    paramMap["status"] = event.getStatus() ?: ""
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_USER_AI_LOGO_GENERATE,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_CONTACT_DATA -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    MessageBoxEntityEvent::class.java
                ) {
                    //消息页获取消息接口
                    val paramMap = HashMap<String, Any?>()
                    // A null contact entity is sent as ""; otherwise it is passed through
                    // GsonUtil.g.
                    paramMap["data"] = if (it.mContactEntity == null){
                        ""
                    }else{
                        GsonUtil.g(it.mContactEntity)
                    }
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_CONTACT_DATA,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_WECHAT_BIND_NOTIFY -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    BindWebchatNotifyEvent::class.java
                ) { _ ->
                    val paramMap = HashMap<String, Any?>()
                    // The bind notification is forwarded with an empty map.
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_WECHAT_BIND_NOTIFY,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_3009 ->{
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    ClosePrePayEvent::class.java
                ) { _ ->
                    val paramMap = HashMap<String, Any?>()
                    // This observer listens to ClosePrePayEvent and sends an empty map under the
                    // close-prepay channel name.
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_PUSH_3009,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_7001 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    UniOrderStatusChangedEvent::class.java
                ) {
                    // The six order-status fields are copied from the event as they are, so null
                    // fields arrive as null.
                    didaThreshContainerWeakReference.get()?.apply {
                        val paramMap = HashMap<String, Any?>()
                        paramMap["rideId"] = it.rideId
                        paramMap["status"] = it.status
                        paramMap["channel"] = it.channel
                        paramMap["carpoolRideId"] = it.carpoolRideId
                        paramMap["isCancelAfterCarpoolReplied"] =
                            it.isCancelAfterCarpoolReplied
                        paramMap["mappingId"] = it.mappingId
                        sendEvent(
                            EVENT_PUSH_7001,
                            contextId,
                            paramMap
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_7002 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    UniOrderChannelHandsUpEvent::class.java
                ) {
                    // Only the ride id and mapping id are forwarded.
                    didaThreshContainerWeakReference.get()?.apply {
                        val paramMap = HashMap<String, Any?>()
                        paramMap["rideId"] = it.rideId
                        paramMap["mappingId"] = it.mappingId
                        sendEvent(
                            EVENT_PUSH_7002,
                            contextId,
                            paramMap
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            "DidaPushType3009", EVENT_PUSH_3018, EVENT_PUSH_3019 -> {
                // One branch serves three channels. The channel name is re-read so the handler can
                // reuse it as the outgoing event name, and each name is mapped to the push type it
                // accepts: "DidaPushType3009" gives 3009, EVENT_PUSH_3018 gives 3018, and anything
                // else reaching here, which is EVENT_PUSH_3019, gives 3019.
                val channelName = params[CHANNEL_NAME] as String
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val pushType =
                    if (channelName == "DidaPushType3009") 3009 else if (channelName == EVENT_PUSH_3018) 3018 else 3019
                val messageObserver = MessageObserver(
                    PassengerOrderRescueEvent::class.java
                ) {
                    // Every PassengerOrderRescueEvent reaches each of these observers, so this
                    // check keeps, for example, a 3018 event away from a page that subscribed to
                    // 3009. The event's own params map is forwarded unchanged.
                    if (it.pushType == pushType) {
                        didaThreshContainerWeakReference.get()?.sendEvent(
                            channelName,
                            contextId,
                            it.params
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_3011 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    InviteSuccessEntity::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    // Only the ride id is taken from the invite event.
                    paramMap["rideId"] = it.getRideId()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_PUSH_3011,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_3015 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    RefreshPsgRadarEntity::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    paramMap["rideId"] = it.getRideId()
                    // A null event type is sent as "", while the ride id is passed as it is.
                    paramMap["eventType"] = it.getEventType() ?: ""
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_PUSH_3015,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_4043 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    DriverPk4043Event::class.java
                ) {
                    didaThreshContainerWeakReference.get()?.apply {
                        val paramMap = HashMap<String, Any?>()
                        // Eight fields of the event are copied into the map as they are.
                        paramMap["rideId"] = it.getRideId()
                        paramMap["result"] = it.getResult()
                        paramMap["planStartTime"] = it.getPlanStartTime()
                        paramMap["personNumber"] = it.getPersonNumber()
                        paramMap["bidTypeContent"] = it.getBidTypeContent()
                        paramMap["startAddress"] = it.getStartAddress()
                        paramMap["endAddress"] = it.getEndAddress()
                        paramMap["driverReceivePrice"] = it.getDriverReceivePrice()
                        sendEvent(
                            EVENT_PUSH_4043,
                            contextId,
                            paramMap
                        )
                    }
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            UPDATE_HOME_DRIVER_VERIFY_INFO -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    DriverVerifyStateChangeEvent::class.java
                ) {
                    // The verify-state change is forwarded with an empty map.
                    val paramMap = HashMap<String, Any?>()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        UPDATE_HOME_DRIVER_VERIFY_INFO,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_IM_STATUE_CHANGE -> {//更新im连接状态
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    ImStatusChangeEvent::class.java
                ) {
                    val paramMap = HashMap<String, Any?>()
                    // The IM status is passed through unchanged under imStatus.
                    paramMap["imStatus"] = it.status
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_IM_STATUE_CHANGE,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_153 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    CancelOrderEvent::class.java
                ) { event ->
                    //乘客取消了行程
                    val paramMap = HashMap<String, Any?>()
                    // Only the ride id of the cancelled order is forwarded.
                    paramMap["rideId"] = event.getRideId()
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_PUSH_153,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            EVENT_PUSH_160 -> {
                val contextId = params[CONTEXT_ID] as? String ?: ""
                val messageObserver = MessageObserver(
                    DOrderUpdateEvent::class.java
                ) { event ->
                    //司机单数更新的事件
                    val paramMap = HashMap<String, Any?>()
                    paramMap["rideId"] = event.getRideId()
                    // A null mapping id is sent as "".
                    paramMap["mappingId"] = event.mappingId ?: ""
                    didaThreshContainerWeakReference.get()?.sendEvent(
                        EVENT_PUSH_160,
                        contextId,
                        paramMap
                    )
                }
                messageObserverList.add(messageObserver)
                EventBusHelper.register(messageObserver)
            }

            // Five observers on different event classes share one page event. Each sends it
            // through sendPageEvent with no context id and null data, so the message page
            // refreshes whichever of them fires. Two of them also keep the local chat list and
            // history tables in sync.
            EVENT_MESSAGE_DATA_UPDATE -> {
                //消息页刷新事件合并
                val messageObserverRecent = MessageObserver(
                    RecentMsgChangedEvent::class.java
                ) { _ ->
                    //消息页获取消息接口
                    didaThreshContainerWeakReference.get()?.sendPageEvent(
                        EVENT_MESSAGE_DATA_UPDATE,
                        null
                    )
                }
                val messageObserverNew = MessageObserver(
                    NewMessageClassEvent::class.java
                ) { _ ->
                    //消息页获取消息接口
                    didaThreshContainerWeakReference.get()?.sendPageEvent(
                        EVENT_MESSAGE_DATA_UPDATE,
                        null
                    )
                }

                val messageObserverStateChange = MessageObserver(
                    RecentMsgStateChangeEvent::class.java
                ) {
                    //消息发送状态改变
                    didaThreshContainerWeakReference.get()?.sendPageEvent(
                        EVENT_MESSAGE_DATA_UPDATE,
                        null
                    )
                    // 通知数据层刷新消息状态
                    val peerCid = if (UserManager.getCid() == it.msg.senderCid) it.msg.receiverCid
                    else it.msg.senderCid
                    val chatType = it.msg.chatType
                    val packageType = it.msg.packageType
                    // Chat type 11 syncs by session id, and every other chat type syncs by peer
                    // cid. In both cases the list table and the history table are synced with the
                    // same key and package type.
                    if (chatType == 11) {
                        ChatListDao.syncSessionFromRecentMsg(peerCid, packageType)
                        ChatHistoryDbUtil.syncChatBySessionId(peerCid, packageType)
                    } else {
                        ChatListDao.syncPeerFromRecentMsg(peerCid, packageType)
                        ChatHistoryDbUtil.syncChatByOtherCid(peerCid, packageType)
                    }
                }
                val messageObserverConnectStatus = MessageObserver(
                    ConnectionChangeEvent::class.java
                ) {
                    //连接状态改变
                    didaThreshContainerWeakReference.get()?.sendPageEvent(
                        EVENT_MESSAGE_DATA_UPDATE,
                        null
                    )
                }
                val messageObserverChatList = MessageObserver(
                    NewUnreadMessageEvent::class.java
                ) {
                    //收到新消息
                    didaThreshContainerWeakReference.get()?.sendPageEvent(
                        EVENT_MESSAGE_DATA_UPDATE,
                        null
                    )

                    // 根据 chatType 和 packageType 判断消息类型
                    val chatType = it.chatType
                    val packageType = it.packageType

                    if (chatType == 11) {
                        // 本地已有该会话则同步，否则通知页面刷新
                        if(ChatListDao.existsForSession(it.sessionId, packageType)){
                            ChatListDao.syncSessionFromRecentMsg(it.sessionId, packageType)
                        }else{
                            val paramMap = HashMap<String, Any?>()
                            paramMap["sessionId"] = it.sessionId
                            didaThreshContainerWeakReference.get()?.sendPageEvent(EVENT_LIVE_CHAT_LIST_NOTIFICATION, paramMap)
                        }

                        // The history table is checked separately, so a session can exist in the
                        // list but not yet in history, and the reverse.
                        if(ChatHistoryDbUtil.hasChatSession(it.sessionId, packageType)){
                            // 更新用户历史消息
                            ChatHistoryDbUtil.syncChatBySessionId(it.sessionId, packageType)
                        }else{
                            // 通知历史聊天列表刷新
                            didaThreshContainerWeakReference.get()?.sendPageEvent(EVENT_HIS_LIVE_CHAT_LIST_NOTIFICATION, null)
                        }
                    } else {
                        // 本地没有该会话时通知页面刷新
                        if(!ChatListDao.existsForPeer(it.senderCid, it.receiverCid, packageType)){
                            val paramMap = HashMap<String, Any?>()
                            if (it.senderCid!=null && it.receiverCid !=null && !it.senderCid.equals(it.receiverCid)) {
                                // The argument order matters: mergeUUIDs keeps the sender's bytes
                                // in the first half, so swapping sender and receiver yields a
                                // different session id.
                                val sessionId = mergeUUIDs(
                                    it.senderCid,
                                    it.receiverCid
                                )
                                paramMap["sessionId"] = sessionId ?: ""
                            }
                            didaThreshContainerWeakReference.get()?.sendPageEvent(EVENT_LIVE_CHAT_LIST_NOTIFICATION, paramMap)
                        }
                        // The peer row and the history are synced by sender cid whether or not the
                        // page was notified above.
                        ChatListDao.syncPeerFromRecentMsg(
                            it.senderCid,
                            packageType
                        )

                        ChatHistoryDbUtil.syncChatByOtherCid(
                            it.senderCid,
                            packageType
                        )
                    }
                }

                messageObserverList.add(messageObserverRecent)
                messageObserverList.add(messageObserverNew)
                messageObserverList.add(messageObserverStateChange)
                messageObserverList.add(messageObserverConnectStatus)
                messageObserverList.add(messageObserverChatList)

                // Registration follows the adds in the same order, so unRegister can release all
                // five observers.
                EventBusHelper.register(messageObserverRecent)
                EventBusHelper.register(messageObserverNew)
                EventBusHelper.register(messageObserverStateChange)
                EventBusHelper.register(messageObserverConnectStatus)
                EventBusHelper.register(messageObserverChatList)
            }

            EVENT_IM_MSG -> {
                // Both observers call sendMessage, so either event type sends the same
                // parameterless event with no context id.
                val messageObserverRecent = MessageObserver(
                    RecentMsgChangedEvent::class.java
                ) { _ ->
                    sendMessage(EVENT_IM_MSG)
                }
                val messageObserverNew = MessageObserver(
                    NewMessageClassEvent::class.java
                ) { _ ->
                    sendMessage(EVENT_IM_MSG)
                }
                messageObserverList.add(messageObserverRecent)
                messageObserverList.add(messageObserverNew)
                EventBusHelper.register(messageObserverRecent)
                EventBusHelper.register(messageObserverNew)
            }

            else -> {
                // The same channel name is read as an optional String here and then used both to
                // find a class and as the outgoing event name.
                val eventName = params[CHANNEL_NAME] as? String ?: ""
                // 通过全类名获取Class对象
                val clazz = findEventClass(eventName)
                if (clazz != null) {
                    val contextId = params[CONTEXT_ID] as? String ?: ""
                    
                    // The cast only satisfies the generic signature; the observer still uses the
                    // real class for its isInstance check, so the handler sees only instances of
                    // that class.
                    @Suppress("UNCHECKED_CAST")
                    val typedClazz = clazz as Class<Any>
                    
                    val messageObserver = MessageObserver(
                        typedClazz
                    ) { _ ->
                        if (contextId.isNotEmpty()) {
                            didaThreshContainerWeakReference.get()
                                ?.sendEvent(eventName, contextId, null)
                        } else {
                            didaThreshContainerWeakReference.get()
                                ?.sendPageEvent(eventName, null)
                        }
                    }
                    messageObserverList.add(messageObserver)
                    EventBusHelper.register(messageObserver)
                } else {
                    val contextId = params[CONTEXT_ID] as? String ?: ""
                    // With no class found, the observer listens to BaseBridgeEvent, and the event
                    // supplies its own key and map. Any BaseBridgeEvent is forwarded under its own
                    // key, whatever channel name was requested.
                    val messageObserver = MessageObserver(
                        BaseBridgeEvent::class.java
                    ) {event ->
                        didaThreshContainerWeakReference.get()?.sendEvent(event.getKey(), contextId, event.getMap())
                    }
                    messageObserverList.add(messageObserver)
                    EventBusHelper.register(messageObserver)
                }
            }
        }
        return null
    }

    /**
     * Builds 32 bytes: the first 16 are uuid1 in big-endian order, and the last 16 are uuid1 XOR
     * uuid2, byte by byte. These are encoded as URL-safe Base64 without padding, which gives 43
     * characters. From API 26 on, each string the caller could pass still needs to parse as a
     * UUID; on older API levels the result is the two strings joined with a colon. The caller
     * passes only non-null, distinct cids.
     */
    fun mergeUUIDs(uuid1Str: String?, uuid2Str: String?): String? {
        // 将两个UUID转为字节数组
        val uuid1 = UUID.fromString(uuid1Str)
        val bytes1 = uuidToBytes(uuid1)
        val uuid2 = UUID.fromString(uuid2Str)
        val bytes2 = uuidToBytes(uuid2)
        if (bytes1 == null || bytes2 == null) {
            return "$uuid1Str:$uuid2Str"
        }
        // 按位异或
        val xorBytes = ByteArray(16)
        for (i in 0..15) {
            // Each byte is widened to Int, XORed and narrowed back. For example, 0x12 xor 0x34
            // gives 0x26.
            xorBytes[i] = (bytes1[i].toInt() xor bytes2[i].toInt()).toByte()
        }

        // 拼接原始字节和异或结果
        val combinedBytes = ByteArray(32)
        // Because uuid1 is stored as is, XORing the two halves again would give back uuid2's
        // bytes.
        System.arraycopy(bytes1, 0, combinedBytes, 0, 16) // 第一个UUID
        System.arraycopy(xorBytes, 0, combinedBytes, 16, 16) // 异或结果

        // Base64编码
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // java.util.Base64 is only available on Android from API 26, which is why the version
            // check picks between encoding and plain joining.
            Base64.getUrlEncoder().withoutPadding().encodeToString(combinedBytes)
        } else "$uuid1Str:$uuid2Str"
    }

    /**
     * 发送消息
     *
     * @param eventName 事件名
     */
    fun sendMessage(eventName: String) {
        // Uses the two-argument sendEvent with null data; if the container is gone, nothing is
        // sent.
        didaThreshContainerWeakReference.get()
            ?.sendEvent(eventName, null)
    }

    /**
     * 取消消息订阅
     */
    fun unRegister() {
        // Each observer stored by invoke is unregistered, and the keyboard listener is stopped
        // after them.
        for (messageObserver in messageObserverList) {
            EventBusHelper.unregister(messageObserver)
        }
        keyBoardHelper?.stopListening()
    }

    /**
     * UUID转字节数组
     */
    private fun uuidToBytes(uuid: UUID): ByteArray {
        // ByteBuffer writes big-endian by default, so UUID 00112233-4455-6677-8899-aabbccddeeff
        // becomes the bytes 00 11 22 … ee ff in that order.
        val buffer = ByteBuffer.wrap(ByteArray(16))
        buffer.putLong(uuid.mostSignificantBits)
        buffer.putLong(uuid.leastSignificantBits)
        return buffer.array()
    }

    /**
     * Wraps a handler so each event class can be subscribed through a single generic EventBus
     * subscriber method. The class to accept is kept alongside the handler that receives the typed
     * event.
     */
    class MessageObserver<T>(private val eventType: Class<T>, private val eventHandler: Consumer<T>) {
        /**
         * The parameter is typed Any?, so the subscription is not tied to one event class. The
         * isInstance check below narrows delivery to eventType and also lets its subclasses
         * through. ThreadMode.MAIN runs the handler on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Throws(Exception::class)
        fun onEventMainThread(event: Any?) {
            // Events of other types, and null, are ignored without calling the handler.
            if (eventType.isInstance(event)) {
                val typedEvent = eventType.cast(event)
                eventHandler.accept(typedEvent)
            }
        }
    }


}
