/*
 * Sorts chat messages by ascending numeric timestamp, so a sorted list ends with the newest
 * message.
 */
package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.logic.entity.ChatMsgModel

internal object UpdateResultComparator : Comparator<ChatMsgModel> {
    override fun compare(a: ChatMsgModel, b: ChatMsgModel): Int {
        return try {
            // res = -1 --> a before b; res = 1 --> a behind b
            val msgTimeA = a.timeStamp?.toLong() ?: 0L
            // Null timestamps become 0, so null against "5" gives -1 and the null message comes
            // first.
            val msgTimeB = b.timeStamp?.toLong() ?: 0L
            when {
                msgTimeA > msgTimeB -> 1
                msgTimeA < msgTimeB -> -1
                else -> 0
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // A parse failure reports the pair as equal.
            0
        }
    }

}
