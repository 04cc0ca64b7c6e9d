/*
 * Records whether an order is paused, both in memory and persisted through MKUtils under the key
 * "pau" followed by the order id. isPaused reads only the persisted value, so the in-memory
 * orderId and paused fields reflect just the last save.
 */
package app.carpool.helper

import com.belralor.booking.util.MKUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PauseStateStore {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    var orderId = ""
    var paused = false

    fun savePauseState(orderID: String = "", paused: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    orderID, paused
                ), this, changeQuickRedirect, false, 27707, arrayOf<Class<*>?>(
                    String::class.java, Boolean::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        this.orderId = orderID
        this.paused = paused
        // Order id "A1" is stored under the key "pauA1".
        MKUtils.putValue("pau" + orderID, paused)
    }

    fun isPaused(orderID: String = ""): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(orderID), this, changeQuickRedirect, false,
            27708, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // An empty id returns false without a lookup; otherwise a missing key yields false.
        return if (orderID.length > 0) MKUtils.decodeValueOrDefault(
            "pau" + orderID,
            false
        ) as Boolean else false
    }
}
