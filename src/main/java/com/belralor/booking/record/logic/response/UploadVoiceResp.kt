/*
 * Server reply to a voice file upload, carrying the stored url.
 */
package com.belralor.booking.record.logic.response

import com.tortelix.order.service.data.api.response.BaseEntity

data class UploadVoiceResp(
    val url: String?
) : BaseEntity()
