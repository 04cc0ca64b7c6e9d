/*
 * Holds one market bank entry's name, description, id and URL, each nullable and serializable.
 */
package com.tortelix.order.service.data.api.response.carpool.common.account

import java.io.Serializable

class MarketBankEntity(
    val bank_name: String?,
    val market_desc: String?,
    val bank_id: String?,
    val bank_url: String?
) : Serializable
