package com.tortelix.order.service.data.api.response.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * FileName：AppraiseInfoResp
 *
 */
data class AppraiseInfoResp(
    val appraise_info: AppraiseInfoEntity?
) : BaseEntity()
