/*
 * Orders chat messages oldest first by timestamp parsed as a Long; a null timestamp counts as 0.
 */
package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.logic.entity.ChatMsgModel

internal object QueryAllComparator : Comparator<ChatMsgModel> {
    override fun compare(a: ChatMsgModel, b: ChatMsgModel): Int {
        return try {
            val msgTimeA = a.timeStamp?.toLong() ?: 0L
            val msgTimeB = b.timeStamp?.toLong() ?: 0L
            when {
                msgTimeA > msgTimeB -> 1
                msgTimeA < msgTimeB -> -1
                else -> 0
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // An unparsable timestamp makes the pair compare equal instead of throwing.
            0
        }
    }

}
