/*
 * Keeps the message list of one chat conversation, identified by targetCid, and publishes it to
 * LiveData observers. queryAll reads stored messages through the chat module, sorts them by
 * timestamp, passes them to update, and collects ride and route ids from card messages into
 * mapIdsData. sendMsg hands a message to the module, whose change callback feeds the changed
 * message back into update. update and updateVoiceToText both merge new messages into the list
 * held in data; update publishes entity copies to oldData, while updateVoiceToText publishes them
 * to oldDataVoice. Messages flagged with topUp go to topData instead of the list.
 */
package com.tortelix.imservice.logic.business.chat

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tortelix.imservice.IMService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.DbAction
import com.tortelix.imservice.core.data.constant.DbName
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.DbResult
import com.tortelix.imservice.core.interfaces.OperationCallBack
import com.tortelix.imservice.core.operation.DBOperation
import com.belralor.booking.http.ResultGatherTpl
import com.tortelix.imservice.logic.constants.ChatSendState
import com.tortelix.imservice.logic.entity.BaseMsgModel
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatReadableModel
import com.tortelix.imservice.logic.entity.ChatSessionConfig
import com.tortelix.imservice.logic.entity.ChatWanderSyncKeyModel
import com.tortelix.imservice.util.GsonUtil
import com.tortelix.order.service.util.DateUtil
import app.report.AppLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one targetCid. All database filters and module registration are keyed on it.
 */
class ChatSession(val targetCid: String) : IChatSession {
    companion object {
        const val TAG = "IMService: ChatSession"
    }

    /**
     * Only one listener is held; registering another replaces the previous one.
     */
    private var notifyListener: IChatSession.MsgNotifyListener? = null
    /**
     * Its packageType value is part of every filter built in queryAll.
     */
    override var sessionConfig: ChatSessionConfig = ChatSessionConfig()

    /**
     * Merge base for update and updateVoiceToText. Each call starts from a copy of its current
     * value and replaces it with the merged, sorted result.
     */
    private val data: MutableLiveData<List<ChatMsgModel>> = MutableLiveData()
    /**
     * Entity form of data, written only by update and exposed through getDataObservable.
     */
    private val oldData: MutableLiveData<List<ChatMessageEntity>> = MutableLiveData()

    /**
     * Entity form of data, written only by updateVoiceToText.
     */
    private val oldDataVoice: MutableLiveData<List<ChatMessageEntity>> = MutableLiveData()
    /**
     * Holds the current top message from a topUp "1" payload, or null when that message has no
     * content or is older than three days.
     */
    private val topData: MutableLiveData<ChatMsgModel> = MutableLiveData()
    /**
     * Written by queryAll only when at least one message of type 8 or 36 with status 1 is found.
     * Otherwise it keeps its previous value.
     */
    val mapIdsData: MutableLiveData<ResultGatherTpl<HashMap<String, String>, List<ChatMsgModel>>> =
        MutableLiveData()


    /**
     * Comma-joined ids rebuilt by each queryAll. They are readable and writable from outside.
     */
    var rideIds = ""
    var routeIds = ""

    /**
     * Returns null when the module registered for CHAT is not a ChatModule. Every caller uses ?.,
     * so in that case the operation silently does nothing and no callback fires.
     */
    private fun getModule(): ChatModule? {
        return IMService.getModule(MessageType.CHAT) as? ChatModule
    }

    /**
     * Inside update, only MSG_NOTIFY and READABLE_NOTIFY reach the listener. sendMsg drops changes
     * marked DEFAULT before they reach update.
     */
    enum class UpdateType {
        DEFAULT,
        DB_QUERY,
        DB_UPDATE,
        MSG_NOTIFY,
        READABLE_NOTIFY,
    }

    /**
     * Unregisters this targetCid from the module. The LiveData values and the listener stay as
     * they are.
     */
    override fun clear() {
        AppLogger.instance.debug("IM消息丢失: unregisterSession1")
        getModule()?.unregisterSession(targetCid)
    }

    override fun getDataObservable(): LiveData<List<ChatMessageEntity>> {
        return this.oldData
    }

    override fun getIdsDataObservable(): LiveData<ResultGatherTpl<HashMap<String, String>, List<ChatMsgModel>>> {
        return mapIdsData
    }

    override fun getTopDataObservable(): LiveData<ChatMsgModel> {
        return this.topData
    }

    override fun getVoiceDataObservable(): LiveData<List<ChatMessageEntity>> {
        return this.oldDataVoice
    }

    /**
     * Forwards the model to the listener without touching the message list.
     */
    fun notify(model: BaseMsgModel) {
        notifyListener?.onNotified(model)
    }


    /**
     * When clearAd is true, deletes for action subtypes 1 and 2 are listed ahead of the query in
     * the same batch. The query itself only selects subtype 1.
     */
    override fun queryAll(clearAd: Boolean, callback: IChatSession.QueryAllCallback?) {
        val operationList = ArrayList<DBOperation>()
        if (clearAd) {
            operationList.add(
                DBOperation(
                    DbName.CHAT, DbAction.DELETE, null, hashMapOf(
                        Pair("key_target_cid", targetCid),
                        Pair("key_package_type", sessionConfig.packageType.value),
                        Pair("chat_key_action_subtype", 1),
                    )
                )
            )
            operationList.add(
                DBOperation(
                    DbName.CHAT, DbAction.DELETE, null, hashMapOf(
                        Pair("key_target_cid", targetCid),
                        Pair("key_package_type", sessionConfig.packageType.value),
                        Pair("chat_key_action_subtype", 2),
                    )
                )
            )
        }
        operationList.add(
            DBOperation(
                DbName.CHAT, DbAction.QUERY, null, hashMapOf(
                    Pair("key_target_cid", targetCid),
                    Pair("key_package_type", sessionConfig.packageType.value),
                    Pair("chat_key_action_subtype", 1),
                ),
                null,
                true
            )
        )
        // onFail also runs when the result is not a DbResult or its data is not a List.
        getModule()?.queryOperation(operationList, object : OperationCallBack<BaseResult> {
            override fun onFail(result: BaseResult) {
                callback?.onFail()
            }

            override fun onSuccess(result: BaseResult) {
                if (result is DbResult) {
                    if (result.data is List<*>) {
                        // Elements that are not ChatMessageEntity are dropped before conversion.
                        val list = (result.data as List<*>).mapNotNull {
                            if (it is ChatMessageEntity) it else null
                        }.map {
                            ChatMsgModel.constructChatMsgModel(it)
                        }.sortedWith { chatMsgModel1: ChatMsgModel, chatMsgModel2: ChatMsgModel ->
                            var ret = 0
                            try {
                                // The result is ascending: the
                                // first model's later timestamp returns 1. A null timestamp counts
                                // as 0 and sorts first. A non-numeric one compares equal to
                                // everything.
                                val time1 = chatMsgModel1.timeStamp?.toLong() ?: 0
                                val time2 = chatMsgModel2.timeStamp?.toLong() ?: 0
                                if (time1 > time2) {
                                    ret = 1
                                } else if (time1 < time2) {
                                    ret = -1
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            ret
                        }
                        // When this runs off the main thread, update only posts itself. The
                        // callback below can then run before data and oldData hold this list.
                        update(UpdateType.DB_QUERY, list)
                        // the most recent message that is not of type 17
                        val lastModel: ChatMsgModel? =
                            list.findLast { chatMsgModel ->
                                chatMsgModel.msgType != 17
                            }
                        // lastModel is null when the list is empty or every message has type 17.
                        callback?.onSuccess(lastModel)

                        val imageMsgList: MutableList<ChatMsgModel> = mutableListOf()
                        // rideIds and routeIds are rebuilt from this query's messages on each
                        // call. Example: ids "a" then "b" give "a,b".
                        rideIds = ""
                        routeIds = ""
                        // Only types 8 and 36 with status 1 count. A routeId of "0" or empty sends
                        // the rideId to rideIds; otherwise the routeId goes to routeIds. Example:
                        // a message with routeId "0" and rideId "r1" adds "r1" to rideIds, and one
                        // with routeId "x" adds "x" to routeIds. A null id is skipped, but the
                        // message still joins imageMsgList.
                        list.forEach { changePartnerMsg ->
                            if (changePartnerMsg.msgType == 8 && changePartnerMsg.status == 1) {
                                if (changePartnerMsg.routeId == "0" || TextUtils.isEmpty(changePartnerMsg.routeId)) {
                                    changePartnerMsg.rideId?.let {
                                        rideIds = if (TextUtils.isEmpty(rideIds)) rideIds + it else "$rideIds,$it"
                                    }
                                } else {
                                    changePartnerMsg.routeId?.let {
                                        routeIds = if (TextUtils.isEmpty(routeIds)) routeIds + it else "$routeIds,$it"
                                    }
                                }
                                imageMsgList.add(changePartnerMsg)
                            }

                            if (changePartnerMsg.msgType == 36 && changePartnerMsg.status == 1) {
                                if (changePartnerMsg.routeId == "0" || TextUtils.isEmpty(changePartnerMsg.routeId)) {
                                    changePartnerMsg.rideId?.let {
                                        rideIds = if (TextUtils.isEmpty(rideIds)) rideIds + it else "$rideIds,$it"
                                    }
                                } else {
                                    changePartnerMsg.routeId?.let {
                                        routeIds = if (TextUtils.isEmpty(routeIds)) routeIds + it else "$routeIds,$it"
                                    }
                                }
                                imageMsgList.add(changePartnerMsg)
                            }
                        }
                        val hashMap = HashMap<String, String>()
                        hashMap["rideIds"] = rideIds
                        hashMap["routeIds"] = routeIds
                        if (imageMsgList.size > 0) {
                            // LiveData.setValue may only be called on the main thread, so
                            // postValue is used from any other thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                mapIdsData.setValue(ResultGatherTpl(hashMap, imageMsgList))
                            } else {
                                mapIdsData.postValue(ResultGatherTpl(hashMap, imageMsgList))
                            }
                        }
                        return
                    }
                }
                callback?.onFail()
            }
        })

    }

    override fun registerMsgNotifyListener(listener: IChatSession.MsgNotifyListener) {
        this.notifyListener = listener
    }

    /**
     * The module reports changes to msg through onDataChanged, which merges the changed copy into
     * the list. callBack is handed to the module unchanged.
     */
    override fun <Result : BaseResult> sendMsg(
        msg: ChatMsgModel,
        callBack: MsgSendCallBack<ChatMsgModel, Result>?
    ) {
        // Logs the whole message serialized as JSON.
        IMServiceEngine.INSTANCE.writeLog("IMService: ChatSession: sendMsg: msg = ${GsonUtil.objectToJson(msg)}")
        AppLogger.instance.logIm("IMService: ChatSession execute getModule()?.sendOperation")
        getModule()?.sendOperation(
            msg,
            object : MsgModelChangeCallBack<ChatMsgModel> {
                override fun onDataChanged(
                    msg: ChatMsgModel, updateType
                    : UpdateType
                ) {
                    AppLogger.instance.logIm(
                        "IMService: ChatSession execute onDataChanged msg.chatMessage="
                                + (msg.chatMessage ?: "")
                    )
                    if (updateType != ChatSession.UpdateType.DEFAULT) {
                        update(updateType, listOf(msg))
                    }
                }
            }, callBack
        )
    }

    /**
     * Sends without any result callback. The overload at the end of the class accepts one.
     */
    override fun sendReadable(msg: ChatReadableModel) {
        getModule()?.sendOperation<ChatReadableModel, BaseResult>(
            msg
        )
    }


    override fun sendWanderSyncKey(msg: ChatWanderSyncKeyModel) {
        getModule()?.sendOperation<ChatWanderSyncKeyModel, BaseResult>(
            msg
        )
    }

    /**
     * Synchronized so concurrent read, merge and publish steps do not interleave. A call from
     * another thread is run on the main thread: data.value reflects a postValue only after the main
     * thread applies it, so a merge there could drop a message that the main thread added meanwhile.
     */
    @Synchronized
    fun update(
        updateType: UpdateType,
        newMsg: List<ChatMsgModel>,
        recentMsg: ChatMsgModel? = null,
        readableModel: ChatReadableModel? = null
    ) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A new Handler posts the same arguments to the main thread, and the return keeps this
            // thread from touching the list.
            Handler(Looper.getMainLooper()).post { update(updateType, newMsg, recentMsg, readableModel) }
            return
        }
        // Works on a copy, so the list observers already hold is not mutated. A null data value
        // starts from an empty list.
        val msgList = ArrayList<ChatMsgModel>()
        data.value?.let {
            msgList.addAll(it)
        }

        //消息过滤
        var updateCount = 0
        if (newMsg.isNotEmpty()) {
            newMsg.forEach { msg ->
                val oldMsg = msgList.firstOrNull {
                    if (msg.cardMsgId == null) {
                        it.chatDbId == msg.chatDbId
                    } else {
                        it.cardMsgId == msg.cardMsgId
                    }
                }
                // The old entry is removed before deciding whether the new one is added. A
                // replacement that turns out to be topUp "1" or type 50 therefore leaves no entry
                // for that message.
                if (oldMsg != null) {
                    msgList.remove(oldMsg)
                    updateCount++
                }
                // A message containing "topUp" is parsed as JSON. Non-JSON text, or an object
                // with no "topUp" key, is handled as a normal message.
                if (null != msg.chatMessage && msg.chatMessage!!.contains("topUp")) {
                    val messageJson: JSONObject? = try { JSONObject(msg.chatMessage) } catch (e: JSONException) { null }
                    if (messageJson !=null && messageJson!!.has("topUp")){
                        val topUp = messageJson.getString("topUp")
                        // A topUp "1" message never enters the list. With content and a timestamp
                        // no more than 259,200,000 ms (three days) old it becomes the top message,
                        // and a null timestamp also counts as current. Otherwise topData is
                        // cleared.
                        if ("1" == topUp) {
                            if (messageJson.has("content")) {
                                if (msg.timeStamp != null && System.currentTimeMillis() - DateUtil.getDateTimeMillis(msg.timeStamp) > 3 * 24 * 60 * 60 * 1000.toLong()) {
                                    // postValue is used even on the main thread, so topData
                                    // observers see the change only after this pass finishes.
                                    topData!!.postValue(null)
                                } else {
                                    topData!!.postValue(msg)
                                }
                            } else {
                                topData!!.postValue(null)
                            }
                        } else {
                            // A topUp value other than "1" is kept as a normal message, even when
                            // its type is 50.
                            msgList.add(msg)
                        }
                    } else if (msg.msgType != 50) {
                        msgList.add(msg)
                    }
                } else if (msg.msgType != 50){
                    msgList.add(msg)
                }

            }
        }

        IMServiceEngine.INSTANCE.writeLog("IMService: ChatSession: update: updateType = $updateType; newCount = ${newMsg.size}; updateCount = $updateCount")
        AppLogger.instance.logIm("IMService: ChatSession: update: updateType = $updateType; newCount = ${newMsg.size}; updateCount = $updateCount")
        // The result of map is discarded; the models are changed in place. Those objects are
        // shared with the previous list, so its entries change as well. Example: with maxSyncKey
        // 10, unread messages with syncKey 9 and 11 become read and stay unread respectively.
        if (null != readableModel) {
            msgList.map { model ->
                if (model.syncKey <= readableModel.maxSyncKey
                    && model.sendState == ChatSendState.SUCCESS_UNREAD
                ) {
                    model.sendState = ChatSendState.SUCCESS_READ
                }
                model
            }
        }

        // Same ascending order as queryAll. The sort is stable, so among equal timestamps,
        // messages appended in this call stay after the existing ones.
        msgList.sortWith { chatMsgModel1, chatMsgModel2 ->
            var ret = 0
            try {
                val time1 = chatMsgModel1.timeStamp?.toLong() ?: 0
                val time2 = chatMsgModel2.timeStamp?.toLong() ?: 0
                if (time1 > time2) {
                    ret = 1
                } else if (time1 < time2) {
                    ret = -1
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            ret
        }
        // Listener callbacks run before data is replaced. A listener that reads the LiveData at
        // that moment still sees the previous list.
        when (updateType) {
            UpdateType.MSG_NOTIFY -> {
                notifyListener?.onNewMsgArrived(newMsg, recentMsg)
            }
            UpdateType.READABLE_NOTIFY -> {
                readableModel?.let {
                    notifyListener?.onReadableMsgArrived(it)
                }
            }
            else -> {

            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = msgList
        } else {
            data.postValue(msgList)
        }
        // Rebuilds every entity from the sorted list, so oldData always mirrors data one to one.
        val listOld = msgList.map {
            it.constructChatDbEntity()
        }
        AppLogger.instance.debug("IM消息丢失: 发送刷新数据")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            oldData.value = listOld
        } else {
            oldData.postValue(listOld)
        }
    }

    /**
     * Runs the same merge as update, but on the calling thread with no repost, and it keeps type
     * 50 messages. It writes data too, so the next update merges from this result, and it
     * publishes entities to oldDataVoice instead of oldData.
     */
    @Synchronized
    fun updateVoiceToText(
        updateType: UpdateType,
        newMsg: List<ChatMsgModel>,
        recentMsg: ChatMsgModel? = null,
        readableModel: ChatReadableModel? = null
    ) {
        val msgList = ArrayList<ChatMsgModel>()
        data.value?.let {
            msgList.addAll(it)
        }

        //消息过滤
        var updateCount = 0
        if (newMsg.isNotEmpty()) {
            newMsg.forEach { msg ->
                val oldMsg = msgList.firstOrNull {
                    if (msg.cardMsgId == null) {
                        it.chatDbId == msg.chatDbId
                    } else {
                        it.cardMsgId == msg.cardMsgId
                    }
                }
                if (oldMsg != null) {
                    msgList.remove(oldMsg)
                    updateCount++
                }
                // Same topUp handling as update. Without a topUp key, or with non-JSON text, the
                // message is always added.
                if (null != msg.chatMessage && msg.chatMessage!!.contains("topUp")) {
                    val messageJson: JSONObject? = try { JSONObject(msg.chatMessage) } catch (e: JSONException) { null }
                    if (messageJson !=null && messageJson!!.has("topUp")){
                        val topUp = messageJson.getString("topUp")
                        if ("1" == topUp) {
                            if (messageJson.has("content")) {
                                if (msg.timeStamp != null && System.currentTimeMillis() - DateUtil.getDateTimeMillis(msg.timeStamp) > 3 * 24 * 60 * 60 * 1000.toLong()) {
                                    topData!!.postValue(null)
                                } else {
                                    topData!!.postValue(msg)
                                }
                            } else {
                                topData!!.postValue(null)
                            }
                        } else {
                            msgList.add(msg)
                        }
                    } else {
                        msgList.add(msg)
                    }
                } else {
                    msgList.add(msg)
                }

            }
        }

        IMServiceEngine.INSTANCE.writeLog("IMService: ChatSession: update: updateType = $updateType; newCount = ${newMsg.size}; updateCount = $updateCount")
        AppLogger.instance.logIm("IMService: ChatSession: update: updateType = $updateType; newCount = ${newMsg.size}; updateCount = $updateCount")
        if (null != readableModel) {
            msgList.map { model ->
                if (model.syncKey <= readableModel.maxSyncKey
                    && model.sendState == ChatSendState.SUCCESS_UNREAD
                ) {
                    model.sendState = ChatSendState.SUCCESS_READ
                }
                model
            }
        }

        msgList.sortWith { chatMsgModel1, chatMsgModel2 ->
            var ret = 0
            try {
                val time1 = chatMsgModel1.timeStamp?.toLong() ?: 0
                val time2 = chatMsgModel2.timeStamp?.toLong() ?: 0
                if (time1 > time2) {
                    ret = 1
                } else if (time1 < time2) {
                    ret = -1
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            ret
        }
        // Same listener notification as update, again before data is replaced.
        when (updateType) {
            UpdateType.MSG_NOTIFY -> {
                notifyListener?.onNewMsgArrived(newMsg, recentMsg)
            }
            UpdateType.READABLE_NOTIFY -> {
                readableModel?.let {
                    notifyListener?.onReadableMsgArrived(it)
                }
            }
            else -> {

            }
        }
        // Off the main thread, postValue defers the write. A later call that reads data.value
        // before it is applied merges from the older list.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = msgList
        } else {
            data.postValue(msgList)
        }
        val listOld = msgList.map {
            it.constructChatDbEntity()
        }
        AppLogger.instance.debug("IM消息丢失: 发送刷新数据")
        // Only observers of getVoiceDataObservable receive this list. oldData is left unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            oldDataVoice.value = listOld
        } else {
            oldDataVoice.postValue(listOld)
        }
    }


    /**
     * Passes null as the change callback, so the module's changes to this readable message never
     * reach update.
     */
    override fun sendReadable(
        msg: ChatReadableModel,
        callback: MsgSendCallBack<ChatReadableModel, BaseResult>?
    ) {
        getModule()?.sendOperation(msg, null, callback)
    }

}
