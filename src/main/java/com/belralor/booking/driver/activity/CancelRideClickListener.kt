/*
 * Confirm-button handler for the cancel-bidding dialog: it records the click through both
 * trackers, then asks the activity's radar view model to cancel the callback's route.
 */
package com.belralor.booking.driver.activity

import android.view.View
import app.cydeza.CydeZaHelper
import app.net.RestNetClient
import app.util2.AdReporter

class CancelRideClickListener(private val callback: RadarCancelDialogCallback): View.OnClickListener {

    override fun onClick(v: View?) {
        CydeZaHelper.onViewClicked(v)
        AdReporter.onEvent(callback.activity.context, "ckd_service_sfc_driver_before_click_cancelRide")
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_before_click_cancelRide", null)
        callback.entity?.let {
            // A missing route_info or id sends route id 0; nothing is cancelled when the view
            // model is null.
            callback.activity.radarVm?.cancelRoute(it.route_info?.id ?: 0L, 0)
        }
    }
}
