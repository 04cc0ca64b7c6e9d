/*
 * Wraps a nullable cancel-reason tip entity in a BaseEntity response.
 */
package com.tortelix.order.service.data.api.response.common

import com.tortelix.order.service.data.api.response.BaseEntity

data class GetCancelReasonTipResponse(
    val data: GetCancelReasonTipEntity?
) : BaseEntity()
