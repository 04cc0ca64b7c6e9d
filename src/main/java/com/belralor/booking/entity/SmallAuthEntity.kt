package com.belralor.booking.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * description    :免密支付小额免密代扣授权
 */
data class SmallAuthEntity @JvmOverloads constructor(
    var flag: String = "",
) : BaseEntity()
