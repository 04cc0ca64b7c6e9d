/*
 * Serializable holder of a cancel tip's text and its highlighted part.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

data class CancelTipEntity(
    val context: String?,
    val highlight: String?
) : Serializable
