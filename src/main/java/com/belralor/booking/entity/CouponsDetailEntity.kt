/*
 * Response carrying coupon detail items; list may be null, count defaults to 0.
 */
package com.belralor.booking.entity

import com.tortelix.order.service.data.api.response.BaseEntity

class CouponsDetailEntity : BaseEntity() {
    var list: MutableList<CouponsDetailItem>? = null
    var total_count = 0// 券个数
}
