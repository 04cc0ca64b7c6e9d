package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType

/**
 * 客户端已读上报
 */
class ReadableMsgEntity(
    val targetCid: String,
    val maxSyncKey: Long,
    val receiverPackageType: Int,
    val rsendType: Int,
    val httpParams: Map<String, String> = hashMapOf()
) : BaseMsgEntity(MessageType.CHAT)
