/*
 * Maps chat messages between the socket/IM layer and ChatMsgModel, and derives the one-line
 * preview text kept in recentChatMessage. Outgoing messages pass through
 * constructSocketChatMsgModel before sending and through constructModelAfterSocketSend once the
 * socket answers. Incoming IMChatEntity objects pass through getChatMsgModel, and then through
 * getRecentMsgModel for the preview. No side effect runs here: database inserts and cache writes
 * are appended as BaseOperation objects to a list the caller supplies and later executes. Most
 * preview text is chosen by msgType, with private helpers reading fields from the JSON body and
 * falling back to empty or fixed text when parsing fails.
 */
package com.tortelix.imservice.logic.business.chat

import android.text.TextUtils
import app.report.AppLogger
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.core.data.constant.DbAction
import com.tortelix.imservice.core.data.constant.DbName
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.core.operation.CacheOperation
import com.tortelix.imservice.core.operation.DBOperation
import com.tortelix.imservice.logic.constants.ChatSendState
import com.tortelix.imservice.logic.constants.ChatSendType
import com.tortelix.imservice.logic.entity.BaseMsgModel
import com.tortelix.imservice.logic.entity.CardInfo
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatMsgModel
import com.tortelix.imservice.logic.entity.ChatPremiumEntity
import com.tortelix.imservice.logic.entity.ExtraEntity
import com.tortelix.imservice.logic.entity.MediaInfo
import com.tortelix.imservice.logic.entity.MsgEntity
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg
import com.tortelix.imservice.util.GsonUtil
import com.tortelix.order.service.util.DateUtil
import com.evterix.imlib.entity.IMChatEntity
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own; functions read only their arguments plus IMServiceEngine.INSTANCE for
 * the current user's cid, stored strings and logging.
 */
object ChatMsgMapper {


    /**
     * Updates an outgoing model from the socket result and returns the same instance. Only a
     * ChatMsgModel is changed; any other BaseMsgModel is returned untouched. The unchecked-cast
     * suppression covers handing the generated notice model to dataCallback as Model.
     */
    @Suppress("UNCHECKED_CAST")
    fun <Model : BaseMsgModel> constructModelAfterSocketSend(
        model: Model,
        result: SocketSendResult,
        operations: MutableList<BaseOperation>,
        dataCallback: MsgModelChangeCallBack<Model>? = null
    ): Model {
        if (model is ChatMsgModel) {
            // On success the server's timestamp and syncKey overwrite the local timestamp that was
            // set when the message was prepared.
            if (result.isSuccess) {
                model.sendState = ChatSendState.SUCCESS_UNREAD
                model.timeStamp = result.timeStamp
                model.syncKey = result.syncKey
            } else if (result.fromServer && result.errorCode == 3) { // 数据有敏感词
                model.sendState = ChatSendState.FAIL_SENSITIVE
                val len = result.socketErrorMsg.length
                // A notice row is created only when the server sent error text; with an empty text
                // the model just keeps the failed state.
                if (len > 0) {
                    // The notice is built as a received message: cids are swapped relative to the
                    // failed one, so the original sender owns and receives it and the original
                    // receiver appears as its author.
                    val errorMsgModel = ChatMsgModel()
                    errorMsgModel.chatMessage = result.socketErrorMsg
                    errorMsgModel.msgType = 2
                    // The server gave no timestamp for the notice, so local time is used in the
                    // same 14-digit pattern used throughout this file.
                    val format = SimpleDateFormat("yyyyMMddHHmmss")
                    val curDate = format.format(Date())
                    errorMsgModel.timeStamp = curDate
                    errorMsgModel.ownerCid = model.senderCid
                    errorMsgModel.receiverCid = model.senderCid
                    errorMsgModel.targetCid = model.receiverCid
                    errorMsgModel.senderCid = model.receiverCid
                    errorMsgModel.sendState = ChatSendState.SUCCESS_UNREAD
                    errorMsgModel.packageType = model.packageType
                    errorMsgModel.rideId = model.rideId
                    errorMsgModel.chatType = model.chatType
                    // The insert is only queued; the caller runs the list. chatDbId stays unset
                    // until the insert succeeds and this callback fires.
                    operations.add(
                            DBOperation(
                                DbName.CHAT,
                                DbAction.ADD,
                                errorMsgModel.constructChatDbEntity(),
                                hashMapOf("chat_key_action_subtype" to 1),
                                object : DBOperation.DBCallBack {
                                    override fun onSuccess(data: Any?) {
                                        // Callback data that is not a ChatMessageEntity does
                                        // nothing: no id, no dataCallback, no log.
                                        if (data is ChatMessageEntity) {
                                            errorMsgModel.chatDbId = data.id
                                            if (dataCallback != null) {
                                                dataCallback.onDataChanged(
                                                        errorMsgModel as Model,
                                                        ChatSession.UpdateType.DB_UPDATE
                                                )
                                            }
                                            IMServiceEngine.INSTANCE.writeLog(
                                                    "IMService: ChatModule: constructModelAfterSocketSend: onSuccess: onDataChanged: id = ${data.id}"
                                            )
                                        }
                                    }
                                }
                        )
                    )
                }
            } else {
                // Every other failure, client-side or any other server code, ends here.
                model.sendState = ChatSendState.FAIL
            }
        }
        return model
    }

    /**
     * Merges one ride's wish time into the JSON object stored under "preTime_<cid>" and returns a
     * CacheOperation that writes the whole object back. Example: cid "u1", ride "r9", wish "W"
     * gives key "preTime_u1" holding {..., "u1_r9": {"wish": "W"}}; an existing entry for that
     * ride is replaced and other rides are kept. A stored value that is not a JSON object throws,
     * and null is returned, so the caller queues no write.
     */
    private fun constructPreRideTimeCache(userCid: String, rideId: String, wishTime: String): CacheOperation? {
        AppLogger.instance.debug("PreRideTime 时间：", wishTime)
        try {
            val key = "${userCid}_$rideId"
            val prefix = "preTime_$userCid"
            val oldValues = IMServiceEngine.INSTANCE.getSpUserString(prefix)
            // An empty stored string starts a fresh object instead of failing to parse.
            val oldJson = if (oldValues.isNotEmpty()) JSONObject(oldValues) else JSONObject()
            val map = JSONObject()
            map.put("wish", wishTime)
            oldJson.put(key, map)
            return CacheOperation(prefix, oldJson.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Prepares a socket-send model before it goes out; models with any other send type are left
     * exactly as they are. It marks SENDING, keeps a preset timestamp, turns on all four DB write
     * flags and fills recentChatMessage according to isUpdate and msgType.
     */
    fun constructSocketChatMsgModel(model: ChatMsgModel) {
        if (model.logicModel.sendType != ChatSendType.SOCKET) {
            return
        }
        model.sendState = ChatSendState.SENDING
        // Only a null or empty timestamp is replaced with current local time; a preset value is
        // kept.
        if (model.timeStamp.isNullOrEmpty()) {
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            val curDate = format.format(Date())
            model.timeStamp = curDate
        }

        model.logicModel.preChatDbAble = true
        model.logicModel.preRecentChatDbAble = true
        model.logicModel.chatDbAble = true
        model.logicModel.recentChatDbAble = true

        // In the update branch, types 4 and 18 write a preview only when the body lacks the field
        // (address or send_message_str is null); when the field is present, the earlier
        // recentChatMessage is left as it is.
        if (model.logicModel.isUpdate) {
            when (model.msgType) {
                4 -> {
                    val entity = GsonUtil.jsonToBean(model.chatMessage, MediaInfo.FriendMediaInfo::class.java)
                    val address = entity?.short_address
                    if (address == null) {
                        model.recentChatMessage = "发送了一个位置：[" + "" + "]"
                    }
                }
                // Here 35 and 36 share one fixed text, whereas the non-update branch gives each of
                // them its own wording.
                8, 35, 36 -> {
                    model.recentChatMessage = "发送了一个订单"
                }
                18 -> {
                    val entity = GsonUtil.jsonToBean(model.chatMessage, PreRideInfoNewMsg::class.java)
                    val sendMessageStr = entity?.send_message_str
                    if (sendMessageStr == null) {
                        model.recentChatMessage = ""
                    }
                }
                else -> {
                    model.recentChatMessage = model.chatMessage
                }
            }
        } else {
            // These two fixed texts are reused by types 8, 36, 11 and 35 below.
            val sendApply = "朝他招了招手并说“Hi ，一起走吗？”"
            val inviteApply = "[邀请接单]可以与你同行吗？"

            when (model.msgType) {
                8 -> {
                    // companionsInvite 1 selects sendApply; any other value, including 0, selects
                    // inviteApply.
                    model.recentChatMessage = if (model.companionsInvite == 1) sendApply else inviteApply
                }
                4 -> {
                    val entity = GsonUtil.jsonToBean(model.chatMessage, MediaInfo.FriendMediaInfo::class.java)
                    val address = entity?.short_address
                    // A body that GsonUtil cannot turn into FriendMediaInfo yields a null entity
                    // and so takes the empty-bracket form too.
                    if (address != null) {
                        model.recentChatMessage = "[分享位置：${address}]"
                    } else {
                        model.recentChatMessage = "[分享位置：" + "" + "]"
                    }
                }
                36 -> {
                    // An empty body leaves the preview unchanged. getString throws when "voiceUrl"
                    // is missing, so a missing key and a non-JSON body are both caught and also
                    // leave it unchanged; a present but empty voiceUrl gives sendApply.
                    if (!TextUtils.isEmpty(model.chatMessage)) {
                        try {
                            model.recentChatMessage = if (!TextUtils.isEmpty(JSONObject(model.chatMessage).getString("voiceUrl"))) {
                                "朝他招了招手，并发了一条语音"
                            } else {
                                sendApply
                            }
                        } catch (e: Exception) {
                            // 解析失败时不更新最近消息
                        }
                    }
                }
                18 -> {
                    val entity = GsonUtil.jsonToBean(model.chatMessage, PreRideInfoNewMsg::class.java)
                    val sendMessageStr = entity?.send_message_str
                    // A missing or empty send_message_str keeps whatever preview the model already
                    // had.
                    if (sendMessageStr != null && sendMessageStr.isNotEmpty()) {
                        model.recentChatMessage = sendMessageStr
                    }
                }
                11, 35 -> {
                    model.recentChatMessage = if (model.companionsInvite == 1) {
                        "[同行邀请]你好，可以一起同行吗？"
                    } else {
                        inviteApply
                    }
                }
                else -> {
                    // All unlisted types use the raw message as preview.
                    model.recentChatMessage = model.chatMessage
                }
            }
        }
    }

    /**
     * Builds a received ChatMsgModel from an IMChatEntity. The senderCid parameter is the
     * conversation peer; packageType and syncType are stored through their converters. Extras are
     * read by string key, and most missing keys become "".
     */
    fun getChatMsgModel(entity: IMChatEntity, senderCid: String, packageType: Int, syncType: Int): ChatMsgModel {
        val model = ChatMsgModel()
        val extras = entity.extras
        val msg = entity.message
        //字段更新标记
        var updateState = 0

        // For type 31 the body and extras are combined into a ChatPremiumEntity whose JSON becomes
        // chatMessage, while receiveMessage below still keeps the raw body.
        if (entity.messageType == 31) {
            val chatPremiumEntity = ChatPremiumEntity()
            if (msg != null && msg.isNotEmpty()) {
                chatPremiumEntity.msgEntity = GsonUtil.jsonToBean(msg, MsgEntity::class.java)
            }
            // A nonzero status in the body marks the model as an update at the isUpdate
            // assignment; a missing body or status gives 0.
            updateState = chatPremiumEntity.msgEntity?.status ?: 0

            if (extras != null) {
                val temp = ExtraEntity()
                val pCard = extras["pCard"]
                // Card extras are JSON strings parsed into CardInfo; a missing key leaves that
                // card null.
                temp.setpCard(if (pCard != null) GsonUtil.jsonToBean(pCard, CardInfo::class.java) else null)
                val dCard = extras["dCard"]
                temp.setdCard(if (dCard != null) GsonUtil.jsonToBean(dCard, CardInfo::class.java) else null)
                temp.price = extras["price"]
                temp.paymentStatus = extras["paymentStatus"]
                temp.paidTime = extras["paidTime"]
                temp.type = extras["type"]
                temp.canceled = extras["canceled"]
                temp.outdated = extras["outdated"]
                temp.ride_id = extras["ride_id"]
                chatPremiumEntity.extraEntity = temp
            }
            model.cardMsgId = extras?.get("cardMsgId")
            model.chatMessage = GsonUtil.objectToJson(chatPremiumEntity)
        } else {
            model.chatMessage = msg
        }

        model.receiveMessage = msg
        model.rideId = extras?.get("ride_id") ?: ""
        val extraSenderCid = extras?.get("senderCid") ?: ""
        model.groupSenderCid = extraSenderCid
        val extraVoiceText = extras?.get("voiceText") ?: ""
        model.voiceText = extraVoiceText

        model.msgType = entity.messageType
        val timeStamp = DateUtil.date2String(entity.timeStamp, "yyyyMMddHHmmss")
        model.timeStamp = timeStamp
        // Same extras key as groupSenderCid; here it also decides the message direction.
        val dbSenderCid = extras?.get("senderCid") ?: ""
        model.orderSenderCid = dbSenderCid

        // When the extras senderCid is the current user, the user sent it, so the user becomes
        // sender and the peer receiver; otherwise the peer sent it to the user.
        if (dbSenderCid == IMServiceEngine.INSTANCE.userCid) {
            model.senderCid = IMServiceEngine.INSTANCE.userCid
            model.receiverCid = senderCid
        } else {
            model.senderCid = senderCid
            model.receiverCid = IMServiceEngine.INSTANCE.userCid
        }

        // Regardless of direction, targetCid is always the peer and ownerCid is always the
        // receiver.
        model.targetCid = senderCid
        model.ownerCid = model.receiverCid
        model.packageType = ChatMsgModel.getPackageType(packageType)
        model.chatType = syncType

        // A missing business_type defaults to "1"; a non-numeric value such as "abc" throws
        // NumberFormatException and gives CARPOOL.value. The raw number, not the converted type,
        // drives the STATION checks.
        val businessType: Int = try {
            (extras?.get("business_type") ?: "1").toInt()
        } catch (e: NumberFormatException) {
            BusinessType.CARPOOL.value
        }
        model.businessType = ChatMsgModel.getBusinessType(businessType)
        if (businessType == BusinessType.STATION.value) {
            model.routeId = extras?.get("station_route_id") ?: ""
        }

        model.sendState = ChatSendState.RECEIVE
        model.syncKey = entity.syncKey
        model.imServiceMessageId = extras?.get("im_service_message_id") ?: ""
        // updateState changes only for type 31, so every other type arrives with isUpdate false.
        model.logicModel.isUpdate = updateState != 0

        // For non-station messages routeId comes from the body: a JSON body without "routeId"
        // gives "0", and a body that is not a JSON object gives "".
        if (businessType != BusinessType.STATION.value) {
            try {
                val json = JSONObject(msg)
                model.routeId = json.optLong("routeId", 0L).toString()
            } catch (e: JSONException) {
                model.routeId = ""
            }
        }
        // Type 36 parses the body without a catch, so a body that is not a JSON object throws out
        // of this method. companionsInvite is forced to 1, and voiceText from the body replaces
        // the value taken from extras.
        if (entity.messageType == 36) {
            model.companionsInvite = 1
            val jsonObject = JSONObject(msg)
            model.voiceUrl = jsonObject.optString("voiceUrl")
            model.voiceDuration = jsonObject.optString("voiceDuration")
            model.voiceText = jsonObject.optString("voiceText")
        } else {
            // Missing keys give 0 or "" through the opt getters; a non-JSON body sets
            // companionsInvite to 0 and leaves voiceUrl and voiceDuration at the model's defaults.
            try {
                val jsonObject = JSONObject(msg)
                model.companionsInvite = jsonObject.optInt("companionsInvite")
                model.voiceUrl = jsonObject.optString("voiceUrl")
                model.voiceDuration = jsonObject.optString("voiceDuration")
            } catch (e: JSONException) {
                model.companionsInvite = 0
            }
        }
        return model
    }

    /**
     * Returns the "content" field. Empty input gives a single space, a non-JSON body gives "", and
     * a missing key also gives "".
     */
    private fun parseChatLinkInfo(infoString: String?): String {
        var content = " "
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val jsonObject = JSONObject(infoString)
            val contentTemp = jsonObject.optString("content")
            content = contentTemp
        } catch (ex: JSONException) {
            ex.printStackTrace()
            content = ""
        }
        return content
    }

    /**
     * Wraps "title" in a bracketed label; a non-JSON body still yields the label with nothing
     * inside, while empty input gives a single space.
     */
    private fun parseChatRichInfo(infoString: String?): String {
        var content = " "
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        val builder = StringBuilder(32)
        builder.append("[活动：")
        try {
            val jsonObject = JSONObject(infoString)
            builder.append(jsonObject.optString("title"))
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        builder.append("]")
        content = builder.toString()
        return content
    }

    // 分享位置
    private fun parseChatPosition(infoString: String?): String {
        var content = " "
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        // Same shape as parseChatRichInfo but with short_address, so a bad body gives the label
        // with an empty address.
        val builder = StringBuilder(32)
        builder.append("[分享位置：")
        try {
            val jsonObject = JSONObject(infoString)
            builder.append(jsonObject.optString("short_address"))
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        builder.append("]")
        content = builder.toString()
        return content
    }

    // 出发时间问询及回复
    private fun parseChatRideTimeInfo(infoString: String?, timeStamp: Long, operations: MutableList<BaseOperation>, type: Int): String {
        // Picks text from message_type, agree and type (the caller's syncType). message_type 2
        // selects a declined or agreed reply, worded for type 1 or 11 versus type 2; every other
        // combination, including message_type 2 with another type, gives the question form. Agreed
        // replies also queue a cache write of the wish time. Example: message_type 2, agree 1,
        // type 11 adds a CacheOperation and returns the "请接单吧" reply. Any exception leaves a
        // single space.
        var content = " "
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        AppLogger.instance.debug("PreRideTime 时间解析：", infoString)
        try {
            val json = JSONObject(infoString)
            val messageType = json.optInt("message_type")
            val agree = json.optInt("agree")
            val wishStartTime = json.optString("wish_start_time")
            // The message timestamp is passed with the wish time to DateUtil.formatChatTime to
            // build the displayed time.
            val showTime = DateUtil.formatTimeLong(timeStamp)
            val rideId = json.optString("ride_id")
            content = if (messageType == 2 && agree == 0 && (type == 1 || type == 11)) {
                "抱歉，时间不便，下次再同行吧。"
            } else if (messageType == 2 && agree == 0 && type == 2) {
                "抱歉，时间不便，请按订单时间出行。"
            } else if (messageType == 2 && agree != 0 && (type == 1 || type == 11)) {
                val cid = IMServiceEngine.INSTANCE.userCid
                val map = constructPreRideTimeCache(cid, rideId, wishStartTime)
                // A null cache operation, from an unreadable stored value, still lets the reply
                // text be produced; only the write is skipped.
                if (map != null) operations.add(map)
                "可以" + DateUtil.formatChatTime(wishStartTime, showTime) + " 出发，请接单吧。"
            } else if (messageType == 2 && agree != 0 && type == 2) {
                val cid = IMServiceEngine.INSTANCE.userCid
                val map = constructPreRideTimeCache(cid, rideId, wishStartTime)
                if (map != null) operations.add(map)
                "可以" + DateUtil.formatChatTime(wishStartTime, showTime) + " 出发，我会按协商后时间到达起点。"
            } else {
                "你好，" + DateUtil.formatChatTime(wishStartTime, showTime) + " 出发可以吗？"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    // 其他问询及回复：高速费、同行、行李
    private fun parseChatRideOtherInfo(infoString: String?): String {
        // Prefers ready-made text: send_message_str when isAnswer is 1, otherwise title. Only when
        // that comes back empty is the text built from message_type, content_key, agree and
        // multi_option.
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            val isAnswer = json.optInt("isAnswer")
            content = if (isAnswer == 1) {
                json.optString("send_message_str")
            } else {
                json.optString("title")
            }
            if (content.isNotEmpty()) {
                return content
            }

            val messageType = json.optInt("message_type")
            val agree = json.optInt("agree")
            val contentKey = json.optInt("content_key") //1高速费 2同行 3行李
            val multiOption = json.optInt("multi_option")

            // agree 0 picks the declining wording and any other value the agreeing one. Example:
            // content_key 3 with multi_option 2 gives the two-bags sentence; an unknown
            // content_key or multi_option gives "".
            if (messageType == 2) {
                //message_type 2 为回复消息
                content = when (contentKey) {
                    1 -> {
                        if (agree == 0) {
                            "不承担高速费，你可以选择不收费的路段。"
                        } else {
                            "愿意承担高速费，请接单吧。"
                        }
                    }
                    2 -> {
                        //允许多人
                        //0否；1是
                        if (agree == 0) {
                            "不太方便，不想与他人合乘。"
                        } else {
                            "不介意与他人同行，请接单吧。"
                        }
                    }
                    3 -> {
                        //大件行李数量：0无、1一件、2两件、3两件以上
                        when (multiOption) {
                            0 -> "我没有携带大件行李。"
                            1 -> "我携带有1件大件行李，请确保车内空间足够。"
                            2 -> "我携带有2件大件行李，请确保车内空间足够。"
                            3 -> "我携带有2件以上的大件行李，请确保车内空间足够。"
                            else -> ""
                        }
                    }
                    else -> ""
                }
            } else {
                // For messages that are not replies, content_key picks the question text; any
                // other key gives "".
                content = if (contentKey == 1) {
                    "你是否愿意承担高速费？"
                } else if (contentKey == 2) {
                    "车上有亲友，不影响你的行程，是否愿意同行？"
                } else if (contentKey == 3) {
                    "你是否带有大件行李？"
                } else {
                    ""
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    private fun parseChatRideInviteInfo(infoString: String?): String {
        // Returns the "message" field; a non-JSON body or a missing key gives "".
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            content = json.optString("message")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    // AI消息
    private fun parseChatAIMsg(infoString: String?): String {
        // The "content" field wins when non-empty; otherwise "title" is used, which may also be
        // "".
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            val title = json.optString("title")
            val tempContent = json.optString("content")
            content = if (tempContent.isNotEmpty()) tempContent else title
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    // 支付通知
    private fun parseChatNoticePay(infoString: String?): String {
        // Returns the "title" field; a missing key or non-JSON body gives "".
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            val title = json.optString("title")
            content = title ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    // 订单通知
    private fun parseChatNoticeOrderInfo(infoString: String?): String {
        // Same logic as parseChatNoticePay, used for types 38 and 39.
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            val title = json.optString("title")
            content = title ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    // 前置出发问询
    private fun parseChatPreNewInfo(infoString: String?, timeStamp: Long): String {
        // Same preference as parseChatRideOtherInfo; when isAnswer is not 1 and title is empty, it
        // falls back to send_message_str, and otherwise returns "".
        var content = ""
        if (infoString == null || infoString.isEmpty()) {
            return content
        }
        try {
            val json = JSONObject(infoString)
            val isAnswer = json.optInt("isAnswer")
            content = if (isAnswer == 1) {
                json.optString("send_message_str")
            } else {
                json.optString("title")
            }
            if (content.isNotEmpty()) {
                return content
            }

            val message = json.optString("send_message_str")
            if (message.isNotEmpty()) {
                return message
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return content
    }

    /**
     * Replaces chatModel.recentChatMessage with text derived from the entity body by msgType.
     * Nothing changes when chatModel is null or the body is null or empty, so the parsers'
     * empty-input results never arise from here. Types 8, 36, 11 and 35 read companionsInvite and
     * voiceUrl from chatModel, so the model must already be filled, as getChatMsgModel does.
     * Unlisted types keep the raw body, and type 12 may append a cache operation.
     */
    fun getRecentMsgModel(entity: IMChatEntity?, chatModel: ChatMsgModel?, operations: MutableList<BaseOperation>, syncType: Int) {
        var infoString = entity?.message
        if (chatModel != null && infoString != null && infoString.isNotEmpty()) {
            when (chatModel.msgType) {
                9, 15, 16 -> {
                    infoString = parseChatLinkInfo(infoString)
                }
                // entity!! here cannot fail: infoString is non-null only when entity was non-null.
                12 -> {
                    //出发时间问询
                    infoString = parseChatRideTimeInfo(infoString, entity!!.timeStamp, operations, syncType)
                }
                13, 33 -> {
                    infoString = parseChatRideOtherInfo(infoString)
                }
                4 -> {
                    infoString = parseChatPosition(infoString)
                }
                14 -> {
                    infoString = parseChatRideInviteInfo(infoString)
                }
                3 -> {
                    infoString = parseChatRichInfo(infoString)
                }
                18 -> {
                    //前置出发问询 新版
                    infoString = parseChatPreNewInfo(infoString, entity!!.timeStamp)
                }
                22 -> {
                    infoString = "传递顺风正能量，送朵「暖心小红花」吧"
                }
                8 -> {
                    infoString = if (chatModel.companionsInvite == 1) {
                        "朝你招了招手并说“Hi ，一起走吗？” "
                    } else {
                        "[邀请接单]可以与你同行吗？"
                    }
                }
                36 -> {
                    infoString = if (TextUtils.isEmpty(chatModel.voiceUrl)) {
                        "朝你招了招手并说“Hi ，一起走吗？” "
                    } else {
                        "朝你招了招手，并发了一条语音"
                    }
                }

                11, 35 -> {
                    infoString = if (chatModel.companionsInvite == 1) {
                        "[同行邀请]你好，可以一起同行吗？"
                    } else {
                        "[邀请接单]可以与你同行吗？"
                    }
                }

                20 -> {
                    infoString = parseChatNoticePay(infoString)
                }
                38, 39 -> {
                    infoString = parseChatNoticeOrderInfo(infoString)
                }
                31 -> {
                    infoString = "[额外费用]"
                }
                40 -> {
                    infoString = parseChatAIMsg(infoString)
                }
                else -> {

                }
            }

            // Parsers that return "" write an empty preview rather than keeping the older one.
            chatModel.recentChatMessage = infoString
        }

    }

}
