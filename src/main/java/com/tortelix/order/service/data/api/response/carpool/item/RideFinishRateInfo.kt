package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

/**
 * Description :行程完结后,乘客客评的弹框内容
 */

class RideFinishRateInfo constructor(
    val is_popup: Int,
    val title: String?,
    val content: String?
) : Serializable
