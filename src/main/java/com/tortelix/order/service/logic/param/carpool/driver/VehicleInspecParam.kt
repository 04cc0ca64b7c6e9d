package com.tortelix.order.service.logic.param.carpool.driver

/**
 * @param userCid    用户cid
 */
class VehicleInspecParam(
    val userCid: String
)
