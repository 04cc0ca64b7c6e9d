/*
 * Declares the store that keeps recent-conversation entries and their state.
 */
package com.tortelix.imservice.config

import com.tortelix.imservice.logic.entity.RecentMsg

interface IRecentChatMsgTable {
    /**
     * When callers pass only the message, unReadCount defaults to 1.
     */
    fun add(msg: RecentMsg, unReadCount: Int = 1)
    fun delete(msg: RecentMsg)
    fun updateMsgState(msg: RecentMsg)
    // 信息同步
    fun handleRSyncRet(
        friendCid: String,
        packageType: Int,
        readMsgSyncKey: Long
    )
}
