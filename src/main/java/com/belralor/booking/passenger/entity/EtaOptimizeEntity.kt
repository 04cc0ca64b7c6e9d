/*
 * Serializable value pairing start and end intervals with an optimize figure.
 */
package com.belralor.booking.passenger.entity

import java.io.Serializable

data class EtaOptimizeEntity(
    val startInterval:Long,
    val endInterval:Long,
    val optimize:Float
):Serializable
