/*
 * Forwards the IM engine's recent-conversation table calls to RecentChatMsgManager without
 * changing arguments or keeping state.
 */
package app.im.service.adapter

import app.chat2.RecentChatMsgManager
import com.tortelix.imservice.config.IRecentChatMsgTable
import com.tortelix.imservice.logic.entity.RecentMsg

/**
 * IRecentChatMsgTable 适配器 → RecentMsgTable
 */
class RecentChatMsgTableAdapter : IRecentChatMsgTable {

    override fun add(msg: RecentMsg, chatType: Int) {
        RecentChatMsgManager.saveMsg(msg, chatType)
    }

    override fun updateMsgState(msg: RecentMsg) {
        RecentChatMsgManager.updateMsgState2(msg)
    }

    override fun delete(msg: RecentMsg) {
        RecentChatMsgManager.deleteMsg(msg)
    }

    /**
     * Read-sync results, keyed by friend cid and chat type, go to markReadUpTo; the message-table
     * adapter sends the same call to ChatMessageDao.syncReadState instead.
     */
    override fun handleRSyncRet(friendCid: String, chatType: Int, readTime: Long) {
        RecentChatMsgManager.markReadUpTo(friendCid, chatType, readTime)
    }
}
