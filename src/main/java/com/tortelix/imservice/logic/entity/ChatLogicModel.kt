/*
 * Holds the per-message switches for a chat send. These are the transport, which defaults to
 * socket, and flags for storage, caching and update. setDbConfig rewrites the four storage flags
 * at once.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.logic.constants.ChatSendType
import java.io.Serializable

class ChatLogicModel(
    var sendType: ChatSendType = ChatSendType.SOCKET,
    var chatDbAble: Boolean = true,
    var preChatDbAble: Boolean = true,
    var recentChatDbAble: Boolean = true,
    var preRecentChatDbAble: Boolean = true,
    var cacheAble: Boolean = false,
    var isUpdate: Boolean = false
): Serializable {

    /**
     * Only the four storage flags change here; sendType, cacheAble and isUpdate keep their current
     * values.
     */
    fun setDbConfig(chatDbAble: Boolean,
                    preChatDbAble: Boolean,
                    recentChatDbAble: Boolean,
                    preRecentChatDbAble: Boolean){
        this.chatDbAble = chatDbAble
        this.preChatDbAble = preChatDbAble
        this.recentChatDbAble = recentChatDbAble
        this.preRecentChatDbAble = preRecentChatDbAble
    }

}
