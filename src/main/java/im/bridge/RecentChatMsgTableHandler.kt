/*
 * Adapts the IM service's recent-chat table interface to RecentChatMsgManager, forwarding each
 * call unchanged. Add, update and delete first log the message text and read status under TAG. The
 * read-sync call does not log.
 */
package im.bridge

import app.chat2.RecentChatMsgManager
import com.tortelix.imservice.config.IRecentChatMsgTable
import com.tortelix.imservice.logic.entity.RecentMsg
import app.report.AppLogger

class RecentChatMsgTableHandler : IRecentChatMsgTable {
    override fun add(msg: RecentMsg, unReadCount: Int) {
        AppLogger.logIm("$TAG: add msg =${msg.msg} msg.state = ${msg.readStatus}")
        RecentChatMsgManager.saveMsg(msg, unReadCount)
    }

    override fun updateMsgState(msg: RecentMsg) {
        AppLogger.logIm("$TAG: updateMsgState msg =${msg.msg} msg.state = ${msg.readStatus}")
        RecentChatMsgManager.updateMsgState2(msg)
    }

    override fun delete(msg: RecentMsg) {
        AppLogger.logIm("$TAG: delete msg =${msg.msg} msg.state = ${msg.readStatus}")
        RecentChatMsgManager.deleteMsg(msg)
    }

    override fun handleRSyncRet(friendCid: String, packageType: Int, readMsgSyncKey: Long) {
        // Takes the same three arguments as ChatMsgTableHandler.handleRSyncRet, here applied to
        // the recent-chat list.
        RecentChatMsgManager.markMsgRead(friendCid, packageType, readMsgSyncKey)
    }


    companion object {
        const val TAG: String = "IMService: RecentChatMsgDbHandler"
    }
}
