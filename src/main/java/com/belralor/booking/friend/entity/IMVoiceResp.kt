package com.belralor.booking.friend.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * @description: 语音消息响应
 */

data class IMVoiceResp(
    var url: String?
) : BaseEntity()
