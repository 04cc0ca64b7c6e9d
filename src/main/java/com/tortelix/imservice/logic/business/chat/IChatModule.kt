/*
 * Chat entry points: sessions are opened and dropped by target cid, while quickSend,
 * quickSendReadable and sendSignal send without a session, reporting through an optional
 * MsgSendCallBack typed to SocketSendResult.
 */
package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSignalModel

interface IChatModule {

    fun registerSession(targetCid: String): IChatSession

    fun unregisterSession(targetCid: String)

    /**
     * 清理所有会话
     */
    fun clearSession()

    /**
     * 省去sessionId直接交互，可以不走Session
     */
    fun quickSend(
        chatModel: ChatMsgModel,
        callback: MsgSendCallBack<ChatMsgModel, SocketSendResult>? = null
    )

    /**
     * Unlike quickSend, takes no callback, so no send result reaches the caller.
     */
    fun quickSendReadable(chatModel: ChatReadableModel)

    /**
     * 信令的发送，可通过回调监听信令发送成功失败
     */
    fun sendSignal(
        chatModel: ChatSignalModel,
        callBack: MsgSendCallBack<ChatSignalModel, SocketSendResult>? = null
    )
}
