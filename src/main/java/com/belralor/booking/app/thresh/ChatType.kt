package com.belralor.booking.app.thresh

/**
 * Chat types of a Dida connection and, in [CallPerson], who is called.
 */
object ChatType {
    const val NIGHT_CHAT = 1

    object CallPerson {
        const val AUTO = 0
        const val TO_DRIVER = 1
        const val TO_PASSENGER = 2
    }
}
