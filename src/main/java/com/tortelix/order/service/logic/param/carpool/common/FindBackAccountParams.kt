/*
 * Immutable holder of userCid, newPhone and code, all non-null strings.
 */
package com.tortelix.order.service.logic.param.carpool.common

class FindBackAccountParams(
    val userCid: String,
    val newPhone: String,
    val code: String
)
