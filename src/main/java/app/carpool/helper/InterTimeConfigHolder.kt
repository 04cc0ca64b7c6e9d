/*
 * Keeps one shared InterTimeConfigEntity, which stays null until some caller assigns it.
 */
package app.carpool.helper

import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.meituan.robust.ChangeQuickRedirect

object InterTimeConfigHolder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    var interTimeConfig: InterTimeConfigEntity? = null
}
