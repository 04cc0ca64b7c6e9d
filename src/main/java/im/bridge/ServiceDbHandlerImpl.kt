/*
 * Hands the IM service its two table adapters.
 */
package im.bridge

import com.tortelix.imservice.config.IChatMsgTable
import com.tortelix.imservice.config.IRecentChatMsgTable
import com.tortelix.imservice.config.IServiceDbHandler

class ServiceDbHandlerImpl : IServiceDbHandler {
    override fun getChatMsgTable(): IChatMsgTable {
        // A new handler is built on each call; it holds no fields, so separate instances behave
        // alike.
        return ChatMsgTableHandler()
    }

    override fun getRecentChatMsgTable(): IRecentChatMsgTable {
        return RecentChatMsgTableHandler()
    }
}
