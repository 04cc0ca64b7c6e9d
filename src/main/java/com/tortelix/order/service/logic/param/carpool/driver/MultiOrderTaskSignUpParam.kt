package com.tortelix.order.service.logic.param.carpool.driver

/**
@param userCid      =      车主cid
@param userType     =      1 乘客 2 车主
@param activityCode=      活动code
@param sceneCode=      场景code
@param bizType  =       1 独享 2拼乘
@param position  =     定位
 */
class MultiOrderTaskSignUpParam(
    val userCid: String,
    val userType: String,
    val activityCode: String,
    val sceneCode: String,
    val bizType: Int,
    val position: String
)
