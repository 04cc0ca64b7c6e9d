package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * The passenger's current benefit; data is null when there is none.
 */
class QueryUserBenefitResp(
    val data: QueryUserBenefitEntity?
) : BaseEntity()
