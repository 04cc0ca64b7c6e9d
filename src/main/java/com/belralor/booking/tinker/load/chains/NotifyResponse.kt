/*
 * Mutable value class carrying an integer code and a message string.
 */
package com.belralor.booking.tinker.load.chains

data class NotifyResponse(
    var code: Int,
    var message: String
)
