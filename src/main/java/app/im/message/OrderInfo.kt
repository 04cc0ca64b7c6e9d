/*
 * Mutable holder of an order's addresses, note, reason, count, paid flag and status, all settable
 * through the constructor.
 */
package app.im.message

import com.belralor.booking.common.data.NewOrderStatus
import com.meituan.robust.ChangeQuickRedirect

class OrderInfo @JvmOverloads constructor(
    startAddress: String? = null,
    @NewOrderStatus status: Int = 0,
    endAddress: String? = null,
    note: String? = null,
    count: Int = 0,
    reason: String? = null,
    paid: Boolean = false
) {
    var startAddress: String? = null
    var endAddress: String? = null
    var note: String? = null
    var reason: String? = null
    var count = 0
    var paid = false

    @NewOrderStatus
    var status: Int

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        this.startAddress = startAddress
        this.status = status
        this.endAddress = endAddress
        this.note = note
        this.count = count
        this.reason = reason
        this.paid = paid
    }
}
