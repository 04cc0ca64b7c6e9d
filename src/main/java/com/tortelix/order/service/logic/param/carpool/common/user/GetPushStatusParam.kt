/*
 * Mutable holder pairing a user cid with a route type string.
 */
package com.tortelix.order.service.logic.param.carpool.common.user

class GetPushStatusParam(
    var user_cid: String,
    var route_type: String,
)
