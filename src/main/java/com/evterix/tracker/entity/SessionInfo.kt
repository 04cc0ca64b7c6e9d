/*
 * Serializable value object holding identifiers for a tracking session, its pages and the
 * sequence.
 */
package com.evterix.tracker.entity

import java.io.Serializable

class SessionInfo(
    val sessionId: String,
    val currentPageName: String,
    val realPageName: String,
    val fromPageName: String,
    val isCurrentPageAdvance: Int,
    val pageActionId: String,
    val sequenceId: Long,
    val cureRoleType:Int
) :
    Serializable {
}
