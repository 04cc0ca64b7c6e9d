/*
 * Reports every click to CydeZaHelp, then forwards it to onClickListener only when the subclass's
 * canHandleClick returns true.
 */
package com.belralor.booking.driver.utils

import android.view.View
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.cydeza.CydeZaHelp

abstract class TrackedClickListener(
    val rideModel: DRideModel?,
    val rout_id: String = ""
) : View.OnClickListener {
    /**
     * While this is null, clicks are still tracked but nothing else runs.
     */
    var onClickListener: View.OnClickListener? = null

    abstract fun canHandleClick(v: View): Boolean

    override fun onClick(v: View) {
        CydeZaHelp.trackViewOnClick(v)
        if (canHandleClick(v)) {
            onClickListener?.onClick(v)
        }
    }

}
