package com.tortelix.order.service.logic.param.carpool.driver

/**
@param userCid    车主cid
@param userType   默认2
@param bizType    默认1
@param sceneCode  默认multi_order_driver
@param position   默认""
 */
class MultiOrderTaskParam(
    val userCid: String,
    val userType: Int = 2,
    val bizType: Int = 1,
    val sceneCode: String = "multi_order_driver",
    val position: String = ""
)
