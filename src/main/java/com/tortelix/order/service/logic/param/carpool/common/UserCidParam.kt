/*
 * Mutable single-field holder whose userCid can be reassigned after construction.
 */
package com.tortelix.order.service.logic.param.carpool.common

class UserCidParam @JvmOverloads constructor(
    var userCid: String
)
