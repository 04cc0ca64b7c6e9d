package com.tortelix.order.service.data.api.response.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * FileName：FulfillmentResp
 *
 */
data class FulfillmentResp(
    /**完返费列表*/
    val fulfillment_list: List<RideFulfillmentEntity>?
) : BaseEntity()
