/*
 * Sends outgoing chat, signal, readable and sync-key models, and turns incoming chat entities into
 * database work and notifications for per-conversation sessions. Outgoing sends go through
 * sendOperation, which asks constructOperationAndEntity for an entity and an ordered operation
 * list and hands both to the data adapter. The adapter's callback then either reports straight to
 * the caller, or, when hasAfterOperation allows it, runs afterSendOperation for a second batch of
 * chat and recent-chat writes. Incoming messages enter through onMsgArrived, which sorts each
 * entity by messageType into immediate dispatches, single inserts and one final batch. When a
 * batch finishes, its results reach the ChatSession registered in sessionMap under the
 * conversation's cid.
 */
package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.IMService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.DbAction
import com.tortelix.imservice.core.data.constant.DbName
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.BaseMsgEntity
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.data.entity.DbResult
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.core.interfaces.OperationCallBack
import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.core.operation.DBOperation
import com.tortelix.imservice.core.operation.HttpSendOperation
import com.tortelix.imservice.core.operation.SocketSendOperation
import com.tortelix.imservice.logic.business.BaseModule
import com.tortelix.imservice.logic.constants.ChatSendType
import com.tortelix.imservice.logic.entity.BaseMsgModel
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSignalModel
import com.tortelix.imservice.logic.entity.ChatUnReadModel
import com.tortelix.imservice.logic.entity.ChatWanderSyncKeyModel
import com.tortelix.imservice.util.GsonUtil
import com.tortelix.order.service.logic.entity.ChatUnReadEntity
import com.evterix.imlib.entity.IMBaseEntity
import com.evterix.imlib.entity.IMChatEntity
import app.chat.ImLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the module for MessageType.CHAT. Sessions must be registered through registerSession
 * before any incoming data can reach them.
 */
class ChatModule : BaseModule(), IChatModule {

    companion object {
        const val TAG = "IMService: ChatModule"
    }

    override val moduleType: MessageType
        get() = MessageType.CHAT

    /**
     * Maps a target cid to its ChatSession, with at most one session per cid. Every dispatch
     * method looks up the session with a null-safe call, so data for an unregistered cid is
     * dropped without any error.
     */
    private val sessionMap = hashMapOf<String, ChatSession>()

    /**
     * Passes the batch to the session as a MSG_NOTIFY update. recentModel and readModel are
     * optional because single-message dispatches from inserts pass only the list.
     */
    internal fun dispatchMsg(targetCid: String, list: List<ChatMsgModel>, recentModel: ChatMsgModel? = null, readModel: ChatReadableModel? = null) {
        ImLogger.debug("IM消息丢失: dispatchMsg：${sessionMap.size}")
        sessionMap[targetCid]?.update(ChatSession.UpdateType.MSG_NOTIFY, list, recentModel, readModel)
    }

    /**
     * Used for type-32 unread models, which are sent to the session right away instead of waiting
     * for the final batch.
     */
    private fun dispatchNotify(targetCid: String, baseModel: BaseMsgModel) {
        sessionMap[targetCid]?.notify(baseModel)
    }

    /**
     * Used after a type-15 message has deleted chat rows. It asks the session to query everything
     * again instead of applying the notify list.
     */
    internal fun dispatchQueryAll(targetCid: String) {
        sessionMap[targetCid]?.queryAll(false)
    }

    /**
     *  发送后是否还需更新数据库：socket 发送失败时也需要
     */
    internal fun hasAfterOperation(model: BaseMsgModel, isSuccess: Boolean): Boolean {
        // Only a ChatMsgModel can need a follow-up. Readable, signal and sync-key models always
        // complete in the first batch.
        if (model !is ChatMsgModel) {
            return false
        }
        model.logicModel.apply {
            ImLogger.logIm("IMService: ChatModule it.recentChatDbAble = $recentChatDbAble it.chatDbAble = $chatDbAble it.sendType == ChatSendType.SOCKET${sendType == ChatSendType.SOCKET} it.sendType == ChatSendType.HTTP${sendType == ChatSendType.HTTP} isSuccess=$isSuccess")
            // Worked cases: a socket send with chatDbAble true returns true whether or not the
            // send succeeded. An HTTP send with isSuccess false returns false, so the caller
            // reports onFail directly. Any model with both DB flags false returns false.
            return (recentChatDbAble || chatDbAble) && ((sendType == ChatSendType.SOCKET) || (sendType == ChatSendType.HTTP && isSuccess))
        }
    }

    /**
     * Appends operations to the caller's list and returns the entity to send. For a ChatMsgModel
     * the order is: chat pre-insert, recent-chat pre-insert, then the send. Any model type not
     * listed adds nothing and returns null, and sendOperation then does nothing and calls no
     * callback.
     */
    private fun <Model : BaseMsgModel> constructOperationAndEntity(model: Model, operations: MutableList<BaseOperation>,
                                                                   dataCallback: MsgModelChangeCallBack<Model>?): BaseMsgEntity? {
        var entity: BaseMsgEntity? = null
        when (model) {
            is ChatReadableModel -> {
                // This when has no else branch, so every ChatSendType value maps to exactly one
                // send operation: SOCKET to a socket send and HTTP to an HTTP send.
                operations.add(when (model.logicModel.sendType) {
                    ChatSendType.SOCKET -> SocketSendOperation()
                    ChatSendType.HTTP -> HttpSendOperation()
                })
                entity = model.constructEntity()
            }
            is ChatWanderSyncKeyModel -> {
                operations.add(SocketSendOperation())
                entity = model.constructEntity()
            }
            is ChatSignalModel -> {
                operations.add(SocketSendOperation())
                entity = model.constructEntity()
            }
            is ChatMsgModel -> {
                if (model.logicModel.sendType == ChatSendType.SOCKET) { //socket 需要提前赋值
                    // This runs before constructChatDbEntity and constructEntity are called below,
                    // so whatever it sets on model appears in both the pre-insert row and the sent
                    // entity.
                    ChatMsgMapper.constructSocketChatMsgModel(model)
                }
                if (model.logicModel.preChatDbAble) {
                    operations.add(DBOperation(DbName.CHAT, DbAction.ADD, model.constructChatDbEntity(),
                            hashMapOf(Pair("chat_key_action_subtype", 1)), object : DBOperation.DBCallBack {
                        override fun onSuccess(data: Any?) {
                            if (data is ChatMessageEntity) {
                                model.chatDbId = data.id
                                IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: constructOperationAndEntity: onSuccess: onDataChanged: id = " + data.id)
                            }
                            dataCallback?.onDataChanged(model, ChatSession.UpdateType.DB_UPDATE)
                        }
                    }))
                }
                if (model.logicModel.preRecentChatDbAble) {
                    // The recent-chat pre-insert has no callback, so its result never reaches
                    // dataCallback.
                    operations.add(DBOperation(DbName.RECENT_CHAT, DbAction.ADD, model.constructRecentDbEntity(),
                            hashMapOf(Pair("recent_chat_key_action_subtype", 1))))
                }
                operations.add(when (model.logicModel.sendType) {
                    ChatSendType.SOCKET -> SocketSendOperation()
                    ChatSendType.HTTP -> HttpSendOperation()
                })
                // Built last, so the entity reflects the socket mapping done above.
                entity = model.constructEntity()
            }
            else -> {

            }
        }
        return entity
    }

    /**
     * Picks the model to persist and queues the follow-up writes. Chat models get a second adapter
     * batch whose result decides the callback. Any other model is judged only by sendResult.
     */
    private fun <Model : BaseMsgModel, Result : BaseResult> afterSendOperation(originModel: Model, sendResult: Result?,
                                                                               dataCallback: MsgModelChangeCallBack<Model>? = null,
                                                                               callBack: MsgSendCallBack<Model, Result>? = null) {
        val operations = mutableListOf<BaseOperation>()
        ImLogger.logIm("IMService: ChatModule: + afterSendOperation + originModel.targetCid =${originModel.targetCid} sendResult.isSuccess Result ==${sendResult?.isSuccess}")
        // The caller's dataUpdate wins when it returns a non-null model. Otherwise a socket result
        // is mapped by constructModelAfterSocketSend, which also receives operations, so anything
        // it adds runs before the DB writes queued below. Any other result keeps originModel
        // unchanged.
        val newModel: BaseMsgModel? = callBack?.dataUpdate(originModel, sendResult)
                ?: if (sendResult is SocketSendResult) {
                    ChatMsgMapper.constructModelAfterSocketSend(originModel, sendResult, operations, dataCallback)
                } else {
                    originModel
                }

        IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: afterSendOperation: newModel = " + GsonUtil.objectToJson(newModel))
        ImLogger.logIm("IMService: ChatModule: + afterSendOperation afterSendOperation: newModel = " + GsonUtil.objectToJson(newModel))
        if (newModel is ChatMsgModel) {
            val logicModel = newModel.logicModel
            if (logicModel.chatDbAble) {
                // A row added before sending is updated rather than inserted again. preChatDbAble
                // true gives UPDATE; preChatDbAble false with isUpdate false gives ADD.
                val dbAction = if (logicModel.preChatDbAble || logicModel.isUpdate) DbAction.UPDATE else DbAction.ADD
                operations.add(DBOperation(DbName.CHAT, dbAction, newModel.constructChatDbEntity(),
                        hashMapOf(Pair("chat_key_action_subtype", 1)),
                        object : DBOperation.DBCallBack {
                            override fun onSuccess(data: Any?) {
                                if (data is ChatMessageEntity) {
                                    newModel.chatDbId = data.id
                                    IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: afterSendOperation: onSuccess: onDataChanged: id = " + data.id)
                                }
                                dataCallback?.onDataChanged(newModel as Model, ChatSession.UpdateType.DB_UPDATE)
                            }
                        }))
            }
            if (logicModel.recentChatDbAble) {
                // Follows the same rule as the chat table. If preRecentChatDbAble or isUpdate is
                // set, the action is UPDATE, otherwise ADD.
                val dbAction = if (logicModel.preRecentChatDbAble || logicModel.isUpdate) DbAction.UPDATE else DbAction.ADD
                operations.add(DBOperation(DbName.RECENT_CHAT, dbAction, newModel.constructRecentDbEntity(),
                        hashMapOf(Pair("recent_chat_key_action_subtype", 1))))
            }
            IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: afterSendOperation: doOperation: entity = " + newModel.constructEntity())
            ImLogger.logIm("IMService: ChatModule: afterSendOperation: doOperation: entity = " + newModel.constructEntity())
            ImLogger.logIm("IMService: ChatModule: afterSendOperation IMService.getDataApter().doOperation")
            // callBack receives the outcome of this DB batch. onFail passes the DB error message,
            // and onSuccess passes newModel together with the original sendResult.
            IMService.getDataApter().doOperation(newModel.constructEntity(), operations, object : OperationCallBack<BaseResult> {
                override fun onFail(result: BaseResult) {
                    callBack?.onFail(result.errorMsg)
                }

                override fun onSuccess(result: BaseResult) {
                    callBack?.onSuccess(newModel as Model, sendResult)
                }
            })
        } else if (sendResult != null && sendResult.isSuccess) {
            callBack?.onSuccess(originModel, sendResult)
        } else {
            callBack?.onFail(sendResult?.errorMsg)
        }
    }

    /**
     * This is the single path for every outgoing model. No follow-up runs and no callback fires
     * when the entity is null. The adapter result is routed as follows: failures get DB follow-up
     * only when hasAfterOperation allows it, and successes first notify dataCallback with DEFAULT.
     */
    fun <Model : BaseMsgModel, Result : BaseResult> sendOperation(model: Model, dataCallback: MsgModelChangeCallBack<Model>? = null,
                                                                  callBack: MsgSendCallBack<Model, Result>? = null) {
        val operations = mutableListOf<BaseOperation>()
        ImLogger.logIm("IMService: ChatModule execute ChatModule sendOperation before constructOperationAndEntity model = ${GsonUtil.objectToJson(model)}")
        IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: sendOperation: model = " + GsonUtil.objectToJson(model))
        val entity = constructOperationAndEntity(model, operations, dataCallback)

        entity?.apply {
            // Only ChatMsgEntity sends are tracked. The ride id is attached only when the model is
            // a ChatMsgModel.
            if (entity is ChatMsgEntity) {
                if (model is ChatMsgModel) {
                    trackChatSend(entity, model.rideId)
                } else {
                    trackChatSend(entity)
                }
            }
            IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: sendOperation: entity = " + GsonUtil.objectToJson(this))
            ImLogger.logIm("IMService: ChatModule execute ChatModule sendOperation after constructOperationAndEntity  IMService.getDataApter().doOperation")
            IMService.getDataApter().doOperation(entity, operations, object : OperationCallBack<BaseResult> {
                override fun onFail(result: BaseResult) {
                    ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation failure dataCallback?.onDataChanged model.targetCid" + model.targetCid)
                    // A failed socket chat send still passes this check when a DB flag is set, so
                    // its rows are written with the failure result.
                    if (hasAfterOperation(model, false)) {
                        ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation failureCallback hasAfterOperation(model, false) model.targetCid = ${model.targetCid}")
                        afterSendOperation(model, result as Result, dataCallback, callBack)
                    } else {
                        ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation failureCallback !hasAfterOperation(model, false) model.targetCid = ${model.targetCid}")
                        callBack?.onFail(result.errorMsg)
                    }
                }

                override fun onSuccess(result: BaseResult) {
                    if (model is ChatMsgModel) {
                        IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: sendOperation: onSuccess: onDataChanged: id = " + model.chatDbId)
                    }
                    ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation successCallback onDataChanged model.targetCid = ${model.targetCid}")
                    // This fires before any follow-up batch, so listeners see the model before
                    // afterSendOperation updates its rows.
                    dataCallback?.onDataChanged(model, ChatSession.UpdateType.DEFAULT)
                    if (hasAfterOperation(model, true)) {
                        ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation successCallback hasAfterOperation(model, true) model.targetCid = ${model.targetCid}")
                        afterSendOperation(model, result as Result, dataCallback, callBack)
                    } else {
                        ImLogger.logIm("IMService: ChatModule: execute ChatModule doOperation successCallback !hasAfterOperation(model, true) model.targetCid = ${model.targetCid}")
                        callBack?.onSuccess(model, result as Result)
                    }
                }
            })
        }
    }

    //普通消息

    fun queryOperation(operations: MutableList<out BaseOperation>, callBack: OperationCallBack<BaseResult>) {
        ImLogger.logIm("IMService: ChatModule queryOperation IMService.getDataApter().doOperation")
        IMService.getDataApter().doOperation(null, operations, callBack)
    }

    /**
     * No dataCallback is passed, so DB_UPDATE and DEFAULT notifications are not raised for this
     * send.
     */
    override fun quickSend(model: ChatMsgModel, callback: MsgSendCallBack<ChatMsgModel, SocketSendResult>?) {
        sendOperation(model, null, callback)
    }

    override fun quickSendReadable(model: ChatReadableModel) {
        // The type arguments are written out because no callback is passed from which Result could
        // be inferred.
        sendOperation<ChatReadableModel, BaseResult>(model)
    }

    //信令消息

    override fun sendSignal(model: ChatSignalModel, callBack: MsgSendCallBack<ChatSignalModel, SocketSendResult>?) {
        // Signals are sent by socket only, and no dataCallback is passed.
        sendOperation(model, null, callBack)
    }

    /**
     * Repeated calls with the same cid return the same ChatSession instance. Only the first call
     * creates it.
     */
    override fun registerSession(targetCid: String): IChatSession {
        var session = sessionMap[targetCid]
        if (session == null) {
            session = ChatSession(targetCid)
            sessionMap[targetCid] = session
        }
        return session
    }

    /**
     * After removal, dispatches for this cid are dropped until it is registered again.
     */
    override fun unregisterSession(targetCid: String) {
        ImLogger.debug("IM消息丢失: unregisterSession2")
        sessionMap.remove(targetCid)
    }

    override fun clearSession() {
        ImLogger.debug("IM消息丢失: clearSession1")
        sessionMap.clear()
    }

    /**
     *  接受消息：
     * 1.插入sqlite
     * 2.通知上层
     */
    override fun onMsgArrived(list: List<out IMBaseEntity>?, sid: String?, syncKey: Long, packageType: Int, syncType: Int) {
        val notifyList = mutableListOf<ChatMsgModel>()
        val operations = mutableListOf<BaseOperation>()
        val targetCid = sid ?: ""
        var recentModel: ChatMsgModel? = null
        var count = 0
        var lastMessageEntity: IMBaseEntity? = null
        var readModel: ChatReadableModel? = null
        var needQueryAll = false
        // Example: a null list with syncKey 120 creates a readModel at 120 and queues chat and
        // recent-chat UPDATEs carrying key_sync_key 120. An empty list with syncKey 0 queues
        // nothing, but the final batch still runs.
        if (list.isNullOrEmpty() && syncKey != 0L) {
            val senderCid = IMServiceEngine.INSTANCE.userCid
            val receiverPackageType = ChatMsgModel.getPackageType(packageType)
            readModel = ChatReadableModel(targetCid, senderCid, receiverPackageType, syncKey)
            val entityParams = hashMapOf<String, Any>(
                    Pair("key_target_cid", targetCid),
                    Pair("key_package_type", packageType),
                    Pair("key_sync_key", syncKey),
                    Pair("chat_key_action_subtype", 2),
                    Pair("recent_chat_key_action_subtype", 2))
            operations.add(DBOperation(DbName.CHAT, DbAction.UPDATE, null, entityParams))
            operations.add(DBOperation(DbName.RECENT_CHAT, DbAction.UPDATE, null, entityParams))
        }
        list?.forEach {
            if (it is IMChatEntity) {
                // Tracked before the type switch, so signal, unread and sync-key entries are
                // tracked too.
                trackChatMsgArrived(it, targetCid, packageType)

                val message = it.message
                ImLogger.logIm("IMService: ChatModule: list?.forEach message ==${message} entity.messageType =${it.messageType}")
                ImLogger.logIm("IMService: ChatModule: list?.forEach extra ==${it.extras}")
                when (it.messageType) {
                    23 -> {
                        // Type 23 goes only to the signal handler and is skipped when the handler
                        // is null. It adds no DB work and does not change recentModel or count.
                        IMServiceEngine.INSTANCE.signalerHandler?.dispatchSignal(it, targetCid,
                                packageType, syncType, syncKey)
                    }
                    32 -> {
                        // Empty or unparsable messages are ignored. A parsed notice bypasses the
                        // batch and goes straight to the session.
                        if (!message.isNullOrEmpty()) {
                            GsonUtil.jsonToBean(message, ChatUnReadEntity::class.java)?.let { chatUnReadEntity ->
                                dispatchNotify(targetCid, ChatUnReadModel(targetCid, chatUnReadEntity))
                            }
                        }
                    }
                    100 -> {//独立处理sync key
                        try {
                            val syncKeyEntity = it.message
                            // A missing sync_key yields -1 and the entry is skipped, and malformed
                            // JSON is caught below. Example: entries with 5 and then 3 leave
                            // readModel at 5, but UPDATE operations are queued for both values, 5
                            // first.
                            val syncKeyValue = JSONObject(syncKeyEntity).optLong("sync_key", -1L)
                            if (syncKeyValue != -1L) {
                                if (syncKeyValue > (readModel?.maxSyncKey ?: 0L)) {
                                    val senderCid = IMServiceEngine.INSTANCE.userCid
                                    val receiverPackageType = ChatMsgModel.getPackageType(packageType)
                                    readModel = ChatReadableModel(targetCid, senderCid, receiverPackageType, syncKeyValue)
                                }
                                val entityParams = hashMapOf<String, Any>(
                                        Pair("key_target_cid", targetCid),
                                        Pair("key_package_type", packageType),
                                        Pair("key_sync_key", syncKeyValue),
                                        Pair("chat_key_action_subtype", 2),
                                        Pair("recent_chat_key_action_subtype", 2))
                                operations.add(DBOperation(DbName.CHAT, DbAction.UPDATE, null, entityParams))
                                operations.add(DBOperation(DbName.RECENT_CHAT, DbAction.UPDATE, null, entityParams))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        // Regular messages: an update is batched and added to notifyList, while a
                        // new message is inserted at once through its own adapter call and
                        // dispatched alone when that call returns.
                        val chatMsgModel = ChatMsgMapper.getChatMsgModel(it, targetCid, packageType, syncType)
                        val entityParams = hashMapOf<String, Any>(Pair("key_target_cid", chatMsgModel.senderCid),
                                Pair("chat_key_action_subtype", 1))
                        if (chatMsgModel.logicModel.isUpdate) {
                            operations.add(DBOperation(DbName.CHAT, DbAction.UPDATE, chatMsgModel.constructChatDbEntity(), entityParams))
                            notifyList.add(chatMsgModel)
                        } else {
                            val insertOperation = DBOperation(DbName.CHAT, DbAction.ADD, chatMsgModel.constructChatDbEntity(), entityParams, null, true)
                            ImLogger.logIm("IMService: ChatModule: IMService.getDataApter().doOperation 此处发送了消息001")
                            IMService.getDataApter().doOperation(chatMsgModel.constructEntity(), listOf(insertOperation),
                                    object : OperationCallBack<BaseResult> {
                                        override fun onSuccess(result: BaseResult) {
                                            if (result is DbResult && result.data is ChatMessageEntity) {
                                                // id 为 0 表示插入数据库失败
                                                if ((result.data as ChatMessageEntity).id == 0) {
                                                    return
                                                }
                                                chatMsgModel.chatDbId = (result.data as ChatMessageEntity).id
                                                chatMsgModel.isCardGray = (result.data as ChatMessageEntity).isCardGray
                                                ImLogger.logIm("IMService: ChatModule: IMService.getDataApter().doOperation onSuccess 消息001成功回调")
                                                dispatchMsg(targetCid, listOf(chatMsgModel))
                                                return
                                            }
                                            if (chatMsgModel.msgType == 50) {
                                                dispatchMsg(targetCid, listOf(chatMsgModel))
                                            }
                                        }

                                        override fun onFail(result: BaseResult) {
                                            IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: onMsgArrived: doNewOperation Error; msg = " + result.errorMsg)
                                        }
                                    })
                        }
                        // This runs for every regular message, whether it was updated or inserted
                        // above.
                        when (it.messageType) {//特殊消息特殊处理
                            15 -> {
                                // With this flag set, the final batch triggers queryAll, and
                                // notifyList, recentModel and readModel are not dispatched.
                                needQueryAll = true
                                operations.add(DBOperation(DbName.CHAT, DbAction.DELETE, null,
                                        hashMapOf<String, Any>(Pair("key_target_cid", chatMsgModel.senderCid),
                                                Pair("key_package_type", packageType),
                                                Pair("chat_key_action_subtype", 1))))
                            }
                            // These types never become the recent model and are not counted.
                            2, 9, 34, 39, 16 -> {
                            }
                            // Type 50 queues a recent-chat ADD at once with the running count.
                            // Example: types 1, 50, 1 queue one ADD with weak count 2 here and one
                            // with 3 after the loop.
                            50 -> {
                                recentModel = chatMsgModel
                                count++
                                lastMessageEntity = it
                                ChatMsgMapper.getRecentMsgModel(it, chatMsgModel, operations, syncType)
                                recentModel?.apply {
                                    operations.add(DBOperation(DbName.RECENT_CHAT, DbAction.ADD, this.constructRecentDbEntity(),
                                            hashMapOf<String, Any>(Pair("key_target_cid", targetCid),
                                                    Pair("key_package_type", packageType),
                                                    Pair("recent_chat_key_action_subtype", 1),
                                                    Pair("recent_chat_key_weak_count", count))))
                                }
                            }
                            else -> {
                                // The last counted message wins. count includes type-50 entries
                                // but excludes types 15, 2, 9, 34, 39 and 16.
                                recentModel = chatMsgModel
                                count++
                                lastMessageEntity = it
                            }
                        }
                    }
                }
            }
        }
        // Uses the last counted entity and model, both null when nothing was counted. Example:
        // types 1, 2, 1 give count 2 and the third message as recentModel.
        ChatMsgMapper.getRecentMsgModel(lastMessageEntity as IMChatEntity?, recentModel, operations, syncType)
        recentModel?.apply {
            operations.add(DBOperation(DbName.RECENT_CHAT, DbAction.ADD, this.constructRecentDbEntity(),
                    hashMapOf<String, Any>(Pair("key_target_cid", targetCid),
                            Pair("key_package_type", packageType),
                            Pair("recent_chat_key_action_subtype", 1),
                            Pair("recent_chat_key_weak_count", count))))
        }
        ImLogger.logIm("IMService: ChatModule: IMService.getDataApter().doOperation 此处发送了消息002")
        // Runs every queued operation in one batch with no entity. A failure is only logged, so
        // sessions are not notified about the batched items.
        IMService.getDataApter().doOperation(null, operations, object : OperationCallBack<BaseResult> {
            override fun onSuccess(result: BaseResult) {
                ImLogger.logIm("IMService: ChatModule: IMService.getDataApter().doOperation onSuccess 消息002回调成功")
                if (needQueryAll) {
                    dispatchQueryAll(targetCid)
                } else {
                    dispatchMsg(targetCid, notifyList, recentModel, readModel)
                }
            }

            override fun onFail(result: BaseResult) {
                IMServiceEngine.INSTANCE.writeLog("IMService: ChatModule: onMsgArrived: doOperation Error; msg = " + result.errorMsg)
            }
        })
    }

    /**
     * Only logs the new connection options and changes no state.
     */
    override fun onSocketStatusChanged(options: ConnectOptions) {
        ImLogger.logIm("IMService: ChatModule + onSocketStatusChanged options.cid = " + options.cid +
                "options.sendLocationFreq = " + options.sendLocationFreq +
                "options.heatBeatFreq = " + options.heatBeatFreq +
                "options.posChangeThresh = " + options.posChangeThresh +
                "options.host = " + options.host)
    }


    /**
     * Records one tracker event for each incoming chat entity. The conversation's cid is the
     * sender and the current user is the receiver.
     */
    private fun trackChatMsgArrived(entity: IMChatEntity, targetCid: String, packageType: Int) {
        IMServiceEngine.INSTANCE.writeTracker("hckd_all_chat_syncret", hashMapOf(
                Pair("sender_cid", (targetCid)),
                Pair("pkgType", packageType.toString()),
                Pair("receiver_cid", (IMServiceEngine.INSTANCE.userCid)),
                Pair("message_type", entity.messageType.toString()),
                Pair("extras", entity.extras)
        ))
    }

    /**
     * A null rideId is recorded as an empty string. Extras come from the entity unless httpParams
     * is non-empty, in which case its "content" entry is used, or an empty string when that entry
     * is null.
     */
    private fun trackChatSend(data: ChatMsgEntity, rideId: String? = null) {
        with(IMServiceEngine.INSTANCE) {
            writeTracker("hckd_all_chat_messgae_send", hashMapOf<String, Any>(
                    Pair("sender_cid", userCid),
                    Pair("pkgType", data.receiverPackageType),
                    Pair("receiver_cid", data.targetCid),
                    Pair("message_type", data.msgType),
                    Pair("ride_id", rideId ?: "")
            ).apply {
                if (data.httpParams.isEmpty()) {
                    put("extras", data.extras)
                } else {
                    put("extras", data.httpParams["content"] as String? ?: "")
                }
            })

        }
    }

}
