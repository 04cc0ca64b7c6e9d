/*
 * Serializable holder of the commission amount text and the cash-out flag.
 */
package com.belralor.booking.entity

import java.io.Serializable

class CommissionEntity : Serializable {
    var commissionMoney: String = ""
    var cashOut: Boolean = false// 是否能提现
}
