/*
 * Immutable, Serializable holder for message content and two ride id strings.
 */
package com.tortelix.imservice.logic.entity

import java.io.Serializable

class HttpSendParam(
    val content: String,
    val rideId: String,
    val insertRideId: String
): Serializable
