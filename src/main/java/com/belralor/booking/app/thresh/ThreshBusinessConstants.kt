package com.belralor.booking.app.thresh

/**
 * Values Thresh pages pass to the business adapters.
 */
object ThreshBusinessConstants {
    /** openCallView fromType of a call started from a message. */
    const val TYPE_CALL_VIEW_FROM_MESSAGE = 1
}
