/*
 * Response body pairing market bank entries with bound cards; either list may be null.
 */
package com.tortelix.order.service.data.api.response.carpool.common.account

import com.tortelix.order.service.data.api.response.BaseEntity

class PaymentBankCardInfoResp(
    val market_banks: List<MarketBankEntity>?,
    val bind_banks: List<PaymentBankCardInfoEntity>?
) : BaseEntity()
