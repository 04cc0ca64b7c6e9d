/*
 * Mutable holder for a nullable user cid plus integer switch type and status.
 */
package com.tortelix.order.service.logic.param.carpool.common.user

class PostUserSwitchParam(
    var userCid: String?,
    var switchType: Int,
    var switchStatus: Int
) {
}
