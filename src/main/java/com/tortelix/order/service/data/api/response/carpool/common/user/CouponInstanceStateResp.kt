package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 查询优惠券状态
 */
class CouponInstanceStateResp(
    var data: CouponInstanceStateEntity?
) : BaseEntity()
