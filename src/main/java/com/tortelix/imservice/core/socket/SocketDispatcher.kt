/*
 * Receives incoming IMDispatchCallback events and forwards each one to the listener registered for
 * its message type. Every delivery is posted through UiHandler instead of calling the listener on
 * the caller's thread.
 */
package com.tortelix.imservice.core.socket

import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.interfaces.MsgListener
import com.tortelix.imservice.util.UiHandler
import com.evterix.imlib.entity.IMBiddingEntity
import com.evterix.imlib.entity.IMChatEntity
import com.evterix.imlib.entity.IMETAEntity
import com.evterix.imlib.entity.IMLocEntity
import com.evterix.imlib.entity.IMPushEntity
import com.evterix.imlib.entity.IMRefreshEntity
import com.evterix.imlib.IMDispatchCallback

class SocketDispatcher : IMDispatchCallback.Stub() {

    /**
     * Holds one listener per type. A later addMsgListener for the same type replaces the earlier
     * one.
     */
    private val listeners = HashMap<MessageType, MsgListener>()

    fun addMsgListener(type: MessageType, listener: MsgListener) {
        this.listeners[type] = listener
    }

    /**
     * Bidding events are accepted and dropped.
     */
    override fun dispatchBidding(list: MutableList<out IMBiddingEntity>?) {
    }

    override fun dispatchChat(
        syncType: Int,
        list: MutableList<out IMChatEntity>?,
        sid: String?,
        packetType: Int
    ) {
        UiHandler.post {
            // The listener is looked up when the posted block runs, not when the event arrives.
            // The syncKey argument is fixed at 0L here.
            listeners[MessageType.CHAT]?.onMsgEntityArrived(list, sid, 0L, packetType, syncType)
        }
    }

    override fun dispatchETA(list: MutableList<IMETAEntity>?) {
        UiHandler.post {
            // ETA and route-refresh events both go to the SCTX listener.
            listeners[MessageType.SCTX]?.onMsgEntityArrived(list)
        }
    }

    override fun dispatchLoc(type: Int,
                             list: MutableList<out IMLocEntity>?, sid: String?) {
        UiHandler.post {
            // The type argument is not passed on.
            listeners[MessageType.LOCATION]?.onMsgEntityArrived(list, sid)
        }
    }

    override fun dispatchPush(list: MutableList<out IMPushEntity>?) {
        UiHandler.post {
            listeners[MessageType.PUSH]?.onMsgEntityArrived(list)
        }
    }

    override fun dispatchReadeble(sid: String?, syncKey: Long, packetType: Int) {
        UiHandler.post {
            // Read receipts share the CHAT listener and arrive with a null list plus the syncKey.
            listeners[MessageType.CHAT]?.onMsgEntityArrived(null,sid, syncKey, packetType)
        }
    }

    override fun dispatchRefershRoute(list: MutableList<IMRefreshEntity>?) {
        UiHandler.post {
            listeners[MessageType.SCTX]?.onMsgEntityArrived(list)
        }
    }
}
