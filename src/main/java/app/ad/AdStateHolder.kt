/*
 * Holds the currently selected ad and a dismiss callback as shared state.
 */
package app.ad

import com.belralor.booking.entity.AdEntityVO

object AdStateHolder {
    // 当前选中的广告
    var selectedAd: AdEntityVO? = null

    var dismissAction: Runnable? = null
}
