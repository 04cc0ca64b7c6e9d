/*
 * Singleton object holding mutable global state, shared by every caller in the process.
 */
package com.belralor.booking.communal.helper

import com.meituan.robust.ChangeQuickRedirect

import java.io.Serializable

object MapSelectPointHelper : Serializable {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Starts false on each process start, and nothing here ever sets it.
     */
    var isFirstUpdateLocation = false
}
