/*
 * Holds fixed integer codes, 0 and 1, for carpool and taxi business types.
 */
package com.tortelix.order.service.logic.param.common

object CommonBusinessType {

    const val CARPOOL = 0

    const val TAXI = 1
}
