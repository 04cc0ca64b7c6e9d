/*
 * Adapts the IM service's chat-message table interface to ChatMessageTable. Each call is passed
 * straight through with the same friend cid or session id and package type. The class keeps no
 * state. Only add and upDateMsg write a log line first, tagged with TAG.
 */
package im.bridge

import app.chat2.ChatMessageTable
import com.tortelix.imservice.config.IChatMsgTable
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import app.report.AppLogger

/**
 * 聊天消息数据库管理类
 */
class ChatMsgTableHandler : IChatMsgTable {

    /**
     * 添加聊天消息
     *
     * @param msg 聊天消息体
     */
    override fun add(msg: ChatMessageEntity): Int {
        AppLogger.logIm("$TAG: add msg =${msg.message} msg.state = ${msg.sendState}")
        // Returns whatever saveMessage returns; this wrapper adds no check of its own.
        return ChatMessageTable.saveMessage(msg)
    }

    /**
     * 更新已读状态
     *
     * @param friendCid 好友cid
     */
    override fun handleRSyncRet(friendCid: String, packageType: Int, readMsgSyncKey: Long) {
        ChatMessageTable.markMessagesRead(friendCid, packageType, readMsgSyncKey)
    }

    /**
     * 查询全部接单信息,该条消息会进行删除操作
     *
     * @param friendCid 好友cid
     */
    override fun queryAllAdAndDelete(friendCid: String, packageType: Int) {
        // Returns nothing; any result of the table call stays inside ChatMessageTable.
        ChatMessageTable.trimTypeFifteenMessages(friendCid, packageType)
    }

    /**
     * 查询全部顺路单接单信息,该条消息会进行删除操作
     *
     */
    override fun queryRideAndDelete(friendCid: String, packageType: Int) {
        // As with queryAllAdAndDelete, only the table call runs and nothing is returned.
        ChatMessageTable.deleteTypeSeventeenMessages(friendCid, packageType)
    }

    /**
     * 查询全部消息
     *
     * @param friendCid 好友cid
     * @return 消息数组
     */
    override fun queryAll(friendCid: String, packageType: Int): List<ChatMessageEntity> {
        // The list from loadMessages is handed back as is, with no filtering or sorting here.
        val msgList: List<ChatMessageEntity> = ChatMessageTable.loadMessages(friendCid, packageType)
        return msgList
    }

    /**
     * 查询会话
     *
     * @param sid 会话id
     * @return 消息数组
     */
    override fun queryAllBySid(sid: String, packageType: Int): List<ChatMessageEntity> {
        val list: List<ChatMessageEntity> = ChatMessageTable.loadSessionMessages(sid, packageType)
        return list
    }

    /**
     * 查询会话id，得到某个会话最大的sync_key
     *
     * @param sid 会话id
     * @return 最大的sync_key
     */
    override fun queryMaxSyncKeyBySid(sid: String, packageType: Int): Long {
        // The value comes straight from getLastSyncKey; for a session with no messages, it is
        // whatever that method yields.
        return ChatMessageTable.getLastSyncKey(sid, packageType)
    }

    override fun upDateMsg(msg: ChatMessageEntity) {
        AppLogger.logIm("$TAG: upDateMsg msg =${msg.message} msg.state = ${msg.sendState}")
        // Unlike add, nothing from the table call is returned to the caller.
        ChatMessageTable.updateMessageAndNotify(msg, false)
    }

    companion object {
        const val TAG: String = "IMService: ChatMsgDbHandler"
    }
}
