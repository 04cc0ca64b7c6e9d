/*
 * Holds a single optional cancel-reason tip, which may be null.
 */
package com.tortelix.order.service.data.api.response.common

data class GetCancelReasonTipEntity(
    val tip: String?,
)
