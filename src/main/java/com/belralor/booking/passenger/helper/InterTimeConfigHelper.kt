/*
 * Holds one process-wide config entity that starts null and that any caller may read or replace.
 */
package com.belralor.booking.passenger.helper

import com.belralor.booking.passenger.entity.InterTimeConfigEntity

object InterTimeConfigHelper {
    var interTimeConfig: InterTimeConfigEntity? = null
}
