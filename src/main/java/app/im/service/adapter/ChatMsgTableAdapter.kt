/*
 * Routes the IM engine's chat-message table calls, keyed by friend cid and package type, to
 * ChatMessageDao, and its two sid-keyed reads to ChatMessageTable. Every method passes its
 * arguments straight through and returns the callee's result unchanged; the class keeps no state.
 */
package app.im.service.adapter

import app.chat.db.ChatMessageDao
import app.chat2.ChatMessageTable
import com.tortelix.imservice.config.IChatMsgTable
import com.tortelix.imservice.logic.entity.ChatMessageEntity

/**
 * IChatMsgTable 适配器 → ChatMessageDao
 */
class ChatMsgTableAdapter : IChatMsgTable {

    override fun queryAll(friendCid: String, packageType: Int): List<ChatMessageEntity> {
        return ChatMessageDao.getMsgs(friendCid, packageType)
    }

    override fun add(msg: ChatMessageEntity): Int {
        return ChatMessageDao.saveMsg(msg)
    }

    override fun queryAllAdAndDelete(friendCid: String, packageType: Int) {
        ChatMessageDao.clearMsgs(friendCid, packageType)
    }

    /**
     * Every update passes false as the DAO's second argument.
     */
    override fun upDateMsg(msg: ChatMessageEntity) {
        ChatMessageDao.updateMsg(msg, false)
    }

    override fun handleRSyncRet(friendCid: String, packageType: Int, readTime: Long) {
        ChatMessageDao.syncReadState(friendCid, packageType, readTime)
    }

    override fun queryRideAndDelete(friendCid: String, packageType: Int) {
        ChatMessageDao.trimExcessMsgs(friendCid, packageType)
    }

    /**
     * Sid-keyed lookups go to ChatMessageTable rather than to the DAO used by the cid-keyed
     * methods above.
     */
    override fun queryAllBySid(sid: String, packageType: Int): List<ChatMessageEntity> {
        return ChatMessageTable.loadSessionMessages(sid, packageType)
    }

    override fun queryMaxSyncKeyBySid(sid: String, packageType: Int): Long {
        return ChatMessageTable.getLastSyncKey(sid, packageType)
    }
}
