/*
 * Cancel-button handler for the cancel-bidding dialog: it records the click and reports the event,
 * and takes no further action.
 */
package com.belralor.booking.driver.activity

import android.view.View
import app.cydeza.CydeZaHelper
import app.util2.AdReporter

class NotCancelClickListener(private val callback: RadarCancelDialogCallback): View.OnClickListener {

    override fun onClick(v: View?) {
        CydeZaHelper.onViewClicked(v)
        AdReporter.onEvent(callback.activity.context, "ckd_service_sfc_driver_before_click_notCancel")
    }
}
