/*
 * Mutable holder of a user cid, comma-separated coupon set ids and user type.
 */
package com.tortelix.order.service.logic.param.carpool.common.user

class CouponInstanceStateParam(
    var user_cid: String, // 用户CID
    var coupon_set_id: String, // 逗号分隔，单量依赖的卡券活动id
    var user_type: Int, // 1-车主,2-乘客
) {
}
