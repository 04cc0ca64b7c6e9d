/*
 * Declares the storage contract for chat messages, with every query scoped by a package type.
 */
package com.tortelix.imservice.config

import com.tortelix.imservice.logic.entity.ChatMessageEntity

interface IChatMsgTable {
    fun add(msg: ChatMessageEntity): Int
    fun queryAll(friendCid: String, packageType: Int): List<ChatMessageEntity>
    /**
     * Pairs a lookup with a delete in one call and returns nothing to the caller.
     */
    fun queryAllAdAndDelete(friendCid: String, packageType: Int)
    fun queryRideAndDelete(friendCid: String, packageType: Int)
    fun queryAllBySid(sid: String, packageType: Int): List<ChatMessageEntity>
    fun upDateMsg(msg: ChatMessageEntity)
    // 信息同步
    fun handleRSyncRet(
        friendCid: String,
        packageType: Int,
        readMsgSyncKey: Long
    )

    // 获取消息同步最大值
    fun queryMaxSyncKeyBySid(sid: String, packageType: Int): Long
}
