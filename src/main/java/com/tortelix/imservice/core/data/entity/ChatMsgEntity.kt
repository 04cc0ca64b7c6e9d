/*
 * Chat message tagged MessageType.CHAT, which generateChatMsg converts into the library's
 * IMChatEntity for sending.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import com.evterix.imlib.entity.IMChatEntity
import java.util.HashMap

class ChatMsgEntity(
    val msgType: Int,
    val message: String,
    val targetCid: String,
    val receiverPackageType: Int,
    val extras: Map<String, String> = HashMap(),
    val httpParams: Map<String, String> = HashMap(),
    val chatType: Int = 1
) : BaseMsgEntity(MessageType.CHAT) {

    /**
     * Starts empty and generateChatMsg copies whatever value it holds, so it must be assigned
     * before a message is generated.
     */
    var syncId = ""

    fun generateChatMsg(): IMChatEntity {
        val entity = IMChatEntity(syncId, message, msgType, extras)
        // The timestamp is taken when the entity is generated, not when this message object was
        // constructed.
        entity.timeStamp = System.currentTimeMillis()
        return entity
    }
}
