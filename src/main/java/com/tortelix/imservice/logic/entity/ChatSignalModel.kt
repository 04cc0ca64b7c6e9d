/*
 * Carries one outgoing chat message and turns it into a ChatMsgEntity, passing the ride id and
 * orderSenderCid as extra map entries.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.imservice.core.data.entity.ChatMsgEntity

// 消息逻辑实体
class ChatSignalModel constructor(
    targetCid: String,
    val msgType: Int,
    val rideId: String,
    val message: String,
    val packageType: PackageType,
    var syncKey: Long,
    var orderSenderCid: String,
    val chatType: Int = 1
) : BaseMsgModel(targetCid) {
    
    fun constructEntity(): ChatMsgEntity {
        // syncKey is not passed, and the second map is always empty.
        return ChatMsgEntity(msgType, message, targetCid, packageType.value, hashMapOf("ride_id" to rideId, "senderCid" to orderSenderCid), emptyMap(), chatType)
    }
}
