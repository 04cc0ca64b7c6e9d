/*
 * Immutable holder of three non-null strings: actid, mpno and type.
 */
package com.tortelix.order.service.logic.param.carpool.common

class SendCodeParams(val actid: String, val mpno: String, val type: String)
