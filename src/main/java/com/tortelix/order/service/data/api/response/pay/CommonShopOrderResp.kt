/*
 * Generic shop order response whose nullable data has a caller-chosen type T.
 */
package com.tortelix.order.service.data.api.response.pay

import com.tortelix.order.service.data.api.response.BaseEntity

class CommonShopOrderResp<T>(
    val data: T?
) : BaseEntity()
