/*
 * Shop order submit response, a fixed-type form whose nullable data is
 * CommonSubmitShopOrderEntity.
 */
package com.tortelix.order.service.data.api.response.pay

import com.tortelix.order.service.data.api.response.BaseEntity

class CommonShopOrderSubmitResp(
    val data: CommonSubmitShopOrderEntity?
) : BaseEntity()
