package com.tortelix.order.service.data.api.response.pay

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * The pay methods offered for a goods order.
 */
class CommonShopOrderGoodsResp(
    val data: CommonSubmitShopOrderGoodsEntity?
) : BaseEntity()
