/*
 * Hosts the "MessageBoxPage" page in a DidaThreshActivity and connects it to local message storage
 * and the event bus. `start` either hands off to ThreshRouter when a feature flag is on, or
 * launches this activity with the page name and a parameter map. In onCreate, the page's callback
 * keys trigger work: marking everything read, deleting one conversation's stored data, or clearing
 * one push class's unread state. Event bus subscriptions are registered in onCreate and removed in
 * onDestroy. They turn IM status, unread, message class, recent message, connection and contact
 * events into sendEvent calls that ask the page to refresh or that carry new data to it.
 */
package com.belralor.booking.msg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.chat2.ChatDraftStore
import app.chat2.ChatMessageTable
import app.chat.db.MessageClassDao
import app.chat2.RecentChatMsgManager
import im.bridge2.IMServiceUtil
import abtest.flags.AbTestFeatures
import com.tortelix.imservice.logic.entity.RecentMsg
import com.tortelix.imservice.util.ThreadManager
import app.analytics.events.IntentFlagHelper
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.friend.entity.MessageBoxEntityEvent
import com.belralor.booking.home.controller.RedDotManager
import com.belralor.booking.im.event.ImStatusChangeEvent
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.ConnectionChangeEvent
import com.belralor.booking.notification.event.NewMessageClassEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.notification.event.RecentMsgChangedEvent
import com.belralor.booking.notification.event.RecentMsgStateChangeEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.tortelix.imservice.util.GsonUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreshMessageBoxActivity : DidaThreshActivity() {

    companion object {
        const val PAGE_NAME = "MessageBoxPage"
        /**
         * The three *_KEY strings are matched against the key the page passes to the registered
         * callback, so changing one changes which page call is handled.
         */
        const val MARK_ALL_READ_KEY = "readMarkAllMsg"
        const val CLEAR_NOTICE_UNREAD_KEY = "clearNoticeUnread"
        const val DELETE_TABLE_DATA_KEY = "deleteTableData"
        const val TYPE_FIRST = "1"
        const val TYPE_THIRD = "3"
        const val TYPE_THIRTEEN = "13"
        const val SOURCE_PUSH = 1
        const val SOURCE_LIST = 2
        const val SOURCE_DEFAULT = 0

        @JvmStatic
        fun start(context: Context, source: Int) {
            // With the flag on, this activity is not started and the source argument is not used;
            // the router always gets a fixed 1 instead.
            if (AbTestFeatures.isSecondaryFeatureEnabled) {
                ThreshRouter.openMessageCenter(context, 1)
            } else {
                val intent = Intent(context, ThreshMessageBoxActivity::class.java)
                // Cid and IM status are read once at launch, so the page starts with the values as
                // of this call; later IM status changes reach it only through the imStatusChange
                // event below.
                val optionMap = HashMap<String,Any>()
                optionMap["source"] = source
                optionMap["userCid"] = UserManager.getCid()
                optionMap["imStatus"] = UserManager.getImStatus()
                // HashMap is Serializable, so the whole map travels as one intent extra under
                // "parameter", next to the page name that selects what the host renders.
                intent.putExtra("page", PAGE_NAME).putExtra("parameter", optionMap)
                        .putExtra("destroy_engine_with_activity", true)
                IntentFlagHelper.addNewTaskFlag(intent, context)
                context.startActivity(intent)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy; without that pairing the bus
        // would keep a reference to this activity and keep calling sendEvent after it is gone.
        EventBusHelper.register(this)

            registerEvent(object : EventCallBack {
                override fun callback(key: String,data: Map<String, Any>?): String? {
                    // Keys not listed here fall through and the callback still returns null to the
                    // page.
                    when(key){

                        MARK_ALL_READ_KEY->{
                            // markAllRead runs on ThreadManager and the red dot is cleared at once,
                            // while both refresh requests are sent on the main thread after it finishes.
                            ThreadManager.execute {
                                markAllRead()
                                runOnUiThread {
                                    sendEvent("getMessageBoxList",null)
                                    sendEvent("getUnReadCount",null)
                                }
                            }
                            RedDotManager.clearRedDot("system_notice_unread_count")
                        }
                        DELETE_TABLE_DATA_KEY->{
                            if (data != null) {
                                val receiverCid = data["friendCid"] as String?
                                val packageType = data["packageType"] as Int
                                // Only packageType and the two cids are filled, both cids set to
                                // the friend's cid. The same object is passed to both delete calls
                                // and the draft is removed by that cid; unlike the other keys, all
                                // of this runs on the calling thread.
                                val recentMsg = RecentMsg().apply {
                                    this.packageType = packageType
                                    senderCid = receiverCid
                                    this.receiverCid = receiverCid
                                }
                                RecentChatMsgManager.deleteMsg(recentMsg)
                                ChatMessageTable.deleteConversationMessages(recentMsg)
                                ChatDraftStore.deleteDraft(receiverCid)
                            }
                        }
                        CLEAR_NOTICE_UNREAD_KEY->{
                            if (data != null) {
                                // A missing or null pushClass is passed on to markClassRead
                                // unchanged, on a ThreadManager thread.
                                val pushClass = data["pushClass"] as String?

                                ThreadManager.execute {
                                    clearPushClassUnread(pushClass)
                                }
                            }
                        }
                    }

                    return null
                }

            })
        }


    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Works in two passes. First, every non-null message class of the current user gets
     * unreadCount 0 and unread false and is saved. Then each recent message with unreadCount above
     * 0 is cleared by receiverCid, packageType, sessionId and chatType. For example, a message
     * with unreadCount 3 is cleared, while one with 0 is skipped, and no read notice is sent for
     * it. Called from a ThreadManager thread, so the page refresh is posted back to the UI thread
     * by the caller.
     */
    private fun markAllRead() {
        val pushClassList = MessageClassDao.getMessageClasses(UserManager.getCid());
        if(!ListUtils.isEmpty(pushClassList))
            for (messageClassEntity in pushClassList) {
                if (messageClassEntity != null) {
                    messageClassEntity.setUnreadCount(0);
                    messageClassEntity.setUnread(false);
                    MessageClassDao.saveMessageClass(messageClassEntity, false);
                }
            }
        val msgList = RecentChatMsgManager.queryAll2();
        if (!ListUtils.isEmpty(msgList))
            for (msg in msgList) {
                if (msg != null && msg.unreadCount > 0) {
                    RecentChatMsgManager.clearUnread(
                            msg.receiverCid,
                            msg.packageType,
                            msg.sessionId,
                            msg.chatType
                    )
                    // A quick-read notice is sent only for messages whose receiver is the current
                    // user; messages the user sent are only cleared locally.
                    if (msg.receiverCid == UserManager.getCid()){
                        IMServiceUtil.sendQuickReadable(
                                UserManager.getCid(),
                                msg.senderCid,
                                msg.packageType,
                                msg.syncKey,
                                msg.msgTime
                        )
                    }
                }
            }
    }
    private fun clearPushClassUnread(pushClass:String?) {
        MessageClassDao.markClassRead(UserManager.getCid(), pushClass);

    }
    /**
     * im连接状态变化
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ImStatusChangeEvent?) {
        if (event == null) {
            return
        }
        // The status is forwarded as a map under "imStatus" so the page can update the value it
        // got at launch.
        sendEvent("imStatusChange", mutableMapOf("imStatus" to event.status))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewUnreadMessageEvent?) {
        if (event == null) {
            return
        }
        // Only the unread count is refreshed here; the list itself is left as it is.
        sendEvent("getUnReadCount",null)

    }


    /**
     *
     * 常用会话列表 变化
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewMessageClassEvent?) {
        if (event == null) {
            return
        }
        sendEvent("getMessageBoxList",null)
        sendEvent("getUnReadCount",null)
    }

    /**
     *
     * 常用会话变化
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RecentMsgStateChangeEvent?) {
        // Events without a message are ignored, so no refresh is requested for them.
        if(event == null || event.msg == null){
            return
        }
        sendEvent("getMessageBoxList",null)
        sendEvent("getUnReadCount",null)
    }

    /**
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RecentMsgChangedEvent?) {
        // Only events with msgSource 0 refresh the list; any other source is ignored. Unlike the
        // class and state handlers, the unread count is not requested here.
        if(event == null || event.msgSource != 0){
            return
        }
        sendEvent("getMessageBoxList",null)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConnectionChangeEvent?) {
        if (event == null) {
            return
        }
        // The list reloads only for codes 0 or 1 and only while a user is logged in; every other
        // code is ignored.
        if ((event.code == 1 || event.code == 0)
            && UserManager.isLoggedIn()){
            sendEvent("getMessageBoxList",null)
        }

    }

    /**
     * 联系人信息回传给页面
     * @param messageBoxEntityEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(messageBoxEntityEvent: MessageBoxEntityEvent?) {
        if (messageBoxEntityEvent != null) {
            val contactEntity = messageBoxEntityEvent.mContactEntity
            if (contactEntity != null) {
                // The contact is serialized to a JSON string under "data"; an event with no
                // contact sends nothing.
                sendEvent("contactData", mutableMapOf("data" to GsonUtil.toJson(contactEntity)))
            }
        }
    }
}
