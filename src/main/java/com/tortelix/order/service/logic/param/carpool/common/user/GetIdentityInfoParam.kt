package com.tortelix.order.service.logic.param.carpool.common.user

import java.io.Serializable

/**
 * @param userCid    用户cid
 * @param source     来源
 * @param driverIdentityType 乘客发单链路传需要此参数：1-A类车主
 */
class GetIdentityInfoParam(
    val userCid: String?,
    val source: String? = null,
    val driverIdentityType: String? = null
): Serializable
