/*
 * Reads isGotoPassengerRadarPage from dynamic config on the first call, caches it in
 * radarPageFlag, and reports enabled only when the cached value is 1.
 */
package com.belralor.booking.newpassengerhome.hepler

import com.evterix.config.DynamicConfigManager

object RadarPageHelper {

    // -1: not read from config yet, 1: enabled
    var radarPageFlag = -1

    fun isRadarPageEnabled(): Boolean {
        if (radarPageFlag == -1) {
            radarPageFlag = DynamicConfigManager.getInstance().config.getisGotoPassengerRadarPage()
        }
        return radarPageFlag == 1
    }

}
