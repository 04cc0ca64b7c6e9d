/*
 * Routes each outbound message entity to its send path and reports any send that does not go out.
 * sendMsg picks a private sender by the entity's type. Each sender gets a status from
 * verifiedStatus, calls the helper's message sender only when that status is ACTIVE, and turns a
 * thrown exception into ERROR_PROCESS. It then passes the final status to checkStatus, which tells
 * monitor about anything other than ACTIVE. Location and ETA sends run inside
 * ThreadManager.execute and the others run on the calling thread. ETA sends also write tracking
 * events, which are deduplicated per order through the shared sctxImLast map.
 */
package com.tortelix.imservice.core.socket

import app.chat.ImLogger
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.IMStatus
import com.tortelix.imservice.core.data.entity.BaseMsgEntity
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.core.data.entity.LocationMsgEntity
import com.tortelix.imservice.core.data.entity.ReadableMsgEntity
import com.tortelix.imservice.core.data.entity.SCTXETAMsgEntity
import com.tortelix.imservice.core.data.entity.SCTXRouteMsgEntity
import com.tortelix.imservice.core.data.entity.WanderSnyckeyMsgEntity
import com.tortelix.imservice.util.ThreadManager
import com.evterix.imlib.IImHelper

/**
 * 统一出口数据
 */
class MessageWriterWrapper(var helper: IImHelper? = null, var monitor: Monitor? = null) {

    companion object {
        const val TAG = "MessageWriterWrapper"
    }

    /**
     * Holds the last tracking signature written for each ETA orderId, so repeated identical
     * results are not logged again. Access is synchronized because ETA sends run inside
     * ThreadManager tasks. Insertion order lets trackSctxIm evict the oldest key once the map
     * holds more than 128.
     */
    private val sctxImLast = LinkedHashMap<String, String>()

    /**
     * Shared failure path for every sender: any status except ACTIVE goes to monitor with the
     * caller's protoCode and the status code. Chat passes 21, location 20, ETA 25, and route,
     * readable and sync-key sends pass -1. Only chat supplies a syncId, so monitor gets null for
     * the others.
     */
    private fun checkStatus(protoCode: Int, status: IMStatus, syncId: String? = null) {
        if (status != IMStatus.ACTIVE) {
            monitor?.sendFailure(protoCode, status.code, syncId)
            ImLogger.logIm("MessageWriterWrapper: 发送消息后检测当前的链接状态 status != IMStatus.ACTIVE 当前的连接 status name == ${status.name}")
        }
    }

    private fun sendChat(msg: ChatMsgEntity) {
        var status: IMStatus
        try {
            status = verifiedStatus()
            ImLogger.logIm("MessageWriterWrapper: 发送消息前检测当前的链接状态 status name == ${status.name}")
            if (status == IMStatus.ACTIVE) {
                ImLogger.logIm("MessageWriterWrapper: status == IMStatus.ACTIVE 调用底层逻辑 sendChat")
                // The sender method is chosen by chatType: 2 and 11 have their own calls and every
                // other value uses the plain sendChat.
                if (msg.chatType == 2) {
                    helper?.messageSender()?.sendChatTypeTwo(msg.generateChatMsg(), msg.targetCid, msg.receiverPackageType, true)
                } else if (msg.chatType == 11) {
                    helper?.messageSender()?.sendChatTypeEleven(msg.generateChatMsg(), msg.targetCid, msg.receiverPackageType, true)
                } else {
                    helper?.messageSender()?.sendChat(msg.generateChatMsg(), msg.targetCid, msg.receiverPackageType, true)
                }
            }
        } catch (e: Exception) {
            status = IMStatus.ERROR_PROCESS
            ImLogger.logIm("MessageWriterWrapper: 发送消息异常  进入catch 逻辑，设置status为IMStatus.ERROR_PROCESS")
        }
        checkStatus(21, status, msg.syncId)
    }

    /**
     * 发送ETA信息
     */
    private fun sendETA(msg: SCTXETAMsgEntity) {
        // The tracking context is read on the caller's thread before the task is queued. A failing
        // or absent provider gives an empty map, so the ETA is still sent.
        val trackContext: Map<String, Any?> = try {
            IMServiceEngine.INSTANCE.sctxContextProvider?.context(msg.orderId) ?: emptyMap()
        } catch (e: Exception) { emptyMap() }
        ThreadManager.execute {
            var status = IMStatus.ACTIVE
            var errorMsg: String? = null
            try {
                status = verifiedStatus()
                // The send runs inside the ACTIVE branch before that branch yields its log text,
                // so a blocked status logs only the order and status.
                ImLogger.logIm(if (status == IMStatus.ACTIVE) {
                    helper!!.messageSender().sendEta(msg.generateETAEntity(), msg.ownerCid, false)
                    "legacy_eta_socket_written orderId=${msg.orderId} routeId=${msg.routeId} status=${msg.orderStatus} distance=${msg.distance} seconds=${msg.time}"
                } else {
                    "legacy_eta_socket_blocked orderId=${msg.orderId} status=$status"
                })
            } catch (e: Exception) {
                status = IMStatus.ERROR_PROCESS
                errorMsg = e.message
            }
            // The tracking result is written for every outcome, success included. The failure
            // event below is added only when the status is not ACTIVE.
            trackSctxIm(msg, trackContext, status)
            if (status != IMStatus.ACTIVE) {
                checkStatus(25, status)
                try {
                    val parameters = HashMap<String, Any?>()
                    parameters["code"] = status
                    parameters["routeID"] =msg.routeId
                    parameters["time"] = System.currentTimeMillis()
                    parameters["message"] = errorMsg?: "error"
                    // Context entries are merged after code, routeID, time and message, so a
                    // context key with one of those names overrides it. sctxid is set afterwards
                    // and always holds the orderId.
                    parameters.putAll(trackContext)
                    parameters["sctxid"] = msg.orderId
                    trackContext["ride_id"]?.let { parameters["ride_only"] = it }
                    @Suppress("UNCHECKED_CAST")
                    IMServiceEngine.INSTANCE.writeTracker("ckd_service_sfc_driver_sctx_calETASendFail", parameters as Map<String, Any>)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 发送定位信息
     */
    private fun sendLoc(msg: LocationMsgEntity) {
        // The whole location send, including the status check, runs in a ThreadManager task, so
        // sendMsg returns before the outcome is known.
        ThreadManager.execute {
            var status: IMStatus
            status = verifiedStatus()
            ImLogger.logIm("MessageWriterWrapper: 发送定位消息前检测当前的链接状态 status name == ${status.name}")
            try {
                if (status == IMStatus.ACTIVE) {
                    ImLogger.logIm("MessageWriterWrapper: status == IMStatus.ACTIVE 调用底层逻辑 sendLocList")
                    // A single location is wrapped in a one-element list for sendLocList.
                    helper?.messageSender()?.sendLocList(listOf(msg.generateLocEntity()), msg.ownerCid, false)
                }
            } catch (e: Exception) {
                status = IMStatus.ERROR_PROCESS
                ImLogger.logIm("MessageWriterWrapper: 发送定位消息异常  进入catch 逻辑，设置status为IMStatus.ERROR_PROCESS")
            }
            checkStatus(20, status)
        }

    }

    /**
     * 发取新的路线信息
     */
    private fun sendNewRoute(msg: SCTXRouteMsgEntity) {
        var status = IMStatus.ACTIVE
        try {
            status = verifiedStatus()
            if (status == IMStatus.ACTIVE) {
                helper?.messageSender()?.sendRefreshRoute(msg.generateRefreshEntity(), msg.psgCid, false)
            }
        } catch (e: Exception) {
            status = IMStatus.ERROR_PROCESS
        }
        checkStatus(-1, status)
    }

    /**
     * 发取已读消息
     */
    private fun sendReadable(msg: ReadableMsgEntity) {
        var status = IMStatus.ACTIVE
        try {
            status = verifiedStatus()
            if (status == IMStatus.ACTIVE) {
                helper?.messageSender()?.sendReadable(msg.targetCid, msg.maxSyncKey, msg.receiverPackageType, false, msg.rsendType)
            }
        } catch (e: Exception) {
            status = IMStatus.ERROR_PROCESS
        }
        checkStatus(-1, status)
    }

    private fun sendWanderSyncKey(msg: WanderSnyckeyMsgEntity) {
        var status = IMStatus.ACTIVE
        try {
            status = verifiedStatus()
            if (status == IMStatus.ACTIVE) {
                helper?.messageSender()?.sendWanderSyncKey(msg.syncType, msg.sid, msg.packageType.value, msg.syncKey)
            }
        } catch (e: Exception) {
            status = IMStatus.ERROR_PROCESS
        }
        checkStatus(-1, status)
    }

    /**
     * Writes one result event per ETA send with a result of success or rejected. reason is set
     * only for non-ACTIVE statuses, and ride_id defaults to orderId when the context has none. Any
     * exception is swallowed, so tracking cannot change the send outcome.
     */
    private fun trackSctxIm(msg: SCTXETAMsgEntity, context: Map<String, Any?>, status: IMStatus) {
        try {
            val parameters = HashMap<String, Any?>()
            parameters.putAll(context)
            if (!parameters.containsKey("ride_id")) parameters["ride_id"] = msg.orderId
            parameters["role"] = "driver"
            parameters["operation"] = "legacy_im_enqueue"
            parameters["result"] = if (status == IMStatus.ACTIVE) "success" else "rejected"
            parameters["code"] = status.code
            if (status != IMStatus.ACTIVE) parameters["reason"] = status.name
            parameters["route_id"] = msg.routeId.toString()
            // Context keys that are missing join as "null". Two sends that differ only in a field
            // outside this list produce the same signature and are treated as duplicates.
            val signature = listOf(
                parameters["ride_id"],
                parameters["focusRideId"],
                parameters["sctx_engine"],
                parameters["driver_status"],
                parameters["passenger_status"],
                parameters["test_mode"],
                msg.orderStatus,
                msg.routeId,
                status
            ).joinToString("|")
            val key = msg.orderId
            synchronized(sctxImLast) {
                // The return exits trackSctxIm itself, so an unchanged signature skips both log
                // calls below.
                if (sctxImLast[key] == signature) return
                sctxImLast[key] = signature
                // Re-putting an existing key keeps its place in insertion order. For example, when
                // a 129th distinct orderId arrives, the first orderId inserted is removed.
                while (sctxImLast.size > 128) sctxImLast.remove(sctxImLast.keys.first())
            }
            @Suppress("UNCHECKED_CAST")
            IMServiceEngine.INSTANCE.sctxContextProvider?.log("sctx_sdk_result", parameters as Map<String, Any>)
            IMServiceEngine.INSTANCE.writeTracker("sctx_sdk_result", parameters as Map<String, Any>)
        } catch (_: Exception) { }
    }

    /**
     * 校验当前链接状态
     */
    private fun verifiedStatus(): IMStatus {
        // helper is checked before the engine's connection flag, so a missing helper reports
        // ERROR_NULL even while connected. Only an imStatus of 1 counts as ACTIVE.
        return if (helper == null) {
            IMStatus.ERROR_NULL
        } else if (IMServiceEngine.INSTANCE.imStatus == 1) {
            IMStatus.ACTIVE
        } else {
            IMStatus.ERROR_CONNECT
        }
    }

    /**
     * Public entry point: the first matching `is` branch handles the message. An unmatched type is
     * only logged and does not reach monitor.
     */
    fun sendMsg(msg: BaseMsgEntity) {
        when (msg) {
            is LocationMsgEntity -> {
                sendLoc(msg)
            }
            is ChatMsgEntity -> {
                sendChat(msg)
            }
            is ReadableMsgEntity -> {
                sendReadable(msg)
            }
            is SCTXRouteMsgEntity -> {
                sendNewRoute(msg)
            }
            is SCTXETAMsgEntity -> {
                sendETA(msg)
            }
            is WanderSnyckeyMsgEntity -> {
                sendWanderSyncKey(msg)
            }
            else -> {
                IMServiceEngine.INSTANCE.writeLog("sendFailure: unknown message type")
            }
        }
    }


    /**
     * Called once per message whose final status is not ACTIVE.
     */
    interface Monitor {
        fun sendFailure(protoCode: Int, code: Int, syncId: String?)
    }
}
