/*
 * Hands the IM engine its two message-table adapters, building a new adapter object on each getter
 * call; neither adapter has fields, so separate instances behave alike.
 */
package app.im.service.adapter

import com.tortelix.imservice.config.IChatMsgTable
import com.tortelix.imservice.config.IRecentChatMsgTable
import com.tortelix.imservice.config.IServiceDbHandler

/**
 * IServiceDbHandler 适配器
 */
class DbHandlerAdapter : IServiceDbHandler {

    override fun getChatMsgTable(): IChatMsgTable {
        return ChatMsgTableAdapter()
    }

    override fun getRecentChatMsgTable(): IRecentChatMsgTable {
        return RecentChatMsgTableAdapter()
    }
}
