/*
 * Immutable pair of userCid and newPhone, both non-null strings.
 */
package com.tortelix.order.service.logic.param.carpool.common

class PreCheckParams(val userCid: String, val newPhone: String)
