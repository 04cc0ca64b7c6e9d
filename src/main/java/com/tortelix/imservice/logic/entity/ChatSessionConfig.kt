package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity

/**
 * 会话参数
 */
class ChatSessionConfig(
    val userCid: String = "",
    val targetCid: String = "",
    val packageType: PackageType = PackageType.CARPOOL,
    var businessType: BusinessType = BusinessType.CARPOOL,
    var rideEntity: RideEntity? = null
)
