/*
 * Network callback that turns a fetched phone number into a dialog on the ride activity. Type 2
 * opens the phone dialog, and any other type opens the virtual-phone dialog.
 */
package com.belralor.booking.passenger.activity

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.R
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.GetPhoneNum
import app.net.NetClient

class GetPhoneNumCallback(
    private val type: Int,
    private val activity: PassengerOnRideActivity,
    private val rideId: String,
    private val rideEntity: RideEntity,
    private val trackSource: String
) :
    NetClient.ResultCallback<GetPhoneNum?>() {
    override fun onResponse(response: GetPhoneNum?) {
        // A null response shows nothing: no dialog and no toast.
        if (response == null) return
        if (type == 2) {
            activity.showPhoneDialog(response, rideId, rideEntity, 1, trackSource)
        } else {
            activity.showVirtualPhoneDialog(response, rideId, rideEntity, 1, trackSource)
        }
    }

    override fun onNetError(e: Exception) {
        // A network failure only shows the generic net-error toast.
        ToastUtil.showToastResource(R.string.net_error_message)
    }
}
