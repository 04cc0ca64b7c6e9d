/*
 * Mutable holder pairing a user cid with an integer switch type.
 */
package com.tortelix.order.service.logic.param.carpool.common.user

class GetUserSwitchParam(
    var userCid: String,
    var switchType: Int,    //0代表未操作,1代表打开,2代表关闭,目前仅使用1和2
) {
}
