/*
 * Serializable holder for unread and unpushed counts, both defaulting to zero.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import java.io.Serializable

data class UnMsgResult(val unReadCount: Int = 0,val unPushCount: Int =0) : Serializable
