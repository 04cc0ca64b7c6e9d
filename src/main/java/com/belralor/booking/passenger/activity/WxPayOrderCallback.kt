/*
 * When the payment dialog reports a result, requests the detail of the activity's current ride
 * again, passing a null id when no ride is loaded.
 */
package com.belralor.booking.passenger.activity

import com.belralor.booking.passenger.dialog.WxPauOrderDialog

class WxPayOrderCallback(private val activity: PassengerOnRideActivity) : WxPauOrderDialog.PayResultListener{
    override fun onPayResult() {
        val rideEntity = PassengerOnRideActivity.getRideFrom(activity)
        PassengerOnRideActivity.requestRideDetailFor(activity, rideEntity?.id)
    }
}
