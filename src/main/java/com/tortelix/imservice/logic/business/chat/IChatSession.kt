/*
 * Per-conversation contract for sending messages, read receipts and wander sync keys, exposing
 * stored messages and id updates as LiveData and loading history through queryAll; results return
 * via MsgSendCallBack, QueryAllCallback and a registered MsgNotifyListener.
 */
package com.tortelix.imservice.logic.business.chat

import androidx.lifecycle.LiveData
import com.tortelix.imservice.core.data.entity.BaseResult
import com.belralor.booking.http.ResultGatherTpl
import com.tortelix.imservice.logic.entity.BaseMsgModel
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSessionConfig
import com.tortelix.imservice.logic.entity.ChatWanderSyncKeyModel

interface IChatSession {
    /**
     * 发送消息 接口
     */
    fun <Result : BaseResult> sendMsg(msg: ChatMsgModel, callBack: MsgSendCallBack<ChatMsgModel, Result>? = null)

    /**
     * This overload takes no callback; the next one accepts an optional callback typed to
     * BaseResult.
     */
    fun sendReadable(chatReadableModel: ChatReadableModel)

    fun sendReadable(
        model: ChatReadableModel,
        callback: MsgSendCallBack<ChatReadableModel, BaseResult>? = null
    )

    /**
     * Takes no callback, so the caller gets no send result.
     */
    fun sendWanderSyncKey(chatWanderSyncKeyModel: ChatWanderSyncKeyModel)

    /**
     * 会话配置
     */
    var sessionConfig: ChatSessionConfig

    /**
     * 消息表观察者
     */
    fun getDataObservable(): LiveData<List<ChatMessageEntity>>

    fun getVoiceDataObservable(): LiveData<List<ChatMessageEntity>>

    /**
     * Emits a single ChatMsgModel, not a list like the other observables.
     */
    fun getTopDataObservable(): LiveData<ChatMsgModel>

    /**
     * 消息ID更新观察者
     */
    fun getIdsDataObservable(): LiveData<ResultGatherTpl<HashMap<String, String>, List<ChatMsgModel>>>

    /**
     * 移除会话的所有消息
     */
    fun clear()

    /**
     * 加载缓存并拉取历史消息
     * @param clearAd 清场不需要的广告
     * @param callback 获取成功 或失败的回调
     */
    fun queryAll(clearAd: Boolean, callback: QueryAllCallback? = null)

    /**
     * 注册消息通知监听
     */
    fun registerMsgNotifyListener(msgNotifyListener: MsgNotifyListener)

    /**
     * lastMsg is nullable, so success can be reported with no cached message.
     */
    interface QueryAllCallback {
        /**
         * @param lastMsg Room最后强缓存的消息
         */
        fun onSuccess(lastMsg: ChatMsgModel?)

        /**
         * 获取失败
         */
        fun onFail()
    }

    /**
     * 拉取的消息通知时，返回给上层界面
     */
    interface MsgNotifyListener {
        /**
         * recentMsg is nullable, so it may be absent even when newMsgList is passed.
         */
        fun onNewMsgArrived(newMsgList: List<ChatMsgModel>, recentMsg: ChatMsgModel?)

        /**
         * 新拉取到强制消息，可根据是否是子类型判断，并做出界面响应
         */
        fun onNotified(msg: BaseMsgModel)

        /**
         * 可读消息。
         */
        fun onReadableMsgArrived(msg: ChatReadableModel)
    }
}
