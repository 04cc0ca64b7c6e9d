/*
 * Holds one chat message, single or group, as a mutable model and converts it between three
 * shapes: the chat table row (ChatMessageEntity), the recent-contacts row (RecentMsg) and the
 * outgoing ChatMsgEntity for HTTP or socket sending. The companion functions rebuild a model from
 * either row and map stored integers back to enum values. If a stored integer is unknown, they
 * return a default. Sending starts from constructHttpParam or one of the setSender*Config methods,
 * then goes through constructEntity. constructEntity writes a fresh imServiceMessageId onto the
 * model itself. Because constructChatDbEntity copies that id, a row built after sending carries
 * the same id as the sent message.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.logic.constants.ChatSendState
import com.tortelix.imservice.logic.constants.ChatSendType
import com.tortelix.imservice.util.GsonUtil
import com.tortelix.order.service.util.StringUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * 单聊消息实体
 *
 */
class ChatMsgModel(
    /**
     * 同步key
     */
    var syncKey: Long = 0,
    /**
     * Send state chat send state.
     *
     * @return the chat send state
     */
    var sendState: ChatSendState = ChatSendState.RECEIVE,
    /**
     * 消息发送者 （如果是近期联系表最后一条消息，则消息发送者CID就是会话另一方）
     */
    var senderCid: String = "",
    /**
     * 接收者
     */
    var receiverCid: String = "",
    /**
     * 消息所属者
     */
    var ownerCid: String = "",
    /**
     * Gets package type.
     *
     * @return the package type
     */
    var packageType: PackageType = PackageType.CARPOOL,
    /**
     * 业务类型
     */
    var businessType: BusinessType = BusinessType.CARPOOL,
    /**
     * 时间戳
     */
    var timeStamp: String? = null,
    /**
     * 接收消息
     */
    var receiveMessage: String? = null,
    /**
     * 消息关联的用户旅行ID
     */
    var rideId: String? = null,
    /**
     * 消息关联的用户路线ID
     */
    var routeId: String? = null,
    /**
     * 消息关联的路线类型（如：乘客端使用为乘客端路线类型）
     */
    var routeType: Int? = null,
    /**
     * IM服务消息ID
     */
    var imServiceMessageId: String = "",
    /**
     * 数据库ID
     */
    var chatDbId: Int = 0,
    /**
     * The Msg type.消息类型
     */
    var msgType: Int = -1,
    /**
     * Chat message  聊天消息
     */
    var chatMessage: String? = null,
    /**
     * from_type
     */
    var fromType: String? = null,
    /**
     * 卡片消息的ID
     */
    var cardMsgId: String? = null,
    /**
     * 扩展参数
     */
    var extras: HashMap<String, String> = HashMap(),
    /**
     * 近期chatMsg dbID
     */
    var recentChatDbId: Int = 0,
    /**
     * 未读消息数
     */
    var unReadCount: Int = 0,
    /**
     * 最近一条消息内容
     */
    var recentChatMessage: String? = null,
    /**
     * 离线消息中 整合content内容
     */
    var content: String? = null,
    /**
     * 该条消息是否需要插入新的Ride
     */
    var insertRideId: String? = null,
    /**
     * Group id group id
     */
    var groupId: String? = null,

    /**
     * 逻辑模型
     */
    val logicModel: ChatLogicModel = ChatLogicModel(),
    /**
     * 随行码干系人需要使用的标识
     */
    var companionsInvite: Int = 0,
    /**
     * 语音地址
     */
    var voiceUrl: String = "",
    /**
     * 语音时长
     */
    var voiceDuration: String = "",
    /**
     * 用来区分单聊还是群聊
     */
    var chatType: Int = 1,

    /**
     * 综合群聊真实发送人cid
     */
    var groupSenderCid: String? = null,
    /**
     * 在页面内进行消息嵌套订单卡片的抽离
     */
    var orderSenderCid: String? = null,

    var voiceText: String? = null,//语音文本
    var isShowVoiceText:Boolean = false,//是否展现语音文本
    var isPlayingVoice:Boolean=false,
    /**
     * 是否需要展示时间
     */
    var isNeedShowTime: Boolean = false,

    var status:Int=1,

    var sessionId: String = "",

    var isCardButtonClick:Int = 0,

    var isCardGray:Int = 0
) : BaseMsgModel() {

    /**
     * 单聊消息构建数据库实体
     */
    fun constructChatDbEntity(): ChatMessageEntity {
        // Copies the stored fields one to one. extras, content, voiceUrl, voiceDuration and the
        // other fields not listed here are not written, so a model rebuilt from this row by
        // constructChatMsgModel gets their defaults.
        val dbEntity = ChatMessageEntity()
        dbEntity.id = this.chatDbId
        dbEntity.syncKey = syncKey
        dbEntity.message = chatMessage
        dbEntity.msg_type = msgType
        dbEntity.timestamp = timeStamp
        // The state is stored as its integer value, and getSendState maps it back when the row is
        // read.
        dbEntity.sendState = sendState.value
        // A message with a groupId (as judged by StringUtil.isEmpty) stores the group id in both
        // cid columns, so the row is keyed by the group rather than by two users. When
        // constructChatMsgModel reads such a row back, receiverCid differs from ownerCid, so
        // targetCid resolves to the group id.
        if (!StringUtil.isEmpty(groupId)) {
            //如果是群聊，则senderCid,receiverCid都存储群组id
            dbEntity.senderCid = groupId
            dbEntity.receiverCid = groupId
        } else {
            dbEntity.senderCid = senderCid
            dbEntity.receiverCid = receiverCid
        }
        dbEntity.ownerCid = ownerCid
        dbEntity.packageType = packageType.value
        dbEntity.businessType = businessType.value
        dbEntity.rideId = rideId
        dbEntity.routeId = routeId
        dbEntity.cardMsgId = cardMsgId
        dbEntity.imServiceMessageId = imServiceMessageId
        dbEntity.chatType = chatType
        dbEntity.groupSenderCid = groupSenderCid
        dbEntity.orderSenderCid =orderSenderCid
        dbEntity.voiceText = voiceText
        dbEntity.isShowVoiceText = isShowVoiceText
        dbEntity.isPlayingVoice = isPlayingVoice
        dbEntity.isNeedShowTime = isNeedShowTime
        dbEntity.status=status
        dbEntity.isCardButtonClick = isCardButtonClick
        dbEntity.isCardGray = isCardGray
        return dbEntity
    }

    /**
     * 构建实体
     */
    fun constructEntity(): ChatMsgEntity {
        // The sendType of logicModel picks the transport. HTTP sends an empty message text and
        // puts everything into a form field map. SOCKET puts the text in the message and the
        // metadata into an auth map.
        val socketEntity: ChatMsgEntity = when (logicModel.sendType) {
            ChatSendType.HTTP -> {
                var fieldMap = hashMapOf<String, String>(
                    "user_cid" to senderCid
                )
                // chatType 11 marks a group chat here: receiverCid is sent as im_session_id and
                // target_user_cid is blank. Any other value treats receiverCid as the peer user's
                // cid.
                if (chatType == 11) {
                    //群聊
                    fieldMap["im_session_id"] = receiverCid
                    fieldMap["target_user_cid"] = ""
                } else {
                    fieldMap["target_user_cid"] = receiverCid
                }
                //解析原content，加入im_service_message_id字段
                var contentJsonObject: JsonObject? = null;
                // content should hold a JSON object. Null content and text that does not parse as
                // an object both end up as an empty object, so the request always carries at least
                // the message id. Example: content {"text":"hi"} becomes
                // {"text":"hi","im_service_message_id":"..."} with the current millisecond count
                // as the id.
                if (content != null) {
                    try {
                        contentJsonObject = JsonParser().parse(content).asJsonObject
                    } catch (e: Exception) {
                        e.printStackTrace()
                        contentJsonObject = JsonObject()
                    }
                }
                if (contentJsonObject == null) {
                    contentJsonObject = JsonObject()
                }
                // The id is the current time in milliseconds and is written back to the model.
                // Each call replaces the previous id, and two calls within the same millisecond
                // produce the same id.
                imServiceMessageId = System.currentTimeMillis().toString()
                contentJsonObject!!.addProperty(
                    "im_service_message_id", imServiceMessageId
                )
                val transContent = GsonUtil.objectToJson(contentJsonObject);
                fieldMap["content"] = transContent
                // Each optional field is added only when it is non-null, so a missing value leaves
                // its key out instead of sending it blank.
                if (rideId != null) {
                    fieldMap["ride_id"] = rideId!!
                }
                if (insertRideId != null) {
                    fieldMap["insert_ride_id"] = insertRideId!!
                }
                if (groupId != null) {
                    fieldMap["groupId"] = groupId!!
                }
                if (fromType != null) {
                    fieldMap["from_type"] = fromType!!
                }
                if (routeId != null) {
                    fieldMap["route_id"] = routeId!!
                }
                if (routeType != null) {
                    fieldMap["route_type"] = routeType!!.toString()
                }
                // The HTTP entity passes an empty string where the socket branch passes the
                // message text, and an empty map where the socket branch passes the auth map. The
                // field map goes in the slot the socket branch leaves empty. Unlike the socket
                // branch, it does not pass chatType.
                ChatMsgEntity(
                    msgType,
                    "",
                    receiverCid,
                    packageType.value,
                    mapOf(),
                    fieldMap
                )
            }
            ChatSendType.SOCKET -> {
                //需要进行socket 通信
                //提取参数
                val authMap = HashMap<String, String>()
                //extras
                for (entry in extras.entries) {
                    // Extras are copied first, so later keys override them. businessType and
                    // im_service_message_id are always overwritten. ride_id, route_id and
                    // route_type are overwritten only when the matching property is non-null.
                    val key = entry.key
                    val value = entry.value
                    if (value != null) {
                        authMap[key] = value
                    }
                }
                if (rideId != null) {
                    authMap["ride_id"] = rideId!!
                }
                if (routeId != null) {
                    authMap["route_id"] = routeId!!
                }
                if (routeType != null) {
                    authMap["route_type"] = routeType!!.toString()
                }
                //组装businessType
                authMap["businessType"] = businessType.value.toString()

                //组装站点路线ID
                if (businessType == BusinessType.STATION) {
                    if (routeId != null) {
                        authMap["station_route_id"] = routeId!!
                    }
                }
                //生成imMsg ID
                imServiceMessageId = System.currentTimeMillis().toString()
                authMap["im_service_message_id"] = imServiceMessageId

                // A null chatMessage is sent as an empty string, and chatType is passed along with
                // the auth map.
                ChatMsgEntity(
                    msgType,
                    chatMessage ?: "",
                    receiverCid,
                    packageType.value,
                    authMap,
                    mapOf(),
                    chatType
                )
            }
        }
        return socketEntity
    }

    /**
     * 实体构建近期联系表
     */
    fun constructRecentDbEntity(): RecentMsg {
        // Builds the conversation summary row from recentChatDbId, recentChatMessage and
        // unReadCount, not from chatDbId and chatMessage.
        val recentMsg = RecentMsg()
        recentMsg.id = recentChatDbId
        recentMsg.syncKey = syncKey
        // For a group, only senderCid is replaced by groupId and receiverCid keeps its value.
        // constructChatDbEntity, by contrast, replaces both.
        if (!StringUtil.isEmpty(groupId)) {
            recentMsg.senderCid = groupId
        } else {
            recentMsg.senderCid = senderCid
        }
        recentMsg.receiverCid = receiverCid
        //语音消息
        recentMsg.msg = if(msgType==37) parseChatVoiceMsgForChatMsgModel(recentChatMessage) else recentChatMessage
        recentMsg.unreadCount = unReadCount
        recentMsg.msgTime = timeStamp
        recentMsg.ownerCid = ownerCid
        recentMsg.packageType = packageType.value
        recentMsg.businessType = businessType.value
        // The send state is stored in the read status column, and constructChatMsgModel(RecentMsg)
        // turns it back into a ChatSendState through getSendState.
        recentMsg.readStatus = sendState.value
        recentMsg.rideId = rideId
        recentMsg.routeId = routeId
        recentMsg.companionsInvite = companionsInvite
        recentMsg.chatMsgType = msgType
        recentMsg.chatType = chatType
        recentMsg.groupSenderCid = groupSenderCid
        recentMsg.chatMsgType = msgType
        return recentMsg
    }

    /**
     * Parse chat voice msg for chat msg model string.
     *
     * @param msg the msg
     * @return the string
     */
    fun parseChatVoiceMsgForChatMsgModel(msg: String?): String {
        // Null or empty input gives the bare voice label with no duration.
        if (msg == null || msg.length == 0) {
            return "[语音]"
        }
        var result = "[语音]"
        // The input is read as a JSON object, and durationSeconds, when present and non-empty, is
        // appended followed by two prime marks. Example: {"durationSeconds":"8"} gives [语音]8′′. A
        // missing key makes optString return an empty string, so nothing is appended. Non-JSON
        // input throws, which is caught, and the bare label is returned.
        try {
            val json = JSONObject(msg)
            val duration = json.optString("durationSeconds")
            if (!StringUtil.isEmpty(duration)) {
                result += duration + "\u2032\u2032"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * session ChatSessionConfig  set
     */
    fun setSenderConfig(config: ChatSessionConfig) {
        // Single chat: the local user is both owner and sender, and the session target is both
        // receiver and targetCid.
        ownerCid = config.userCid
        senderCid = config.userCid
        receiverCid = config.targetCid
        targetCid = config.targetCid
        packageType = config.packageType
    }

    /**
     * 群聊 ChatSessionConfig  set
     */
    fun setSenderGroupConfig(config: ChatSessionConfig) {
        // Group chat: the session target goes into senderCid as well as receiverCid, while
        // ownerCid stays the local user.
        ownerCid = config.userCid
        senderCid = config.targetCid
        receiverCid = config.targetCid
        targetCid = config.targetCid
        packageType = config.packageType
    }

    // Stateless factories and integer-to-enum mappers used when reading rows back into models.
    companion object {

        /**
         * 实体转换 msgEntityModel
         *
         * @param chatDb the chat db
         * @return chat msg model
         */
        fun constructChatMsgModel(chatDb: ChatMessageEntity): ChatMsgModel {
            // Reverses constructChatDbEntity. Null cid, message-id and voiceText columns become
            // empty strings, so the model's non-null String fields stay valid.
            val chatMsgModel = ChatMsgModel()
            chatMsgModel.chatDbId = chatDb.id
            chatMsgModel.syncKey = chatDb.syncKey
            chatMsgModel.chatMessage = chatDb.message
            chatMsgModel.msgType = chatDb.msg_type
            chatMsgModel.timeStamp = chatDb.timestamp
            chatMsgModel.sendState = getSendState(chatDb.sendState)
            chatMsgModel.senderCid = if (chatDb.senderCid == null) "" else chatDb.senderCid
            chatMsgModel.receiverCid = if (chatDb.receiverCid == null) "" else chatDb.receiverCid
            // ownerCid is set before targetCid, which is derived from it. If the owner is the
            // receiver, the peer is the sender; otherwise it is the receiver. Example: owner A,
            // sender B, receiver A gives B, and owner A, sender A, receiver B also gives B.
            chatMsgModel.ownerCid = if (chatDb.ownerCid == null) "" else chatDb.ownerCid
            //setTargetCid  通过Cid 判定自己属于哪一方
            chatMsgModel.targetCid =
                if (chatMsgModel.receiverCid == chatMsgModel.ownerCid) chatMsgModel.senderCid else chatMsgModel.receiverCid;
            chatMsgModel.packageType = getPackageType(chatDb.packageType)
            chatMsgModel.businessType = getBusinessType(chatDb.businessType)
            chatMsgModel.rideId = chatDb.rideId
            chatMsgModel.routeId = chatDb.routeId
            chatMsgModel.cardMsgId = chatDb.cardMsgId
            chatMsgModel.imServiceMessageId =
                if (chatDb.imServiceMessageId == null) "" else chatDb.imServiceMessageId
            chatMsgModel.chatType = chatDb.chatType
            chatMsgModel.groupSenderCid = chatDb.groupSenderCid
            chatMsgModel.orderSenderCid = chatDb.orderSenderCid
            chatMsgModel.voiceText = if (null==chatDb.voiceText) "" else chatDb.voiceText
            chatMsgModel.isShowVoiceText = chatDb.isShowVoiceText
            chatMsgModel.isPlayingVoice = chatDb.isPlayingVoice
            chatMsgModel.isNeedShowTime = chatDb.isNeedShowTime
            chatMsgModel.status = chatDb.status
            chatMsgModel.isCardButtonClick = chatDb.isCardButtonClick
            chatMsgModel.isCardGray = chatDb.isCardGray
            return chatMsgModel
        }

        /**
         * 实体转换  msgEntityModel
         *
         * @param recentMsg the recent msg
         * @return chat msg model
         */
        fun constructChatMsgModel(recentMsg: RecentMsg): ChatMsgModel {
            // Rebuilds a model from a recent-contacts row. The row's msg goes to
            // recentChatMessage, and for voice rows it is already the summary text. Fields the row
            // does not copy keep their defaults, so msgType stays -1, chatType stays 1 and
            // groupSenderCid stays null.
            val chatMsgModel = ChatMsgModel()
            chatMsgModel.recentChatDbId = recentMsg.id
            chatMsgModel.syncKey = recentMsg.syncKey
            chatMsgModel.senderCid = if (recentMsg.senderCid == null) "" else recentMsg.senderCid
            chatMsgModel.receiverCid =
                if (recentMsg.receiverCid == null) "" else recentMsg.receiverCid
            chatMsgModel.recentChatMessage = recentMsg.msg
            chatMsgModel.unReadCount = recentMsg.unreadCount
            chatMsgModel.timeStamp = recentMsg.msgTime
            // ownerCid is set before the same other-party rule is used to derive targetCid.
            chatMsgModel.ownerCid = if (recentMsg.ownerCid == null) "" else recentMsg.ownerCid
            //setTargetCid  通过Cid 判定自己属于哪一方
            chatMsgModel.targetCid =
                if (chatMsgModel.receiverCid == chatMsgModel.ownerCid) chatMsgModel.senderCid else chatMsgModel.receiverCid;
            chatMsgModel.packageType = getPackageType(recentMsg.packageType)
            chatMsgModel.businessType = getBusinessType(recentMsg.businessType)
            // readStatus holds what constructRecentDbEntity wrote from sendState, so mapping it
            // back restores the state.
            chatMsgModel.sendState = getSendState(recentMsg.readStatus)
            chatMsgModel.rideId = recentMsg.rideId
            chatMsgModel.routeId = recentMsg.routeId

            return chatMsgModel
        }

        /**
         * 离线消息列表进行httpParam的组合
         *
         * @param senderCid   the sender cid
         * @param receiverCid the receiver cid
         * @param rideId      the ride id
         */
        fun constructHttpParam(
            senderCid: String,
            receiverCid: String,
            rideId: String,
            insertRideId: String?,
            content: String?,
            fromType: String?,
            groupId: String?
        ): ChatMsgModel {
            // Builds an outgoing model for HTTP sending. The local user is owner and sender, the
            // peer is receiver and target, and the state starts as SENDING. constructEntity later
            // merges content with the message id. A non-null groupId switches both database rows
            // to group keys and is sent as a groupId field, while the HTTP field layout itself
            // depends on chatType.
            val chatMsgModel = ChatMsgModel()
            chatMsgModel.ownerCid = senderCid
            chatMsgModel.senderCid = senderCid
            chatMsgModel.receiverCid = receiverCid
            chatMsgModel.targetCid = receiverCid
            chatMsgModel.rideId = rideId
            chatMsgModel.insertRideId = insertRideId
            chatMsgModel.fromType = fromType
            chatMsgModel.content = content
            chatMsgModel.sendState = ChatSendState.SENDING
            chatMsgModel.groupId = groupId
            return chatMsgModel
        }

        /**
         * 获取业务类型
         *
         * @param value
         * @return
         */
        fun getBusinessType(value: Int): BusinessType {
            // An unknown value falls back to CARPOOL, so any stored value other than the three
            // known ones reads back as carpool.
            var type: BusinessType = BusinessType.CARPOOL
            when (value) {
                BusinessType.CARPOOL.value -> type = BusinessType.CARPOOL
                BusinessType.TAXI.value -> type = BusinessType.TAXI
                BusinessType.STATION.value -> type = BusinessType.STATION
            }
            return type
        }

        /**
         * 获取包类型
         *
         * @param value
         * @return
         */
        fun getPackageType(value: Int): PackageType {
            // Only CARPOOL and TAXI are recognised, and any other value reads back as CARPOOL.
            var type: PackageType = PackageType.CARPOOL
            when (value) {
                PackageType.CARPOOL.value -> type = PackageType.CARPOOL
                PackageType.TAXI.value -> type = PackageType.TAXI
            }
            return type
        }

        /**
         * 获取发送或接受状态
         *
         * @param sendState
         * @return
         */
        fun getSendState(sendState: Int): ChatSendState {
            // An unknown state value falls back to RECEIVE, so a row with an unrecognised value is
            // shown as a received message.
            var state: ChatSendState = ChatSendState.RECEIVE
            when (sendState) {
                ChatSendState.RECEIVE.value -> state = ChatSendState.RECEIVE
                ChatSendState.SUCCESS_READ.value -> state = ChatSendState.SUCCESS_READ
                ChatSendState.FAIL.value -> state = ChatSendState.FAIL
                ChatSendState.SENDING.value -> state = ChatSendState.SENDING
                ChatSendState.SUCCESS_UNREAD.value -> state = ChatSendState.SUCCESS_UNREAD
                ChatSendState.FAIL_SENSITIVE.value -> state = ChatSendState.FAIL_SENSITIVE
            }
            return state
        }
    }

    override fun toString(): String {
        // Lists most fields, but leaves out voiceUrl, voiceDuration, isCardButtonClick and
        // isCardGray.
        return "ChatMsgModel(syncKey=$syncKey, sendState=$sendState, senderCid='$senderCid', receiverCid='$receiverCid', ownerCid='$ownerCid', packageType=$packageType, businessType=$businessType, timeStamp=$timeStamp, receiveMessage=$receiveMessage, rideId=$rideId, routeId=$routeId, routeType=$routeType, imServiceMessageId='$imServiceMessageId', chatDbId=$chatDbId, msgType=$msgType, chatMessage=$chatMessage, fromType=$fromType, cardMsgId=$cardMsgId, extras=$extras, recentChatDbId=$recentChatDbId, unReadCount=$unReadCount, recentChatMessage=$recentChatMessage, content=$content, insertRideId=$insertRideId, groupId=$groupId, logicModel=$logicModel, companionsInvite=$companionsInvite, chatType=$chatType, groupSenderCid=$groupSenderCid, orderSenderCid=$orderSenderCid, voiceText=$voiceText, isShowVoiceText=$isShowVoiceText, isPlayingVoice=$isPlayingVoice, isNeedShowTime=$isNeedShowTime, status=$status, sessionId='$sessionId')"
    }

}
