/*
 * Singleton slots for one pending Runnable and one AdEntityVO, both nullable.
 */
package app.ad.startup

import com.belralor.booking.entity.AdEntityVO

object AdHolder {

    var pendingRunnable: Runnable? = null
    var adEntity: AdEntityVO? = null

}
