/*
 * A single shared click handler that passes the clicked view to CydeZaHelper.trackClick, opens
 * PManagerUsualRouteV2Activity from that view's context, then sends a fixed event name through
 * AdReporter.
 */
package com.belralor.booking.passenger.adapter

import android.view.View
import app.util2.AdReporter
import app.cydeza.CydeZaHelper
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.passenger.activity.PManagerUsualRouteV2Activity

object PassengerManagerRouteClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CydeZaHelper.trackClick(v)
        PManagerUsualRouteV2Activity.start(v.context)
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_psg_manegeCommonRoutes_click")
    }
}
