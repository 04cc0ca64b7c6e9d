/*
 * Wraps a single non-null userCid string in an immutable object.
 */
package com.tortelix.order.service.logic.param.carpool.common

class GetPassengerTodoListParam(
    val userCid: String
)
